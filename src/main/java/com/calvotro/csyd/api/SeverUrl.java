/*
 * Builds the server addresses the app uses from relative paths. getAbsoluteUrl adds an API host
 * chosen by the static apIType, getSplitJointUrl adds a media host chosen by the static urlType,
 * and getShareUrl adds one fixed share host. When the system property csyd.server is set, the
 * first two use it instead of their switch. The URL strings are computed once, while the class is
 * initialized, so apIType and the property must be settled before SeverUrl is first touched.
 * urlType is shared mutable state, so each caller sets it right before calling getSplitJointUrl.
 */
package com.calvotro.csyd.api;

import com.calvotro.csyd.data.UserData;

public class SeverUrl {
    /**
     * Static initializers run in textual order, so this field is assigned before the URL constants
     * below call getAbsoluteUrl. Moved after them, it would still be null there and the switch
     * would throw NullPointerException. Changing it at runtime affects only later calls, not the
     * constants already computed.
     */
    public static ApIType apIType = ApIType.TEST;//切换联网模式
    /**
     * Each constant picks one host in getAbsoluteUrl. getTestUrl has cases for only four of them
     * and sends TESTZHU to its default branch.
     */
    public enum ApIType {
        DEVELOP, TEST, PREANNOUNCEMENT, Formal, TESTZHU
    }

    /**
     * getSplitJointUrl reads this on every call, not at class load. Because it is one shared
     * static, threads that each set it and then build URLs can see each other's choice if they
     * interleave.
     */
    public static UrlType urlType = UrlType.aboutUser;//根据数据的定义判断取上传oss 的域名

    /**
     * Takes a path that starts with '/' and returns the host followed by the path, with no
     * separator added. Example: with apIType TEST and no property, "/user/qqLogin" becomes the
     * TEST host followed by /user/qqLogin.
     */
    public static String getAbsoluteUrl(String url) {
        // Checked first, on every call. When present it wins over apIType and is joined to the
        // path exactly as given, so a trailing slash in it would give a double slash.
        String server = System.getProperty("csyd.server");//本地后端替代（设置时）
        if (server != null) {
            return server + url;
        }
        // Every ApIType constant has its own case here, so default runs only for a constant added
        // later without one. A null apIType throws NullPointerException at the switch.
        switch (apIType) {
            case DEVELOP:
                url = "http://192.168.3.140:6600" + url;
                break;
            case TEST:
                url = "http://203.0.113.10:8085" + url;
                break;
            case PREANNOUNCEMENT:
                url = "https://app.service.example:443" + url;
                break;
            case TESTZHU:
                url = "http://192.168.3.135:4444" + url;
                break;
            case Formal:
                url = "http://192.168.3.81:8080" + url;
                break;
            default:
                url = "https://app.service.example:443" + url;
                break;
        }
        return url;
    }
    /**
     * Ignores apIType and csyd.server; the path is always appended to the same host.
     */
    public static String getShareUrl(String url) {
        url = "http://www.share.example" + url;
        return url;
    }

    /**
     * Unlike getAbsoluteUrl, this does not consult csyd.server, and TESTZHU has no case, so it
     * falls to default.
     */
    public static String getTestUrl(String url) {
        switch (apIType) {
            case DEVELOP:
                url = "http://192.168.1.11:81" + url;
                break;
            case TEST:
                url = "http://app.service.example" + url;
                break;
            case PREANNOUNCEMENT:
                url = "http://app.service.example" + url;
                break;
            case Formal:
                url = "http://app.service.example" + url;
                break;
            default:
                url = "http://app.service.example" + url;
                break;
        }
        return url;
    }

