/*
 * Serializable container for three lists: banner pictures, category entries and template entries.
 * Each list is null until its setter runs, and each getter returns the stored list itself, so
 * changes made through a returned list show in this object.
 */
package com.calvotro.csyd.bean.index;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName IndexListVo
 * @Description 主页模板,轮播图,广告返回实体类
 */
public class IndexListVo implements Serializable {
    private List<BannerPicture> bannerPicture;

    private List<CategroyVo> categroyVoList;

    private List<TemplateVo> templateVoList;


    public List<BannerPicture> getBannerPicture() {
        return bannerPicture;
    }

    public void setBannerPicture(List<BannerPicture> bannerPicture) {
        this.bannerPicture = bannerPicture;
    }

    public List<CategroyVo> getCategroyVoList() {
        return categroyVoList;
    }

    public void setCategroyVoList(List<CategroyVo> categroyVoList) {
        this.categroyVoList = categroyVoList;
    }

    public List<TemplateVo> getTemplateVoList() {
        return templateVoList;
    }

    public void setTemplateVoList(List<TemplateVo> templateVoList) {
        this.templateVoList = templateVoList;
    }
}
