/*
 * Data holder for one action step of a template: its type and order, the frame range it spans, and
 * start and end values for move, rotate, zoom and alpha, plus rotate and zoom points. All fields
 * are boxed Integer, so null stands for unset, and every setter stores its argument unchanged,
 * with no range, order or pairing check. equals and hashCode are not overridden, so instances
 * compare by identity.
 */
package com.calvotro.csyd.base;

public class Videoaction {
    private Integer videoactionId;

    private Integer templateId;

    /**
     * Type code kept as is; its values have no meaning defined in this class.
     */
    private Integer actiontype;

    /**
     * Order value only stored; nothing here sorts actions by it.
     */
    private Integer actionorder;

    /**
     * No check keeps actionstartframe at or below actionendframe.
     */
    private Integer actionstartframe;

    private Integer actionendframe;

    /**
     * Move coordinates come in start and end pairs for x and y; each is set on its own, so a
     * half-filled pair is possible.
     */
    private Integer movestartx;

    private Integer movestarty;

    private Integer moveendx;

    private Integer moveendy;

    /**
     * rotate and the rotatex, rotatey pair are independent fields; none is derived from another.
     */
    private Integer rotate;

    private Integer rotatex;

    private Integer rotatey;

    /**
     * startzoomper and endzoomper pair with zoomx and zoomy the same way and are stored without
     * bounds.
     */
    private Integer startzoomper;

    private Integer endzoomper;

    private Integer zoomx;

    private Integer zoomy;

    /**
     * Alpha values are not clamped to any range here; any Integer, including negative, is kept.
     */
    private Integer startalpha;

    private Integer endalpha;

    public Integer getVideoactionId() {
        return videoactionId;
    }

    public void setVideoactionId(Integer videoactionId) {
        this.videoactionId = videoactionId;
    }

    public Integer getTemplateId() {
        return templateId;
    }

    public void setTemplateId(Integer templateId) {
        this.templateId = templateId;
    }

    public Integer getActiontype() {
        return actiontype;
    }

    public void setActiontype(Integer actiontype) {
        this.actiontype = actiontype;
    }

    public Integer getActionorder() {
        return actionorder;
    }

    public void setActionorder(Integer actionorder) {
        this.actionorder = actionorder;
    }

    public Integer getActionstartframe() {
        return actionstartframe;
    }

    public void setActionstartframe(Integer actionstartframe) {
        this.actionstartframe = actionstartframe;
    }

    public Integer getActionendframe() {
        return actionendframe;
    }

    public void setActionendframe(Integer actionendframe) {
        this.actionendframe = actionendframe;
    }

    public Integer getMovestartx() {
        return movestartx;
    }

    public void setMovestartx(Integer movestartx) {
        this.movestartx = movestartx;
    }

    public Integer getMovestarty() {
        return movestarty;
    }

    public void setMovestarty(Integer movestarty) {
        this.movestarty = movestarty;
    }

    public Integer getMoveendx() {
        return moveendx;
    }

    public void setMoveendx(Integer moveendx) {
        this.moveendx = moveendx;
    }

    public Integer getMoveendy() {
        return moveendy;
    }

    public void setMoveendy(Integer moveendy) {
        this.moveendy = moveendy;
    }

    public Integer getRotate() {
        return rotate;
    }

    public void setRotate(Integer rotate) {
        this.rotate = rotate;
    }

    public Integer getRotatex() {
        return rotatex;
    }

    public void setRotatex(Integer rotatex) {
        this.rotatex = rotatex;
    }

    public Integer getRotatey() {
        return rotatey;
    }

    public void setRotatey(Integer rotatey) {
        this.rotatey = rotatey;
    }

    public Integer getStartzoomper() {
        return startzoomper;
    }

    public void setStartzoomper(Integer startzoomper) {
        this.startzoomper = startzoomper;
    }

    public Integer getEndzoomper() {
        return endzoomper;
    }

    public void setEndzoomper(Integer endzoomper) {
        this.endzoomper = endzoomper;
    }

    public Integer getZoomx() {
        return zoomx;
    }

    public void setZoomx(Integer zoomx) {
        this.zoomx = zoomx;
    }

    public Integer getZoomy() {
        return zoomy;
    }

    public void setZoomy(Integer zoomy) {
        this.zoomy = zoomy;
    }

    /**
     * Reading a field that was never set returns null; unboxing it to int throws
     * NullPointerException.
     */
    public Integer getStartalpha() {
        return startalpha;
    }

    public void setStartalpha(Integer startalpha) {
        this.startalpha = startalpha;
    }

    public Integer getEndalpha() {
        return endalpha;
    }

    public void setEndalpha(Integer endalpha) {
        this.endalpha = endalpha;
    }
}
