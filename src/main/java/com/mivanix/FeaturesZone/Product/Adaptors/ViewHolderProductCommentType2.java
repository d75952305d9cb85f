/*
 * Holds a simpler comment row with only an author line and the comment text. Both follow the
 * language direction and use the app font loaded through the Context from MyDirection.Init, with
 * the author drawn bold.
 */
package com.mivanix.FeaturesZone.Product.Adaptors;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mive.online.R;

public class ViewHolderProductCommentType2 extends RecyclerView.ViewHolder {

        private Typeface FontApp;
        private static MyDirection dir;

        final TextView author;//نام نویسنده پست
        final TextView content;// متن نظر

        public ViewHolderProductCommentType2(View itemView, Context context) {
            super(itemView);

            dir=new MyDirection(context);
            // The font is looked up through the Context returned by Init, not the context passed
            // in.
            FontApp= Pref.GetFontApp(dir.Init());
            author=itemView.findViewById(R.id.textView_comment_fother);
            content =itemView.findViewById(R.id.textView_CommentContent);

            content.setTextDirection(dir.GetTextDirection());
            content.setLayoutDirection(dir.GetLayoutDirection());

            author.setTextDirection(dir.GetTextDirection());
            author.setLayoutDirection(dir.GetLayoutDirection());

            author.setTypeface(FontApp,Typeface.BOLD);
            content.setTypeface(FontApp);


        }
    }
