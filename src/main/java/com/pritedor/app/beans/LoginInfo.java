/*
 * Carries twelve String values as a mutable, serializable record. Each value is a public field
 * that can be read or written directly or through its matching getter and setter, and toString
 * renders them all. Nothing validates or converts the values, so any field stays null until set.
 * The object holds no logic beyond storing them.
 */
package com.pritedor.app.beans;

import java.io.Serializable;

public class LoginInfo implements Serializable {

    /**
     * Fixing the serial version keeps previously serialized instances readable after the class
     * changes. Without it, Java derives an ID from the class shape, and a field change would make
     * deserialization fail with InvalidClassException.
     */
    private static final long serialVersionUID = -2119060572326176214L;
    /**
     * The fields are public, so callers may bypass the accessors; the setters add no checks, so
     * both routes have the same effect.
     */
    public String id;
    public String auth;
    public String img;
    public String is_cerf;
    public String nickname;
    public String gs;
    public String profe;
    public String certification;
    public String accountsid;
    public String token;
    public String voipaccount;
    public String voippwd;

    @Override
    public String toString() {
        // Concatenates every field in declaration order, and a null field prints as the text null;
        // for example, an unset nickname yields nickname=null.
        return "LoginInfo [id=" + id + ", auth=" + auth + ", img=" + img
                + ", is_cerf=" + is_cerf + ", nickname=" + nickname + ", gs="
                + gs + ", profe=" + profe + ", certification=" + certification
                + ", accountsid=" + accountsid + ", token=" + token
                + ", voipaccount=" + voipaccount + ", voippwd=" + voippwd + "]";
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getIs_cerf() {
        return is_cerf;
    }

    public void setIs_cerf(String is_cerf) {
        this.is_cerf = is_cerf;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGs() {
        return gs;
    }

    public void setGs(String gs) {
        this.gs = gs;
    }

    public String getProfe() {
        return profe;
    }

    public void setProfe(String profe) {
        this.profe = profe;
    }

    public String getCertification() {
        return certification;
    }

    public void setCertification(String certification) {
        this.certification = certification;
    }

    public String getAccountsid() {
        return accountsid;
    }

    public void setAccountsid(String accountsid) {
        this.accountsid = accountsid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getVoipaccount() {
        return voipaccount;
    }

    public void setVoipaccount(String voipaccount) {
        this.voipaccount = voipaccount;
    }

    public String getVoippwd() {
        return voippwd;
    }

    public void setVoippwd(String voippwd) {
        this.voippwd = voippwd;
    }

}