    /**
     * These ints are compile-time constants, so other classes get the values inlined when
     * compiled. Changing one means recompiling the code that uses it.
     */
    public static final int  APP_ISREGISTER=1;
    public static final int APP_REGISTER  =2;// 注册
    public static final int APP_RETPWD  =3;// 重置密码
    public static final int APP_LOGIN_QQ_TAG =4;// qq登录
    public static final int APP_LOGIN_WX_TAG =5;// wx登录
    public static final int APP_VIDEOURL_Tag=6;//获取态势视频的url
    public static final int APP_LOGIN_TAG =6;// 登录
    public static final int APP_UPDATEPWD_TAG =7;// 修改密码
    public static final int APP_ACCOUNTSECURITY=8;//帐号安全确认
    public static final int APP_BDPHONE_YZM=9;//绑定手机号码时用的获取验证码
    public static final int APP_BINDPHONE_TAG=8;//绑定手机号码
    public static final int APP_BINDTHIRD_TAG=10;//第三方绑定登录
    public static final int APP_UNBINDTHIRD_TAG=11;//第三方解除绑定
    public static final int APP_UNBUNDLE=12;//解除绑定
    public static final int APP_SECURITY=13;//安全确认
    public static final int APP_UPDATEPASSWORD_TAG=12;//修改密码
    public static final int APP_INDEX_TAG=13;//获取首页信息
    public static final int APP_BTITLEVIDEO_TAG=15;//大标题分类
    public static final int APP_TYPETITLE_TAG=14;//小标题分类
    public static final int APP_TEMPLETE_SEARCH_TAG=14;//模板搜索
    public static final int APP_COLLECTSEARCH_TAG=15;//采集搜索
    public static final int APP_COLLECT_TAG=16;//是否收藏
    public static final int APP_DELETECOLLECT_TAG=17;//取消收藏
    public static final int APP_ADDCOLLECTION_TAG=18;//添加收藏
    public static final int APP_COLLECTLIST_TAG=19;//收藏列表
    public static final int APP_TYPEID_TAG=20;//二级分类id
    public static final int APP_UPDATEUSERINFO_TAG=21;//修改用户信息
    public static final int APP_ACCOUNT_TAG=22;//用户账户
    public static final int APP_RECORD_TAG=23;//充值记录
    public static final int APP_SELCONSUME_TAG=24;//查询消费记录
    public static final int APP_VIP_TAG=25;//会员月版列表
    public static final int APP_RECRUIT_TAG=26;//招聘
    public static final int APP_MAKEINFO_TAG=27;//检测制作信息
    public static final int APP_PAYPREPAID_TAG=28;//充值
    public static final int APP_CONSUME_TAG=29;//消费
    public static final int APP_VIPTEMPLATE_TAG=30;//会员模板号码
    public static final int APP_FONT_TAG=31;//字体查询
    public static final int APP_ADDPRODUCT_TAG=32;//添加作品
    public static final int APP_TEMPLATELEAD_TAG=33;//模板配置信息
    public static final int GET2_COLLECTION_TAG=34;//收藏信息
    public static final int APP_SYNTHESIS=34;//合成
    public static final int APP_MYWORKE_Tag=35;//作品查询
    public static final int APP_DELPRODUCTION_TAG=36;//作品删除
    public static final int APP_PERSON_QUESTION_TAG=37;//个人问题提交
    public static final int APP_UPDATE_TAG=38;//更新
    public static final int APP_SAVEROUGHDRAFT_TAG=39;//保存为存草稿
    public static final int APP_SHARE_TAG=40;//分享
    public static final int APP_FINDCOUPON_TAG=41;//查询优惠券信息
    public static final int APP_CLAIMCOUPON_TAG=42;//领取优惠券
    public static final int APP_FINDUSERCOUPON_TAG=43;//查询用户下的所有优惠券
    public static final int APP_PAYCOUPON_TAG=44;//优惠券充值
    public static final int APP_PAYBYCONSUME_TAG=45;//优惠券余额消费记录
    public static final int APP_PICKCODE_TAG=46;//查询优惠券口令
    public static final int APP_OPENVIP_TAG=47;//一键开通会员
    public static final int APP_DOWNNUM_TAG=48;//下载量
    public static final int APP_VIDEOMAKE_TAG=48;//testConfigId查
    public static final int APP_SONG_TAG=49;//歌曲列表
    public static final int APP_VIDEOMODEL_TAG=49;//通过模板id查State
    public static final int APP_PUTBACK_TAG=50;//退款接口
    public static final int APP_ADDCONFIG_TAG=47;//添加测试配置
    public static final int APP_SEACH_COLLECTION_TAG=50;//搜索
    /**
     * From here on, each URL is evaluated once, through getAbsoluteUrl, when SeverUrl is
     * initialized. These are not compile-time constants, so they reflect apIType and csyd.server
     * as they stood at that moment.
     */
    public static final String APP_ISREGISTER_URL=getAbsoluteUrl("/user/phoneVerification/1");//判断是否注册
    public static final String APP_REGISTER_URL =getAbsoluteUrl("/user/saveUserRegister");//注册
    public static final String APP_RETPWD_URL=getAbsoluteUrl("/user/phoneVerification/3");//重置密码
    public static final String APP_LOGIN_QQ_URL =getAbsoluteUrl("/user/qqLogin");// qq登录
    public static final String APP_LOGIN_WX_URL =getAbsoluteUrl("/user/wxLogin");// wx登录
    public static final String APP_LOGIN_URL =getAbsoluteUrl("/user/phonePasswordLogin");// 登录
    public static final String APP_UPDATEPWD_URL =getAbsoluteUrl("/bindOauth/updatePwd");// 修改绑定密码
    public static final String APP_BINDPHONE_URL =getAbsoluteUrl("/bindOauth/bindPhone");// 绑定
    public static final String APP_BDPHONE_YZM_URL=getAbsoluteUrl("/user/phoneVerification/5");//绑定手机号码时用的获取验证码
    public static final String APP_BINDTHIRD_URL=getAbsoluteUrl("/bindOauth/bindThird");//第三方绑定
    public static final String APP_UNBINDTHIRD_URL=getAbsoluteUrl("/bindOauth/unbindThird");//第三方解绑
    public static final String APP_UPDATEPASSWORD_URL=getAbsoluteUrl("/bindOauth/updatePassword");//修改密码
    public static final String APP_INDEX_URL=getAbsoluteUrl("/index/indexList");//获取首页信息
    public static final String APP_TYPETITLE_URL=getAbsoluteUrl("/Category/categoryList");//小标题分类
    public static final String APP_BTITLEVIDEO_URL=getAbsoluteUrl("/Category/categoryId");//大标题下面的分页
    public static final String APP_TEMPLETE_SEARCH_URL=getAbsoluteUrl("/search/templateSearch");//模板搜索
    public static final String APP_COLLECTSEARCH_URL=getAbsoluteUrl("/search/collectSearch");//采集搜索
    public static final String APP_COLLECT_URl=getAbsoluteUrl("/collcet/WhetherCollect");//是否收藏
    public static final String APP_DELETECOLLECT_URL=getAbsoluteUrl("/collcet/delectCollect");//取消收藏
    public static final String APP_ADDCOLLECTION_URL=getAbsoluteUrl("/collcet/addCollect");//添加收藏
    public static final String APP_COLLECTLIST_URL=getAbsoluteUrl("/collcet/CollectList");//收藏列表
    public static final String APP_TYPEID_URL=getAbsoluteUrl("/Category/typeId");//二级分类id
    public static final String APP_UPDATEUSERINFO_URL=getAbsoluteUrl("/bindOauth/updateUserInfo");//修改用户信息
    public static final String APP_ACCOUNT_URL=getAbsoluteUrl("/userAccount/selectUserAccount");//用户账户(充值记录查询)
    public static final String APP_RECORD_URL=getAbsoluteUrl("/userAccount/rechargeRecord");//充值记录查询
    public static final String APP_SELCONSUME_URL=getAbsoluteUrl("/userAccount/selectPayCustomer");//查询消费记录
    public static final String APP_VIP_URL=getAbsoluteUrl("/makeInfo/makeInfo");//会员列表查询
    public static final String APP_RECRUIT_URL=getAbsoluteUrl("/infoType/create");//招聘
    public static final String APP_MAKEINFO_URL=getAbsoluteUrl("/makeInfo/makeInfo");//检测信息
    public static final String APP_PAYPREPAID_URL=getAbsoluteUrl("/userAccount/payPrepaid");//充值
    public static final String APP_CONSUME_URL=getAbsoluteUrl("/userAccount/consume");//消费
    public static final String APP_VIPTEMPLATE_URL=getAbsoluteUrl("/index/vipTemplate");//会员模板配置信息
    public static final String APP_FONT_URL=getAbsoluteUrl("/font/fontList");//字体查询
    public static final String APP_ADDPRODUCT_URL=getAbsoluteUrl("/production/addMobile");//添加作品
    public static final String APP_TEMPLATELEAD_URL=getAbsoluteUrl("/production/selectConfig");//模板配置信息
    public static final String APP_SYNTHESIS_URL=getAbsoluteUrl("/production/templateAE");//合成

