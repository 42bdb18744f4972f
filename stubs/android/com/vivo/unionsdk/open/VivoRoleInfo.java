/* Stand-in for vivo's union SDK (not served): only what the app calls. */
package com.vivo.unionsdk.open;

public class VivoRoleInfo {

    private final String description;

    public VivoRoleInfo(String roleId, String roleLevel, String roleName, String serviceAreaId, String serviceAreaName) {
        description = "role " + roleId + " " + roleName + " lv" + roleLevel + " @ " + serviceAreaId + " " + serviceAreaName;
    }

    @Override
    public String toString() {
        return description;
    }
}
