/*
 * Gson fills these private fields by name, so renaming a field silently drops its key from the
 * reply. The setters let values be assigned without parsing. A key absent from the reply leaves an
 * int at 0 and a String at null. A value of the wrong type for an int field, such as non-numeric
 * text, makes Gson fail the whole parse rather than just that field.
 */
package com.brabevio.sdk.oversea.core.common.entity;

/**
 * Switches and settings from the addInitialSwitch reply, one field per JSON key.
 */
public class InitData {
    /**
     * The is_ fields are int switches; what each value means is decided by the code that reads
     * them.
     */
    private int is_fan;
    private int is_user;
    private int is_suspension;
    private int is_recharge;
    private int is_package;
    private int is_customer;
    private int is_fb;
    private int is_google;
    /**
     * Unlike the other is_ fields, is_fanurl is a String, so it holds text rather than a switch
     * value.
     */
    private String is_fanurl;
    private int is_screenshot;
    private String game_name;
    /**
     * v_type is an int, while v_times, v_url and v_content are strings kept exactly as the reply
     * sends them.
     */
    private int v_type;
    private String v_times;
    private String v_url;
    private String v_content;
    private int notice_show_type;
    private String onestorekey;
    /**
     * in_permission stays a single String; nothing here splits or checks it.
     */
    private String in_permission;
    private String back_img;
    private int is_debug;
    /**
     * limit_level is an int, so a missing key reads as 0.
     */
    private int limit_level;

    public int getIs_fan() {
        return is_fan;
    }

    public void setIs_fan(int is_fan) {
        this.is_fan = is_fan;
    }

    public int getIs_user() {
        return is_user;
    }

    public void setIs_user(int is_user) {
        this.is_user = is_user;
    }

    public int getIs_suspension() {
        return is_suspension;
    }

    public void setIs_suspension(int is_suspension) {
        this.is_suspension = is_suspension;
    }

    public int getIs_recharge() {
        return is_recharge;
    }

    public void setIs_recharge(int is_recharge) {
        this.is_recharge = is_recharge;
    }

    public int getIs_package() {
        return is_package;
    }

    public void setIs_package(int is_package) {
        this.is_package = is_package;
    }

    public int getIs_customer() {
        return is_customer;
    }

    public void setIs_customer(int is_customer) {
        this.is_customer = is_customer;
    }

    public int getIs_fb() {
        return is_fb;
    }

    public void setIs_fb(int is_fb) {
        this.is_fb = is_fb;
    }

    public int getIs_google() {
        return is_google;
    }

    public void setIs_google(int is_google) {
        this.is_google = is_google;
    }

    public String getIs_fanurl() {
        return is_fanurl;
    }

    public void setIs_fanurl(String is_fanurl) {
        this.is_fanurl = is_fanurl;
    }

    public void setIs_screenshot(int is_screenshot) {
        this.is_screenshot = is_screenshot;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public int getV_type() {
        return v_type;
    }

    public void setV_type(int v_type) {
        this.v_type = v_type;
    }

    public String getV_times() {
        return v_times;
    }

    public void setV_times(String v_times) {
        this.v_times = v_times;
    }

    public String getV_url() {
        return v_url;
    }

    public void setV_url(String v_url) {
        this.v_url = v_url;
    }

    public String getV_content() {
        return v_content;
    }

    public void setV_content(String v_content) {
        this.v_content = v_content;
    }

    public void setNotice_show_type(int notice_show_type) {
        this.notice_show_type = notice_show_type;
    }

    public String getOnestorekey() {
        return onestorekey;
    }

    public void setOnestorekey(String onestorekey) {
        this.onestorekey = onestorekey;
    }

    public String getIn_permission() {
        return in_permission;
    }

    public void setIn_permission(String in_permission) {
        this.in_permission = in_permission;
    }

    public void setBack_img(String back_img) {
        this.back_img = back_img;
    }

    public int getIs_debug() {
        return is_debug;
    }

    public void setIs_debug(int is_debug) {
        this.is_debug = is_debug;
    }

    public int getLimit_level() {
        return limit_level;
    }

    public void setLimit_level(int limit_level) {
        this.limit_level = limit_level;
    }
}
