/*
 * Keeps one prepared ShareParams and one listener. share(channel) looks up the ShareSDK platform
 * named at that index, attaches the current listener, and shares the most recently prepared
 * params. initShareParams should therefore run with a non-null model before share; otherwise null
 * or stale params are sent.
 */
package com.calvotro.csyd.share;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * 分享：initShareParams 准备内容，share(渠道) 发出。
 * 渠道：0 微信朋友圈，1 微信好友，2 QQ，3 新浪微博，4 QQ 空间
 */
public class ShareShow {
    /**
     * Channel numbers index this array directly, so any value outside 0–4 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] PLATFORMS = {"WechatMoments", Wechat.NAME, QQ.NAME, "SinaWeibo", "QZone"};

    private Context mContext;
    private PlatformActionListener platformActionListener;
    private Platform.ShareParams shareParams;

    public ShareShow(Context context) {
        this.mContext = context;
    }

    public void setPlatformActionListener(PlatformActionListener platformActionListener) {
        this.platformActionListener = platformActionListener;
    }

    /**
     * 网页形式：标题、描述、图片和链接
     */
    public void initShareParams(ShareModel shareModel) {
        // A null model leaves the previous params in place, so the next share reuses the earlier
        // content, or null if nothing was prepared.
        if (shareModel != null) {
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setTitle(shareModel.getTitle());
            // The same URL serves as both the title link and the webpage link.
            sp.setTitleUrl(shareModel.getUrl());
            sp.setText(shareModel.getText());
            sp.setImageUrl(shareModel.getImageUrl());
            sp.setUrl(shareModel.getUrl());
            shareParams = sp;
        }
    }

    public void share(int channel) {
        Platform platform = ShareSDK.getPlatform(PLATFORMS[channel]);
        // The listener is attached on every call, so a change through setPlatformActionListener
        // applies to the next share.
        platform.setPlatformActionListener(platformActionListener);
        platform.share(shareParams);
    }
}
