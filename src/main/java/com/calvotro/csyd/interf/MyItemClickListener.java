/*
 * Three overloads share one name, so an implementer must supply all three and tell the taps apart
 * by their arguments.
 */
package com.calvotro.csyd.interf;

/**
 * 收藏列表：点击条目、点击收藏、点击制作
 */
public interface MyItemClickListener {
    void OnItemClick(int position);

    void OnItemClick(int position, String videoTemplateId);

    void OnItemClick(int position, String videoTemplateId, String htThreeCategoryName);
}
