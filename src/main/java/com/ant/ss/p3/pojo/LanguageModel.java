/*
 * Mutable holder for one name string, which stays null until setName is called.
 */
package com.ant.ss.p3.pojo;

public class LanguageModel {

    String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
