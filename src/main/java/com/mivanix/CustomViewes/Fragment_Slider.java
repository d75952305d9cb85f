/*
 * Built through newInstance, which packs every slide field into the fragment's arguments so the
 * framework can recreate the fragment from them alone. onCreateView reads them back, inflates the
 * given layout, loads the picture with Glide and makes a tap anywhere on the slide call
 * ActionManager with the stored action, value and title.
 */
package com.mivanix.CustomViewes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.mivanix.AppSetting.ActionManager;
import com.mive.online.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One slide of a header slider: its picture, inflated from the layout given; a tap runs the
 * slide's action code (ActionManager's table) with its value.
 */
public class Fragment_Slider extends Fragment {
    private static final String ARG_TITLE = "title";
    private static final String ARG_PIC = "pic";
    private static final String ARG_ACTION = "action";
    private static final String ARG_VALUE = "value";
    private static final String ARG_PICS = "pics";
    private static final String ARG_LAYOUT = "layout";

    public static Fragment_Slider newInstance(String title, String pic, long action, String value, List<String> pics, int layout) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_PIC, pic);
        args.putLong(ARG_ACTION, action);
        args.putString(ARG_VALUE, value);
        // Bundle takes string lists only as an ArrayList, so the given List is copied into one.
        args.putStringArrayList(ARG_PICS, new ArrayList<>(pics));
        args.putInt(ARG_LAYOUT, layout);
        Fragment_Slider fragment = new Fragment_Slider();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // The layout given has to hold an ImageView with id fragment_main_slider_img, which is
        // looked up next.
        View view = inflater.inflate(args.getInt(ARG_LAYOUT), container, false);
        ImageView image = view.findViewById(R.id.fragment_main_slider_img);
        // Glide ties this load to the fragment's lifecycle.
        Glide.with(this).load(args.getString(ARG_PIC)).into(image);
        // The action was stored as a long and is narrowed back to int for ActionManager.
        view.setOnClickListener(v -> new ActionManager(requireActivity())
                .action((int) args.getLong(ARG_ACTION), args.getString(ARG_VALUE), args.getString(ARG_TITLE)));
        return view;
    }
}
