/*
 * Wraps a single list of VideoUpdate items, which is set either by the constructor or by the
 * setter.
 */
package com.calvotro.csyd.bean.create;

import java.util.List;

public class VideoMoni {

    private List<VideoUpdate> StrList;

    public List<VideoUpdate> getStrList() {
        return StrList;
    }

    public void setStrList(List<VideoUpdate> strList) {
        // The parameter strList and the field StrList differ only in case, so this unqualified
        // assignment writes the field.
        StrList = strList;
    }

    public VideoMoni(List<VideoUpdate> strList) {
        StrList = strList;
    }

    public VideoMoni() {
    }

    @Override
    public String toString() {
        // The printed text starts with Writes{ rather than the class name, so that is the label to
        // look for in output.
        return "Writes{" +
                "StrList=" + StrList +
                '}';
    }
}
