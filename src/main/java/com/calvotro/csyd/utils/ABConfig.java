/*
 * Holds two public string constants that other classes can reference by name.
 */
package com.calvotro.csyd.utils;

public class ABConfig {
	public final static String PREFERENCE_CACHE_NAME = "SCYD";
	public final static String FILE_CACHE_PATH = "CSYD";
}
