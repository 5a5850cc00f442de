/*
 * Carries the role data reported on entering the game: uid, role name, district, server, role id
 * and role power. The same object is also saved and read back as JSON, so changing a field's type
 * affects those readers as well as the upload.
 */
package com.calrarex.pay.pa.dto;

/**
 * 进入游戏时的角色数据上报（RPCClient.roleDataAdd）。同一对象也以 JSON 存进 PrefUtil.putRoleInfo，
 * 网页通过 JS 接口读回，所以字段名就是 JSON 名。
 */
public class RoleDataAddRequest {
    private int uid;
    private String roleName;
    private int district;
    private String server;
    private String roleId;
    /**
     * Held as a String, so large or formatted power values pass through with no numeric overflow.
     */
    private String rolePower;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getDistrict() {
        return district;
    }

    public void setDistrict(int district) {
        this.district = district;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRolePower() {
        return rolePower;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }
}
