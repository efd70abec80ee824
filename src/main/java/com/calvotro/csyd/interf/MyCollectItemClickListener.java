/*
 * Callback that reports only the tapped position within the horizontal list.
 */
package com.calvotro.csyd.interf;

/**
 * 我的页面横向列表（收藏、作品、草稿）点击
 */
public interface MyCollectItemClickListener {
    void OnItemClick(int position);
}
