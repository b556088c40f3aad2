/*
 * Runs the game inside an Android Activity and gives it the platform's map and location. onCreate
 * stacks the libGDX view and MapHandler's views in one FrameLayout. showMap and hideMap post to
 * MapHandler on the UI thread. getUserLocation copies the last known location into MapHandler's
 * latitude and longitude, which getLatitude and getLongitude read back; until it finds one, the
 * getters return whatever MapHandler holds.
 */
package edu.galravex.android;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import edu.galravex.AhlamNa;
import edu.galravex.AndroidMapInterface;

/**
 * The launcher Activity. The game's view and the map's WebView and button share one FrameLayout.
 */
public class AndroidLauncher extends AndroidApplication implements AndroidMapInterface {
    private MapHandler mapHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();

        FrameLayout layout = new FrameLayout(this);
        // The game gets this Activity as its map interface, so its map calls come back to the
        // methods below.
        layout.addView(initializeForView(new AhlamNa(new AndroidFirestore(), this), config));
        // MapHandler adds its views after the game's view, so they are drawn on top of it.
        mapHandler = new MapHandler(this, layout);

        setContentView(layout);
    }

    // The game calls these from its render thread, but MapHandler's views belong to the UI thread.
    @Override
    public void showMap(String locationString) {
        runOnUiThread(() -> mapHandler.showMap(locationString));
    }

    @Override
    public void hideMap() {
        runOnUiThread(() -> mapHandler.hideMap());
    }

    @Override
    public void getUserLocation() {
        // Either fine or coarse permission is enough; the method returns early only when both are
        // missing.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;  // No permission: the defaults stand
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // GPS is tried first, and the network provider only when GPS has no cached location;
        // neither call waits for a new one.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        // If both are null the old coordinates stay, and this runs on the caller's thread, not
        // through runOnUiThread.
        if (location != null) {
            mapHandler.latitude = location.getLatitude();
            mapHandler.longitude = location.getLongitude();
        }
    }

    @Override
    public double getLatitude() {
        return mapHandler.latitude;
    }

    @Override
    public double getLongitude() {
        return mapHandler.longitude;
    }
}
