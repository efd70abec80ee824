/*
 * Holds an id, a video path and a time, all as strings, in a mutable bean that can be filled
 * through the three-argument constructor or through the no-argument constructor and the setters.
 */
package com.calvotro.csyd.bean.create;

public class VideoUpdate {
    private String id;
    private String videoPath;
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /**
     * Takes its arguments in the order id, videoPath, time and stores them without any checks.
     */
    public VideoUpdate(String id, String videoPath, String time) {
        this.id = id;
        this.videoPath = videoPath;
        this.time = time;
    }
    public VideoUpdate() {
    }

    @Override
    public String toString() {
        // A null field prints as the text null inside single quotes.
        return "VideoUpdate{" +
                "id='" + id + '\'' +
                ", videoPath='" + videoPath + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
