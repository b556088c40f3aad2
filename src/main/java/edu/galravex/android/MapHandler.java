package edu.galravex.android;

import android.app.Activity;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * Owns a full-screen WebView and a Hide Map button, both added to the given FrameLayout and both
 * hidden at the start. These are Android views, so every method must run on the UI thread.
 */
public class MapHandler {

    // Method to show the map
    public void showMap(String locationQuery) {
        mapWebView.setVisibility(View.VISIBLE);  // Show the WebView
        hideButton.setVisibility(View.VISIBLE);  // Show the Hide Map button
        // The argument is passed straight to loadUrl, so it must be a complete URL, not a search
        // text.
        setPinLocation(locationQuery);  // Load the given map URL
    }

    // Method to hide the map
    public void hideMap() {
        mapWebView.setVisibility(View.GONE);  // Hide the WebView
        hideButton.setVisibility(View.GONE);  // Hide the Hide Map button
    }
    private WebView mapWebView;
    private Button hideButton;
    private FrameLayout rootView;  // Reference to the main layout

    // Default center coordinates
    public double latitude = 10.6974407;
    public double longitude = 122.5636674;

    public MapHandler(Activity activity, FrameLayout rootView) {
        // Keep the layout that hosts the WebView and Button
        this.rootView = rootView;

        // Initialize WebView
        mapWebView = new WebView(activity);
        mapWebView.getSettings().setJavaScriptEnabled(true);  // Enable JavaScript
        mapWebView.getSettings().setGeolocationEnabled(true);  // Allow geolocation
        mapWebView.getSettings().setDomStorageEnabled(true);   // Enable local storage for web apps

        // Grant permissions for WebView (geolocation)
        mapWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // The third argument, false, means the grant is not remembered, so this prompt
                // callback runs again on later requests.
                Uri page = Uri.parse(origin);
                callback.invoke(origin, "https".equals(page.getScheme()) && "www.google.com".equals(page.getHost()), false);  // Allow geolocation for Google Maps only
            }
        });

        mapWebView.setWebViewClient(new WebViewClient());  // Ensure links stay in WebView
        // Loading starts here, while the view is still hidden, so the page is ready when it is
        // first shown.
        mapWebView.loadUrl("https://www.google.com/maps");  // Load Google Maps



        // Set fullscreen layout parameters for WebView
        FrameLayout.LayoutParams webViewParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mapWebView.setLayoutParams(webViewParams);
        mapWebView.setVisibility(View.GONE);  // Initially hidden
        // FrameLayout draws children in the order they are added. The WebView goes first so the
        // button stays on top of it.
        rootView.addView(mapWebView);  // Add WebView to the layout

        // Initialize "Hide Map" button
        hideButton = new Button(activity);
        hideButton.setText("Hide Map");

        // Set layout for the button
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // These margins are raw pixels, not dp, so the gap looks smaller on denser screens.
        buttonParams.setMargins(30, 30, 30, 30);
        buttonParams.gravity = Gravity.END | Gravity.BOTTOM;  // Place at bottom-right corner
        hideButton.setLayoutParams(buttonParams);

        // Handle button click to hide the WebView
        hideButton.setOnClickListener(view -> hideMap());

        hideButton.setVisibility(View.GONE);  // Initially hidden
        rootView.addView(hideButton);  // Add button to the layout
    }

    // Method to update the map pin location dynamically
    public void setPinLocation(String url) {
        mapWebView.loadUrl(url);
    }

    // Load map with a pin at specific coordinates
    private void loadMapWithPin(double lat, double lng) {
        // Coordinates are concatenated with Double.toString. For example, 10.5 and 122.25 give
        // "q=10.5,122.25".
        String googleMapUrl = "https://www.google.com/maps?q=" + lat + "," + lng + "&z=15&output=embed";
        mapWebView.loadUrl(googleMapUrl);  // Load Google Maps with the pin
    }

    // Load map with a pin at specific coordinates and zoom level
    private void loadMapWithPin(double lat, double lng,int zoom) {
        String googleMapUrl = "https://www.google.com/maps?q=" + lat + "," + lng + "&t=k&z="+zoom+"&output=embed";
        mapWebView.loadUrl(googleMapUrl);  // Load Google Maps with the pin
    }

    // Set zoom level for Western Visayas region
    public void zoomToWesternVisayas() {

        loadMapWithPin(10.7202, 122.5621,12);  // Pin for Western Visayas
    }



}
