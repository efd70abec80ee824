/*
 * Declares three setup steps, each taking no arguments and returning nothing.
 */
package com.calvotro.csyd.interf;

/**
 * 模块的初始化步骤
 */
public interface BaseOperatorInterf {
    void init();

    void iniview();

    void setListener();
}
