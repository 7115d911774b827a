/*
 * Holds one record of twelve strings with a getter and setter each, all set together by the only
 * constructor. Values such as rate are kept as text, so any arithmetic or comparison needs parsing
 * by the caller.
 */
package com.ant.ss.p3.pojo;

public class imei {
    String outlet_fk;
    String item_fk;
    String item_name;
    String itemhandling_fk;
    /**
     * One field is named imei like the class itself, which Java allows because field names and
     * type names live in separate namespaces.
     */
    String handlings, pk_id, imei, plan_fk, status, imp_dt, lud, rate;

    /**
     * Parameter order differs from the field declarations: pk_id and imei come first and plan_fk
     * comes last. Inside the constructor the imei parameter shadows the field, so this.imei is
     * what stores it.
     */
    public imei(String pk_id, String imei, String outlet_fk, String item_fk, String status, String imp_dt, String lud, String item_name, String rate, String itemhandling_fk, String handlings, String plan_fk) {
        this.pk_id = pk_id;
        this.imei = imei;
        this.outlet_fk = outlet_fk;
        this.item_fk = item_fk;
        this.status = status;
        this.imp_dt = imp_dt;
        this.lud = lud;
        this.item_name = item_name;
        this.rate = rate;
        this.itemhandling_fk = itemhandling_fk;
        this.handlings = handlings;
        this.plan_fk = plan_fk;
    }

    public String getOutlet_fk() {
        return outlet_fk;
    }

    public void setOutlet_fk(String outlet_fk) {
        this.outlet_fk = outlet_fk;
    }

    public String getItem_fk() {
        return item_fk;
    }

    public void setItem_fk(String item_fk) {
        this.item_fk = item_fk;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getItemhandling_fk() {
        return itemhandling_fk;
    }

    public void setItemhandling_fk(String itemhandling_fk) {
        this.itemhandling_fk = itemhandling_fk;
    }

    public String getHandlings() {
        return handlings;
    }

    public void setHandlings(String handlings) {
        this.handlings = handlings;
    }

    public String getPk_id() {
        return pk_id;
    }

    public void setPk_id(String pk_id) {
        this.pk_id = pk_id;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getPlan_fk() {
        return plan_fk;
    }

    public void setPlan_fk(String plan_fk) {
        this.plan_fk = plan_fk;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getImp_dt() {
        return imp_dt;
    }

    public void setImp_dt(String imp_dt) {
        this.imp_dt = imp_dt;
    }

    public String getLud() {
        return lud;
    }

    public void setLud(String lud) {
        this.lud = lud;
    }
}
