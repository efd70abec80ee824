// Plain stand-in for ijkplayer's VideoijkBean: one playable stream (its label and URL).
package com.dou361.ijkplayer.bean;

public class VideoijkBean {
    private String stream;
    private String url;

    public void setStream(String stream) {
        this.stream = stream;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