    public static final String APP_MYWORKE_URL=getAbsoluteUrl("/production/productionUserId");//作品查询
    public static final String APP_DELPRODUCTION_URL=getAbsoluteUrl("/production/deleteProduction");//作品删除
    public static final String APP_PERSON_QUESTION_Url=getAbsoluteUrl("/feedback/add");//个人问题提交
    public static final String APP_UPDATE_URL=getAbsoluteUrl("/version/update");//升级安装包
    public static final String APP_SAVEROUGHDRAFT_URL=getAbsoluteUrl("/production/saveRoughDraft");//存草稿

    /**
     * The token goes into the query without URL encoding, and string concatenation turns a null
     * token into the text "null". The result ends with the two ampersands written here.
     */
    public static String getAppShareUrl() {//分享: built on each use, with the token of the user logged in now
        return getShareUrl("/weixinsha/wx?token="+ UserData.getInstance().getToken() +"&&");
    }
    public static final String APP_FINDCOUPON_URL =getAbsoluteUrl("/userCoupon/canreceive");//领取优惠券查询
    public static final String APP_CLAIMCOUPON_URL =getAbsoluteUrl("/userCoupon/receiveCoupon");//领取优惠券
    public static final String APP_FINDUSERCOUPON_URL =getAbsoluteUrl("/userCoupon/findUserCoupon");//查询用户下的优惠券
    public static final String APP_PAYCOUPON_URL =getAbsoluteUrl("/userCoupon/recharge");//优惠券充值
    public static final String APP_PAYBYCONSUME_URL =getAbsoluteUrl("/csyd-controller-app/payActiveCoupon/payByconsume");//优惠券消费
    public static final String APP_PICKCODE_URL =getAbsoluteUrl("/userCoupon/receive");//优惠券口令
    public static final String APP_OPENVIP_URL =getAbsoluteUrl("/user/openVip");//一键开通会员
    public static final String APP_DOWNNUM_URL =getAbsoluteUrl("/production/updateDownNumber");//下载记录
    public static final String APP_SONG_URL =getAbsoluteUrl("/font/songList");//歌曲列表
    public static final String APP_PUTBACK_URL =getAbsoluteUrl("/userAccount/putBack");//退款接口

