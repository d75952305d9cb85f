/*
 * Shows a horizontally scrolling strip of vendors inside a page-builder page. The constructor
 * inflates the layout, then findview sets up the views, the shared vendor list and its adapter,
 * and prepare starts the shimmer, the background tint and the vendor request. prepare uses the
 * recycler and adapter that findview sets, so the two must run in that order. The fetched vendors
 * go into the same list that the adapter and the click listeners read, so a tap at position n
 * opens the profile of the nth fetched vendor.
 */
package com.mivanix.FeaturesZone.PageBuilder.Elements.VendorList;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SpacesItemDecoration;
import com.mivanix.FeaturesZone.Dokan.Adaptors.Adp_listVendor;
import com.mivanix.FeaturesZone.Dokan.Objects.ObjVendor;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.Helper.ColorFinder;
import com.mivanix.Helper.HelperClass;
import com.mive.online.R;

import java.util.ArrayList;
import java.util.List;

public class PBE_DokanList extends RelativeLayout {
    Activity activity;
    private Pref pref;
    private MyDirection dir;
    private ShimmerRecyclerView rcvendor;
    private Adp_listVendor adp;
    private List<ObjVendor> vendorList;
    private RelativeLayout rl_main;
    private String headerImage;
    final Adp_listVendor.CELL_TYPE cellType;

    public PBE_DokanList(Activity activity,
                         Adp_listVendor.CELL_TYPE cellType,
                         String headerImage) {
        super(activity);
        this.activity = activity;
        this.cellType=cellType;
        this.headerImage = headerImage;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pbe_dokanlist, this, true);

        findview();
        prepare();
    }

    private void findview() {
        pref = new Pref(activity);
        dir = new MyDirection(activity);
        rcvendor = findViewById(R.id.pbe_dokanlist_list);
        rl_main = findViewById(R.id.pbe_dokanlist_rl_main);
        // Layout and text direction both come from MyDirection, so the strip follows the app's
        // language direction.
        rl_main.setLayoutDirection(dir.GetLayoutDirection());
        rl_main.setTextDirection(dir.GetTextDirection());
        vendorList = new ArrayList<>();
        // headerImage must be non-null here. A non-empty one picks the adapter constructor that
        // also takes the image and a true flag, and an empty one picks the plain constructor.
        if (!headerImage.equals("")) {
            adp = new Adp_listVendor(activity, cellType,vendorList, headerImage,
                    true, new Adp_listVendor.Listener_RecyclerView() {
                @Override
                public void OnItemClick(int position) {
                    // The position indexes vendorList, the same list the adapter shows, so the
                    // clicked cell and the opened profile match.
                    new ActionManager(activity).goDokanVendorProfile(vendorList.get(position));
                }
            });
        } else {
            adp = new Adp_listVendor(activity,cellType, vendorList, new Adp_listVendor.Listener_RecyclerView() {
                @Override
                public void OnItemClick(int position) {
                    new ActionManager(activity).goDokanVendorProfile(vendorList.get(position));
                }
            });
        }
        rcvendor.addItemDecoration(new SpacesItemDecoration(10, 10, 0, 0));
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcvendor.setLayoutManager(manager);
        // While the shimmer shows, two placeholder cells stand in for the vendors.
        rcvendor.setDemoChildCount(2);
        rcvendor.setAdapter(adp);
    }

    private void prepare() {
        rcvendor.showShimmerAdapter();
        // The view's background is set, through the lambda, to whatever color the finder reports
        // for the encoded header image URL.
        new ColorFinder(activity).findDominantColorFromURL(HelperClass.Encode_Url(headerImage), ColorFinder.DominantColorMode.ZERO_ZERO_PIX, color -> this.setBackgroundColor(color));

        FetchData data = new FetchData(activity);
        data.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String response) {
                // Appending to the list the adapter holds and then notifying makes the vendors
                // appear. The shimmer is hidden after that, so the real cells replace the
                // placeholders.
                vendorList.addAll(ObjVendor.GetList(response));
                adp.notifyDataSetChanged();
                rcvendor.hideShimmerAdapter();
            }

            @Override
            public void onError(Exception error) {
                // On a failed request the shimmer still goes away, which leaves an empty strip.
                rcvendor.hideShimmerAdapter();
            }
        });
        data.excute(LinkMaker.getVendor(activity,"",""));
    }
}
