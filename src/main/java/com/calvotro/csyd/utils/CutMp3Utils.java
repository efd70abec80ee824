/*
 * Copies the raw compressed samples of the first audio track of a media file, from about startTime
 * to just past endTime (both in milliseconds), into destPath without decoding. clip uses
 * getAudioTrack to pick the track, seeks to the start, and then writes each sample's bytes back to
 * back with no container or headers added.
 */
package com.calvotro.csyd.utils;

import android.annotation.TargetApi;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class CutMp3Utils {

    /**
     * 200 KiB (204800 bytes), used both as the output stream's buffer and as the per-sample read
     * buffer, so each sample must fit in it.
     */
    private static final int SAMPLE_SIZE = 200 * 1024;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static boolean clip(String resourcePath, String destPath, int startTime, int endTime){
          MediaExtractor extractor = null;
          BufferedOutputStream bos = null;
          try {
               extractor = new MediaExtractor();
               extractor.setDataSource(resourcePath);

               //选择音频
               int trackCount = getAudioTrack(extractor);
               // getAudioTrack returns -1 when no audio track exists.
               if(trackCount < 0){
                       return false;
                }
                extractor.selectTrack(trackCount);
                //输出
                bos = new BufferedOutputStream(new FileOutputStream(destPath), SAMPLE_SIZE);

                ByteBuffer byteBuffer;
                // Milliseconds to microseconds in long arithmetic.
                long endTimeUs = endTime * 1000L;
                // SEEK_TO_PREVIOUS_SYNC lands on the sync sample at or before the start, so output
                // may begin slightly earlier than startTime.
                extractor.seekTo(startTime * 1000L, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);

                while (true) {
                        //读取
                        byteBuffer = ByteBuffer.allocate(SAMPLE_SIZE);
                        int readSize = extractor.readSampleData(byteBuffer, 0);//readSize为读取到的样本字节数
                        long timeStampUs = extractor.getSampleTime();

                        // Samples less than one second past the end are still written; e.g. with
                        // endTime 5000, a sample at 5400000 us is kept and one at 6000000 us stops
                        // the loop.
                        if (timeStampUs > endTimeUs) {
                                //超出结束时间1000ms及以上时停止
                                if(timeStampUs-endTimeUs >= 1000000){
                                    break;
                                }
                        }

                        // At end of stream readSampleData returns -1 and getSampleTime returns -1,
                        // so this check ends the loop.
                        if (readSize <= 0) {
                            break;
                        }

                        byte[] buffer = new byte[readSize];
                        byteBuffer.get(buffer, 0, readSize);
                        bos.write(buffer);
                        bos.flush();

                        // Without advancing, the same sample would be read and written forever.
                        extractor.advance();
                }
                return true;
         } catch (IOException e) {
                 e.printStackTrace();
                 return false;
         } finally{
                  // Both resources are released even after an early return or an exception.
                  if(extractor != null){
                          extractor.release();
                  }
                  if(bos != null){
                         try {
                                  bos.close();
                          } catch (IOException e) {
                                  e.printStackTrace();
                          }
                  }
         }
    }

    /**
     * 获取音频文件所在Track的位置
     * @param extractor
     * @return
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static int getAudioTrack(MediaExtractor extractor) {
      	// Scans tracks in index order and returns the first whose MIME type starts with "audio",
      	// or -1.
      	int count = extractor.getTrackCount();
    	for(int i = 0; i < count; i++){
    		MediaFormat format = extractor.getTrackFormat(i);
    		String mime = format.getString(MediaFormat.KEY_MIME);//MediaFormat.KEY_MIME为"mime"
    		if(mime.startsWith("audio")){//audio/..., video/...
    		     return i;
    		}
    	}
    	return -1;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void printMusicFormat(String filename){
    }
}
