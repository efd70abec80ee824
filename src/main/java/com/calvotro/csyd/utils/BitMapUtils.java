/*
 * Extracts the frame at a VideoView's current playback position from the video file at videoPath,
 * returning a copied Bitmap, or null if reading fails.
 */
package com.calvotro.csyd.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.widget.VideoView;

import java.util.HashMap;

/**
 * 获取视频某一帧图片的方法
 * 
 */
public class BitMapUtils {

	public static Bitmap getCurrentVideoBitmap(String videoPath, VideoView videoView) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			//videoPath是本地播放地址
			retriever.setDataSource(videoPath, new HashMap<String, String>());
			//  videoView.getCurrentPosition() 可以获取到当前视频的进度位置
			bitmap = retriever.getFrameAtTime(videoView.getCurrentPosition()*1000L);//以微秒为单位取当前进度位置的帧
		} catch (RuntimeException ex) {
			// 读取失败时返回null
		} finally {
			try {
				// Runs even when setDataSource throws, so the retriever's native resources are
				// always freed.
				retriever.release();
			} catch (Exception ex) {
				// Ignore failures while cleaning up
			}
		}
		Bitmap bit = null;
		if (bitmap != null) {
			bit = Bitmap.createBitmap(bitmap);//复制一份bitmap
		}
		return bit;
	}
   
}
