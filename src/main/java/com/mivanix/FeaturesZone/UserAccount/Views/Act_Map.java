package com.mivanix.FeaturesZone.UserAccount.Views;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mivanix.AppSetting.pref.Pref;
import com.mive.online.R;

import java.util.List;
import java.util.Locale;

/**
 * Lets the user pick a point on the map for a form field. It starts at the extras lat and lng
 * and holds the point last tapped; confirming returns name_meta, the point's street (name_street),
 * lat and lng.
 */
public class Act_Map extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnMapClickListener {
    private MapView mapView;
    private GoogleMap map;
    private TextView txt_address;
    private LatLng point;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_map);
        point = new LatLng(getIntent().getDoubleExtra("lat", 0), getIntent().getDoubleExtra("lng", 0));
        txt_address = findViewById(R.id.act_map_txt_address);
        txt_address.setTypeface(Pref.GetFontApp(this));
        txt_address.setText(getAddress(this, point.latitude, point.longitude));
        mapView = findViewById(R.id.act_map_map);
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
        findViewById(R.id.act_map_btn_ok).setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent()
                    .putExtra("name_meta", getIntent().getStringExtra("name_meta"))
                    .putExtra("name_street", txt_address.getText().toString())
                    .putExtra("lat", point.latitude)
                    .putExtra("lng", point.longitude));
            finish();
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setOnMapClickListener(this);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 15));
    }

    /** The tapped point becomes the one held, with a marker and its street shown. */
    @Override
    public void onMapClick(LatLng latLng) {
        point = latLng;
        txt_address.setText(getAddress(this, latLng.latitude, latLng.longitude));
        if (map != null) {
            map.clear();
            map.addMarker(new MarkerOptions().position(latLng));
        }
    }

    /** The street of a point, or the point itself ("lat , lng") when none is known. */
    public static String getAddress(Context context, double lat, double lng) {
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(lat, lng, 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null)
                return addresses.get(0).getAddressLine(0);
        } catch (Exception ignored) {
        }
        return String.format(Locale.US, "%s , %s", lat, lng);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }
}
