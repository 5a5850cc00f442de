/*
 * Stand-in for the super SDK's (com.selrenix.zssuper) role report that the game submits: the
 * event (1 enter game, 2 create role, 3 level up, 4 exit, as the channel maps them) and the role.
 */
package com.selrenix.zssuper.protocol.request;

public class ZSReportRoleInfo {

    private int event;
    private String balance;
    private String role_id;
    private String role_name;
    private String role_level;
    private String zone_id;
    private String zone_name;

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    /** Game currency held, as text (may be empty). */
    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getRole_level() {
        return role_level;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }

    public String getZone_id() {
        return zone_id;
    }

    public void setZone_id(String zone_id) {
        this.zone_id = zone_id;
    }

    public String getZone_name() {
        return zone_name;
    }

    public void setZone_name(String zone_name) {
        this.zone_name = zone_name;
    }
}
