/*
 * Holds one licence type as a string id and name pair, with plain getters and setters and no
 * checks, so either field stays null until it is set.
 */
package com.talderix.student.newxihastudent.Src.My.Model;

/**
 * 车型（驾照类型）
 */
public class CarStyle {
    private String license_id;
    private String license_name;

    public String getLicense_id() {
        return license_id;
    }

    public void setLicense_id(String license_id) {
        this.license_id = license_id;
    }

    public String getLicense_name() {
        return license_name;
    }

    public void setLicense_name(String license_name) {
        this.license_name = license_name;
    }
}
