/*
 * One page of a template: a guide picture plus lists of picture, video and text slots. The lists
 * are stored and returned by reference, not copied, so a change made through a getter changes this
 * object.
 */
package com.calvotro.csyd.bean.create;

import java.io.Serializable;
import java.util.List;

/**
 * 模板制作的一页：引导图和图片、视频、文字位
 */
public class CmsVideoTemplateLead implements Serializable {

    /** 引导图 */
    private String leadPicture;
    /**
     * Null until setPicturesList runs, as are the other two lists; an empty list and a null list
     * are separate cases.
     */
    private List<Pictures> picturesList;
    private List<Videos> videosList;
    private List<Texts> textsList;

    public String getLeadPicture() {
        return leadPicture;
    }

    public void setLeadPicture(String leadPicture) {
        this.leadPicture = leadPicture;
    }

    public List<Pictures> getPicturesList() {
        return picturesList;
    }

    public void setPicturesList(List<Pictures> picturesList) {
        this.picturesList = picturesList;
    }

    public List<Videos> getVideosList() {
        return videosList;
    }

    public void setVideosList(List<Videos> videosList) {
        this.videosList = videosList;
    }

    public List<Texts> getTextsList() {
        return textsList;
    }

    public void setTextsList(List<Texts> textsList) {
        this.textsList = textsList;
    }
}
