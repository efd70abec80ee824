/*
 * Collects the contact details a user submits with a recruitment or advertising request, plus a
 * flag that says which of the two the request is.
 */
package com.calvotro.csyd.bean.param;

/**
 * 招聘、广告信息
 */
public class RecruitAD {

    /**
     * All contact fields are plain strings, and nothing in this class checks the format of the
     * phone, email or QQ number.
     */
    private String companyName;
    private String userName;
    private String email;
    private String qqNumber;
    private String phone;
    /** 2 招聘，1 广告 */
    private int typeStatus;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getQqNumber() {
        return qqNumber;
    }

    public void setQqNumber(String qqNumber) {
        this.qqNumber = qqNumber;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Returns 0 until setTypeStatus is called, which is neither the 1 nor the 2 listed in the
     * field comment.
     */
    public int getTypeStatus() {
        return typeStatus;
    }

    public void setTypeStatus(int typeStatus) {
        this.typeStatus = typeStatus;
    }
}
