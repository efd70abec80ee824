/*
 * Serializable pair of a slot id and the text entered for it; both are Strings that start as null.
 */
package com.calvotro.csyd.bean.create;

import java.io.Serializable;

/**
 * 用户填写的文字
 */
public class WriteContent implements Serializable {

    private String id;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
