/*
 * Holds a menu entry's display text and an optional sort string; every constructor fills mTitle,
 * and only the two-argument text constructor also sets sort, which otherwise stays null.
 */
package com.calvotro.csyd.bean;

import android.content.Context;

/**
 * action item
 *
 */
public class ActionItem {


    /**
     * action title
     */
    public CharSequence mTitle;


    public String sort;

    public ActionItem(CharSequence title) {
        mTitle = title;
    }

    public ActionItem(Context context, int titleId) {
        mTitle = context.getResources().getText(titleId);
    }

    public ActionItem(Context context, CharSequence title) {
        mTitle = title;
    }

    //构造方法，传入显示文字和排序
    public ActionItem(CharSequence mTitle, String sort) {
        this.mTitle = mTitle;
        this.sort = sort;
    }
}
