/*
 * Holds one record of sixteen strings, each with a getter and setter, all filled by a single
 * constructor call. Every value, including qty and val, stays a string, so any numeric or date
 * handling falls to the callers. There is no no-argument constructor, so an instance is only
 * created with all sixteen values at once, though any of them may be null.
 */
package com.ant.ss.p3.pojo;

public class discount_pojo {

    /**
     * Package-private fields, so code in the same package can read or write them without going
     * through the setters.
     */
    String discoupen_pk;
    String ctype_fk;
    String coupentype;
    String dtype_fk;
    String discount_type;
    String coupen_code;
    String vfrom;
    String vto;
    String qty;
    String outlet_fk;
    String oname;
    String item_fk;
    String item_name;
    String stat;
    String lud;
    String val;

    /**
     * Arguments map one to one onto the fields in declaration order, with val last. Because every
     * parameter is a String, a call with two arguments swapped still compiles and silently stores
     * them in the wrong fields.
     */
    public discount_pojo( String discoupen_pk, String ctype_fk, String coupentype, String dtype_fk, String discount_type, String coupen_code, String vfrom, String vto, String qty, String outlet_fk, String oname, String item_fk, String item_name, String stat, String lud,String val) {
        this.discoupen_pk = discoupen_pk;
        this.ctype_fk = ctype_fk;
        this.coupentype = coupentype;
        this.dtype_fk = dtype_fk;
        this.discount_type = discount_type;
        this.coupen_code = coupen_code;
        this.vfrom = vfrom;
        this.vto = vto;
        this.qty = qty;
        this.outlet_fk = outlet_fk;
        this.oname = oname;
        this.item_fk = item_fk;
        this.item_name = item_name;
        this.stat = stat;
        this.lud = lud;
        this.val=val;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public String getDiscoupen_pk() {
        return discoupen_pk;
    }

    public void setDiscoupen_pk(String discoupen_pk) {
        this.discoupen_pk = discoupen_pk;
    }

    public String getCtype_fk() {
        return ctype_fk;
    }

    public void setCtype_fk(String ctype_fk) {
        this.ctype_fk = ctype_fk;
    }

    public String getCoupentype() {
        return coupentype;
    }

    public void setCoupentype(String coupentype) {
        this.coupentype = coupentype;
    }

    public String getDtype_fk() {
        return dtype_fk;
    }

    public void setDtype_fk(String dtype_fk) {
        this.dtype_fk = dtype_fk;
    }

    public String getDiscount_type() {
        return discount_type;
    }

    public void setDiscount_type(String discount_type) {
        this.discount_type = discount_type;
    }

    public String getCoupen_code() {
        return coupen_code;
    }

    public void setCoupen_code(String coupen_code) {
        this.coupen_code = coupen_code;
    }

    public String getVfrom() {
        return vfrom;
    }

    public void setVfrom(String vfrom) {
        this.vfrom = vfrom;
    }

    public String getVto() {
        return vto;
    }

    public void setVto(String vto) {
        this.vto = vto;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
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

    public String getStat() {
        return stat;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    public String getLud() {
        return lud;
    }

    public void setLud(String lud) {
        this.lud = lud;
    }
}
