/*
 * Data holder for one effect item: timing in frames, position, text styling, size, gradient and
 * three child lists of Operate, Preview and Videoaction records. Numeric fields are boxed, so null
 * marks an unset value and unboxing it throws NullPointerException. Setters for String fields trim
 * the value and keep null as null; every other setter stores its argument unchanged, with no range
 * or order check.
 */
package com.calvotro.csyd.base;

import java.util.List;

/**
 * equals and hashCode are not overridden, so two records with the same values still compare by
 * identity.
 */
public class VideoEffect {
    /**
     * Identifier of this record; nothing here checks it against the ids held in the child lists.
     */
    private Integer id;

    /**
     * Stored as given; nothing here compares it with the templateId of Operate or Videoaction
     * items in the lists.
     */
    private Integer templateId;

    /**
     * Ordering value kept as is; this class never sorts by it.
     */
    private Integer frameorder;

    /**
     * Type code with no meaning defined here; no value is rejected.
     */
    private Integer videoeffectType;

    /**
     * Two separate path strings, both trimmed on set and never checked for existence.
     */
    private String videoeffectPath;

    private String videoeffectFilepath;

    /**
     * 显示时间帧
     */
    private Integer displayframe;

    /**
     * 消失时间帧
     */
    private Integer disappearframe;

    /**
     * 显示x坐标
     */
    private Integer displayX;

    /**
     * 显示y坐标
     */
    private Integer displayY;

    /**
     * 字内容
     */
    private String content;

    /**
     * 字颜色color
     */
    private String color;

    /**
     * 普通字体
     */
    private String fontPlain;

    /**
     * 加粗字体
     */
    private String fontBold;

    /**
     * 是否倾斜
     */
    private Integer fontItalic;

    /**
     * 字体大小
     */
    private Integer fontNumber;

    /**
     * 字间距
     */
    private Double wordspacing;

    /**
     * 段落宽
     */
    private Double paragraphwidth;

    /**
     * 行间距
     */
    private Double linespacing;

    /**
     * 某个素材宽度
     */
    private Double videoeffectWidth;

    /**
     * 某个素材高度
     */
    private Double videoeffectHeight;

    /**
     * 渐变开始颜色
     */
    private String gradientstartcolor;

    /**
     * 渐变开始x
     */
    private Integer gradientstartx;

    /**
     * 渐变开始y
     */
    private Integer gradientstarty;

    /**
     * 渐变结束颜色
     */
    private String gradientendcolor;

    /**
     * 渐变结束x
     */
    private Integer gradientendx;

    /**
     * 渐变结束y
     */
    private Integer gradientendy;

    /**
     * Child lists are kept by reference: setters store the given list without copying and getters
     * return that same list, so changes made through either side are seen by this object.
     */
    private List<Operate> operateList;

    private List<Preview> previewList;

    private List<Videoaction> videoactionList;

    public List<Operate> getOperateList() {
        return operateList;
    }

    /**
     * A null argument is stored, so getOperateList then returns null rather than an empty list.
     */
    public void setOperateList(List<Operate> operateList) {
        this.operateList = operateList;
    }

    public List<Preview> getPreviewList() {
        return previewList;
    }

    public void setPreviewList(List<Preview> previewList) {
        this.previewList = previewList;
    }

    public List<Videoaction> getVideoactionList() {
        return videoactionList;
    }

    public void setVideoactionList(List<Videoaction> videoactionList) {
        this.videoactionList = videoactionList;
    }

    public Integer getTemplateId() {
        return templateId;
    }

