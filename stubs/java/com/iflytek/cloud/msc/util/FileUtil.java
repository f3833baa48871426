// Stand-in for the iFlytek speech SDK's file helper: writes the first bytes of a memory file to a path.
package com.iflytek.cloud.msc.util;

import android.os.MemoryFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
    public static boolean saveFile(MemoryFile memoryFile, long length, String path) {
        if (memoryFile == null || length <= 0) {
            return false;
        }
        byte[] buffer = new byte[(int) length];
        File file = new File(path);
        try (FileOutputStream out = new FileOutputStream(file)) {
            memoryFile.readBytes(buffer, 0, 0, buffer.length);
            out.write(buffer);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
