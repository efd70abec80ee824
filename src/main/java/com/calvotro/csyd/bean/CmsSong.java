/*
 * Serializable song entry for a music list. It pairs stored fields (id, songname, songpath,
 * songtime, md5, filed1, filed2) with public UI state flags and a start/end trim range. equals and
 * hashCode compare only the seven stored fields, so two entries with different click, play or
 * range state still count as equal.
 */
package com.calvotro.csyd.bean;

import com.calvotro.csyd.integrate.Cut_SDK;

import java.io.Serializable;

/**
 * 音乐列表
 */
public class CmsSong implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    private String songname;

    private String songpath;

    private String songtime;

    private String md5;

    private String filed1;

    private String filed2;

    /**
     * The public fields from here on are not part of equals, hashCode or toString; they hold
     * per-item state that callers set.
     */
    public boolean is_click = false;

    public boolean is_play = false;

    public boolean is_change_time = false;

    public String startS = "0:00";

    /**
     * Read from the Cut_SDK singleton once, when each instance is created, so later changes there
     * do not update existing entries.
     */
    public String endS = Cut_SDK.getInstance().getTemplatetime();

    public int start_addr = 0;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getSongname() {
        return songname;
    }

    public void setSongname(String songname) {
        this.songname = songname;
    }

    public String getSongpath() {
        return songpath;
    }

    public void setSongpath(String songpath) {
        this.songpath = songpath;
    }

    public String getSongtime() {
        return songtime;
    }

    public void setSongtime(String songtime) {
        this.songtime = songtime;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getFiled1() {
        return filed1;
    }

    public void setFiled1(String filed1) {
        this.filed1 = filed1;
    }

    public String getFiled2() {
        return filed2;
    }

    public void setFiled2(String filed2) {
        this.filed2 = filed2;
    }

    /**
     * The Hash part uses the overridden content-based hashCode, so equal entries print the same
     * Hash value.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName());
        sb.append(" [");
        sb.append("Hash = ").append(hashCode());
        sb.append(", id=").append(id);
        sb.append(", songname=").append(songname);
        sb.append(", songpath=").append(songpath);
        sb.append(", songtime=").append(songtime);
        sb.append(", md5=").append(md5);
        sb.append(", filed1=").append(filed1);
        sb.append(", filed2=").append(filed2);
        sb.append("]");
        return sb.toString();
    }

    /**
     * Compares each of the seven stored fields with a null-safe check: both null counts as equal,
     * otherwise the String or Integer equals decides. The getClass test means a subclass instance
     * never equals a CmsSong.
     */
    @Override
    public boolean equals(Object that) {
        if (this == that) {
            return true;
        }
        if (that == null) {
            return false;
        }
        if (getClass() != that.getClass()) {
            return false;
        }
        CmsSong other = (CmsSong) that;
        return (this.getId() == null ? other.getId() == null : this.getId().equals(other.getId()))
                && (this.getSongname() == null ? other.getSongname() == null : this.getSongname().equals(other.getSongname()))
                && (this.getSongpath() == null ? other.getSongpath() == null : this.getSongpath().equals(other.getSongpath()))
                && (this.getSongtime() == null ? other.getSongtime() == null : this.getSongtime().equals(other.getSongtime()))
                && (this.getMd5() == null ? other.getMd5() == null : this.getMd5().equals(other.getMd5()))
                && (this.getFiled1() == null ? other.getFiled1() == null : this.getFiled1().equals(other.getFiled1()))
                && (this.getFiled2() == null ? other.getFiled2() == null : this.getFiled2().equals(other.getFiled2()));
    }

    /**
     * Combines the same seven fields as equals, treating each null as 0, in the form 31*result+h.
     * For example, with only id=1 set, 31*1+1 gives 32, and each following null field multiplies
     * by 31 (992, 30752, ...); int overflow simply wraps.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((getId() == null) ? 0 : getId().hashCode());
        result = prime * result + ((getSongname() == null) ? 0 : getSongname().hashCode());
        result = prime * result + ((getSongpath() == null) ? 0 : getSongpath().hashCode());
        result = prime * result + ((getSongtime() == null) ? 0 : getSongtime().hashCode());
        result = prime * result + ((getMd5() == null) ? 0 : getMd5().hashCode());
        result = prime * result + ((getFiled1() == null) ? 0 : getFiled1().hashCode());
        result = prime * result + ((getFiled2() == null) ? 0 : getFiled2().hashCode());
        return result;
    }
}
