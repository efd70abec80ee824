/*
 * Carries one template group of the home page: a display title and a group type id. The type is an
 * Integer, so it stays null until set, unlike an int, which would read 0.
 */
package com.calvotro.csyd.bean.index;

import java.io.Serializable;

/**
 * 首页模板分组
 */
public class TemplateVo implements Serializable {

    private String title;
    /** 分组 id */
    private Integer type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
