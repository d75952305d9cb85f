/*
 * Shows a rating prompt whose controls depend on two static flags read when the view is made: the
 * in-app star rating with its send button, and a link to the app's store page. Each of send, store
 * and later removes the fragment from its parent's manager. Market_App picks the store link's
 * scheme.
 */
package com.mivanix.FeaturesZone.Feedback.Views;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.mivanix.AppSetting.pref.Pref;
import com.mive.online.R;

/**
 * The rating prompt shown over the main screen: a star rating kept in the app (dlg_rateInApp), or
 * a link to the app's page in the store named by Market_App (dlg_rateInMarket). Set the static
 * fields before newInstance.
 */
public class FrgFeedback extends Fragment {
    public static String Market_App = "direct";
    public static boolean dlg_rateInMarket;
    public static boolean dlg_rateInApp;

    public static Fragment newInstance() {
        return new FrgFeedback();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_feedback, container, false);
        RatingBar ratingBar = view.findViewById(R.id.frg_feedback_rating);
        TextView txtSend = view.findViewById(R.id.frg_feedback_txt_send);
        TextView txtMarket = view.findViewById(R.id.frg_feedback_txt_market);
        Pref.SetFontView(requireContext(), view);
        // The rating bar and its send button always show or hide together.
        ratingBar.setVisibility(dlg_rateInApp ? View.VISIBLE : View.GONE);
        txtSend.setVisibility(dlg_rateInApp ? View.VISIBLE : View.GONE);
        txtMarket.setVisibility(dlg_rateInMarket ? View.VISIBLE : View.GONE);
        txtSend.setOnClickListener(v -> {
            // The rating is stored as a whole number, dropping any fraction: 3.5 stars is kept as
            // 3.
            new Pref(requireContext()).SetValue("pref_app_rating", (int) ratingBar.getRating());
            close();
        });
        txtMarket.setOnClickListener(v -> {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl())));
            close();
        });
        view.findViewById(R.id.frg_feedback_txt_later).setOnClickListener(v -> close());
        return view;
    }

    private String marketUrl() {
        String id = requireContext().getPackageName();
        switch (Market_App) {
            case "bazar":
                return "bazaar://details?id=" + id;
            case "myket":
                return "myket://details?id=" + id;
            default:
                return "market://details?id=" + id;
        }
    }

    private void close() {
        // Removing itself closes only this prompt; the host screen stays as it is.
        getParentFragmentManager().beginTransaction().remove(this).commit();
    }
}
