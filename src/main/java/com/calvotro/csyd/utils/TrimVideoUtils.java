/*
 * Copies a time range of a video into a new MP4 by passing compressed samples from a
 * MediaExtractor straight to a MediaMuxer. One shared instance holds the callback, so
 * setTrimCallBack must be called before startTrim, and a later call replaces the listener for
 * every following trim. The extractor and muxer are released on every path, and the success
 * callback runs only after both are released.
 */
package com.calvotro.csyd.utils;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * 视频裁剪：把源视频 [startS, endS] 秒的片段原样（不重新编码）写入新的 mp4。
 * Runs on the calling (worker) thread and reports through the callback: trimCallback on success,
 * trimError(-10) when the source is missing, trimError(-1) when the cut failed.
 */
public class TrimVideoUtils {
    private static TrimVideoUtils instance;
    private TrimFileCallBack trimCallBack;

    public interface TrimFileCallBack {
        void trimError(int eType);

        void trimCallback(boolean isNew, int startS, int endS, int vTotal, File file, File trimFile);
    }

    public static synchronized TrimVideoUtils getInstance() {
        if (instance == null) {
            instance = new TrimVideoUtils();
        }
        return instance;
    }

    public void setTrimCallBack(TrimFileCallBack trimCallBack) {
        this.trimCallBack = trimCallBack;
    }

    public void startTrim(boolean isNew, int startS, int endS, File file, File trimFile) throws Exception {
        // Reading the field once keeps the same listener for the whole call, even if it is
        // replaced partway through.
        TrimFileCallBack callBack = trimCallBack;
        if (!file.exists()) {
            if (callBack != null) {
                callBack.trimError(-10);
            }
            return;
        }
        // Seconds become microseconds, the unit of extractor sample times. The long literal keeps
        // the product from overflowing int; 3 s gives 3000000.
        long startUs = startS * 1000000L;
        long endUs = endS * 1000000L;
        long durationUs = 0;
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(file.getPath());
            muxer = new MediaMuxer(trimFile.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int trackCount = extractor.getTrackCount();
            int[] muxerTracks = new int[trackCount];
            int bufferSize = 1024 * 1024;
            // Every track is selected and added, so all audio and video tracks are copied. Tracks
            // must be added before muxer.start.
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                extractor.selectTrack(i);
                muxerTracks[i] = muxer.addTrack(format);
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    // The buffer starts at 1 MiB and grows to the largest declared sample size, so
                    // readSampleData always has room for a sample.
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
                if (format.containsKey(MediaFormat.KEY_DURATION)) {
                    // The longest track duration becomes vTotal, truncated to whole seconds in the
                    // callback.
                    durationUs = Math.max(durationUs, format.getLong(MediaFormat.KEY_DURATION));
                }
            }
            muxer.start();
            // 从起点前最近的关键帧开始，片段的时间轴从 0 算起
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long firstUs = -1;
            while (true) {
                info.offset = 0;
                info.size = extractor.readSampleData(buffer, 0);
                if (info.size < 0) {
                    break;
                }
                long sampleUs = extractor.getSampleTime();
                // Samples arrive in file order across all tracks, and the first one past endS ends
                // the copy for every track.
                if (sampleUs > endUs) {
                    break;
                }
                if (firstUs < 0) {
                    firstUs = sampleUs;
                }
                // Samples earlier than the first one read, such as interleaved audio, are dropped
                // because their shifted times would be negative. For example, startS 3 and endS 8
                // with a keyframe at 2.5 s set firstUs to 2500000, so a sample at 8000000 gets the
                // time 5500000.
                if (sampleUs >= firstUs) {
                    info.presentationTimeUs = sampleUs - firstUs;
                    info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                            ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    muxer.writeSampleData(muxerTracks[extractor.getSampleTrackIndex()], buffer, info);
                }
                extractor.advance();
            }
            // stop completes the MP4 file. An exception thrown here also reaches the catch and
            // reports -1.
            muxer.stop();
        } catch (Exception e) {
            Log.e("TrimVideoUtils", "trim failed", e);
            if (callBack != null) {
                callBack.trimError(-1);
            }
            return;
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (callBack != null) {
            callBack.trimCallback(isNew, startS, endS, (int) (durationUs / 1000000L), file, trimFile);
        }
    }
}
