/*
 * Reads a text stream into a single string, and can run chmod on a path through an external
 * process.
 */
package com.quarorix.android.widget.update;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class FileUtil2 {
    /**
     * Joins all lines with their line breaks dropped, using the platform default charset; the
     * stream is closed on every path, and after an IOException the text read so far is returned.
     */
    public static String readStream(InputStream in) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder sb = new StringBuilder();
        try {
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line);
            }
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            try {
                in.close();
            } catch (IOException e3) {
                e3.printStackTrace();
            }
        } catch (Throwable th) {
            try {
                in.close();
            } catch (IOException e4) {
                e4.printStackTrace();
            }
            throw th;
        }
        return sb.toString();
    }

    private static void chmodPath(String mode, String path) {
        try {
            // Runtime.exec splits this string on whitespace, so mode and path must not contain
            // spaces.
            Runtime.getRuntime().exec("chmod " + mode + " " + path);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
