package com.calvotro.csyd.utils;

/**
 * Only declared as a field type (StartMakeActivity, CutVideoMainActivity); clipping is done by
 * TrimVideoUtils.
 */
public class VideoClipUtils {
}
