/*
 * Prepares the shared Cut_SDK instance before a production starts, from either a template or an
 * existing production. Both paths first clear what the previous session left behind. They then
 * copy the id, play time, price, from_port flag and local zip path into the SDK. The production
 * path builds a minimal template object from the production's own fields.
 */
package com.calvotro.csyd.utils;

import android.text.TextUtils;

import com.calvotro.csyd.bean.create.UploadFile;
import com.calvotro.csyd.bean.index.CmsVideoTemplateVO;
import com.calvotro.csyd.bean.work.UcenterUserProductionVo;
import com.calvotro.csyd.integrate.Cut_SDK;

/**
 * 开始制作前，把模板（或作品、草稿）的信息放进 Cut_SDK，并清空上一次制作留下的素材
 */
public class UpManageUtils {

    /**
     * 从模板开始制作
     */
    public static void UploadManage(CmsVideoTemplateVO vo) {
        Cut_SDK sdk = Cut_SDK.getInstance();
        reset(sdk);
        // Template sessions carry an empty production id, while UploadManages stores the real one.
        sdk.setProductionId("");
        sdk.setVideoInfo(vo);
        sdk.setTemplateid(vo.getTemplateId());
        sdk.setTemplatetime(vo.getVideoPlayTime());
        sdk.setAccount(parsePrice(vo.getVideoPrice()));
        sdk.setFen_id(vo.getCategoryId());
        // from_port is true for any isUpDown value other than "1", including null.
        sdk.setFrom_port(!"1".equals(vo.getIsUpDown()));
        sdk.setZip_url(localZipPath(vo.getZipName()));
    }

    /**
     * 从作品或服务器草稿继续制作
     */
    public static void UploadManages(UcenterUserProductionVo vo) {
        Cut_SDK sdk = Cut_SDK.getInstance();
        reset(sdk);
        // A null production id is stored as "", the same value the template path uses.
        sdk.setProductionId(vo.getProductionId() == null ? "" : String.valueOf(vo.getProductionId()));
        // 制作完成页（WorksSaveActivity）分享的是这次制作的模板
        CmsVideoTemplateVO info = new CmsVideoTemplateVO();
        info.setTemplateId(vo.getVideoTemplateId());
        info.setVideoTitle(vo.getVideoTitle());
        info.setVideoCoverUrl(vo.getVideoCoverUrl());
        sdk.setVideoInfo(info);
        sdk.setTemplateid(vo.getVideoTemplateId());
        sdk.setTemplatetime(vo.getVideoPlayTime());
        // A null price becomes 0.
        sdk.setAccount(vo.getVideoPrice() == null ? 0 : vo.getVideoPrice());
        sdk.setFrom_port(!"1".equals(vo.getIsUpDown()));
        sdk.setZip_url(localZipPath(vo.getZipName()));
    }

    /**
     * 上一次制作的素材、封面、音乐、标题不带到这一次
     */
    private static void reset(Cut_SDK sdk) {
        sdk.setUploadFile(new UploadFile());
        sdk.setCoverName(null);
        sdk.setMusicName(null);
        sdk.setWork_title(null);
        // 裁剪结果按这两个标志入列（视频位、封面），上一次选过的不带到这一次
        Cut_SDK.isupdate = false;
        Cut_SDK.iscover = false;
    }

    private static double parsePrice(String price) {
        if (TextUtils.isEmpty(price)) {
            return 0;
        }
        // An empty or null price gives 0, and any other non-numeric text throws
        // NumberFormatException.
        return Double.parseDouble(price);
    }

    /**
     * 模板压缩包在本地的位置：SAVE_PATH + "." + 包名最后一段（与 JumpFodderCreate.jump 一致）
     */
    static String localZipPath(String zipName) {
        if (TextUtils.isEmpty(zipName)) {
            return null;
        }
        String[] split = zipName.split("/");
        // Only the last path segment is kept, so "a/b/t1.zip" becomes SAVE_PATH + ".t1.zip". An
        // empty or null name gives null.
        return Cut_SDK.SAVE_PATH + "." + split[split.length - 1];
    }
}
