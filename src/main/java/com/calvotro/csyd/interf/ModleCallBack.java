/*
 * Callback that passes the tapped template object itself, not its position.
 */
package com.calvotro.csyd.interf;

import com.calvotro.csyd.bean.index.CmsVideoTemplateVO;

/**
 * 模板列表点击
 */
public interface ModleCallBack {
    void OnItemClick(CmsVideoTemplateVO cvtv);
}
