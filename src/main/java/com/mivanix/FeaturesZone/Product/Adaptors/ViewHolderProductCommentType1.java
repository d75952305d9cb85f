/*
 * Holds the views of a product comment row with author, date, comment text, an operator reply, a
 * reply icon, an avatar and a rating bar. At creation it builds a MyDirection, takes the Context
 * returned by Init, and loads the app font from it. It then sets text and layout direction on the
 * text views and layout direction on the header and body containers. Visibility of the reply block
 * and all data binding are left to the adapter.
 */
package com.mivanix.FeaturesZone.Product.Adaptors;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.fab_pro.FloatingActionButton;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mive.online.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ViewHolderProductCommentType1 extends RecyclerView.ViewHolder {

       private Typeface FontApp;
       /**
        * Static, so every new holder replaces the instance that earlier holders used.
        */
       private static MyDirection dir;

       final TextView author;//نام نویسنده پست
       final TextView date;//تاریخ ارسال کامنت
       final TextView content;// متن نظر
       final TextView replayContent;// متن پاسخ به نظر(اپراتور سایت)
       final FloatingActionButton replayIcon;//نماد پاسخ دهی(اپراتور قسمتی پاسخ داده)
       final CircleImageView iv_letter;//عکس پروفایل کوچک
       final RelativeLayout replayContent_layout;// پدر المان پاسخ نظر (اپراتور) , جهت مشخص کردن زمان ظاهر شدن آن

       final RatingBar ratingBar;//امتیاز نظر

       final  RelativeLayout Rl_header;
       final  RelativeLayout Rl_body;

        public ViewHolderProductCommentType1(View itemView, Context context) {
        super(itemView);

        dir = new MyDirection(context);
        // The font and the header and body directions are read through this returned Context,
        // while the text views take their direction from dir, which was built on the original
        // context.
        Context dirContext = dir.Init();
        FontApp = Pref.GetFontApp(dirContext);
        author = itemView.findViewById(R.id.textView_comment_author);
        date = itemView.findViewById(R.id.textView_comment_date);
        content = itemView.findViewById(R.id.textView_CommentContent);
        replayContent = itemView.findViewById(R.id.textView_ReplayCommentContent);
        replayIcon = itemView.findViewById(R.id.fab_replayIcon);
        iv_letter = itemView.findViewById(R.id.show_letter_author);
        replayContent_layout = itemView.findViewById(R.id.replay_layout_comment);
        Rl_body = itemView.findViewById(R.id.rl_body);
        Rl_header = itemView.findViewById(R.id.rl_header);
        ratingBar = itemView.findViewById(R.id.ratingBar);

        // A new MyDirection is built on dirContext for each container, so header and body follow
        // that Context rather than the shared dir.
        Rl_header.setLayoutDirection(new MyDirection(dirContext).GetLayoutDirection());
        Rl_body.setLayoutDirection(new MyDirection(dirContext).GetLayoutDirection());

        replayContent.setTextDirection(dir.GetTextDirection());
        replayContent.setLayoutDirection(dir.GetLayoutDirection());

        content.setTextDirection(dir.GetTextDirection());
        content.setLayoutDirection(dir.GetLayoutDirection());

        date.setTextDirection(dir.GetTextDirection());
        date.setLayoutDirection(dir.GetLayoutDirection());

        author.setTextDirection(dir.GetTextDirection());
        author.setLayoutDirection(dir.GetLayoutDirection());

        author.setTypeface(FontApp);
        date.setTypeface(FontApp);
        content.setTypeface(FontApp);
        replayContent.setTypeface(FontApp);

        // The reply icon starts visible in every new cell; hiding it for comments without a reply
        // has to happen at bind time.
        replayIcon.setVisibility(View.VISIBLE);




    }
}
