/*
 * Holds one record of seven strings with a getter and setter for each; values are stored exactly
 * as given, with no parsing, validation or defaults.
 */
package com.ant.ss.p3.pojo;

public class Engine_hours_pojo {

    /**
     * Package-private, so other classes in com.ant.ss.p3.pojo can read or change these fields
     * directly, bypassing the setters.
     */
    String stdt,endt,s_adr,e_adr,odo,dist,vfk;

    /**
     * The first argument is vfk, not stdt as in the field list, so callers must follow this
     * parameter order; swapped strings still compile.
     */
    public Engine_hours_pojo(String vfk, String stdt, String endt, String s_adr, String e_adr, String odo, String dist) {
        this.vfk = vfk;
        this.stdt = stdt;
        this.endt = endt;
        this.s_adr = s_adr;
        this.e_adr = e_adr;
        this.odo = odo;
        this.dist = dist;
    }

    public String getVfk() {
        return vfk;
    }

    public void setVfk(String vfk) {
        this.vfk = vfk;
    }

    public String getStdt() {
        return stdt;
    }

    public void setStdt(String stdt) {
        this.stdt = stdt;
    }

    public String getEndt() {
        return endt;
    }

    public void setEndt(String endt) {
        this.endt = endt;
    }

    public String getS_adr() {
        return s_adr;
    }

    public void setS_adr(String s_adr) {
        this.s_adr = s_adr;
    }

    public String getE_adr() {
        return e_adr;
    }

    public void setE_adr(String e_adr) {
        this.e_adr = e_adr;
    }

    public String getOdo() {
        return odo;
    }

    public void setOdo(String odo) {
        this.odo = odo;
    }

    public String getDist() {
        return dist;
    }

    public void setDist(String dist) {
        this.dist = dist;
    }
}
