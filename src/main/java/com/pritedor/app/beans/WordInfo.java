/*
 * Holds six private String values behind plain getters and setters with no checks, so each starts
 * as null until set. Unlike the other record classes here, it does not implement Serializable, so
 * Java serialization of an instance throws NotSerializableException.
 */
package com.pritedor.app.beans;

public class WordInfo {
    private String id;
    private String word;
    private String lj;
    private String zs;
    private String yb;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getLj() {
        return lj;
    }

    public void setLj(String lj) {
        this.lj = lj;
    }

    public String getZs() {
        return zs;
    }

    public void setZs(String zs) {
        this.zs = zs;
    }

    public String getYb() {
        return yb;
    }

    public void setYb(String yb) {
        this.yb = yb;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
