/*
 * Mutable holder for a location: url, addr and addrname strings plus lat and lut doubles, each
 * with a getter and setter.
 */
package com.talnevel.xs.siliaonew.entities.model;

public class LocationEntivity {
    private String url;
    private String addr;
    private String addrname;
    /**
     * lat and lut start at 0.0, so an instance whose setters were never called reports the point
     * 0.0, 0.0 rather than no location.
     */
    private double lat;
    private double lut;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getAddrname() {
        return addrname;
    }

    public void setAddrname(String addrname) {
        this.addrname = addrname;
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
}
