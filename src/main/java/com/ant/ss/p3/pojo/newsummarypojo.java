/*
 * Holds one row of per-vehicle summary data as plain text fields, and implements Serializable so
 * the whole object can be written out and read back. It is filled either in one step by the
 * 30-argument constructor or field by field through setters after the no-argument constructor.
 * Neither constructor sets town, road, locality, district, state or highway, so they read as null
 * until their setters are called. No accessor converts, checks or derives a value; each getter
 * returns exactly what was last stored.
 */
package com.ant.ss.p3.pojo;

import java.io.Serializable;

public class newsummarypojo implements Serializable {

    /**
     * Leaves every field null, so callers using this constructor must set each value they later
     * read; getters return null for anything left unset.
     */
    public newsummarypojo() {

    }

    public String getLocked() {
        return locked;
    }

    public void setLocked(String locked) {
        this.locked = locked;
    }

    /**
     * Package-private like every field here, so other classes in this package can read or write it
     * directly without the setter.
     */
    String locked;

    public String getDailyrt() {
        return dailyrt;
    }

    public void setDailyrt(String dailyrt) {
        this.dailyrt = dailyrt;
    }

    public String getDailyit() {
        return dailyit;
    }

    public void setDailyit(String dailyit) {
        this.dailyit = dailyit;
    }

    /**
     * Both are filled by the long constructor from its 28th and 29th arguments.
     */
    String dailyrt,dailyit;

