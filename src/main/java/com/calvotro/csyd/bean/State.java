/*
 * Holds an outcome flag and a message; result defaults to false.
 */
package com.calvotro.csyd.bean;

/**
 * 状态实体
 */

public class State {
    public boolean result;
    public String msg;
}
