/*
 * Holds one order record as 21 text fields, built in one step by its only constructor and
 * afterwards changed field by field through setters. It does not implement Serializable and has no
 * no-argument constructor, so every instance is created with all 21 values supplied. The amount
 * fields value, taxpercent, taxamt, discount and finvalue are stored independently: the class
 * never computes one from the others, so keeping them consistent is up to whoever builds or
 * updates the object.
 */
package com.ant.ss.p3.pojo;

public class order_pojo {
    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    /**
     * Set from the last constructor argument, after rn.
     */
    String cid;
    /**
     * Assigns each argument to the field of the same name. Since all parameters are String,
     * position alone ties an argument to its field: the 8th argument becomes value, the 13th
     * finvalue and the 19th state, and swapping two still compiles.
     */
    public order_pojo(String order_pk_id, String outlet_fk, String oname, String pname, String pmobile, String paddr, String pgst, String value, String taxpercent, String taxamt, String coupen_fk, String discount, String finvalue, String ptype_fk, String ptype, String init_dt, String payment_id, String lud, String state,String rn,String cid) {
        this.order_pk_id = order_pk_id;
        this.outlet_fk = outlet_fk;
        this.oname = oname;
        this.pname = pname;
        this.pmobile = pmobile;
        this.paddr = paddr;
        this.pgst = pgst;
        this.value = value;
        this.taxpercent = taxpercent;
        this.taxamt = taxamt;
        this.coupen_fk = coupen_fk;
        this.discount = discount;
        this.finvalue = finvalue;
        this.ptype_fk = ptype_fk;
        this.ptype = ptype;
        this.init_dt = init_dt;
        this.payment_id = payment_id;
        this.lud = lud;
        this.state = state;
        this.rn = rn;
        this.cid = cid;
    }

    String order_pk_id;

    public String getRn() {
        return rn;
    }

    public void setRn(String rn) {
        this.rn = rn;
    }

    /**
     * These fields are package-private, so other classes in this package can read or change them
     * without going through the setters.
     */
    String rn;
    String outlet_fk;
    String oname;
    String pname;
    String pmobile;
    String paddr;
    String pgst;
    /**
     * Numeric-looking values such as value, taxpercent and finvalue are kept as text; callers must
     * parse them and deal with null or malformed strings themselves.
     */
    String value;
    String taxpercent;
    String taxamt;
    String coupen_fk;
    String discount;
    String finvalue;
    String ptype_fk;
    String ptype;
    String init_dt;
    String payment_id;
    String lud;
    String state;

    public String getOrder_pk_id() {
        return order_pk_id;
    }

    public void setOrder_pk_id(String order_pk_id) {
        this.order_pk_id = order_pk_id;
    }

    public String getOutlet_fk() {
        return outlet_fk;
    }

    public void setOutlet_fk(String outlet_fk) {
        this.outlet_fk = outlet_fk;
    }

    public String getOname() {
        return oname;
    }

    public void setOname(String oname) {
        this.oname = oname;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getPmobile() {
        return pmobile;
    }

    public void setPmobile(String pmobile) {
        this.pmobile = pmobile;
    }

    public String getPaddr() {
        return paddr;
    }

    public void setPaddr(String paddr) {
        this.paddr = paddr;
    }

    public String getPgst() {
        return pgst;
    }

    public void setPgst(String pgst) {
        this.pgst = pgst;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTaxpercent() {
        return taxpercent;
    }

    public void setTaxpercent(String taxpercent) {
        this.taxpercent = taxpercent;
    }

    public String getTaxamt() {
        return taxamt;
    }

    public void setTaxamt(String taxamt) {
        this.taxamt = taxamt;
    }

    public String getCoupen_fk() {
        return coupen_fk;
    }

    public void setCoupen_fk(String coupen_fk) {
        this.coupen_fk = coupen_fk;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getFinvalue() {
        return finvalue;
    }

    /**
     * Replaces finvalue alone; value, taxamt and discount are not adjusted, and no setter here
     * recalculates any amount.
     */
    public void setFinvalue(String finvalue) {
        this.finvalue = finvalue;
    }

    public String getPtype_fk() {
        return ptype_fk;
    }

    public void setPtype_fk(String ptype_fk) {
        this.ptype_fk = ptype_fk;
    }

    public String getPtype() {
        return ptype;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public String getInit_dt() {
        return init_dt;
    }

    public void setInit_dt(String init_dt) {
        this.init_dt = init_dt;
    }

    public String getPayment_id() {
        return payment_id;
    }

    public void setPayment_id(String payment_id) {
        this.payment_id = payment_id;
    }

    public String getLud() {
        return lud;
    }

    public void setLud(String lud) {
        this.lud = lud;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

}