    /**
     * Copies each argument into the field of the same name and does nothing else. All 30
     * parameters are String, so a call with two arguments swapped still compiles and fills the
     * wrong fields; the order here is binding, for example dailyrt is the 28th argument, dailyit
     * the 29th and locked the 30th. Town, road, locality, district, state and highway stay null.
     */
    public newsummarypojo(String vehicle_fk, String v_no, String v_name, String group_name, String vehiclestatus, String vstat, String imei, String user_fk, String last_received, String latlon, String speed, String odometer, String ignition, String main_bat_vol, String fuel, String door, String driver, String nupm, String temprature, String installed_dt, String dname, String vehicle_type, String acstatus, String s_fk, String summ_pk_id,String cog,String addr,String dailyrt,String dailyit,String locked) {
        this.vehicle_fk = vehicle_fk;
        this.v_no = v_no;
        this.v_name = v_name;
        this.group_name = group_name;
        this.vehiclestatus = vehiclestatus;
        this.vstat = vstat;
        this.imei = imei;
        this.user_fk = user_fk;
        this.last_received = last_received;
        this.latlon = latlon;
        this.speed = speed;
        this.odometer = odometer;
        this.ignition = ignition;
        this.main_bat_vol = main_bat_vol;
        this.fuel = fuel;
        this.door = door;
        this.driver = driver;
        this.nupm = nupm;
        this.temprature = temprature;
        this.installed_dt = installed_dt;
        this.dname = dname;
        this.vehicle_type = vehicle_type;
        this.acstatus = acstatus;
        this.s_fk = s_fk;
        this.summ_pk_id = summ_pk_id;
        this.cog = cog;
        this.addr = addr;
        this.dailyit=dailyit;
        this.dailyrt=dailyrt;
        this.locked=locked;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    String addr;
    public String getCog() {
        return cog;
    }

    public void setCog(String cog) {
        this.cog = cog;
    }

    String cog;

    /**
     * These accessors, like the last_received pair below, use a lowercase letter after get and
     * set, so callers must use exactly this spelling, getvehiclestatus rather than
     * getVehiclestatus.
     */
    public String getvehiclestatus() {
        return vehiclestatus;
    }

    public void setvehiclestatus(String vehiclestatus) {
        this.vehiclestatus = vehiclestatus;
    }

    public String getlast_received() {
        return last_received;
    }

    public void setlast_received(String last_received) {
        this.last_received = last_received;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    /**
     * Not touched by either constructor; it stays null unless setTown is called, and the same
     * holds for road, locality, district, state and highway below.
     */
    String town;

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    String driver;
    /**
     * Reads the same acstatus field as getacstatus further down, so a value stored through either
     * setter is seen by both getters.
     */
    public String getAcstatus() {
        return acstatus;
    }

    public void setAcstatus(String acstatus) {
        this.acstatus = acstatus;
    }

    String acstatus;

    String vehiclestatus;

    String last_received;

    public String getVehicle_fk() {
        return vehicle_fk;
    }

    public void setVehicle_fk(String vehicle_fk) {
        this.vehicle_fk = vehicle_fk;
    }

    public String getV_no() {
        return v_no;
    }

    public void setV_no(String v_no) {
        this.v_no = v_no;
    }

    public String getV_name() {
        return v_name;
    }

    public void setV_name(String v_name) {
        this.v_name = v_name;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getVstat() {
        return vstat;
    }

    public void setVstat(String vstat) {
        this.vstat = vstat;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getUser_fk() {
        return user_fk;
    }

    public void setUser_fk(String user_fk) {
        this.user_fk = user_fk;
    }

    public String getLatlon() {
        return latlon;
    }

    public void setLatlon(String latlon) {
        this.latlon = latlon;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getOdometer() {
        return odometer;
    }

    public void setOdometer(String odometer) {
        this.odometer = odometer;
    }

    public String getIgnition() {
        return ignition;
    }

    public void setIgnition(String ignition) {
        this.ignition = ignition;
    }

    public String getMain_bat_vol() {
        return main_bat_vol;
    }

    public void setMain_bat_vol(String main_bat_vol) {
        this.main_bat_vol = main_bat_vol;
    }

    /**
     * Each value here, including speed, odometer and main_bat_vol, is stored as text exactly as
     * passed in; code that needs a number must parse it and handle a null or unparsable string
     * itself.
     */
    String vehicle_fk;
    String v_no;
    String v_name;
    String group_name;
    String vstat;
    String imei;
    String user_fk;
    String latlon;
    String speed;
    String odometer;
    String ignition;
    String main_bat_vol;
    /**
     * Declared apart from the constructor's fields and set only through setRoad.
     */
    String road;

    public String getRoad() {
        return road;
    }

    public void setRoad(String road) {
        this.road = road;
    }

    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Set only through their own setters; no constructor assigns them.
     */
    String locality;
    String district;
    String state;

    public String getHighway() {
        return highway;
    }

    public void setHighway(String highway) {
        this.highway = highway;
    }

    String highway;

    public String getFuel() {
        return fuel;
    }

    public void setFuel(String fuel) {
        this.fuel = fuel;
    }

    public String getDoor() {
        return door;
    }

    public void setDoor(String door) {
        this.door = door;
    }

    public String getNupm() {
        return nupm;
    }

    public void setNupm(String nupm) {
        this.nupm = nupm;
    }

    public String getTemprature() {
        return temprature;
    }

    public void setTemprature(String temprature) {
        this.temprature = temprature;
    }

    /**
     * Filled from the constructor's 15th, 16th, 18th and 19th arguments, with driver as the 17th
     * between them.
     */
    String fuel;
    String door;
    String nupm;
    String temprature;

    public String getInstalled_dt() {
        return installed_dt;
    }

    public void setInstalled_dt(String installed_dt) {
        this.installed_dt = installed_dt;
    }

    public String getDname() {
        return dname;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    String installed_dt;
    String dname;

    public String getVehicle_type() {
        return vehicle_type;
    }

    public void setVehicle_type(String vehicle_type) {
        this.vehicle_type = vehicle_type;
    }

    String vehicle_type;

    /**
     * Second accessor pair over acstatus, differing from getAcstatus and setAcstatus only in the
     * case of the letter after get and set.
     */
    public String getacstatus() {
        return acstatus;
    }

    public void setacstatus(String acstatus) {
        this.acstatus = acstatus;
    }

    public String getS_fk() {
        return s_fk;
    }

    public void setS_fk(String s_fk) {
        this.s_fk = s_fk;
    }

    public String getSumm_pk_id() {
        return summ_pk_id;
    }

    public void setSumm_pk_id(String summ_pk_id) {
        this.summ_pk_id = summ_pk_id;
    }

    String s_fk;
    /**
     * Filled together with s_fk from the constructor's 24th and 25th arguments, s_fk first.
     */
    String summ_pk_id;

}
