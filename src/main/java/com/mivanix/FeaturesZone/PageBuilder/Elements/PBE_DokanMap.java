/*
 * Shows vendors as map markers. Setup routes touches from an overlay view to the map, starts the
 * MapView, asks for the map asynchronously and fetches the vendors. markVendors runs from both
 * callbacks and returns early until the map exists, so the markers appear whichever callback
 * finishes last. Each marker carries its vendor as its tag, which openVendor reads back.
 */
package com.mivanix.FeaturesZone.PageBuilder.Elements;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mive.online.R;
import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.FeaturesZone.Dokan.Objects.ObjVendor;

import java.util.ArrayList;
import java.util.List;

/**
 * The vendors on a map (page element 50): a marker on each vendor's point; a tap on a marker's
 * title opens the vendor's page. While a finger is on the map, the page does not scroll.
 */
public class PBE_DokanMap extends LinearLayout {
    private final Activity activity;
    private final MapView mapView;
    private final List<ObjVendor> vendors = new ArrayList<>();
    private GoogleMap map;

    public PBE_DokanMap(Context context, Activity activity) {
        super(context);
        this.activity = activity;
        LayoutInflater.from(context).inflate(R.layout.pbe_dokanmap, this, true);
        mapView = findViewById(R.id.pbe_dokanmap_map);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void Setup(NestedScrollView scrollView) {
        // The overlay takes every touch. It keeps the outer scroll view from taking over the
        // gesture until the finger lifts or the gesture is cancelled, then passes the event to the
        // map. Returning true keeps the rest of the gesture coming here.
        findViewById(R.id.pbe_dokanmap_touch).setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            scrollView.requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
            mapView.dispatchTouchEvent(event);
            return true;
        });
        // MapView needs its lifecycle forwarded; create and resume run at once here, with no saved
        // state.
        mapView.onCreate(null);
        mapView.onResume();
        mapView.getMapAsync(googleMap -> {
            map = googleMap;
            map.setOnInfoWindowClickListener(this::openVendor);
            markVendors();
        });
        FetchData fetchData = new FetchData(activity);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String response) {
                // The response is parsed by ObjVendor.GetList and appended, then markers are drawn
                // if the map is ready.
                vendors.addAll(ObjVendor.GetList(response));
                markVendors();
            }

            @Override
            public void onError(Exception error) {
            }
        });
        // Requests the vendor list with both extra arguments empty.
        fetchData.excute(LinkMaker.getVendor(activity, "", ""));
    }

    private void markVendors() {
        // Before getMapAsync delivers the map there is nothing to draw on; the map callback calls
        // this again.
        if (map == null)
            return;
        for (ObjVendor vendor : vendors)
            map.addMarker(new MarkerOptions().position(new LatLng(vendor.lat, vendor.lng))
                    .title(vendor.store_name).snippet(vendor.address)).setTag(vendor);
    }

    /**
     * markVendors set each marker's tag to its vendor, so the cast holds for these markers.
     */
    private void openVendor(Marker marker) {
        new ActionManager(activity).goDokanVendorProfile((ObjVendor) marker.getTag());
    }
}
