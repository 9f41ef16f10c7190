/*
 * Holds one user's profile as plain strings, read through getters; only area, crea_num and
 * communication_type have setters, so only those three can be changed after the object is built.
 * Being Serializable lets the whole object travel as one Bundle value.
 */
package com.brabevio.sdk.oversea.core.common.entity;

import java.io.Serializable;

/**
 * The user's profile from the doSelectInfo reply (Gson); passed to UserInfoFragment in a Bundle.
 */
public class UserDate implements Serializable {
    /**
     * Fixed version id, so a serialized copy still matches this class as long as its fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String account;
    private String name;
    /**
     * "1" man, "2" woman.
     */
    private String gender;
    private String birthday;
    private String area;
    private String crea_num;
    private String communication_type;
    private String email;
    private String address;
    private String tel;
    private String third_name;

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCrea_num() {
        return crea_num;
    }

    public void setCrea_num(String crea_num) {
        this.crea_num = crea_num;
    }

    public String getCommunication_type() {
        return communication_type;
    }

    public void setCommunication_type(String communication_type) {
        this.communication_type = communication_type;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public String getTel() {
        return tel;
    }

    public String getThird_name() {
        return third_name;
    }
}
