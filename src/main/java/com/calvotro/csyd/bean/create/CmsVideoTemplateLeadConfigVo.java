package com.calvotro.csyd.bean.create;

import java.io.Serializable;
import java.util.List;

/**
 * Groups a list of CmsVideoTemplateLead entries with two Boolean flags in one serializable object.
 * It has only the default constructor, so callers fill it through the setters.
 */
public class CmsVideoTemplateLeadConfigVo implements Serializable {

    /**
     * Both flags are Boolean wrappers that stay null until set, so using one directly in an if
     * condition throws NullPointerException when it is unset.
     */
    private Boolean showLiterals;

    private List<CmsVideoTemplateLead> videoTemplateLeadConfigVoList;

    private Boolean whetherMusic;

    /**
     * The fully qualified name refers to the same class as the field's simple
     * CmsVideoTemplateLead, because both sit in this package.
     */
    public List<com.calvotro.csyd.bean.create.CmsVideoTemplateLead> getVideoTemplateLeadConfigVoList() {
        return videoTemplateLeadConfigVoList;
    }

    public void setVideoTemplateLeadConfigVoList(List<com.calvotro.csyd.bean.create.CmsVideoTemplateLead> videoTemplateLeadConfigVoList) {
        this.videoTemplateLeadConfigVoList = videoTemplateLeadConfigVoList;
    }

    public Boolean getWhetherMusic() {
        return whetherMusic;
    }

    public void setWhetherMusic(Boolean whetherMusic) {
        this.whetherMusic = whetherMusic;
    }

    public Boolean getShowLiterals() {
        return showLiterals;
    }

    public void setShowLiterals(Boolean showLiterals) {
        this.showLiterals = showLiterals;
    }
}
