/*
 * Holds four strings, faq_pk, category_fk, qus and ans, set together by the only constructor and
 * changeable afterwards through setters.
 */
package com.ant.ss.p3.pojo;

public class faq_pojo {

    String faq_pk, category_fk, qus, ans;


    /**
     * Arguments follow field declaration order; with no no-argument constructor, every instance
     * starts with all four values supplied, possibly null.
     */
    public faq_pojo(String faq_pk, String category_fk, String qus, String ans) {

        this.faq_pk = faq_pk;
        this.category_fk = category_fk;
        this.qus = qus;
        this.ans = ans;

    }

    public String getFaq_pk() {
        return faq_pk;
    }

    public void setFaq_pk(String faq_pk) {
        this.faq_pk = faq_pk;
    }

    public String getCategory_fk() {
        return category_fk;
    }

    public void setCategory_fk(String category_fk) {
        this.category_fk = category_fk;
    }

    public String getQus() {
        return qus;
    }

    public void setQus(String qus) {
        this.qus = qus;
    }

    public String getAns() {
        return ans;
    }

    public void setAns(String ans) {
        this.ans = ans;
    }


}