    /**
     * Already absolute, so it skips getAbsoluteUrl and stays the same whatever apIType or
     * csyd.server hold.
     */
    public static final String GETUI_URL="http://sdk.open.api.igexin.com/service";

    public static final String VIDEO_IDURL=getAbsoluteUrl("/csyd-controller-app/videoTemplate/selectVideoTemplateId");//根据模板id去在AE模板列表里获取对应的接口

    public static final String APP_ORDER_URL=getAbsoluteUrl("/csyd-controller-app/pay/prepaid");//支付下单


    public static final String APP_UPLOAD=getAbsoluteUrl("/csyd-controller-app/file/appUpload");//oss上传
    public static final String APP_TEMPLATE=getAbsoluteUrl("/csyd-controller-app/videoMake/selectTemplate");//获取模板字段


    public static final String VIDEO_URL=getAbsoluteUrl("/csyd-controller-app/videoView/query");//获取图片的背景url
    public static final String UPDATE_URL=getAbsoluteUrl("/csyd-controller-app/updateinfo.xml");//更新版本
    public static final int BANNER_TAG=15;
    public static final String BANNER_URL=getAbsoluteUrl("/csyd-controller-app/carousel/selectList");//广告条
    public static final int COMMPANYBANNER_TAG=16;
    public static final String COMMPANYBANNER_URL=getAbsoluteUrl("/csyd-controller-app/carousel/selectList");//广告条
    public static final int CATEGORY_TAG=17;
    public static final String Category_url=getAbsoluteUrl("/csyd-controller-app/typeThree/select");//获取分类



