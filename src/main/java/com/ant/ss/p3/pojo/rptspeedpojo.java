/*
 * Keeps one report row as seven strings in constructor order. Six getters cover every field except
 * no, and nothing is parsed, so speed and coordinates stay text for the caller to convert.
 */
package com.ant.ss.p3.pojo;

/**
 * One row of the over-speed and alert reports.
 */
public class rptspeedpojo {
    private String no;
    private String vehicle_name;
    private String position_time;
    private String speed;
    private String addr;
    private String latitude;
    private String longitude;

    /**
     * Latitude precedes longitude in the argument list, and swapping them would still compile.
     */
    public rptspeedpojo(String no, String vehicle_name, String position_time, String speed, String addr, String latitude, String longitude) {
        this.no = no;
        this.vehicle_name = vehicle_name;
        this.position_time = position_time;
        this.speed = speed;
        this.addr = addr;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getVehicle_name() {
        return vehicle_name;
    }

    public String getPosition_time() {
        return position_time;
    }

    public String getSpeed() {
        return speed;
    }

    public String getAddr() {
        return addr;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
