/*
 * Data holder for one preview entry: id, path, time text, type and order, all boxed so null means
 * unset.
 */
package com.calvotro.csyd.base;

public class Preview {
    private Integer previewId;

    private String previewPath;

    private String previewTime;

    private Integer previewType;

    private Integer previewOrder;
    public Integer getPreviewId() {
        return previewId;
    }

    public void setPreviewId(Integer previewId) {
        this.previewId = previewId;
    }

    public String getPreviewPath() {
        return previewPath;
    }

    public void setPreviewPath(String previewPath) {
        // Trims surrounding whitespace and keeps null as null; example: " p.jpg " is stored as
        // "p.jpg".
        this.previewPath = previewPath == null ? null : previewPath.trim();
    }

    public String getPreviewTime() {
        return previewTime;
    }

    public void setPreviewTime(String previewTime) {
        // The time is kept as trimmed text and never parsed, so any format is accepted.
        this.previewTime = previewTime == null ? null : previewTime.trim();
    }

    public Integer getPreviewType() {
        return previewType;
    }

    public void setPreviewType(Integer previewType) {
        this.previewType = previewType;
    }

    public Integer getPreviewOrder() {
        return previewOrder;
    }

    /**
     * Order is stored as given; no sorting or uniqueness is enforced here.
     */
    public void setPreviewOrder(Integer previewOrder) {
        this.previewOrder = previewOrder;
    }
}
