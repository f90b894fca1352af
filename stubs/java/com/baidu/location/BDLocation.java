// Stand-in for the Baidu location SDK's fix (location service), filled from an android.location fix.
package com.baidu.location;

import android.location.Location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final Location location;
    private final Address address = new Address();

    BDLocation(int locType, Location location) {
        this.locType = locType;
        this.location = location;
    }

    public int getLocType() {
        return locType;
    }

    public String getLocTypeDescription() {
        switch (locType) {
            case TypeGpsLocation:
                return "GPS location successful";
            case TypeNetWorkLocation:
                return "network location successful";
            default:
                return "no location fix available";
        }
    }

    /**
     * Raw platform coordinates are returned, since setCoorType is ignored; the Baidu SDK converts
     * them to the chosen coordinate system.
     */
    public double getLatitude() {
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0 : location.getLongitude();
    }

    public double getAltitude() {
        return location == null ? 0 : location.getAltitude();
    }

    public float getSpeed() {
        return location == null ? 0 : location.getSpeed();
    }

    public float getRadius() {
        return location == null ? 0 : location.getAccuracy();
    }

    public Address getAddress() {
        return address;
    }

    /**
     * Nothing here fills the address, unlike the Baidu SDK when an address is requested.
     */
    public String getCountry() {
        return address.country;
    }

    public String getProvince() {
        return address.province;
    }

    public String getCity() {
        return address.city;
    }

    public String getDistrict() {
        return address.district;
    }

    public String getStreet() {
        return address.street;
    }

    public String getStreetNumber() {
        return address.streetNumber;
    }

    public String getLocationDescribe() {
        return address.address;
    }
}
