/*
 * Platform hook to show or hide a map and read user coordinates.
 */
package edu.galravex;

public interface AndroidMapInterface {
    public void showMap(String locationString);
    public void hideMap();

    public void getUserLocation();

    public double getLatitude ();
    public double getLongitude ();
}
