/*
 * Pairs a numeric id with the original text of one template text. Both are set in the constructor
 * and can be replaced later through the setters.
 */
package com.calvotro.csyd.bean;

/**
 * 模板中文字的原始内容
 */
public class ContentInfo {

    private int id;
    private String content;

    public ContentInfo(int id, String content) {
        this.id = id;
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
