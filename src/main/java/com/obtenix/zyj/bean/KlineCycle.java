/*
 * Pairs a display name with a cycle code. The constructor is the only way to set both at once.
 */
package com.obtenix.zyj.bean;

public class KlineCycle {

    private String name;
    private String code;

    public KlineCycle(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
