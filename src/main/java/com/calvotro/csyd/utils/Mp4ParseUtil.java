/*
 * Declares an empty utility class with no fields or methods.
 */
package com.calvotro.csyd.utils;

public class Mp4ParseUtil {
}
