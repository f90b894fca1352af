/*
 * One location result, or one failed attempt, from a map client: the client type, the address
 * split into country, province, city, district, street and number, free-text detail, address and
 * AOI name, coordinates, altitude, speed, accuracy and a location type, plus an error code and
 * message. Every field is set through the single constructor. Only the error pair has setters, so
 * the address and coordinates stay as built. Readers use the getters. The clientType field has no
 * getter, so it is set but never read back through this class.
 */
package com.branoro.location.entity;

/**
 * One location fix (or failure) from a map client. errorCode 0 means success.
 */
public class LocationInfo {

    private LocationClientType clientType;
    private String country;
    private String province;
    private String city;
    private String district;
    private String street;
    private String streetNum;
    private String locationDetail;
    private String errorInfo;
    private int errorCode;
    private String address;
    private String aoiName;
    private double latitude;
    private double longitude;
    private float speed;
    private float accuracy;
    private double altitude;
    private int locationType;

    /**
     * Eighteen positional arguments. Ten of them are Strings (country through locationDetail,
     * errorInfo, address, aoiName), so swapping two of them still compiles. Callers must keep
     * exactly this order.
     */
    public LocationInfo(LocationClientType clientType, String country, String province, String city, String district,
                        String street, String streetNum, String locationDetail, String errorInfo, int errorCode,
                        String address, String aoiName, double latitude, double longitude, float speed,
                        float accuracy, double altitude, int locationType) {
        this.clientType = clientType;
        this.country = country;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.streetNum = streetNum;
        this.locationDetail = locationDetail;
        this.errorInfo = errorInfo;
        this.errorCode = errorCode;
        this.address = address;
        this.aoiName = aoiName;
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
        this.accuracy = accuracy;
        this.altitude = altitude;
        this.locationType = locationType;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Changing the error code or message keeps the coordinates and address that were already
     * stored, so a result marked as failed still carries them.
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getAddress() {
        return address;
    }

    public String getAoiName() {
        return aoiName;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getSpeed() {
        return speed;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public double getAltitude() {
        return altitude;
    }

    public int getLocationType() {
        return locationType;
    }
}
