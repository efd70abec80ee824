/*
 * Holds one category from the server: its numeric id and its display name. The id is left null
 * when absent.
 */
package com.calvotro.csyd.bean.typeforsearch;

import java.io.Serializable;

/**
 * 分类
 */
public class CmsCategory implements Serializable {

    private Integer categoryId;
    private String name;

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
}
