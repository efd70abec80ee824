/*
 * Callback for a tap on a category grid cell, identified by its position.
 */
package com.calvotro.csyd.interf;

/**
 * 分类格子点击
 */
public interface CallBackListener {
    void OnItemClick(int position);
}
