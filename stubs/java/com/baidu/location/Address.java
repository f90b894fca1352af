// Stand-in for the Baidu location SDK's address (location service).
package com.baidu.location;

/**
 * There is no geocoding here, so its fields stay empty.
 */
public class Address {
    public String country;
    public String province;
    public String city;
    public String district;
    public String street;
    public String streetNumber;
    public String address;
}
