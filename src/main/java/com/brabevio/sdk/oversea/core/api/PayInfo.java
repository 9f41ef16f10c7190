/*
 * Plain data holder for a purchase request that the game fills through setters and passes to
 * TSdkAPI.pay, which forwards it to the core. There is no validation: int fields default to 0 and
 * String fields to null until they are set.
 */
package com.brabevio.sdk.oversea.core.api;

public class PayInfo {
    private int pid;
    private int sid;
    private String roleName;
    private String remark;
    private String productId;
    private String channel_mark;
    /**
     * The price is stored as text, so it is passed along without any numeric parsing or rounding.
     */
    private String cost;
    private String currency;


    private String productName;
    private String roleId;
    /**
     * Level, like areaName, has a getter and setter but is not printed by toString.
     */
    private int level;
    private String areaName;

    public String getAreaName() {
        return areaName;
    }

    public String getChannel_mark() {
        return channel_mark;
    }

    public String getCost() {
        return cost;
    }

    public String getCurrency() {
        return currency;
    }

    public int getLevel() {
        return level;
    }

    public int getPid() {
        return pid;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getRemark() {
        return remark;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getSid() {
        return sid;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setChannel_mark(String channel_mark) {
        this.channel_mark = channel_mark;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    @Override
    public String toString() {
        // Prints every field except level and areaName, and prints null strings as 'null' inside
        // the quotes.
        return "PayInfo{" +
                "pid=" + pid +
                ", sid=" + sid +
                ", roleName='" + roleName + '\'' +
                ", remark='" + remark + '\'' +
                ", productId='" + productId + '\'' +
                ", channel_mark='" + channel_mark + '\'' +
                ", currency='" + currency + '\'' +
                ", cost='" + cost + '\'' +
                ", productName='" + productName + '\'' +
                ", roleId='" + roleId + '\'' +
                '}';
    }
}