    public static final int PRODUCTION_TAG=18;
    public static final String PRODUCTION_URL=getAbsoluteUrl("/csyd-controller-app/videoTemplate/selectList");//获取当前分类全部作品
    public static final int COMMPANYPRODUCTION_TAG=19;
    public static final String COMMPANYPRODUCTION_URL=getAbsoluteUrl("/csyd-controller-app/videoTemplate/selectList");//获取当前分类全部作品
    public static final int SHARE_TAG=20;
    public static final String SHARE_URL=getAbsoluteUrl("/csyd-controller-app/videoTemplate/selectList");//获取当前分类全部作品
    public static final int COMMPANYSHARE_TAG=21;
    public static final String COMMPANYSHARE_URL=getAbsoluteUrl("/csyd-controller-app/videoTemplate/selectList");//获取当前分类全部作品
    public static final int RECOMMEND_TAG=22;
    public static final String RECOMMEND_URL=getAbsoluteUrl("/csyd-controller-app/videoTemplate/selectList");//获取当前分类全部作品
    public static final int COMMPANYRECOMMEND_TAG=23;
    public static final String COMMPANYRECOMMEND_URL=getAbsoluteUrl("/csyd-controller-app/videoTemplate/selectList");//获取当前分类全部作品

    public static final int COMPANYTYPETITLE_TAG=25;
    /**
     * This path already carries a query string, so any further parameters need & rather than ?.
     */
    public static final String COMPANYTYPETITLE_URL=getAbsoluteUrl("/csyd-controller-app/category/selectCategory?oneCategoryId=2");//公司获取分类名称

    public static final int THEME_TAG=27;
    public static final String THEME_URL=getAbsoluteUrl("/csyd-controller-app/theme/notice");//活动

    public static final int THEME_LIEBIAO_TAG=28;
    public static final String THEME_LIEBIAO=getAbsoluteUrl("/csyd-controller-app/theme/appList");//活动 列表


    public static final int SEARCH_TAG=29;
    public static final String SEARCH_URL=getAbsoluteUrl("/csyd-controller-app/search/selectByVideotitle");//搜索模板




    /**
     * Ends with appUserId=, so the caller appends the user id directly to this string.
     */
    public static final String GET2_COLLECTION=getAbsoluteUrl("/csyd-controller-app/collection/selectCollectionList?appUserId=");//获取单个模板的收藏信息

    public static final String APP_ACCOUNTSECURITY_URL=getAbsoluteUrl("/csyd-controller-app/user/accountSecurity");//账户安全验证

    public static final String APP_VIDEOINFO_URL=getAbsoluteUrl("/csyd-controller-app/videoTemplate/selectVideoTemplateId");//模板信息查询

    public static final String APP_VIDEOURL_URL=getAbsoluteUrl("/csyd-controller-app/production/showVideo");//获取视频列表Url