    public void setTemplateId(Integer templateId) {
        this.templateId = templateId;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getFrameorder() {
        return frameorder;
    }

    public void setFrameorder(Integer frameorder) {
        this.frameorder = frameorder;
    }

    public Integer getVideoeffectType() {
        return videoeffectType;
    }

    public void setVideoeffectType(Integer videoeffectType) {
        this.videoeffectType = videoeffectType;
    }

    public String getVideoeffectPath() {
        return videoeffectPath;
    }

    public void setVideoeffectPath(String videoeffectPath) {
        // Example: "  effect.png " is stored as "effect.png"; trim removes only leading and
        // trailing whitespace.
        this.videoeffectPath = videoeffectPath == null ? null : videoeffectPath.trim();
    }

    public String getVideoeffectFilepath() {
        return videoeffectFilepath;
    }

    public void setVideoeffectFilepath(String videoeffectFilepath) {
        this.videoeffectFilepath = videoeffectFilepath == null ? null : videoeffectFilepath.trim();
    }

    public Integer getDisplayframe() {
        return displayframe;
    }

    /**
     * No check keeps displayframe at or below disappearframe; both are stored as given.
     */
    public void setDisplayframe(Integer displayframe) {
        this.displayframe = displayframe;
    }

    public Integer getDisappearframe() {
        return disappearframe;
    }

    public void setDisappearframe(Integer disappearframe) {
        this.disappearframe = disappearframe;
    }

    public Integer getDisplayX() {
        return displayX;
    }

    /**
     * Coordinates accept any Integer, including negative values and null.
     */
    public void setDisplayX(Integer displayX) {
        this.displayX = displayX;
    }

    public Integer getDisplayY() {
        return displayY;
    }

    public void setDisplayY(Integer displayY) {
        this.displayY = displayY;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        // Text content is trimmed too, so leading and trailing spaces are not kept: "  Hi "
        // becomes "Hi".
        this.content = content == null ? null : content.trim();
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        // Colour text is trimmed but not parsed; any format is accepted.
        this.color = color == null ? null : color.trim();
    }

    public String getFontPlain() {
        return fontPlain;
    }

    public void setFontPlain(String fontPlain) {
        this.fontPlain = fontPlain == null ? null : fontPlain.trim();
    }

    public String getFontBold() {
        return fontBold;
    }

    public void setFontBold(String fontBold) {
        this.fontBold = fontBold == null ? null : fontBold.trim();
    }

    public Integer getFontItalic() {
        return fontItalic;
    }

    /**
     * Kept as an Integer, not a boolean; no set of allowed values is checked here.
     */
    public void setFontItalic(Integer fontItalic) {
        this.fontItalic = fontItalic;
    }

    public Integer getFontNumber() {
        return fontNumber;
    }

    public void setFontNumber(Integer fontNumber) {
        this.fontNumber = fontNumber;
    }

    public Double getWordspacing() {
        return wordspacing;
    }

    /**
     * Spacing and size values are boxed Double and stored without bounds; null is allowed.
     */
    public void setWordspacing(Double wordspacing) {
        this.wordspacing = wordspacing;
    }

    public Double getParagraphwidth() {
        return paragraphwidth;
    }

    public void setParagraphwidth(Double paragraphwidth) {
        this.paragraphwidth = paragraphwidth;
    }

    public Double getLinespacing() {
        return linespacing;
    }

    public void setLinespacing(Double linespacing) {
        this.linespacing = linespacing;
    }

    public Double getVideoeffectWidth() {
        return videoeffectWidth;
    }

    public void setVideoeffectWidth(Double videoeffectWidth) {
        this.videoeffectWidth = videoeffectWidth;
    }

    public Double getVideoeffectHeight() {
        return videoeffectHeight;
    }

    public void setVideoeffectHeight(Double videoeffectHeight) {
        this.videoeffectHeight = videoeffectHeight;
    }

    public String getGradientstartcolor() {
        return gradientstartcolor;
    }

    public void setGradientstartcolor(String gradientstartcolor) {
        // Start and end gradient colours are trimmed like the other strings, while the gradient x
        // and y setters store raw values.
        this.gradientstartcolor = gradientstartcolor == null ? null : gradientstartcolor.trim();
    }

    public Integer getGradientstartx() {
        return gradientstartx;
    }

    public void setGradientstartx(Integer gradientstartx) {
        this.gradientstartx = gradientstartx;
    }

    public Integer getGradientstarty() {
        return gradientstarty;
    }

    public void setGradientstarty(Integer gradientstarty) {
        this.gradientstarty = gradientstarty;
    }

    public String getGradientendcolor() {
        return gradientendcolor;
    }

    public void setGradientendcolor(String gradientendcolor) {
        this.gradientendcolor = gradientendcolor == null ? null : gradientendcolor.trim();
    }

    public Integer getGradientendx() {
        return gradientendx;
    }

    public void setGradientendx(Integer gradientendx) {
        this.gradientendx = gradientendx;
    }

    public Integer getGradientendy() {
        return gradientendy;
    }

    public void setGradientendy(Integer gradientendy) {
        this.gradientendy = gradientendy;
    }
}
