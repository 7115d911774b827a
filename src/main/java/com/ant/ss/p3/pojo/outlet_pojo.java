/*
 * Carries one outlet record as twenty-one plain strings given positionally to the constructor,
 * with six getters exposing the id, name, address, tax percentage and coordinates. Implementing
 * Serializable lets the whole object go through Java serialization, for example as a Bundle extra.
 */
package com.ant.ss.p3.pojo;

import java.io.Serializable;

/**
 * One outlet that sells trackers.
 */
public class outlet_pojo implements Serializable {
    private String outlet_pk_id;
    private String oname;
    private String cname;
    private String mobile;
    private String email;
    private String address;
    private String gst;
    private String stat;
    private String uname;
    private String pwd;
    private String city_fk;
    private String city;
    private String state_fk;
    private String state;
    private String tax_fk;
    private String taxp;
    private String taxname;
    private String itemhandling_fk;
    private String handlings;
    private String lat;
    private String lon;

    /**
     * Every argument is a String, so swapping two neighbours such as city_fk and city, or lat and
     * lon, still compiles. No value is validated.
     */
    public outlet_pojo(String outlet_pk_id, String oname, String cname, String mobile, String email, String address, String gst, String stat, String uname, String pwd, String city_fk, String city, String state_fk, String state, String tax_fk, String taxp, String taxname, String itemhandling_fk, String handlings, String lat, String lon) {
        this.outlet_pk_id = outlet_pk_id;
        this.oname = oname;
        this.cname = cname;
        this.mobile = mobile;
        this.email = email;
        this.address = address;
        this.gst = gst;
        this.stat = stat;
        this.uname = uname;
        this.pwd = pwd;
        this.city_fk = city_fk;
        this.city = city;
        this.state_fk = state_fk;
        this.state = state;
        this.tax_fk = tax_fk;
        this.taxp = taxp;
        this.taxname = taxname;
        this.itemhandling_fk = itemhandling_fk;
        this.handlings = handlings;
        this.lat = lat;
        this.lon = lon;
    }

    public String getOutlet_pk_id() {
        return outlet_pk_id;
    }

    public String getOname() {
        return oname;
    }

    public String getAddress() {
        return address;
    }

    /**
     * taxp stays text, so a caller must parse it and handle an empty or non-numeric value itself.
     */
    public String getTaxp() {
        return taxp;
    }

    /**
     * lat and lon are returned as stored strings and must be parsed before building a map
     * position.
     */
    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }
}
