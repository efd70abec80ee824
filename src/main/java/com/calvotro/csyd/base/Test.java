/*
 * Holder with a single public int templateId field that defaults to 0.
 */
package com.calvotro.csyd.base;

public class Test   {
    public int templateId;
}
