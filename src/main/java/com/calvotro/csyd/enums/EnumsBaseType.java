/*
 * Holds a shared counter that the PublishType constructors use to number codes.
 */
package com.calvotro.csyd.enums;

public class EnumsBaseType {
    public static int _basecode=0;
}
