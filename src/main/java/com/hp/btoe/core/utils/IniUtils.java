package com.hp.btoe.core.utils;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads and writes INI-style files: <code>[section]</code> headers followed by
 * <code>key=value</code> lines; lines starting with <code>#</code> or <code>;</code> are comments.
 */
public class IniUtils {

    private static final Logger LOG = LoggerFactory.getLogger(IniUtils.class);

    /**
     * Reads the <code>key=value</code> lines of the file, whatever their section.
     *
     * @param fileName the file to read
     * @return the keys and values, in the order of the file
     * @throws IOException when the file can not be read
     */
    public static Map<String, String> load(String fileName) throws IOException {
        Map<String, String> result = new LinkedHashMap<String, String>();
        // ISO-8859-1 maps every byte to a character, so reading never fails on the file's
        // encoding; store writes the same charset back.
        for (String line : Files.readAllLines(new File(fileName).toPath(), StandardCharsets.ISO_8859_1)) {
            String key = getKey(line);
            if (key != null) {
                // The value is everything after the first '=': "a=b=c" gives key "a" and value
                // "b=c". A repeated key keeps its first position but takes the last value.
                result.put(key, line.substring(line.indexOf('=') + 1).trim());
            }
        }
        return result;
    }

    /**
     * Sets the given keys inside <code>[sectionName]</code>, keeping every other line of the file.
     * A key that the section lacks is added at its end; a section that the file lacks is added at
     * the end of the file.
     *
     * @param properties the keys and values to set
     * @param fileName the file to update; created when missing
     * @param sectionName the section that holds the keys
     * @throws IOException when the file can not be read or written
     */
    public static void store(Map<String, String> properties, String fileName, String sectionName) throws IOException {
        File file = new File(fileName);
        List<String> lines = file.exists()
                ? Files.readAllLines(file.toPath(), StandardCharsets.ISO_8859_1) : new ArrayList<String>();
        // A copy, so the caller's map is untouched. Keys are removed as they are written, so what
        // remains must still be added.
        Map<String, String> missing = new LinkedHashMap<String, String>(properties);
        List<String> result = new ArrayList<String>();
        boolean inSection = false;
        boolean sectionFound = false;
        for (String line : lines) {
            String trimmed = line.trim();
            if (trimmed.startsWith("[") && trimmed.endsWith("]")) {
                // Leaving the target section: its remaining keys go before the next header.
                // addLines clears the map, so a second section of the same name gets none.
                if (inSection) {
                    addLines(result, missing);
                }
                // The name between the brackets is trimmed and compared case-sensitively.
                inSection = trimmed.substring(1, trimmed.length() - 1).trim().equals(sectionName);
                sectionFound |= inSection;
            } else if (inSection) {
                String key = getKey(line);
                // The key is removed once set, so only its first line in the section is replaced;
                // a later duplicate stays as it was.
                if (key != null && missing.containsKey(key)) {
                    // The rewritten line loses its original spacing around '='.
                    line = key + "=" + missing.remove(key);
                }
            }
            result.add(line);
        }
        // The section is missing: its header goes at the end of the file, followed by every key.
        if (!sectionFound) {
            result.add("[" + sectionName + "]");
        }
        // Covers a target section that is last in the file; otherwise the map is already empty and
        // nothing is added.
        addLines(result, missing);
        // An encoder, unlike String.getBytes, throws a CharacterCodingException (an IOException)
        // on a character ISO-8859-1 can not hold, before the file is touched.
        ByteBuffer text = StandardCharsets.ISO_8859_1.newEncoder().encode(
                CharBuffer.wrap(String.join(System.lineSeparator(), result) + System.lineSeparator()));
        byte[] bytes = new byte[text.remaining()];
        text.get(bytes);
        Files.write(file.toPath(), bytes);
        LOG.debug("Stored " + properties.keySet() + " in section [" + sectionName + "] of " + fileName);
    }

    private static void addLines(List<String> lines, Map<String, String> properties) {
        for (Map.Entry<String, String> entry : properties.entrySet()) {
            lines.add(entry.getKey() + "=" + entry.getValue());
        }
        properties.clear();
    }

    /**
     * Returns null for blank, comment and header lines and for lines without '='; the key is
     * trimmed.
     */
    private static String getKey(String line) {
        String trimmed = line.trim();
        if (trimmed.isEmpty() || trimmed.startsWith("#") || trimmed.startsWith(";") || trimmed.startsWith("[")
                || trimmed.indexOf('=') < 0) {
            return null;
        }
        return trimmed.substring(0, trimmed.indexOf('=')).trim();
    }
}
