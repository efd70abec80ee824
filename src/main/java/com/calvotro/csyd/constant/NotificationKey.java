package com.calvotro.csyd.constant;

/**
 * 通知的 key
 */
public class NotificationKey {
    /** 分类弹窗选中一页，arg1 = 页码（从 1 开始） */
    public static final String JUMP = "JUMP";
    /** 全部上传完成 */
    public static final String UPLOADEND = "UPLOADEND";
    /** 最后一个收藏被删除 */
    public static final String REMOVE_ALL = "REMOVE_ALL";
    /** 作品视频下载完成，object = 视频 */
    public static final String DOWNLOADEND = "DOWNLOADEND";
    /** 模板压缩包下载完成 */
    public static final String DOWN_SUCCESS = "DOWN_SUCCESS";
    /** 使用音乐，arg = 位置，arg1 = 开始，arg2 = 结束 */
    public static final String USE = "USE";
    /** 播放本地音乐，arg1 = 位置 */
    public static final String STARTPLAY = "STARTPLAY";
    /** 播放推荐音乐，arg1 = 位置 */
    public static final String STARTPLAYTJ = "STARTPLAYTJ";
    /** 将要下载的音乐，object = 路径 */
    public static final String SONG_CHANGE_DATA = "SONG_CHANGE_DATA";
    /** 音乐下载完成 */
    public static final String SONG_SUCCESS = "SONG_SUCCESS";
    /** 点击视频位，arg1 = 位置 */
    public static final String UPDATEVIDEO = "UPDATEVIDEO";
    /** 草稿已保存 */
    public static final String SAVE = "SAVE";
    /** 下载进度，arg1 = 百分比，100 为完成 */
    public static final String SET_PRO = "SET_PRO";
    /** 将要下载的字体，object = 路径 */
    public static final String CHANGE_DATA = "CHANGE_DATA";
    /** 合成进度 */
    public static final String HC_PRO = "HC_PRO";
    public static final String ACTION_DOWN = "ACTION_DOWN";
    public static final String ACTION_POINTER_DOWN = "ACTION_POINTER_DOWN";
    public static final String ACTION_MOVE = "ACTION_MOVE";
    /** arg1 = 1 表示点击 */
    public static final String ACTION_UP = "ACTION_UP";
    public static final String ACTION_POINTER_UP = "ACTION_POINTER_UP";
    /** 使用已下载的字体，object = 路径 */
    public static final String SET_PROStr = "SET_PROStr";
    /** 裁剪的图片已保存 */
    public static final String IMGSAVE_SUCCESS = "IMGSAVE_SUCCESS";
    /** 排序方式改变 */
    public static final String MOUDLE_TYPE = "MOUDLE_TYPE";
    /** 首页刷新或加载更多，arg1：0 刷新，1 下一页 */
    public static final String LOAD_MORE = "LOAD_MORE";
    /** 字体压缩包下载完成 */
    public static final String FONT_DOWN_SUCCESS = "FONT_DOWN_SUCCESS";
}
