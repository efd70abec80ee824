/*
 * Keeps one process-wide holder for the state that the making screens pass to each other.
 * Save-directory paths and screen flags are static. The current template, the chosen materials,
 * the local rendering paths, the download selection, the share text and the push setup are
 * instance fields behind plain getters and setters. Screens write values and later screens read
 * them back. Nothing here saves them to storage, and no method clears them, so values from an
 * earlier template stay until overwritten or until the process ends.
 */
package com.calvotro.csyd.integrate;

import android.os.Environment;
import android.os.Handler;

import com.calvotro.csyd.bean.create.Pictures;
import com.calvotro.csyd.bean.create.UploadFile;
import com.calvotro.csyd.bean.index.CmsVideoTemplateVO;

import java.util.List;

/**
 * 制作过程中各页面共用的状态：当前模板、草稿、上传的素材、本地的保存目录等。
 */
public class Cut_SDK {

    /**
     * Created on the first getInstance call and then kept for the life of the process.
     */
    private static Cut_SDK cut_sdk;

    /*---------------------- 保存目录（以 / 结尾） ----------------------*/
    /** C_Fodder: ShowSdcardImgTtfUtils takes font paths containing it as full paths */
    private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/C_Fodder/";
    /** 素材目录（清理缓存时整个删除） */
    public static String SAVE_FODDER = ROOT + "fodder/";
    /** 模板压缩包及解压目录，字体包 .ziti.zip 也在这里 */
    public static String SAVE_PATH = SAVE_FODDER + "template/";
    /** 字体包 ziti.zip 解压出的字体（包内的 ziti/ 目录） */
    public static String SAVE_FONTZIP_PATH = SAVE_PATH + "ziti/";
    /** 单独下载的字体 */
    public static String SAVE_FONT_PATH = ROOT + "font/";
    /** 裁剪后的图片 */
    public static String SAVE_PIC_PATH = ROOT + "pic/";
    /** 下载的音乐 */
    public static String SAVE_SONG_PATH = ROOT + "song/";
    /** 合成的作品 */
    public static String SAVE_WORK_PATH = ROOT + "work/";

    /*---------------------- 共用的标志 ----------------------*/
    /** "1" 横屏模板，其他为竖屏 */
    public static String IsUpDown = "0";
    /** 播放页从哪里打开："coll" 收藏，"colls" 我的作品，"work" 作品页 */
    public static String fromW = "";
    /**
     * Like the other static flags, this holds one value for the whole process, starts false and
     * keeps whatever a screen last wrote.
     */
    public static boolean noNeed = false;
    /** 本地草稿的行 id */
    public static int id;
    /** 本地草稿的模板 json */
    public static String jsonStr;
    /** 模板分类的上级 id */
    public static String type_id = "10";
    /** 首页选中的分类 */
    public static String categoryId = "";
    /** 排序字段和方向 */
    public static String sort = "makeCreateTime";
    /**
     * Together with sort, the defaults order by makeCreateTime descending.
     */
    public static String upordown = "desc";
    /** 正在更换视频位（否则是图片） */
    public static boolean isupdate = false;
    /** 正在选择封面 */
    public static boolean iscover = false;

    /** 从草稿进入 */
    public boolean isFromDrafts = false;

    /*---------------------- 当前模板 ----------------------*/
    private CmsVideoTemplateVO videoInfo;
    /**
     * This is kept apart from videoInfo. Each has its own getter and setter, and nothing here
     * copies one into the other.
     */
    private CmsVideoTemplateVO vts;
    /**
     * Stays null until a screen sets it; the getter does not fall back to videoInfo.
     */
    private String templateid;
    /** 模板时长 "m:ss" */
    private String templatetime;
    /** 模板价格 */
    private double account;
    /**
     * This starts as "" rather than null, so string methods on it work before any screen sets it.
     */
    private String productionId = "";
    /**
     * The booleans here start false, except downState, which starts true.
     */
    private boolean from_port;
    private boolean toDraft;
    private String fen_id;

    /*---------------------- 制作中的素材 ----------------------*/
    private UploadFile uploadFile = new UploadFile();
    /** 需要裁剪的尺寸 */
    private Pictures pic;
    private String fileid;
    private String videofileid;
    /**
     * Kept as a String, so its format is whatever the writing screen chose.
     */
    private String video_timelen;
    private String str;
    /**
     * Starts at 0 until a screen sets it.
     */
    private int sum;
    private String coverName;
    private String musicName;
    private String head_url;
    private String ewm_url;
    private String work_title;
    /**
     * Starts as "tj" until a screen sets another value.
     */
    private String musicState = "tj";
    private boolean showLiterals;
    private boolean isaddhead;
    private boolean isaddewm;

    /*---------------------- 本地合成 ----------------------*/
    private String zip_url;
    private String zipextra_path;
    private String jsonPath;
    private String proPath;
    private String newjsonPath;
    private String outPath;
    private boolean QSY;
    private String md5;
    /**
     * The only boolean here that starts true.
     */
    private boolean downState = true;

    /*---------------------- 作品下载 ----------------------*/
    private List<String> mSelect;
    /**
     * The default 0 is also the first item's index, so 0 on its own does not show whether a screen
     * set it.
     */
    private int uploadposition;

    /*---------------------- 分享 ----------------------*/
    private String title;
    private String miaosu;

    /*---------------------- 推送 ----------------------*/
    private String clentId = "";
    private Handler handler;
    private boolean firstinit;

    /**
     * Private, so the only instance is the one getInstance makes.
     */
    private Cut_SDK() {
    }

