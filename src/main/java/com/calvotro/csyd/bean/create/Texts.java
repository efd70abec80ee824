/*
 * Serializable text slot: an id, an xpath string, the content and a save flag.
 */
package com.calvotro.csyd.bean.create;

import java.io.Serializable;

/**
 * 文字位
 */
public class Texts implements Serializable {

    private String id;
    private String xpath;
    private String content;
    /**
     * False until setSaveStatus(true) is called; nothing in this class changes it on its own.
     */
    private boolean saveStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getXpath() {
        return xpath;
    }

    public void setXpath(String xpath) {
        this.xpath = xpath;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isSaveStatus() {
        return saveStatus;
    }

    public void setSaveStatus(boolean saveStatus) {
        this.saveStatus = saveStatus;
    }
}
