/*
 * Callback that gives both the tapped position and the template id as a string.
 */
package com.calvotro.csyd.interf;

/**
 * 模板条目点击
 */
public interface OnAdVideoItemClickListener {
    void OnItemClick(int position, String templateId);
}
