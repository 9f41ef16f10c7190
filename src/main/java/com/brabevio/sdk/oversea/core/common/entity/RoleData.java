/*
 * A mutable holder for the game role, filled by setters with every field readable. sid and level
 * are ints that default to 0, and the string fields default to null.
 */
package com.brabevio.sdk.oversea.core.common.entity;

/**
 * The game role given to enterGame and upGradeRole; copied into the PayInfo used for pay.
 */
public class RoleData {
    private String name;
    private String remark;
    private int sid;
    /**
     * channel_mark is kept as given; nothing here reads or checks it.
     */
    private String channel_mark;
    private String roleId;
    private int level;
    private String areaName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getChannel_mark() {
        return channel_mark;
    }

    public void setChannel_mark(String channel_mark) {
        this.channel_mark = channel_mark;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    @Override
    public String toString() {
        // Lists every field, printing null ones as "null", for logging.
        return "RoleData{" +
                "name='" + name + '\'' +
                ", remark='" + remark + '\'' +
                ", sid=" + sid +
                ", channel_mark='" + channel_mark + '\'' +
                ", roleId='" + roleId + '\'' +
                ", level=" + level +
                ", areaName='" + areaName + '\'' +
                '}';
    }
}
