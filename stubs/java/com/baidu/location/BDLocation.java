// Stand-in for the Baidu location SDK's BDLocation (a device/location service, not rebuilt): one fix.
package com.baidu.location;

public class BDLocation {
    private final String city, district, street, streetNumber;
    private final double latitude, longitude;

    public BDLocation(String city, String district, String street, String streetNumber,
                      double latitude, double longitude) {
        this.city = city;
        this.district = district;
        this.street = street;
        this.streetNumber = streetNumber;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getCity() { return city; }
    public String getDistrict() { return district; }
    public String getStreet() { return street; }
    public String getStreetNumber() { return streetNumber; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
}
