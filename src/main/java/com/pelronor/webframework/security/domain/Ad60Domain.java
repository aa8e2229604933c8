/*
 * Bean for one ad60 row, one getter and setter pair per column; the keys match the map
 * UserLoginInfoServiceImpl.login inserts.
 */
package com.pelronor.webframework.security.domain;

import java.sql.Timestamp;

/**
 * A login of a user (table ad60): its row id, session, user, address and time.
 */
public class Ad60Domain {

    /**
     * Same key login fills from the SEQ_FRAMEWORK sequence and removeLegacyData deletes by.
     */
    private String yad608;
    /**
     * Same key login fills with the session id and logout passes on.
     */
    private String yad600;
    private String userid;
    private String yae041;
    private String aac003;
    /**
     * login stores the client's remote address under this key.
     */
    private String yad601;
    /**
     * login stores the UserSession's login time under this key.
     */
    private Timestamp yad602;

    public String getYad608() {
        return yad608;
    }

    public void setYad608(String yad608) {
        this.yad608 = yad608;
    }

    public String getYad600() {
        return yad600;
    }

    public void setYad600(String yad600) {
        this.yad600 = yad600;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getYae041() {
        return yae041;
    }

    public void setYae041(String yae041) {
        this.yae041 = yae041;
    }

    public String getAac003() {
        return aac003;
    }

    public void setAac003(String aac003) {
        this.aac003 = aac003;
    }

    public String getYad601() {
        return yad601;
    }

    public void setYad601(String yad601) {
        this.yad601 = yad601;
    }

    public Timestamp getYad602() {
        return yad602;
    }

    public void setYad602(Timestamp yad602) {
        this.yad602 = yad602;
    }
}
