/*
 * Two overloads: one passes the full item object, the other only its template id.
 */
package com.calvotro.csyd.interf;

import com.calvotro.csyd.bean.VideoInfo;

/**
 * 会员模板条目点击
 */
public interface OnThemeItemClickListener {
    void OnItemClick(int position, VideoInfo adVideoInfo);

    void OnItemClick(int position, String videoTemplateId);
}
