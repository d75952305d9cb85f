/*
 * Shows a dialog where the user writes a comment on a product, gives it a star rating and sends
 * it. On submit the text must be at least three characters long. The comment, the customer's name
 * and email, the parent id and the rating, packed as JSON metadata, go into a link from LinkMaker,
 * which FetchData requests. The reply is parsed into a code, where 1 means the comment was
 * accepted for review. The submit button then shows success or failure, and once its result state
 * ends the dialog closes only on success.
 */
package com.mivanix.FeaturesZone.Product.Views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.API.Parse;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SubmitButton;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.UserAccount.Objects.ObjCustomer;
import com.mive.online.R;

import org.json.JSONException;
import org.json.JSONObject;

public class DlgSendProductComment extends Dialog {
    private final Context context;
    private int postID;
    private String postTitle;
    private EditText edt_content;
    private String postImage;
    /**
     * The customer's id when logged in, otherwise -1.
     */
    private int UserId;
    private RatingBar rating;
    private ObjCustomer Objcustomer;
    private SubmitButton btn_submit;
    /**
     * Passed through to the request as the comment's parent id.
     */
    private int parent;

    public DlgSendProductComment(final Context context, int postID, String title, String imageUrl, int parent) {
        super(context);
        this.context = context;
        this.postID = postID;
        this.postTitle = title;
        this.postImage = imageUrl;
        this.parent = parent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or the window throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.frg_send_cnt_vendor);
        Pref pref = new Pref(context);
        // Parsed from the stored login preference; the last name and email taken from it are sent
        // with every comment.
        Objcustomer = ObjCustomer.GetCustomer(pref.GetValue("pref_infologin2", ""));
        EditText editText;
        Typeface typeface = Pref.GetFontApp(context);
        final ImageView imageView = findViewById(R.id.imageView);

        btn_submit = findViewById(R.id.button_submit);
        btn_submit.setFontColors(typeface
                , Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff"))
                , Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e"))
                , Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e"))
                , Color.YELLOW, Paint.Style.FILL);
        edt_content = findViewById(R.id.editText_content);
        edt_content.setTypeface(typeface);
        editText = findViewById(R.id.editText_subject);
        editText.setTypeface(typeface);
        rating = findViewById(R.id.ratingBar);
        // Only an exception thrown while starting the Glide load hides the image view.
        try {
            Glide.with(context).load(postImage).into(imageView);
        } catch (Exception e) {
            imageView.setVisibility(View.GONE);
        }


        if (pref.GetValue("pref_islogin2", Pref.Pref_IsLogin_Defult)) {
            UserId = Objcustomer.GetId();
        } else {
            UserId = -1;
        }


        btn_submit.setOnClickListener(v -> {
            JSONObject metaData = new JSONObject();
            try {
                // The rating is the bar's float value, such as 3.5 for three and a half stars, and
                // is sent as the extra metadata.
                metaData.put("rating", rating.getRating());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Sends only text of three or more characters; for example "ok" (two characters) is
            // not sent and falls through to the length checks below.
            if (!edt_content.getText().toString().equals("") && edt_content.getText().length() >= 3) {

                String link = LinkMaker.sendCommentLINK(context
                        , postID
                        , Objcustomer.GetLast_Name()
                        , Objcustomer.GetEmail()
                        , "url"
                        , edt_content.getText().toString()
                        , parent
                        , UserId //member id
                        , "", ""
                        , metaData //extra
                );
                FetchData fetchData = new FetchData(context);
                fetchData.setCallBack(new FetchData.onComplete() {
                    @Override
                    public void onDone(String data) {
                        // Starts at 0 and stays there if parsing throws, so an unreadable reply
                        // counts as a failure.
                        int sendCode = 0;
                        try {
                            sendCode = Parse.SendComment(data);
                        } catch (Exception e) {
                        }
                        // Code 1 means the server accepted the comment for publication after
                        // review; any other code is shown as a send error.
                        if (sendCode == 1) {
                            //comment is published after review
                            ToastAlert.makeText(context, context.getResources().getString(R.string.comment_published_after_review), Toast.LENGTH_SHORT).show();
                            btn_submit.doResult(true);
                        } else {
                            //comment not sent
                            ToastAlert.makeText(context, context.getResources().getString(R.string.error_in_sent_comment), Toast.LENGTH_SHORT).show();
                            btn_submit.doResult(false);
                        }
                    }

                    @Override
                    public void onError(Exception error) {
                        ToastAlert.makeText(context, context.getResources().getString(R.string.error_in_sent_comment), Toast.LENGTH_SHORT).show();
                        btn_submit.doResult(false);
                    }
                });
                fetchData.excute(link);

            }
            // These checks only match text the send branch skipped: empty text shows the required
            // message, one or two characters show the three-character message, and both reset the
            // button. Valid text matches neither check, so the button waits for doResult from the
            // callback.
            if (edt_content.getText().toString().length() == 0) {
                ToastAlert.makeText(context, context.getResources().getString(R.string.msg_required), Toast.LENGTH_SHORT).show();
                btn_submit.reset();
            } else if (edt_content.getText().toString().length() < 3) {
                ToastAlert.makeText(context, context.getResources().getString(R.string.msg_more_than_3char), Toast.LENGTH_SHORT).show();
                btn_submit.reset();
            }
        });

        // Runs after the button finishes its result state: it closes the dialog on success and
        // always resets the button, so after a failure the user can submit again.
        btn_submit.setOnResultEndListener(() -> {
            if (btn_submit.isSucceed()) {
                dismiss();
            }
            btn_submit.reset();
        });
    }


    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart, once the window exists, so the dialog spans the screen width while its
        // height follows the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
