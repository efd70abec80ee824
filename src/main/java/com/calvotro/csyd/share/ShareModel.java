/*
 * Holds the title, text, image URL, video URL and link used for one share. It also builds those
 * URLs by setting the static SeverUrl.urlType before each SeverUrl.getSplitJointUrl call, so the
 * order of these assignments decides which type each join runs under. The link appends the joined
 * URLs, title, description, optional head and ewm URLs, the current user id and a "to" value to
 * SeverUrl.getAppShareUrl(). The no-argument constructor expects the raw fields to be set first
 * and one of the init methods to be called afterwards.
 */
package com.calvotro.csyd.share;

import android.util.Log;

import com.calvotro.csyd.api.SeverUrl;
import com.calvotro.csyd.bean.index.CmsVideoTemplateVO;
import com.calvotro.csyd.data.UserData;
import com.calvotro.csyd.integrate.Cut_SDK;

public class ShareModel {
    /**
     * 标题
     */
    private String title;
    /**
     * 描述说明
     */
    private String text;
    /**
     * 分享链接
     */
    private String url;
    /**
     * 视频地址
     */
    private String videourl;

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public ShareModel() {
        super();
    }

    /**
     * 分享类
     *
     * @param videoInfo
     */
    public ShareModel(CmsVideoTemplateVO videoInfo) {
        // Builds a complete share from a template: the cover is joined as aboutPhoto, and the link
        // is built with empty headurl and ewm_url and to=2.
        SeverUrl.urlType = SeverUrl.UrlType.aboutPhoto;
        setImageUrl(SeverUrl.getSplitJointUrl(videoInfo.getVideoCoverUrl()));//分享图片地址
        // The video is joined as aboutZip only when mobile is 1 and Cut_SDK.fromW contains neither
        // "colls" nor "work". For example, mobile 1 with fromW "home" gives aboutZip, while mobile
        // 1 with fromW "work" or mobile 0 gives aboutVideo.
        if (videoInfo.getMobile().intValue() == 1) {
            if (Cut_SDK.fromW.contains("colls") || Cut_SDK.fromW.contains("work")) {
                SeverUrl.urlType = SeverUrl.UrlType.aboutVideo;
                setVideourl(SeverUrl.getSplitJointUrl(videoInfo.getVideoUrl()));//分享视频地址
            } else {
                SeverUrl.urlType = SeverUrl.UrlType.aboutZip;
                setVideourl(SeverUrl.getSplitJointUrl(videoInfo.getVideoUrl()));//分享视频地址
            }
        } else {
            SeverUrl.urlType = SeverUrl.UrlType.aboutVideo;
            setVideourl(SeverUrl.getSplitJointUrl(videoInfo.getVideoUrl()));
        }
        setText(videoInfo.getVideoTitle());//描述
        setTitle(videoInfo.getVideoTitle());//标题
        // Parameters are separated by "&&", and the values are appended without any encoding.
        setUrl(SeverUrl.getAppShareUrl() + "imgurl=" + getImageUrl() + "&&mp4url=" + getVideourl() + "&&title=" + getTitle() + "&&miaosu=" + getText() + "&&headurl=&&ewm_url=&&userId=" + UserData.getInstance().getUserId() + "&&to=2");//分享链接
        Log.i("==url==", getUrl());
    }

    public void getShare() {
        getText();
        getUrl();
        getTitle();
        getImageUrl();
    }

    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * 获取链接
     */
    public void initShare() {
        // Each setter call replaces the raw value with its joined form, so calling this method
        // twice on one model joins the already-joined URLs again.
        SeverUrl.urlType = SeverUrl.UrlType.aboutPhoto;
        setImageUrl(SeverUrl.getSplitJointUrl(getImageUrl()));//分享图片地址
        SeverUrl.urlType = SeverUrl.UrlType.aboutVideo;
        setVideourl(SeverUrl.getSplitJointUrl(getVideourl()));//分享视频地址
        SeverUrl.urlType = SeverUrl.UrlType.aboutMake;
        // The head and ewm URLs are read from the Cut_SDK singleton and joined under aboutMake,
        // unlike the image and video.
        String head_url = SeverUrl.getSplitJointUrl(Cut_SDK.getInstance().getHead_url());
        String ewm_url = SeverUrl.getSplitJointUrl(Cut_SDK.getInstance().getEwm_url());
        // The title and description come from Cut_SDK rather than from this model, and the link
        // ends with to=1 instead of the to=2 used by initShares and the template constructor.
        setUrl(
                SeverUrl.getAppShareUrl() +
                        "imgurl=" + getImageUrl() +
                        "&&mp4url=" + getVideourl() +
                        "&&title=" + Cut_SDK.getInstance().getTitle() +
                        "&&miaosu=" + Cut_SDK.getInstance().getMiaosu() +
                        "&&headurl=" + head_url +
                        "&&ewm_url=" + ewm_url +
                        "&&userId=" + UserData.getInstance().getUserId() + "&&to=1");//分享链接
        Log.i("==url==", getUrl());
    }

    /**
     * 获取下载链接
     */
    public void initSharedown() {
        // Unlike initShare, the image is joined as aboutUser and the link is a fixed download page
        // rather than getAppShareUrl().
        SeverUrl.urlType = SeverUrl.UrlType.aboutUser;
        setImageUrl(SeverUrl.getSplitJointUrl(getImageUrl()));//分享图片地址
        SeverUrl.urlType = SeverUrl.UrlType.aboutVideo;
        setVideourl(SeverUrl.getSplitJointUrl(getVideourl()));//分享视频地址
        // urlType is left as aboutMake after this method returns, even though the fixed link does
        // not use it.
        SeverUrl.urlType = SeverUrl.UrlType.aboutMake;
        setUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.calvotro.csyd.yingyongbao");//分享链接
        Log.i("==url==", getUrl());
    }

    /**
     * 获取链接
     */
    public void initShares() {
        // Used when Cut_SDK holds no custom title, description, head or ewm URL. It joins the
        // image and video the same way initShare does, then sends the model's own title and text
        // with empty headurl and ewm_url and to=2.
        SeverUrl.urlType = SeverUrl.UrlType.aboutPhoto;
        setImageUrl(SeverUrl.getSplitJointUrl(getImageUrl()));//分享图片地址
        SeverUrl.urlType = SeverUrl.UrlType.aboutVideo;
        setVideourl(SeverUrl.getSplitJointUrl(getVideourl()));//分享视频地址
        setUrl(SeverUrl.getAppShareUrl() + "imgurl=" + getImageUrl() + "&&mp4url=" + getVideourl()
                + "&&title=" + getTitle() + "&&miaosu=" + getText() + "&&headurl=&&ewm_url=&&userId=" + UserData.getInstance().getUserId() + "&&to=2");//分享链接
        Log.i("==url==", getUrl());
    }

}
