/*
 * Checks IniUtils.store against a file with a comment, two sections and a key that appears in
 * both. Only the named section's copy of the key changes, a key the section lacks goes at the
 * section's end, and a missing section is appended with all the keys. Last, it checks that a value
 * ISO-8859-1 cannot encode makes store throw IOException and leaves the file's bytes unchanged.
 */
package com.hp.btoe.core.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IniUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void storeSetsKeysInItsSectionAndKeepsTheOtherLines() throws Exception {
        File file = folder.newFile("jmx.properties");
        Files.write(file.toPath(), Arrays.asList("# comment", "[admin security]", "admin.username=old",
                "admin.port=1099", "", "[other]", "admin.username=elsewhere"));

        Map<String, String> values = new LinkedHashMap<String, String>();
        values.put("admin.username", "new");
        values.put("admin.host", "localhost");
        // admin.username is replaced in place, and admin.host is appended after the blank line
        // that ends the section, just before [other]; the copy of admin.username under [other]
        // stays.
        IniUtils.store(values, file.getPath(), "admin security");

        assertEquals(Arrays.asList("# comment", "[admin security]", "admin.username=new", "admin.port=1099", "",
                "admin.host=localhost", "[other]", "admin.username=elsewhere"), Files.readAllLines(file.toPath()));

        // The file now has eight lines, so the new section header and its two keys sit at list
        // indexes 8 to 10.
        IniUtils.store(values, file.getPath(), "new section");
        Map<String, String> loaded = IniUtils.load(file.getPath());
        assertEquals("1099", loaded.get("admin.port"));
        assertEquals("localhost", loaded.get("admin.host"));
        assertEquals(Arrays.asList("[new section]", "admin.username=new", "admin.host=localhost"),
                Files.readAllLines(file.toPath()).subList(8, 11));

        byte[] before = Files.readAllBytes(file.toPath());
        try {
            // The encoder throws CharacterCodingException, an IOException, while encoding, which
            // happens before Files.write, so the earlier bytes stay.
            IniUtils.store(Collections.singletonMap("admin.username", "\u0141ukasz"), file.getPath(), "admin security");
            fail("a value ISO-8859-1 can not hold is written");
        } catch (IOException e) {
            assertArrayEquals(before, Files.readAllBytes(file.toPath()));
        }
    }
}
