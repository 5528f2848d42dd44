/*
 * A Serializable, mutable holder of a coordinate pair and an address string, with a getter and
 * setter for each of the three fields.
 */
package com.talnevel.xs.siliaonew.bean;

import java.io.Serializable;

public class LocationBean implements Serializable {
    private double lat;
    /**
     * Second coordinate, paired with lat in the constructor and accessors.
     */
    private double lut;
    private String addr;

    public LocationBean(double lat, double lut, String addr) {
        this.lat = lat;
        this.lut = lut;
        this.addr = addr;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLut() {
        return lut;
    }

    public void setLut(double lut) {
        this.lut = lut;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }
}
