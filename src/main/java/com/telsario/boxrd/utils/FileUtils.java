/*
 * Reads and writes settings files made of one root element whose direct children are key elements
 * holding text. writeXml builds that shape from a map, and readXml walks it back with a pull
 * parser, keeping only the requested keys; neither method holds state between calls.
 */
package com.telsario.boxrd.utils;

import android.os.Environment;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Flat key/value XML files: {@code <map><key>value</key>...</map>}.
 */
public class FileUtils {

    /**
     * The external storage root, without a trailing slash.
     */
    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Reads the entries of dir/fileName whose names are in keys; null if the file cannot be read.
     */
    public static Map<String, String> readXml(String dir, String fileName, String[] keys) {
        List<String> wanted = Arrays.asList(keys);
        Map<String, String> values = new HashMap<>();
        try (InputStream in = new FileInputStream(new File(dir, fileName))) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Depth 2 means a direct child of the root, so in <map><a>x</a></map> only a is
                // read; nested elements and unlisted names are skipped.
                if (event == XmlPullParser.START_TAG && parser.getDepth() == 2 && wanted.contains(parser.getName())) {
                    // nextText fails if the element holds child tags, and that failure turns the
                    // whole read into null; a key that appears twice keeps its last value.
                    values.put(parser.getName(), parser.nextText());
                }
            }
            return values;
        } catch (IOException | XmlPullParserException e) {
            // A missing file raises FileNotFoundException, so it also ends up here as null rather
            // than as an empty map.
            return null;
        }
    }

    /**
     * Writes values to dir/fileName (creating dir); null values are left out.
     */
    public static void writeXml(String dir, String fileName, Map<String, String> values) {
        File folder = new File(dir);
        folder.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(folder, fileName))) {
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(out, "UTF-8");
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "map");
            for (Map.Entry<String, String> entry : values.entrySet()) {
                // A skipped value means a later readXml returns no entry for that key at all.
                if (entry.getValue() != null) {
                    serializer.startTag(null, entry.getKey()).text(entry.getValue()).endTag(null, entry.getKey());
                }
            }
            serializer.endTag(null, "map");
            serializer.endDocument();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
