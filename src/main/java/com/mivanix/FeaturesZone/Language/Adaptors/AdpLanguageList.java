/*
 * Shows a list of languages as RecyclerView rows, each with a name and a flag image, and hands row
 * clicks to a listener supplied by the caller. Each bound row view carries its ObjLanguage as its
 * tag, so the single shared listener can find the clicked language from the view it receives.
 */
package com.mivanix.FeaturesZone.Language.Adaptors;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Objects.ObjLanguage;
import com.mive.online.R;

import de.hdodenhof.circleimageview.CircleImageView;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class AdpLanguageList extends RecyclerView.Adapter<AdpLanguageList.ViewHolder> {

    private final List<ObjLanguage> mValues;
    private final Context context;
    private final View.OnClickListener onClick;
    private Typeface TF;

    /**
     * The list is raw-typed, and onBindViewHolder draws only the elements that are ObjLanguage.
     */
    public AdpLanguageList(List items, Context ctx, View.OnClickListener lis) {
        onClick = lis;
        mValues = items;
        context = ctx;
        prepare();
    }

    private void prepare() {
        // Loads the app font once so that every bind reuses it.
        TF = Pref.GetFontApp(context);
    }

    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent,
                                         int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raw_rv_languages, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        // The instanceof check skips elements of other types and leaves that row's views
        // unchanged.
        if (holder.mItem instanceof ObjLanguage) {
            ObjLanguage language = (ObjLanguage) holder.mItem;

            holder.title.setText(language.title);
            holder.title.setTypeface(TF);
            // The tag and listener are set on each bind because holders are recycled across
            // positions.
            holder.mView.setTag(language);
            holder.mView.setOnClickListener(onClick);
            holder.img_flag.setImageResource(language.getImg_lang());
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final View mView;
        final TextView title;
        final CircleImageView img_flag;
        Object mItem;

        ViewHolder(View view) {
            super(view);
            mView = view;
            title = view.findViewById(R.id.name_lang);
            img_flag = view.findViewById(R.id.img_flag);
        }
    }
}
