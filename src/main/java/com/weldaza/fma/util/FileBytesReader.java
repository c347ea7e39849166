package com.weldaza.fma.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileBytesReader {

    /**
     * Returns null on any IOException or when read() reports end of stream. An empty file gives a
     * zero-length array, since reading into an empty buffer returns 0.
     */
    public static byte[] readFileBytes(File file){
        byte[] bytes = null;

        try (FileInputStream fis = new FileInputStream(file)) {
            // Here we also use the file's meta-data
            // to determine the size of the input stream
            bytes = new byte[(int) file.length()];
            int point = fis.read(bytes);
            // Nothing could be read
            if (point == -1)
                bytes = null;
        } catch (IOException e) {
            bytes = null;
        }

        return bytes;
    }

}
