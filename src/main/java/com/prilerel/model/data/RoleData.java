/*
 * Holds the role details a game reports, as plain strings, including level, balance and
 * timestamps. Every field can be read, but only the role name and zone name can be replaced after
 * the object is filled.
 */
package com.prilerel.model.data;

/**
 * 游戏上报的角色信息
 */
public class RoleData {

    /**
     * The underscore and capital in this name are part of the name used by getScene_Id.
     */
    private String scene_Id;
    private String roleid;
    private String rolename;
    private String rolelevel;
    private String zoneid;
    private String zonename;
    private String balance;
    private String vip;
    private String partyname;
    private String rolectime;
    private String rolelevelmtime;

    public String getScene_Id() {
        return scene_Id;
    }

    public String getRoleid() {
        return roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getRolelevel() {
        return rolelevel;
    }

    public String getZoneid() {
        return zoneid;
    }

    public String getZonename() {
        return zonename;
    }

    public void setZonename(String zonename) {
        this.zonename = zonename;
    }

    public String getBalance() {
        return balance;
    }

    public String getVip() {
        return vip;
    }

    public String getPartyname() {
        return partyname;
    }

    public String getRolectime() {
        return rolectime;
    }

    public String getRolelevelmtime() {
        return rolelevelmtime;
    }
}
