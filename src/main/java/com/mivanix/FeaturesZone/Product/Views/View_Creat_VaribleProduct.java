/*
 * Builds the selector for one product attribute. The constructor inflates the layout, sets the
 * title, and fills a horizontal RecyclerView through Adp_Variation, whose cell kind comes from
 * cellType. Clicks are wired to each cell as it attaches. select turns the clicked position into a
 * chosen slug in the adapter's selected field, redraws the list and calls ondo, and callers read
 * the choice back through getAdp.
 */
package com.mivanix.FeaturesZone.Product.Views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Product.Adaptors.Adp_Variation;
import com.mivanix.FeaturesZone.Product.Objects.ObjProductAttributes;
import com.mive.online.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The selector of one variation attribute: its name over a row of its options (colour, image,
 * size or text cells by the attribute's type). Tapping an option marks its slug as chosen and
 * calls ondo.
 */
public class View_Creat_VaribleProduct extends LinearLayout {

    public interface Ondo {
        void ondo();
    }

    public Ondo ondo;
    private final Adp_Variation adp;
    private final List<String> options;

    public View_Creat_VaribleProduct(Context context, ObjProductAttributes attribute, Ondo ondo) {
        super(context);
        this.ondo = ondo;
        setOrientation(VERTICAL);
        setLayoutDirection(new MyDirection(context).GetLayoutDirection());
        LayoutInflater.from(context).inflate(R.layout.view_creat_variable_product, this, true);
        TextView title = findViewById(R.id.view_creat_variable_title);
        title.setTypeface(Pref.GetFontApp(context));
        title.setText(attribute.Get_AttName());

        options = attribute.Get_AttOptions();
        // select later reads the clicked cell's option from this same options list, using the
        // cell's adapter position as the index.
        adp = new Adp_Variation(context, options, cellType(attribute.getType()));
        RecyclerView list = findViewById(R.id.view_creat_variable_list);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adp);
        // The click listener is set each time a cell attaches, including recycled cells that
        // attach again, so every visible cell answers taps.
        list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                view.setOnClickListener(v -> select(list.getChildAdapterPosition(v)));
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
    }

    /**
     * Maps the attribute's type to a cell kind: "size" gives CELL_Size, and any other string, such
     * as "label", falls back to CELL_Text. A null type throws, because a switch on a String calls
     * its hashCode.
     */
    private static int cellType(String type) {
        switch (type) {
            case "color":
                return Adp_Variation.CELL_Color;
            case "image":
                return Adp_Variation.CELL_Image;
            case "size":
                return Adp_Variation.CELL_Size;
            default:
                return Adp_Variation.CELL_Text;
        }
    }

    private void select(int position) {
        // NO_POSITION comes back when the tapped view has no adapter position at that moment, for
        // example during a data change, so such taps are ignored.
        if (position == RecyclerView.NO_POSITION)
            return;
        try {
            // Each option is a JSON object string, and its "slug" becomes the selection. An option
            // that is not JSON, or has no slug, is only logged and leaves the selection, the list
            // and ondo untouched.
            adp.selected = new JSONObject(options.get(position)).getString("slug");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        adp.notifyDataSetChanged();
        // ondo runs only after a selection succeeded and the redraw was requested; a null ondo
        // given to the constructor would throw here.
        ondo.ondo();
    }

    public Adp_Variation getAdp() {
        return adp;
    }
}
