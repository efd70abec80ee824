/*
 * Wraps a list of String-to-String maps behind a getter, a setter and a constructor; the list is
 * stored by reference, so changes the caller makes to it show through.
 */
package com.calvotro.csyd.bean;

import java.util.List;
import java.util.Map;

public class Writes {
    private List<Map<String, String>> StrList;

    public List<Map<String, String>> getStrList() {
        return StrList;
    }

    public void setStrList(List<Map<String, String>> strList) { StrList = strList; }

    public Writes(List<Map<String, String>> strList) { StrList = strList; }

    public Writes() { }

    @Override
    public String toString() {
        return "Writes{" +
                "StrList=" + StrList +
                '}';
    }
}
