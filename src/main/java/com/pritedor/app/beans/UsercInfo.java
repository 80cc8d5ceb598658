/*
 * Stores ten String values as a serializable record that other packages reach only through getters
 * and setters, since the fields have package access. The accessors pass references straight in and
 * out with no checks, and every field starts as null.
 */
package com.pritedor.app.beans;

import java.io.Serializable;

public class UsercInfo implements Serializable {

    /**
     * Pinning the serial version keeps stored or transmitted instances compatible when fields are
     * added or reordered.
     */
    private static final long serialVersionUID = -7280325448496297828L;
    String userid;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    String dorf;

    public String getDorf() {
        return dorf;
    }

    public void setDorf(String dorf) {
        this.dorf = dorf;
    }

    public String getDorf_cn() {
        return dorf_cn;
    }

    public void setDorf_cn(String dorf_cn) {
        this.dorf_cn = dorf_cn;
    }

    public String getIcimage() {
        return icimage;
    }

    public void setIcimage(String icimage) {
        this.icimage = icimage;
    }

    public String getReceived() {
        return received;
    }

    public void setReceived(String received) {
        this.received = received;
    }

    public String getReceived_cn() {
        return received_cn;
    }

    public void setReceived_cn(String received_cn) {
        this.received_cn = received_cn;
    }

    public String getDegreenum() {
        return degreenum;
    }

    public void setDegreenum(String degreenum) {
        this.degreenum = degreenum;
    }

    public String getGcn() {
        return gcn;
    }

    public void setGcn(String gcn) {
        this.gcn = gcn;
    }

    public String getGci() {
        return gci;
    }

    public void setGci(String gci) {
        this.gci = gci;
    }

    public String getCerttime() {
        return certtime;
    }

    public void setCerttime(String certtime) {
        this.certtime = certtime;
    }

    /**
     * Static accessor for the serial version constant; it reads no instance state and is unrelated
     * to the ten data fields.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * These fields follow the accessors that use them; Java resolves members regardless of
     * declaration order, so moving them changes nothing.
     */
    String dorf_cn;
    String icimage;
    String received;
    String received_cn;
    String degreenum;
    String gcn;
    String gci;
    String certtime;

}
