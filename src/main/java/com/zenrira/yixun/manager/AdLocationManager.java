/*
 * Keeps one process-wide record of the last place passed to updateLocation, held as strings that
 * start empty.
 */
package com.zenrira.yixun.manager;

/**
 * The device's last known place, sent with ad reports.
 */
public class AdLocationManager {
    private static AdLocationManager instance;
    private String country = "";
    private String province = "";
    private String city = "";
    private String area = "";
    private String address = "";
    private String latitude = "";
    private String longitude = "";

    public static synchronized AdLocationManager getInstance() {
        if (instance == null) {
            instance = new AdLocationManager();
        }
        return instance;
    }

    /**
     * All seven values are replaced together, so changing one of them needs the others passed back
     * in.
     */
    public void updateLocation(String country, String province, String city, String area, String address, String latitude, String longitude) {
        this.country = country;
        this.province = province;
        this.city = city;
        this.area = area;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Only latitude and longitude have getters; the other five values are stored but cannot be
     * read from outside.
     */
    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
