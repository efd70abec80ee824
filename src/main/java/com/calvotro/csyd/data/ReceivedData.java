/*
 * Gives each server reply its own Gson target. Every nested class repeats the code and message
 * envelope and types data as the object, list or string that reply carries. Gson fills fields by
 * name, so renaming a field stops that key from being read. A missing key leaves the field at 0 or
 * null.
 */
package com.calvotro.csyd.data;

import com.calvotro.csyd.bean.AppVersionUpdate;
import com.calvotro.csyd.bean.Bind;
import com.calvotro.csyd.bean.CmsSong;
import com.calvotro.csyd.bean.HtFont;
import com.calvotro.csyd.bean.coupon.UcenterCouponVo;
import com.calvotro.csyd.bean.coupon.UserCouponsVo;
import com.calvotro.csyd.bean.create.CmsVideoTemplateLeadConfigVo;
import com.calvotro.csyd.bean.index.CmsVideoTemplateVO;
import com.calvotro.csyd.bean.index.IndexListVo;
import com.calvotro.csyd.bean.typeforsearch.CmsCategory;
import com.calvotro.csyd.bean.user.LoginUserData;
import com.calvotro.csyd.bean.user.LoginVipUserData;
import com.calvotro.csyd.bean.user.UcenterAccount;
import com.calvotro.csyd.bean.wallet.UcenterConsumeOrder;
import com.calvotro.csyd.bean.wallet.UcenterPrepaidPay;
import com.calvotro.csyd.bean.work.UcenterUserProductionVo;

import java.util.List;

/**
 * 服务器返回的数据（Gson 解析）。每个返回都有 code（1 成功，2 登录失效）、message 和 data。
 */
public class ReceivedData {

    /** 登录、修改资料 */
    public static class LoginData {
        /**
         * Stays 0 if the reply has no code key, and 0 matches neither 1 nor 2 from the class
         * comment.
         */
        public int code;
        public String message;
        /**
         * Null when the reply has no data object, so check code and null before reading it.
         */
        public LoginUserData data;
    }

    /** 开通会员 */
    public static class VipUserData {
        public int code;
        public String message;
        public LoginVipUserData data;
    }

    /** data 为提示文字 */
    public static class appReqData {
        public int code;
        public String message;
        /**
         * Typed as a String. If the reply puts a JSON object here, Gson fails the whole parse
         * instead of filling the field.
         */
        public String data;
    }

    /** data.msg 为提示文字 */
    public static class appReqBindData {
        public int code;
        public String message;
        /**
         * Same shape as appReqBind below; both read data as a Bind.
         */
        public Bind data;
    }

    /** 绑定手机 */
    public static class appReqBind {
        public int code;
        public String message;
        public Bind data;
    }

    /** 版本更新，code 0 成功，data 为空表示没有新版本 */
    public static class AppVersionUpdateData {
        /**
         * Success is 0 here, not the 1 used by the other replies. A check copied from those
         * replies would treat a good update reply as a failure.
         */
        public int code;
        public String message;
        public AppVersionUpdate data;
    }

    /** 首页：轮播图、分类、模板分组 */
    public static class IndexInfoData {
        public int code;
        public String message;
        public IndexListVo data;
    }

    /** 可领取的红包优惠券 */
    public static class RedCouponData {
        public int code;
        public String message;
        /**
         * An empty JSON array gives an empty list, while a missing or null data gives null, so
         * both cases need handling.
         */
        public List<UserCouponsVo> data;
    }

    /** 分类下的模板 */
    public static class TypeInfoData {
        public int code;
        public String message;
        /**
         * Same shape as TemplateInfoData; the two classes differ only by name.
         */
        public List<CmsVideoTemplateVO> data;
    }

    /** 搜索、收藏的模板 */
    public static class TemplateInfoData {
        public int code;
        public String message;
        public List<CmsVideoTemplateVO> data;
    }

    /** 分类列表 */
    public static class AllTypeData {
        public int code;
        public String message;
        public List<CmsCategory> data;
    }

    /** 是否收藏（data 为 "false" 表示未收藏）及收藏操作 */
    public static class IsCollectionData {
        public int code;
        public String message;
        /**
         * Compare with "false".equals(data), which also copes with a null data.
         */
        public String data;
    }

    /** 用户作品 */
    public static class AppUserProductData {
        public int code;
        public String message;
        public List<UcenterUserProductionVo> data;
    }

    /** 账户余额 */
    public static class AccountData {
        public int code;
        public String message;
        public UcenterAccount data;
    }

    /** 充值记录 */
    public static class PrepaidPayData {
        public int code;
        public String message;
        public List<UcenterPrepaidPay> data;
    }

    /** 消费记录 */
    public static class ConsumeOrderData {
        public int code;
        public String message;
        public List<UcenterConsumeOrder> data;
    }

    /** 充值下单 */
    public static class OrderData {
        public int code;
        public String message;
        /**
         * The payment payload sits one level down, in ChargeData, instead of directly in data.
         */
        public ChargeData data;
    }

    /** 支付凭据 */
    public static class ChargeData {
        /**
         * Private, yet Gson still fills it, because Gson sets fields directly; the getter and
         * setter serve other code.
         */
        private String charge;

        public String getCharge() {
            return charge;
        }

        public void setCharge(String charge) {
            this.charge = charge;
        }
    }

    /** 用户优惠券 */
    public static class CouponData {
        public int code;
        public String message;
        public List<UcenterCouponVo> data;
    }

    /** 模板的制作引导页 */
    public static class TemplateLeadData {
        public int code;
        public String message;
        public CmsVideoTemplateLeadConfigVo data;
    }

    /** 字体列表 */
    public static class UpFontCouponsVoData {
        public int code;
        public String message;
        /**
         * Each element parses into an HtFont. Empty and missing data behave as in RedCouponData.
         */
        public List<HtFont> data;
    }

    /** 推荐音乐列表 */
    public static class UpSongCouponsVoData {
        public int code;
        public String message;
        public List<CmsSong> data;
    }
}
