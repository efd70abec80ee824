/*
 * Carries one user feedback submission: an image reference, text content, a type code, a user id
 * and a phone number. It is filled either field by field through setters or all at once through
 * the five-argument constructor.
 */
package com.calvotro.csyd.bean.param;

/**
 * @ClassName FreedBsckDTO
 * @Description 用户问题反馈实体类
 */
public class FreedBsckDTO {
    /**
     * 问题反馈图片
     */
    private String messageImg;
    /**
     * 问题反馈内容
     */
    private String msgContent;
    /**
     * 反馈类型1:图片 2：文字 3：文字+图片
     */
    private int msgType;
    /**
     * 用户ID
     */
    private int userId;
    /**
     * 用户手机号
     */
    private String msgPhone;

    public String getMessageImg() {
        return messageImg;
    }

    public void setMessageImg(String messageImg) {
        this.messageImg = messageImg;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public int getMsgType() {
        return msgType;
    }

    /**
     * Accepts any int, and nothing here checks the documented range 1 to 3.
     */
    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getMsgPhone() {
        return msgPhone;
    }

    public void setMsgPhone(String msgPhone) {
        this.msgPhone = msgPhone;
    }

    /**
     * Leaves the strings null and msgType and userId at 0. Since 0 is none of the documented types
     * 1 to 3, msgType needs setting for the object to hold a valid type.
     */
    public FreedBsckDTO() {
        super();
    }

    /**
     * @param messageImg 问题反馈图片
     * @param msgContent 问题反馈内容
     * @param msgType    反馈类型1:图片 2：文字 3：文字+图片
     * @param userId     用户ID
     * @param msgPhone   用户手机号
     */
    public FreedBsckDTO(String messageImg, String msgContent, int msgType, int userId, String msgPhone) {
        super();
        this.messageImg = messageImg;
        this.msgContent = msgContent;
        this.msgType = msgType;
        this.userId = userId;
        this.msgPhone = msgPhone;
    }

    /**
     * Strings are quoted and ints are not, so a new object prints messageImg='null' and msgType=0.
     */
    @Override
    public String toString() {
        return "FreedBsckDTO{" +
                "messageImg='" + messageImg + '\'' +
                ", msgContent='" + msgContent + '\'' +
                ", msgType=" + msgType +
                ", userId=" + userId +
                ", msgPhone='" + msgPhone + '\'' +
                '}';
    }
}
