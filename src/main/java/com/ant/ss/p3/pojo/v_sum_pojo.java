/*
 * Holds one vehicle summary record of 29 text fields, filled in one step by its only constructor
 * and then read or replaced field by field. It implements both Serializable and Android's
 * Parcelable. Position is kept as separate lat and lon strings, and dis and totaldis are two
 * independent fields, neither computed from the other. No getter or setter converts or validates a
 * value.
 */
package com.ant.ss.p3.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class v_sum_pojo implements Serializable, Parcelable {

    /**
     * Returning 0 tells Android that the parcelled form holds no file descriptors needing special
     * handling.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Copies each of the 29 arguments into the field with the same name. The parameter order
     * differs from the order of the field declarations below: dis is the 27th argument but the
     * fifth field declared. Callers must follow this signature rather than the field list, and
     * since every parameter is a String a misordered call still compiles.
     */
    public v_sum_pojo(String vsumm_pk_id, String vehicle_fk, String dt, String gps_fix, String lat, String lon, String speed, String b_vol, String odo, String ign, String ac, String s_fk, String dur, String v_stat, String name, String imei, String user_fk, String addr, String utime, String idle, String idlet, String speedlim, String cog, String is_bty, String rssi, String battery, String dis, String totaldis, String motion) {
        this.vsumm_pk_id = vsumm_pk_id;
        this.vehicle_fk = vehicle_fk;
        this.dt = dt;
        this.gps_fix = gps_fix;
        this.lat = lat;
        this.lon = lon;
        this.speed = speed;
        this.b_vol = b_vol;
        this.odo = odo;
        this.ign = ign;
        this.ac = ac;
        this.s_fk = s_fk;
        this.dur = dur;
        this.v_stat = v_stat;
        this.name = name;
        this.imei = imei;
        this.user_fk = user_fk;
        this.addr = addr;
        this.utime = utime;
        this.idle = idle;
        this.idlet = idlet;
        this.speedlim = speedlim;
        this.cog = cog;
        this.is_bty = is_bty;
        this.rssi = rssi;
        this.battery = battery;
        this.dis = dis;
        this.totaldis = totaldis;
        this.motion = motion;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public String getIdle() {
        return idle;
    }

    public void setIdle(String idle) {
        this.idle = idle;
    }

    public String getIdlet() {
        return idlet;
    }

    public void setIdlet(String idlet) {
        this.idlet = idlet;
    }

    /**
     * speedlim is stored beside speed, but this class never compares the two.
     */
    public String getSpeedlim() {
        return speedlim;
    }

    public void setSpeedlim(String speedlim) {
        this.speedlim = speedlim;
    }

    public String getCog() {
        return cog;
    }

    public void setCog(String cog) {
        this.cog = cog;
    }

    public String getIs_bty() {
        return is_bty;
    }

    public void setIs_bty(String is_bty) {
        this.is_bty = is_bty;
    }

    public String getRssi() {
        return rssi;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }

    public String getBattery() {
        return battery;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public String getDis() {
        return dis;
    }

    public void setDis(String dis) {
        this.dis = dis;
    }

    /**
     * Replaces totaldis only; setDis does not add to it, so the two values stay whatever callers
     * last set.
     */
    public String getTotaldis() {
        return totaldis;
    }

    public void setTotaldis(String totaldis) {
        this.totaldis = totaldis;
    }

    public String getMotion() {
        return motion;
    }

    public void setMotion(String motion) {
        this.motion = motion;
    }

    public String getVsumm_pk_id() {
        return vsumm_pk_id;
    }

    public void setVsumm_pk_id(String vsumm_pk_id) {
        this.vsumm_pk_id = vsumm_pk_id;
    }

    public String getVehicle_fk() {
        return vehicle_fk;
    }

    public void setVehicle_fk(String vehicle_fk) {
        this.vehicle_fk = vehicle_fk;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getGps_fix() {
        return gps_fix;
    }

    public void setGps_fix(String gps_fix) {
        this.gps_fix = gps_fix;
    }

    /**
     * lat and lon are separate strings, each returned exactly as stored; code that needs
     * coordinates must parse both and handle null.
     */
    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getB_vol() {
        return b_vol;
    }

    public void setB_vol(String b_vol) {
        this.b_vol = b_vol;
    }

    public String getOdo() {
        return odo;
    }

    public void setOdo(String odo) {
        this.odo = odo;
    }

    public String getIgn() {
        return ign;
    }

    public void setIgn(String ign) {
        this.ign = ign;
    }

    public String getAc() {
        return ac;
    }

    public void setAc(String ac) {
        this.ac = ac;
    }

    public String getS_fk() {
        return s_fk;
    }

    public void setS_fk(String s_fk) {
        this.s_fk = s_fk;
    }

    public String getDur() {
        return dur;
    }

    public void setDur(String dur) {
        this.dur = dur;
    }

    public String getV_stat() {
        return v_stat;
    }

    public void setV_stat(String v_stat) {
        this.v_stat = v_stat;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    /**
     * Package-private, so other classes in this package can reach these fields without the
     * accessors; each keeps its constructor value until a setter replaces it.
     */
    String vsumm_pk_id;
    String vehicle_fk;
    String dt;
    String gps_fix;
    /**
     * Declared out of constructor order, between gps_fix and lat; where it is declared has no
     * effect on which argument fills it.
     */
    String dis;
    String lat;
    String lon;
    String speed;
    String b_vol;
    String odo;
    String ign;
    String ac;
    String s_fk;
    String dur;
    String v_stat;
    String name;
    String imei;
    String user_fk;
    String addr;
    String utime;
    String idle;
    String idlet;
    String speedlim;
    String cog;
    String is_bty;
    String rssi;
    String battery;
    String totaldis;
    String motion;
}
