/*
 * Opens a player screen for a video template. Each method copies isUpDown into the static
 * Cut_SDK.IsUpDown, puts a CmsVideoTemplateVO into the intent extras under "videoInfo", and starts
 * either HPlayerActivity or HPlayerEaseActivity. The UcenterUserProductionVo overload first
 * converts its argument into a CmsVideoTemplateVO. startActivityEases also sets Cut_SDK.noNeed.
 */
package com.calvotro.csyd.jump;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calvotro.csyd.bean.index.CmsVideoTemplateVO;
import com.calvotro.csyd.bean.work.UcenterUserProductionVo;
import com.calvotro.csyd.integrate.Cut_SDK;
import com.calvotro.csyd.play.HPlayerActivity;
import com.calvotro.csyd.play.HPlayerEaseActivity;

/**
 * 模板播放和非半月板跳转播放类
 */
public class JumpPlayVideo {

    public static void startActivity(Context context, CmsVideoTemplateVO appUserProductionVo) {
        // Global state is set before the launch, and each later call overwrites it.
        Cut_SDK.IsUpDown = appUserProductionVo.getIsUpDown();
        Intent intent = new Intent(context, HPlayerActivity.class);
        Bundle bundle = new Bundle();
        // All four methods use the same "videoInfo" key, so both player activities get the extra
        // under one name.
        bundle.putSerializable("videoInfo", appUserProductionVo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 视频跳转ndk播放模板事件
     *
     * @param context
     * @param appUserProductionVo 站内模板视频
     */
    public static void startActivityEase(Context context, CmsVideoTemplateVO appUserProductionVo) {//站内模板视频
        Cut_SDK.IsUpDown = appUserProductionVo.getIsUpDown();
        Intent intent = new Intent(context, HPlayerEaseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("videoInfo", appUserProductionVo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 视频跳转ndk播放模板事件(用户中心)
     *
     * @param context
     * @param ucenterUserProductionVo 用户视频
     */
    public static void startActivityEase(Context context, UcenterUserProductionVo ucenterUserProductionVo) {
        Cut_SDK.IsUpDown = ucenterUserProductionVo.getIsUpDown();
        // Only the seven fields set below are copied; every other field of the new object keeps
        // its default. Note that getVideoTemplateId maps to setTemplateId.
        CmsVideoTemplateVO ct = new CmsVideoTemplateVO();
        ct.setVideoTitle(ucenterUserProductionVo.getVideoTitle());
        ct.setTemplateId(ucenterUserProductionVo.getVideoTemplateId());
        ct.setVideoCoverUrl(ucenterUserProductionVo.getVideoCoverUrl());
        ct.setIsUpDown(ucenterUserProductionVo.getIsUpDown());
        ct.setVideoUrl(ucenterUserProductionVo.getVideoUrl());
        ct.setMobile(ucenterUserProductionVo.getMobile());
        ct.setZipName(ucenterUserProductionVo.getZipName());
        Intent intent = new Intent(context, HPlayerEaseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("videoInfo", ct);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 视频跳转ndk播放模板事件
     *
     * @param context
     * @param appUserProductionVo 站内模板视频
     */
    public static void startActivityEases(Context context, CmsVideoTemplateVO appUserProductionVo) {//站内模板视频
        Cut_SDK.IsUpDown = appUserProductionVo.getIsUpDown();
        // Only this method sets noNeed, and this class never sets it back to false.
        Cut_SDK.noNeed = true;
        Intent intent = new Intent(context, HPlayerEaseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("videoInfo", appUserProductionVo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
