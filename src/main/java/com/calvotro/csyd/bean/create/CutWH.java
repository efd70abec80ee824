/*
 * Wraps the picture slots whose sizes are used for cropping; the list passed in is kept as it is,
 * not copied.
 */
package com.calvotro.csyd.bean.create;

import java.util.List;

/**
 * 一页的图片位（裁剪尺寸）
 */
public class CutWH {

    private List<Pictures> cutList;

    public CutWH(List<Pictures> cutList) {
        this.cutList = cutList;
    }

    public List<Pictures> getCutList() {
        return cutList;
    }

    public void setCutList(List<Pictures> cutList) {
        this.cutList = cutList;
    }
}
