/*
 * Extends the production record with a template number, prices, a download flag and a
 * checkbox-visibility flag for display. It inherits all production fields and their trimming
 * setters, while its own setters store values unchanged.
 */
package com.calvotro.csyd.bean;

import java.io.Serializable;

public class AppUserProductionVo extends AppUserProduction implements Serializable{
    private String templateNumber;//模板编号

    private Integer videoPrice;//价格

    private boolean isChange;//是否显示复选框

    private Integer downPrice;//下载视频价格

    private Integer paintPhotoPrice;//绘制照片价格

    private String isUpDown;//是否可以下载
    public String getIsUpDown() {
        return isUpDown;
    }

    public void setIsUpDown(String isUpDown) {
        this.isUpDown = isUpDown;
    }

    public Integer getDownPrice() {
        return downPrice;
    }

    public void setDownPrice(Integer downPrice) {
        this.downPrice = downPrice;
    }

    public Integer getPaintPhotoPrice() {
        return paintPhotoPrice;
    }

    public void setPaintPhotoPrice(Integer paintPhotoPrice) {
        this.paintPhotoPrice = paintPhotoPrice;
    }

    public String getTemplateNumber() {
        return templateNumber;
    }

    public void setTemplateNumber(String templateNumber) {
        this.templateNumber = templateNumber;
    }

    public Integer getVideoPrice() {
        return videoPrice;
    }

    public void setVideoPrice(Integer videoPrice) {
        this.videoPrice = videoPrice;
    }

    /**
     * isChange is a primitive that defaults to false, and its accessors use the boolean naming
     * form isChange() and setChange().
     */
    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean change) {
        isChange = change;
    }

    /**
     * Sets only the fields declared here; the inherited production fields stay null and must be
     * filled through the setters.
     */
    public AppUserProductionVo(String templateNumber, Integer videoPrice, boolean isChange, Integer downPrice, Integer paintPhotoPrice, String isUpDown) {
        this.templateNumber = templateNumber;
        this.videoPrice = videoPrice;
        this.isChange = isChange;
        this.downPrice = downPrice;
        this.paintPhotoPrice = paintPhotoPrice;
        this.isUpDown = isUpDown;
    }

    public AppUserProductionVo() {
    }

    /**
     * Prints only the fields declared in this subclass, so inherited fields such as id or videoUrl
     * do not appear in the output.
     */
    @Override
    public String toString() {
        return "AppUserProductionVo{" +
                "templateNumber='" + templateNumber + '\'' +
                ", videoPrice=" + videoPrice +
                ", isChange=" + isChange +
                ", downPrice=" + downPrice +
                ", paintPhotoPrice=" + paintPhotoPrice +
                ", isUpDown='" + isUpDown + '\'' +
                '}';
    }
}
