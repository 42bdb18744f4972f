/*
 * Holds a fixed set of five role and zone strings as the body of a role report. They are set once
 * in the constructor, and there are no setters.
 */
package com.prilerel.model.protocol.params;

public class RoleInfoParams {

    private String zoneid;
    private String zonename;
    private String roleid;
    private String rolename;
    private String rolelevel;

    public RoleInfoParams(String zoneid, String zonename, String roleid, String rolename, String rolelevel) {
        this.zoneid = zoneid;
        this.zonename = zonename;
        this.roleid = roleid;
        this.rolename = rolename;
        this.rolelevel = rolelevel;
    }
}
