/*
 * Video record that can travel both through Android Parcels and through Java serialization,
 * holding eight String fields. writeToParcel writes them in a fixed order, and the private Parcel
 * constructor, reached through CREATOR, reads them back in the same order, so both lists must
 * change together. Java serialization relies on the fixed serialVersionUID instead.
 */
package com.calvotro.csyd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class VideoInfo implements Parcelable, Serializable {
    /**
     * Fixed so that serialized data stays readable while the class changes compatibly; changing it
     * makes previously serialized instances fail to load.
     */
    private static final long serialVersionUID = -2781880260777608460L;

    private String id;//ID

    private String designid;

    private String videotitle;//视频名

    private String videourl;//视频播放地址

    private String coverurl;//封面

    /**
     * Held as a String, so any numeric use needs parsing by the caller.
     */
    private String cloudmoney;//观看所需象币

    private String makenumber;

    private String videomaxtime;//视频总时长

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDesignid() {
        return designid;
    }

    public void setDesignid(String designid) {
        this.designid = designid;
    }

    public String getVideotitle() {
        return videotitle;
    }

    public void setVideotitle(String videotitle) {
        this.videotitle = videotitle;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getCoverurl() {
        return coverurl;
    }

    public void setCoverurl(String coverurl) {
        this.coverurl = coverurl;
    }

    public String getCloudmoney() {
        return cloudmoney;
    }

    public void setCloudmoney(String cloudmoney) {
        this.cloudmoney = cloudmoney;
    }

    public String getMakenumber() {
        return makenumber;
    }

    public void setMakenumber(String makenumber) {
        this.makenumber = makenumber;
    }

    public String getVideomaxtime() {
        return videomaxtime;
    }

    public void setVideomaxtime(String videomaxtime) {
        this.videomaxtime = videomaxtime;
    }

    public VideoInfo() {
    }

    /**
     * The partial constructors leave the fields they do not take as null; Parcel.writeString
     * accepts null, so such objects still parcel.
     */
    public VideoInfo(String id, String coverurl) {
        this.id = id;
        this.coverurl = coverurl;
    }

    public VideoInfo(String id, String designid, String coverurl, String makenumber, String videomaxtime) {
        this.id = id;
        this.designid = designid;
        this.coverurl = coverurl;
        this.makenumber = makenumber;
        this.videomaxtime = videomaxtime;
    }

    public VideoInfo(String id, String designid, String videotitle, String videourl, String coverurl, String cloudmoney, String makenumber, String videomaxtime) {
        this.id = id;
        this.designid = designid;
        this.videotitle = videotitle;
        this.videourl = videourl;
        this.coverurl = coverurl;
        this.cloudmoney = cloudmoney;
        this.makenumber = makenumber;
        this.videomaxtime = videomaxtime;
    }

    /**
     * cloudmoney and makenumber print without quotes, unlike the other String fields.
     */
    @Override
    public String toString() {
        return "VideoInfo{" +
                "id='" + id + '\'' +
                ", designid='" + designid + '\'' +
                ", videotitle='" + videotitle + '\'' +
                ", videourl='" + videourl + '\'' +
                ", coverurl='" + coverurl + '\'' +
                ", cloudmoney=" + cloudmoney +
                ", makenumber=" + makenumber +
                ", videomaxtime='" + videomaxtime + '\'' +
                '}';
    }

    /**
     * Required by the Parcelable contract: Android looks up this static field by name to rebuild
     * instances, and it delegates to the private Parcel constructor.
     */
    public static final Parcelable.Creator<VideoInfo> CREATOR = new Parcelable.Creator<VideoInfo>() {

        @Override
        public VideoInfo createFromParcel(Parcel source) {
            return new VideoInfo(source);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }

    };

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the eight fields in declaration order; flags is not used, since no nested Parcelables
     * are written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(designid);
        dest.writeString(videotitle);
        dest.writeString(videourl);
        dest.writeString(coverurl);
        dest.writeString(cloudmoney);
        dest.writeString(makenumber);
        dest.writeString(videomaxtime);
    }

    /**
     * Reads the Strings in exactly the order writeToParcel wrote them; swapping two reads would
     * silently put, for example, the title into designid.
     */
    private VideoInfo(Parcel in) {
        this.id = in.readString();
        this.designid = in.readString();
        this.videotitle = in.readString();
        this.videourl = in.readString();
        this.coverurl = in.readString();
        this.cloudmoney = in.readString();
        this.makenumber = in.readString();
        this.videomaxtime = in.readString();
    }

}
