/*
 * Public-field holder for a song's name, singer, path, size and duration plus UI state; endS is
 * read from Cut_SDK once for each new instance.
 */
package com.calvotro.csyd.bean;

import com.calvotro.csyd.integrate.Cut_SDK;

import java.io.Serializable;

/**
 * 自定义音乐实体
 */

public class Song implements Serializable {
    public boolean is_click=false;
    public boolean is_play=false;

    public boolean is_change_time=false;
    public String startS="0:00";
    public String endS= Cut_SDK.getInstance().getTemplatetime();//结束时间

    public int start_addr=0;
    public long   size;//文件大小
    public String song;//歌名
    public String singer;//歌手
    public String path;//路径
    public int duration;//时间
}
