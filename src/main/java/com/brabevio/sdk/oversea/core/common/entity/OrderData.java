/*
 * Starts as the fields Gson reads from the order reply, then setters add the product, role and
 * account. The reply-only fields have getters but no setters, so they keep their parsed values.
 * Fields never set stay null for strings and 0 for ints.
 */
package com.brabevio.sdk.oversea.core.common.entity;

/**
 * An order from the addApiOrder reply (Gson: type, url, uid, order_id, currency, amount), completed
 * with the product, role and account before it goes to a pay component.
 */
public class OrderData {
    /**
     * 2 Google, 4 OneStore, 7 VIVO, anything else H5.
     */
    private int type;
    private String url;
    private String uid;
    private String order_id;
    private String currency;
    /**
     * amount and currency stay strings as sent; nothing here converts them.
     */
    private String amount;
    /**
     * The product and role fields below are absent from the reply and remain unset until their
     * setters run.
     */
    private String product_id;
    private int pid;
    private int sid;
    private String areaName;
    private String roleName;
    private String roleId;
    private int level;
    private String account;
    /**
     * True when the currency is "USD_Cent": tracked amounts are then divided by 100.
     */
    private boolean branch;

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getUid() {
        return uid;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getCurrency() {
        return currency;
    }

    public String getAmount() {
        return amount;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public boolean isBranch() {
        return branch;
    }

    public void setBranch(boolean branch) {
        // The flag is stored as given; nothing here checks it against currency.
        this.branch = branch;
    }
}