    public static final String APP_UNBUNDLE_URL=getAbsoluteUrl("/csyd-controller-app/user/unbundle");//解绑手机号码或第三方账号

    public static final String APP_SECURITY_URL=getAbsoluteUrl("/csyd-controller-app/user/accountSecurity");//安全确认

    public static final String APP_ADDCONFIG_URL=getAbsoluteUrl("/csyd-controller-app/videoMake/addTestConfig");//添加测试配置

    public static final String APP_VIDEOMAKE_URL=getAbsoluteUrl("/csyd-controller-app/videoMake/selectTemplateTestConfig");//testConfigId查

    public static final String APP_VIDEOMODEL_URL=getAbsoluteUrl("/csyd-controller-app/videoTemplate/selectListByModel");//通过模板id查State

    public static final String APP_SEACH_COLLECTION_URL=getAbsoluteUrl("/csyd-controller-app/collection/searchUserCollection");//搜索框搜索

    /**
     * An instance method, unlike getReSize and getBannerReSize, so it needs a SeverUrl object. It
     * returns the OSS resize suffix with width 300.
     */
    public String initResize(){
        String resize="?x-oss-process=image/resize,w_300";
        return resize;

    }


    //OSS储存桶的域名素材
    public enum UrlType{
    /**
     * The names matter: with csyd.server set, name() becomes a path segment in getSplitJointUrl,
     * so renaming a constant changes that media URL.
     */
    aboutUser,
    aboutPhoto,
    aboutVideo,
    aboutMake,
    aboutBanner,
    aboutPorit,
    aboutZip,
    aboutFont,
    }

    //根据urlType拼接对应的域名
  public static String getSplitJointUrl(String subUrl){
      // With csyd.server set, the file path is server/media/<constant name>/subUrl and no resize
      // suffix is added. For example, aboutPhoto with a.jpg gives the server value followed by
      // /media/aboutPhoto/a.jpg. urlType is only read, never reset, so it keeps its value for the
      // next caller.
      String server = System.getProperty("csyd.server");
      if (server != null) {
          return server + "/media/" + urlType.name() + "/" + subUrl;
      }
      // Each case puts a host ending in '/' before subUrl, so subUrl is expected without a leading
      // slash. aboutPhoto adds a 50 percent resize and aboutPorit adds getReSize's width-200
      // suffix; the other cases add no suffix. Example: aboutPhoto with a.jpg gives the photo
      // host, a.jpg, then ?x-oss-process=image/resize,p_50.
      switch (urlType){
          case aboutUser:
              subUrl="http://u.media.example/"+subUrl;
              break;
          case  aboutPhoto:
              subUrl="http://p.media.example/"+subUrl+"?x-oss-process=image/resize,p_50";
              break;
          case  aboutMake:
              subUrl="http://m.media.example/"+subUrl;
              break;
          case  aboutVideo:
              subUrl="http://v.media.example/"+subUrl;
              break;
          case aboutBanner:
              subUrl="http://p.media.example/"+subUrl;
              break;
          case aboutPorit:
              subUrl="http://p.media.example/"+subUrl+getReSize();
              break;
          case aboutZip:
              subUrl="http://music.storage.example/"+subUrl;
              break;
          case aboutFont:
              subUrl="http://fonts.storage.example/"+subUrl;

              break;
          // Every UrlType constant has a case, so this branch is reached only by constants added
          // later. A null urlType throws NullPointerException at the switch instead.
          default:
              subUrl="http://v.media.example/"+subUrl;
              break;
      }
      return  subUrl;

  }
    //小基图
    public static  String getReSize(){

        // The suffix starts with ?, so it must go onto a URL that has no query string yet.
        String resize="?x-oss-process=image/resize,w_200";
        return resize;

    }
    //大基图
    public static  String getBannerReSize(){

        // The width-900 form of the same suffix. getSplitJointUrl never adds it, so callers append
        // it themselves.
        String resize="?x-oss-process=image/resize,w_900";
        return resize;

    }

}