    /**
     * Builds the instance on the first call, with no locking, and returns that same object on
     * every later call.
     */
    public static Cut_SDK getInstance() {
        if (cut_sdk == null) {
            cut_sdk = new Cut_SDK();
        }
        return cut_sdk;
    }

    /**
     * isFromDrafts is also a public field, so writes can skip this setter.
     */
    public boolean isFromDrafts() {
        return isFromDrafts;
    }

    public void setFromDrafts(boolean fromDrafts) {
        isFromDrafts = fromDrafts;
    }

    public CmsVideoTemplateVO getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(CmsVideoTemplateVO videoInfo) {
        this.videoInfo = videoInfo;
    }

    public CmsVideoTemplateVO getVts() {
        return vts;
    }

    public void setVts(CmsVideoTemplateVO vts) {
        this.vts = vts;
    }

    public String getTemplateid() {
        return templateid;
    }

    public void setTemplateid(String templateid) {
        this.templateid = templateid;
    }

    public String getTemplatetime() {
        return templatetime;
    }

    public void setTemplatetime(String templatetime) {
        this.templatetime = templatetime;
    }

    public double getAccount() {
        return account;
    }

    public void setAccount(double account) {
        this.account = account;
    }

    public String getProductionId() {
        return productionId;
    }

    public void setProductionId(String productionId) {
        this.productionId = productionId;
    }

    public boolean isFrom_port() {
        return from_port;
    }

    public void setFrom_port(boolean from_port) {
        this.from_port = from_port;
    }

    public boolean isToDraft() {
        return toDraft;
    }

    public void setToDraft(boolean toDraft) {
        this.toDraft = toDraft;
    }

    public String getFen_id() {
        return fen_id;
    }

    public void setFen_id(String fen_id) {
        this.fen_id = fen_id;
    }

    /**
     * Returns the live object, not a copy, so later readers see changes made through it. It starts
     * as a fresh UploadFile, so it is non-null unless null is set.
     */
    public UploadFile getUploadFile() {
        return uploadFile;
    }

    /**
     * Replaces the whole object; earlier holders of the old one keep their reference to it.
     */
    public void setUploadFile(UploadFile uploadFile) {
        this.uploadFile = uploadFile;
    }

    public Pictures getPic() {
        return pic;
    }

    public void setPic(Pictures pic) {
        this.pic = pic;
    }

    public String getFileid() {
        return fileid;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public String getVideofileid() {
        return videofileid;
    }

    public void setVideofileid(String videofileid) {
        this.videofileid = videofileid;
    }

    public String getVideo_timelen() {
        return video_timelen;
    }

    public void setVideo_timelen(String video_timelen) {
        this.video_timelen = video_timelen;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public String getCoverName() {
        return coverName;
    }

    public void setCoverName(String coverName) {
        this.coverName = coverName;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getHead_url() {
        return head_url;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public String getEwm_url() {
        return ewm_url;
    }

    public void setEwm_url(String ewm_url) {
        this.ewm_url = ewm_url;
    }

    public String getWork_title() {
        return work_title;
    }

    public void setWork_title(String work_title) {
        this.work_title = work_title;
    }

    public String getMusicState() {
        return musicState;
    }

    public void setMusicState(String musicState) {
        this.musicState = musicState;
    }

    public boolean isShowLiterals() {
        return showLiterals;
    }

    public void setShowLiterals(boolean showLiterals) {
        this.showLiterals = showLiterals;
    }

    public boolean isaddhead() {
        return isaddhead;
    }

    public void setIsaddhead(boolean isaddhead) {
        this.isaddhead = isaddhead;
    }

    public boolean isaddewm() {
        return isaddewm;
    }

    public void setIsaddewm(boolean isaddewm) {
        this.isaddewm = isaddewm;
    }

    public String getZip_url() {
        return zip_url;
    }

    public void setZip_url(String zip_url) {
        this.zip_url = zip_url;
    }

    public String getZipextra_path() {
        return zipextra_path;
    }

    public void setZipextra_path(String zipextra_path) {
        this.zipextra_path = zipextra_path;
    }

    public String getJsonPath() {
        return jsonPath;
    }

    public void setJsonPath(String jsonPath) {
        this.jsonPath = jsonPath;
    }

    public String getProPath() {
        return proPath;
    }

    public void setProPath(String proPath) {
        this.proPath = proPath;
    }

    public String getNewjsonPath() {
        return newjsonPath;
    }

    public void setNewjsonPath(String newjsonPath) {
        this.newjsonPath = newjsonPath;
    }

    public String getOutPath() {
        return outPath;
    }

    public void setOutPath(String outPath) {
        this.outPath = outPath;
    }

    public boolean isQSY() {
        return QSY;
    }

    public void setQSY(boolean QSY) {
        this.QSY = QSY;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public boolean isDownState() {
        return downState;
    }

    public void setDownState(boolean downState) {
        this.downState = downState;
    }

    /**
     * Returns the list itself, which stays null until setmSelect is called.
     */
    public List<String> getmSelect() {
        return mSelect;
    }

    public void setmSelect(List<String> mSelect) {
        this.mSelect = mSelect;
    }

    public int getUploadposition() {
        return uploadposition;
    }

    public void setUploadposition(int uploadposition) {
        this.uploadposition = uploadposition;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMiaosu() {
        return miaosu;
    }

    public void setMiaosu(String miaosu) {
        this.miaosu = miaosu;
    }

    public String getClentId() {
        return clentId;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setFirstinit(boolean firstinit) {
        this.firstinit = firstinit;
    }
}
