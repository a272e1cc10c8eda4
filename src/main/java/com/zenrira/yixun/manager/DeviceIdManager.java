/*
 * Keeps four device identifiers as process-wide strings that start empty. Code that learns an
 * identifier stores it with its setter, and other code reads it back.
 */
package com.zenrira.yixun.manager;

/**
 * The device's identifiers: the OAID, the Android id and device id the app generates, and the
 * phone model.
 */
public class DeviceIdManager {
    /**
     * Created lazily by getInstance; nothing here clears the values afterwards.
     */
    private static DeviceIdManager instance;
    private String oaid = "";
    private String androidId = "";
    private String deviceId = "";
    private String deviceModel = "";

    public static synchronized DeviceIdManager getInstance() {
        if (instance == null) {
            instance = new DeviceIdManager();
        }
        return instance;
    }

    public String getOaid() {
        return oaid;
    }

    /**
     * Each setter stores exactly what it is given, null included, without any check.
     */
    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }
}
