/*
 * Builds the profile screen: a header with the user's name and a login or edit caption, score and
 * wallet credit rows, and a vertical list of profile menu items read from stored JSON settings.
 * onCreateView inflates the layout, findview styles the views and picks chevron icons by layout
 * direction, Prepare binds an empty list to the adapter, Listiner attaches click handlers, and
 * fillData fills everything from preferences. fillData also sets Objcustomer, FlagUserLogin and
 * item_inviter, which the click handlers, FillInfoInviter and getWalletBalance then read. A
 * receiver registered on the host activity re-runs fillData on each login change, and
 * onDestroyView unregisters it.
 */
package com.mivanix.FeaturesZone.MainPage.Views.Frg;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.AppControl.FeatureValidation;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.DrawableHelper;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.PageBuilder.Menu.Adp.Adp_ItemMenu;
import com.mivanix.FeaturesZone.PageBuilder.Menu.MenuActionManager;
import com.mivanix.FeaturesZone.PageBuilder.Menu.Objects.ObjSlideMenu;
import com.mivanix.FeaturesZone.PageBuilder.Menu.Objects.ObjSlideMenuItem;
import com.mivanix.FeaturesZone.UserAccount.Helper.AgentCode;
import com.mivanix.FeaturesZone.UserAccount.Objects.ObjCustomer;
import com.mivanix.CustomViewes.RecyclerItemClickListener;
import com.mive.online.R;

import java.util.ArrayList;
import java.util.List;

import org.imaginativeworld.whynotimagecarousel.utils.Utils;

public class Frg_Main_Pfile extends Fragment {

    Pref pref;
    View view;
    Context context;
    /**
     * These views are looked up and styled in findview, then given text by fillData,
     * FillInfoInviter and getWalletBalance.
     */
    TextView txt_score,txt_scorevalue,txt_invite,txt_credit,txt_creditvalue,txt_username,txt_editinfo;
    ImageView img_user;
    RecyclerView rvMenu;
    LinearLayout ln_main;
    RelativeLayout Rl_Userinfo;


    /**
     * Parsed from preferences in fillData and null while logged out; FillInfoInviter and
     * getWalletBalance branch on that null.
     */
    ObjCustomer Objcustomer;
    /**
     * The same list instance is handed to the adapter in Prepare, so fillData must clear and
     * refill it in place rather than replace it, or the adapter would keep showing the old list.
     */
    List<ObjSlideMenuItem> Lst_RMenu;
    Adp_ItemMenu Adp_Imenu;
    MyDirection dir;
    Typeface TF;
    /**
     * Set by fillData; the header click uses it to choose between the login and edit-profile
     * screens.
     */
    Boolean FlagUserLogin = false;
    /**
     * Hex tint for the avatar, the edit caption text and its chevron, read each time findview
     * runs.
     */
    public static String Color_info = "#124297";
    /**
     * Host activity from the constructor; onCreateView passes it to MyDirection and registers the
     * receiver on it, so the no-argument constructor leaves it null.
     */
    Activity act;
    /**
     * Only menu2 changes anything here: findview then adds vertical padding to the main layout.
     */
    App_Setting.modelMenu modelMenu;

    /** For the framework, which makes the fragment again when its host is recreated. */
    public Frg_Main_Pfile() {
    }

    /**
     * Uses the menu1 layout, which adds no extra padding.
     */
    public Frg_Main_Pfile(Activity act) {
        this.act = act;
        modelMenu = App_Setting.modelMenu.menu1;
    }
    public Frg_Main_Pfile(Activity act, App_Setting.modelMenu modelMenu){
        this.act=act;
        this.modelMenu=modelMenu;
    }

    /**
     * Same as the one-argument constructor, so the fragment gets the menu1 layout.
     */
    public static Frg_Main_Pfile newInstance(Activity act) {

        return new Frg_Main_Pfile(act);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container supplies layout parameters, but the view is not attached here; the
        // fragment manager attaches it.
        view = inflater.inflate(R.layout.frg_pfile, container, false);
        dir = new MyDirection(act);
        // The context from dir.Init() must exist before findview, which uses it for fonts, colors
        // and drawables.
        context = dir.Init();
        pref = new Pref(context);
        // The order matters: findview assigns rvMenu, Prepare needs rvMenu to set the adapter, and
        // fillData needs the list and adapter that Prepare creates.
        findview();
        Prepare();
        Listiner();
        fillData();
        // The receiver is registered on the host activity, not the fragment, so it stays live
        // until onDestroyView unregisters it. Every "Login-Changed" broadcast then re-runs fillData.
        act.registerReceiver(brcLoginStateChanged, new IntentFilter("Login-Changed"));
        return view;
    }

