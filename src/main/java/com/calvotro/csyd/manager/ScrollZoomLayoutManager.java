package com.calvotro.csyd.manager;

/**
 * 只在 UP_FodderActivity 中声明为字段，从未创建或使用
 */
public class ScrollZoomLayoutManager {
}
