/*
 * Serializable holder for one upload item: the slot id, local path, name after upload and type,
 * all as Strings. There are only getters and setters with no checks, and every field is null until
 * it is set.
 */
package com.calvotro.csyd.bean;

import java.io.Serializable;

/**
 * 要上传的素材：素材位 id、本地路径、上传后的文件名、类型（picture/video/music/cover/head/ewm）
 */
public class AboutUpdate implements Serializable {

    private String id;
    /** 本地路径 */
    private String path;
    /** 上传后的文件名 */
    private String newname;
    /** 素材类型 */
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Null until a caller sets it; this class never fills it in.
     */
    public String getNewname() {
        return newname;
    }

    public void setNewname(String newname) {
        this.newname = newname;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