    private void Listiner() {
        // The touched position indexes straight into Lst_RMenu; because fillData removes the
        // invite item from that list, positions stay in step with the adapter's rows.
        rvMenu.addOnItemTouchListener(
                new RecyclerItemClickListener(getContext(), (view, position) -> {
                    new MenuActionManager(getContext()).action(Lst_RMenu.get(position));

                    }
                ));
        txt_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // item_inviter is null when the settings hold no invite action, and then the
                // invite button does nothing.
                if (item_inviter != null)
                    new MenuActionManager(context).action(item_inviter);
            }
        });


        Rl_Userinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActionManager action = new ActionManager(act);
                // FlagUserLogin reflects the last fillData run, which a login broadcast refreshes.
                if (!FlagUserLogin)
                    action.goCustomerLogin();
                else
                    action.goCustomerEditProfile();
            }
        });
    }

    private void Prepare() {
        Lst_RMenu = new ArrayList<>();
        Adp_Imenu = new Adp_ItemMenu(getContext(), Adp_ItemMenu.MENU_CELL_TYPE.CELL_ITEMS_PROFILE, Lst_RMenu);

        // This local direction helper is built from getContext() and hides the field of the same
        // name.
        MyDirection dir = new MyDirection(getContext());
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMenu.setLayoutManager(layoutManager);
        rvMenu.setLayoutDirection(dir.GetLayoutDirection());
        rvMenu.setAdapter(Adp_Imenu);


    }
    /**
     * The intent's contents are ignored; any matching broadcast reloads the whole screen.
     */
    BroadcastReceiver brcLoginStateChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            fillData();
        }
    };
    /**
     * The first menu item with the invite action, or null; set by fillData and used by the invite
     * button.
     */
    ObjSlideMenuItem item_inviter = null;
    private void fillData() {
        // Removing the list from itself empties it while keeping the instance the adapter holds.
        Lst_RMenu.removeAll(Lst_RMenu);
        // Resetting the state first means a logout broadcast falls through to the guest caption
        // and name.
        FlagUserLogin = false;

        Objcustomer = null;

        String CaptionTitleProfile = getContext().getResources().getString(R.string.login_or_register);
        String CustomerName = getResources().getString(R.string.guest_user);
        Pref pref = new Pref(getContext());
        if (pref.GetValue("pref_islogin2",
                Pref.Pref_IsLogin_Defult)) {

            FlagUserLogin = true;

            // The customer is rebuilt from the JSON login info saved under pref_infologin2.
            Objcustomer = ObjCustomer.GetCustomer(pref.GetValue("pref_infologin2",
                    ""));
            CaptionTitleProfile = context.getResources().getString(R.string.frg_pfile_edit_info);
            CustomerName = Objcustomer.GetFullName();
            // A full name of only spaces trims to an empty string, so the username is shown in its
            // place.
            if (CustomerName.trim().equals("")) {
                CustomerName = Objcustomer.GetUsername();
            }

        }
        txt_editinfo.setText(CaptionTitleProfile);
        txt_username.setText(CustomerName);

        // Profile menu items come from the JSON settings saved under pref_jsonsetting.
        ObjSlideMenu itemMenus = ObjSlideMenu.GetItemsProfile(pref.GetValue(
                "pref_jsonsetting", ""));
        Lst_RMenu.addAll(itemMenus.GetItems(context));

        // The inviter item is opened from its own button, so it is taken out of the list
        item_inviter = null;
        // The loop stops at the first match, so only one invite item is moved to the button; any
        // later matches stay in the list.
        for (ObjSlideMenuItem objItem : Lst_RMenu){
            if (objItem.GetAction()==ActionManager.ACTION_INVITE){
                item_inviter = objItem;
                break;
            }
        }
        // When no invite item was found this is remove(null), which only drops a null element if
        // the list holds one.
        Lst_RMenu.remove(item_inviter);


        // One full refresh after the rebuild, since items were cleared, added and removed.
        Adp_Imenu.notifyDataSetChanged();
        // Both calls read Objcustomer, so they must come after it is set above.
        FillInfoInviter();
        getWalletBalance();
    }
    private void findview() {
        // The app font from preferences is applied to every text view below.
        this.TF = Pref.GetFontApp(context);

        ln_main = view.findViewById(R.id.ln_main);
        Rl_Userinfo = view.findViewById(R.id.frg_pfile_rl_infouser);

        txt_score = view.findViewById(R.id.frg_pfile_txt_score);
        txt_score.setTypeface(TF, Typeface.BOLD);
        txt_score.setTextColor(context.getResources().getColor(R.color.bblack_25));

        txt_scorevalue = view.findViewById(R.id.frg_pfile_txt_scorevalue);
        txt_scorevalue.setTypeface(TF, Typeface.BOLD);

        txt_invite = view.findViewById(R.id.frg_pfile_txt_invite);
        txt_invite.setTypeface(TF, Typeface.BOLD);

        img_user = view.findViewById(R.id.frg_pfile_roundview_info_rvimage_img);
        img_user.setImageDrawable(DrawableHelper
                .withContext(context)
                .withColor(Color_info)
                .withDrawable(R.drawable.ic_person24_new)
                .tint()
                .get());

        txt_editinfo = view.findViewById(R.id.frg_pfile_txt_editinfo);
        txt_editinfo.setTypeface(TF, Typeface.BOLD);
        txt_editinfo.setTextColor(Color.parseColor(Color_info));

        txt_username = view.findViewById(R.id.frg_pfile_txt_username);
        txt_username.setTypeface(TF);

        txt_credit = view.findViewById(R.id.frg_pfile_txt_credit);
        txt_credit.setTypeface(TF);
        txt_credit.setTextColor(Color.WHITE);

        txt_creditvalue = view.findViewById(R.id.frg_pfile_txt_creditvalue);
        txt_creditvalue.setTypeface(TF, Typeface.BOLD);
        txt_creditvalue.setTextColor(Color.WHITE);

        // RTL layouts get left-pointing chevrons and LTR layouts get right-pointing ones; the
        // three views share the icon but use different tints.
        if (dir.GetLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            txt_editinfo.setCompoundDrawablesWithIntrinsicBounds(DrawableHelper
                    .withContext(context)
                    .withColor(Color_info)
                    .withDrawable(R.drawable.ic_baseline_chevron_left_20)
                    .tint()
                    .get(), null, null, null);

            txt_creditvalue.setCompoundDrawablesWithIntrinsicBounds(DrawableHelper
                    .withContext(context)
                    .withColor("#ffffff")
                    .withDrawable(R.drawable.ic_baseline_chevron_left_20)
                    .tint()
                    .get(), null, null, null);

            txt_scorevalue.setCompoundDrawablesWithIntrinsicBounds(DrawableHelper
                    .withContext(context)
                    .withColor("#"+ Integer.toHexString(context.getResources().getColor(R.color.bblack_25)))
                    .withDrawable(R.drawable.ic_baseline_chevron_left_20)
                    .tint()
                    .get(), null, null, null);

        } else {
            txt_editinfo.setCompoundDrawablesWithIntrinsicBounds(DrawableHelper
                    .withContext(context)
                    .withColor(Color_info)
                    .withDrawable(R.drawable.ic_baseline_chevron_right_20)
                    .tint()
                    .get(), null, null, null);

            txt_creditvalue.setCompoundDrawablesWithIntrinsicBounds(DrawableHelper
                    .withContext(context)
                    .withColor("#ffffff")
                    .withDrawable(R.drawable.ic_baseline_chevron_right_20)
                    .tint()
                    .get(), null, null, null);

            txt_scorevalue.setCompoundDrawablesWithIntrinsicBounds(DrawableHelper
                    .withContext(context)
                    .withColor("#"+Integer.toHexString(context.getResources().getColor(R.color.bblack_25)))
                    .withDrawable(R.drawable.ic_baseline_chevron_right_20)
                    .tint()
                    .get(), null, null, null);
        }

        ConstraintLayout clMain = view.findViewById(R.id.frg_pfile_clmain);
        // The stored color has no leading "#", so the default "eeeeee" becomes "#eeeeee".
        clMain.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_MAIN_BG","eeeeee")));

        rvMenu = view.findViewById(R.id.frg_pfile_recycler);
        rvMenu.setNestedScrollingEnabled(true);

        // Utils.dpToPx turns 60 dp into pixels for the current screen density, applied to the top
        // and bottom only.
        if (modelMenu.equals(App_Setting.modelMenu.menu2)){
            ln_main.setPadding(0, Utils.dpToPx(60,context),
                    0,Utils.dpToPx(60,context));
        }
    }
    /**
     * Runs the score lookup only when a customer is loaded, the F-woo-affiliate feature is valid
     * and the login preference is true; a null customer sets the score to "0".
     */
    private void FillInfoInviter() {
        if (Objcustomer != null) {
            if (FeatureValidation.isValid("F-woo-affiliate")) {
                if (pref.GetValue("pref_islogin2", false)) {

                    // getMyCode is called with the customer id, and sucs then reads the inviter
                    // settings and score from preferences rather than from a returned value.
                    new AgentCode(getContext(), new AgentCode.ondo() {
                        @Override
                        public void sucs() {
                            AgentCode.ObjInviter objSetting = AgentCode.ObjInviter
                                    .GetInviter(pref.GetValue("pref_jsonsetting",
                                            ""));

                            // The score title and value are shown only when the settings'
                            // display_score_in_menu flag is set.
                            if (FeatureValidation.isValid("F-woo-affiliate")
                                    && objSetting.display_score_in_menu) {
                                AgentCode.ObjMyScore objMyScore =
                                        AgentCode.ObjMyScore.GetMyscore(pref.GetValue(
                                                "pref_info_inviter", ""));
                                txt_score.setText(objSetting.score_user_title);
                                txt_scorevalue.setText(objMyScore.score);
                            }
                            if (FeatureValidation.isValid("F-woo-affiliate")
                                    && objSetting.display_marketer_code) {
                                AgentCode.ObjMyScore objScore = AgentCode.ObjMyScore.GetMyscore(pref.GetValue(
                                        "pref_info_inviter", ""));


                            }
                        }

                        @Override
                        public void fail(Exception e) {

                        }
                    }).getMyCode(String.valueOf(Objcustomer.GetId()));

                }
            }
        }else{
            txt_scorevalue.setText("0");
        }


    }
    /**
     * Logged-in users get their wallet balance from the server; logged-out users get 0 with the
     * unit.
     */
    private void getWalletBalance() {
        if (Objcustomer != null) {
            FetchData mDataWallet = new FetchData(context);
            mDataWallet.setCallBack(new FetchData.onComplete() {
                @Override
                public void onDone(String Output) {
                    try {
                        // Quotes and outer spaces are stripped, then the value is rounded:
                        // "\"1250.6\"" becomes "1250.6" and then 1251.
                        int number = Math.round(Float.valueOf(Output.trim().replace("\"", "")));
                        // The format adds a space before the unit, and the default unit begins
                        // with a space of its own.
                        String value = String.format("%s %s",
                                number,
                                pref.GetValue("DEFAULT_UNIT_APP", " تومان"));
                        txt_creditvalue.setText(value);
                    } catch (Exception e) {
                        // Any parse failure shows the raw response text instead of a number.
                        txt_creditvalue.setText(Output);
                    }

                }

                @Override
                public void onError(Exception ex) {

                }
            });
            mDataWallet.excute(
                    LinkMaker.Get_Stock_Wallet(context,
                            String.valueOf(Objcustomer.GetId()))
            );
        } else {
            String value = String.format("%s %s",
                    "0",
                    pref.GetValue("DEFAULT_UNIT_APP", " تومان"));
            txt_creditvalue.setText(value);
        }

    }

    @Override
    public void onDestroyView() {
        try{
            // unregisterReceiver throws when the receiver is not registered, so the exception is
            // caught and logged.
            act.unregisterReceiver(this.brcLoginStateChanged);

        }catch (Exception e){
            e.printStackTrace();

        }
        // super.onDestroyView runs last, after the receiver has been released.
        super.onDestroyView();

    }
}
