package edu.galravex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import edu.galravex.AhlamNa;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
    /**
     * JUnit makes a new test instance for each test method, so every test gets its own launcher,
     * built on freshly cleared files.
     */
    private final AndroidLauncher launcher = GameHost.launch();

    @Test
    public void gameUsesFirestoreAndTheLauncherAsItsMap() {
        AhlamNa game = (AhlamNa) launcher.getApplicationListener();
        assertTrue(game.firebaseMethods instanceof AndroidFirestore);
        assertSame(launcher, game.mapInterface);
    }

    @Test
    public void showMapShowsTheUrlUntilHideMapIsClicked() {
        // The content view's first child is the launcher's layout; if it holds no WebView or no
        // Button, map or hide stays null and the asserts below fail with a NullPointerException.
        ViewGroup layout = (ViewGroup) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
        WebView map = null;
        Button hide = null;
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof WebView) map = (WebView) child;
            if (child instanceof Button) hide = (Button) child;
        }
        String url = "https://www.google.com/maps?q=10.72,122.56";

        launcher.showMap(url);
        assertEquals(View.VISIBLE, map.getVisibility());
        assertEquals(View.VISIBLE, hide.getVisibility());
        assertEquals(url, shadowOf(map).getLastLoadedUrl());

        hide.performClick();
        assertEquals(View.GONE, map.getVisibility());
        assertEquals(View.GONE, hide.getVisibility());

        List<Boolean> granted = new ArrayList<>();
        WebChromeClient pages = shadowOf(map).getWebChromeClient();
        // The Google origin is allowed and the other origin is denied, so the callbacks record
        // true and then false.
        pages.onGeolocationPermissionsShowPrompt("https://www.google.com", (origin, allow, retain) -> granted.add(allow));
        pages.onGeolocationPermissionsShowPrompt("https://example.com", (origin, allow, retain) -> granted.add(allow));
        assertEquals(Arrays.asList(true, false), granted);
    }

    @Test
    public void userLocationIsTheLastKnownOneOnlyWithPermission() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(11.5);
        location.setLongitude(123.25);
        shadowOf(launcher.getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

        launcher.getUserLocation();
        // Without the permission, the stored GPS fix is ignored and a fixed default pair comes
        // back; the zero delta asks for exact values.
        assertEquals(10.6974407, launcher.getLatitude(), 0);
        assertEquals(122.5636674, launcher.getLongitude(), 0);

        shadowOf(launcher.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        launcher.getUserLocation();
        assertEquals(11.5, launcher.getLatitude(), 0);
        assertEquals(123.25, launcher.getLongitude(), 0);
    }
}
