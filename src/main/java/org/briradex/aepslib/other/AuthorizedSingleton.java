/*
 * One lazily created instance holds the logo URL, the BC id and the location as strings. The host
 * app sets these and the library screens read them, just as the test sets bcId, latitude and
 * longitude before it starts a screen.
 */
package org.briradex.aepslib.other;

/**
 * The values that the host app sets before it starts the library.
 */
public class AuthorizedSingleton {

    private static AuthorizedSingleton instance;
    private String androidlogourl, bcId, latitude, longitude;

    /**
     * Synchronized so that two first calls can't create two instances; the getters and setters are
     * not synchronized.
     */
    public static synchronized AuthorizedSingleton getInstance() {
        if (instance == null) instance = new AuthorizedSingleton();
        return instance;
    }

    public String getAndroidlogourl() {
        return androidlogourl;
    }

    public void setAndroidlogourl(String androidlogourl) {
        this.androidlogourl = androidlogourl;
    }

    public String getBcId() {
        return bcId;
    }

    public void setBcId(String bcId) {
        this.bcId = bcId;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
