/*
 * writeFile makes missing directories and overwrites the file with UTF-8 text; readFile reads a
 * whole file back in the charset the caller names.
 */
package com.telsario.reader.core;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Chapter text files. */
public class FileUtils {

    public static void writeFile(String dirPath, String fileName, String content) throws IOException {
        File dir = new File(dirPath);
        // The result of mkdirs is not checked; if the directory cannot be made, opening the stream
        // throws the IOException instead.
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            out.write(content.getBytes("UTF-8"));
        }
    }

    /** The file's text in the given charset, or null when it cannot be read. */
    public static String readFile(String path, String charset) {
        File file = new File(path);
        // The buffer is sized from the file's length. A missing file has length 0, then fails to
        // open, and readFile returns null.
        byte[] bytes = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(bytes);
            return new String(bytes, charset);
        } catch (IOException e) {
            return null;
        }
    }
}
