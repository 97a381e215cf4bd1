// Stand-in for the Baidu location SDK (com.baidu.location): one location fix.
package com.baidu.location;

/** Coordinates and the address parts of a fix. */
public class BDLocation {
    /**
     * Unlike Baidu's BDLocation, this has no setLatitude or setLongitude, so only code in this
     * package sets these fields.
     */
    double latitude;
    double longitude;
    String country;
    String province;
    String city;
    String district;
    String street;
    String town;
    String adCode;
    String addrStr;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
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

    public String getTown() {
        return town;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
