/*
 * Lays out a ButtonList's items as rows stacked in this vertical layout. setup walks the items and
 * starts a new row through newRow each time the column count is reached, then fills each cell with
 * buttonView, which inflates the cell, styles it and sends the tap to ActionManager. Colours
 * arrive as hex without '#', so the prefix is added before parsing.
 */
package com.mivanix.FeaturesZone.PageBuilder.Elements.ButtonsList;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.PageBuilder.PBObject;
import com.mivanix.Helper.HelperClass;
import com.mive.online.R;

/**
 * Page elements 4001-4004: buttons (an icon over a title), "columns" to a row, or all in one row
 * that scrolls sideways when columns is 0; a tap runs the button's action.
 */
public class PBEButtonsList extends LinearLayout {

    public PBEButtonsList(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setup(PBObject.ButtonList buttonList) {
        setBackgroundColor(Color.parseColor("#" + buttonList.bgColor));
        LinearLayout row = null;
        for (int i = 0; i < buttonList.items.size(); i++) {
            // A row starts for the first item, and with columns > 0 also at each multiple of
            // columns, e.g. columns 3 starts rows at i = 0, 3 and 6. With columns 0 only the null
            // check fires, so every button shares one row.
            if (row == null || (buttonList.columns > 0 && i % buttonList.columns == 0))
                row = newRow(buttonList.columns);
            // With columns, each cell has width 0 and weight 1 against the row's weight sum, so
            // the cells split the width evenly. Without columns, cells keep their own width.
            LayoutParams params = buttonList.columns > 0
                    ? new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            row.addView(buttonView(buttonList.items.get(i), buttonList.textColor), params);
        }
    }

    private LinearLayout newRow(int columns) {
        LinearLayout row = new LinearLayout(getContext());
        if (columns > 0) {
            // The weight sum is pinned to columns, so a last row with fewer buttons keeps them at
            // full-row cell width instead of stretching them.
            row.setWeightSum(columns);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        } else {
            // In scrolling mode the row is wrapped in a scroll view, but the inner row is what
            // gets returned to receive the buttons.
            HorizontalScrollView scroll = new HorizontalScrollView(getContext());
            scroll.setHorizontalScrollBarEnabled(false);
            scroll.addView(row);
            addView(scroll);
        }
        return row;
    }

    private View buttonView(PBObject.Banner button, String textColor) {
        // Inflated against this layout without attaching, and setup adds it to a row with its own
        // params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.cell_button_list, this, false);
        ImageView image = view.findViewById(R.id.cell_button_list_img);
        TextView text = view.findViewById(R.id.cell_button_list_txt);
        text.setTypeface(Pref.GetFontApp(getContext()));
        text.setTextColor(Color.parseColor("#" + textColor));
        text.setText(button.title);
        // An empty picture hides the icon and leaves only the title. Otherwise Glide loads the
        // encoded address.
        if (button.pic.equals(""))
            image.setVisibility(GONE);
        else
            Glide.with(getContext()).load(HelperClass.Encode_Url(button.pic)).into(image);
        view.setOnClickListener(v -> new ActionManager(getContext()).action(button.action, button.value, button.title));
        return view;
    }
}
