/*
 * Carries three text values for one uploaded media file: its id, its type code and its path. All
 * three are Strings, stored exactly as given with no checks or conversion.
 */
package com.calvotro.csyd.bean.create;

/**
 * 用户上传视频素材的时候返回的参数
 */
public class AppVideoSynthesisFilePojo
{
    /**
     * fileId主键File的id
     */
    private String fileId;
    /**
     * fileType的类型 文字0 图片1 视频2 字体3  视频上传时，图片为3 封面为
     */
    private String fileType;
    /**
     * FilePathNameUrl文件的相对路径(/storage/emulated/0/chuangyandiandianNew/Video/d36e4570-8b31-4349-8918-64df78412fbd.mp4)
     */
    private String filePathNameUrl;

    public AppVideoSynthesisFilePojo() { }

    /**
     * All three parameters are String, so passing them in the wrong order still compiles. Keep the
     * order id, type, path.
     */
    public AppVideoSynthesisFilePojo(String fileId, String fileType, String filePathNameUrl) {
        this.fileId = fileId;
        this.fileType = fileType;
        this.filePathNameUrl = filePathNameUrl;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileType() {
        return fileType;
    }

    /**
     * The type code is text, so compare it with equals against strings such as "1", not against
     * the int 1.
     */
    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFilePathNameUrl() {
        return filePathNameUrl;
    }

    public void setFilePathNameUrl(String filePathNameUrl) {
        this.filePathNameUrl = filePathNameUrl;
    }

    @Override
    public String toString() {
        return "AppVideoSynthesisFilePojo{" +
                "fileId='" + fileId + '\'' +
                ", fileType='" + fileType + '\'' +
                ", filePathNameUrl='" + filePathNameUrl + '\'' +
                '}';
    }
}
