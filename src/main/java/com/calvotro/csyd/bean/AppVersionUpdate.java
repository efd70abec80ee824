/*
 * Serializable description of one app release: numeric version code, display version name,
 * download address list, file size text, a forced-update flag, release channel and change log. It
 * is a plain holder with getters, setters, an all-fields constructor and a toString, and it does
 * no validation.
 */
package com.calvotro.csyd.bean;

import java.io.Serializable;

public class AppVersionUpdate implements Serializable {
    private Integer id;//Key

    private Integer versionCode;//版本号 1.00 - 2147483647

    private String versionName;//版本名称 0.0.0.1

    private String apkFileUrl;//apk文件下载地址（支持多个）用分号隔开

    private String targetSize;//文件大小 112KB、13M

    private Integer constranint;//是否约束更新：1.是 0否

    private String channel;//发布渠道：普通、官方

    private String updateLog;//更新日志(文本统一编写)

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getApkFileUrl() {
        return apkFileUrl;
    }

    public void setApkFileUrl(String apkFileUrl) {
        this.apkFileUrl = apkFileUrl;
    }

    public String getTargetSize() {
        return targetSize;
    }

    public void setTargetSize(String targetSize) {
        this.targetSize = targetSize;
    }

    /**
     * Returns the boxed flag as stored, which is null when it was never set, so compare it with a
     * value such as 1 rather than unboxing it.
     */
    public Integer getConstranint() {
        return constranint;
    }

    public void setConstranint(Integer constranint) {
        this.constranint = constranint;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    /**
     * Takes all eight fields in declaration order and stores each given value as is, with no
     * checks.
     */
    public AppVersionUpdate(Integer id, Integer versionCode, String versionName, String apkFileUrl, String targetSize, Integer constranint, String channel, String updateLog) {
        this.id = id;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.apkFileUrl = apkFileUrl;
        this.targetSize = targetSize;
        this.constranint = constranint;
        this.channel = channel;
        this.updateLog = updateLog;
    }

    public AppVersionUpdate() {
    }

    /**
     * Quotes string fields and leaves Integer fields unquoted, so a null string prints as 'null'
     * in quotes and a null number as bare null.
     */
    @Override
    public String toString() {
        return "AppVersionUpdate{" +
                "id=" + id +
                ", versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", apkFileUrl='" + apkFileUrl + '\'' +
                ", targetSize='" + targetSize + '\'' +
                ", constranint=" + constranint +
                ", channel='" + channel + '\'' +
                ", updateLog='" + updateLog + '\'' +
                '}';
    }
}
