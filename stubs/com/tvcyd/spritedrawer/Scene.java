// Plain stand-in for the spritedrawer template renderer: it renders nothing; it writes the output files the caller
// then uses, made from their inputs (the scene file holds the edited layer JSON; the mux copies the video then the
// audio bytes).
package com.tvcyd.spritedrawer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Scene {
    /** Writes outPath from the JSON at jsonPath; returns 0, or -1 if it could not. */
    public int generateScene(String proPath, String jsonPath, String outPath) {
        return write(outPath, jsonPath);
    }

    /** Writes outMp4 as mp4's bytes followed by audio's; returns 0, or -1 if it could not. */
    public int muxMp4AndM4a(String mp4, String audio, String outMp4, int flag) {
        return write(outMp4, mp4, audio);
    }

    private static int write(String out, String... inputs) {
        File outFile = new File(out);
        if (outFile.getParentFile() != null) outFile.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(outFile)) {
            byte[] buf = new byte[8192];
            for (String input : inputs) {
                try (InputStream in = new FileInputStream(input)) {
                    for (int n; (n = in.read(buf)) != -1; ) os.write(buf, 0, n);
                }
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }
}
