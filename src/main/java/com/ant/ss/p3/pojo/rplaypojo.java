/*
 * Holds one playback fix as five strings. Only latitude and longitude can be read, so the id,
 * speed and status are stored but not exposed.
 */
package com.ant.ss.p3.pojo;

/**
 * One fix of a route playback.
 */
public class rplaypojo {
    private String spk_id;
    private String lat;
    private String lon;
    private String speed;
    private String stat;

    public rplaypojo(String spk_id, String lat, String lon, String speed, String stat) {
        this.spk_id = spk_id;
        this.lat = lat;
        this.lon = lon;
        this.speed = speed;
        this.stat = stat;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }
}
