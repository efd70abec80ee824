/*
 * Home-page category with an id, name and icon.
 */
package com.calvotro.csyd.bean.index;

import java.io.Serializable;

/**
 * 首页分类
 */
public class CategroyVo implements Serializable {

    /**
     * A boxed Integer, so it can be null; unboxing a null value into an int throws
     * NullPointerException.
     */
    private Integer categoryId;
    private String name;
    private String icon;

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
