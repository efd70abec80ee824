/*
 * Data holder for four boxed Integer ids for an operation, template, preview and group; null
 * stands for an unset id.
 */
package com.calvotro.csyd.base;

public class Operate {
    private Integer operateId;

    private Integer templateId;

    private Integer previewId;

    private Integer groupId;

    public Integer getOperateId() {
        return operateId;
    }

    /**
     * Setters store values without checks, so duplicate or null ids are accepted.
     */
    public void setOperateId(Integer operateId) {
        this.operateId = operateId;
    }

    public Integer getTemplateId() {
        return templateId;
    }

    public void setTemplateId(Integer templateId) {
        this.templateId = templateId;
    }

    public Integer getPreviewId() {
        return previewId;
    }

    public void setPreviewId(Integer previewId) {
        this.previewId = previewId;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }
}
