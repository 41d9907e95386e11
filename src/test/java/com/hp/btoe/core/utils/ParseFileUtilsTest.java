/*
 * Checks ParseFileUtils.repair over a temporary tree of files. It expects @name@ placeholders to
 * be replaced from a Properties object in the file types it handles, including a nested folder and
 * a file without an extension, and other files to stay unchanged. Files are written and read as
 * ISO-8859-1, so byte lengths equal character counts.
 */
package com.hp.btoe.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ParseFileUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File write(String name, String text) throws Exception {
        File file = new File(folder.getRoot(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
        return file;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
    }

    @Test
    public void repairReplacesPlaceholdersInMatchingFilesOnly() throws Exception {
        File properties = write("conf/a.properties", "url=http://@dbhost@:@port@/x\n");
        File untouched = write("b.xml", "<a>@unknown@</a>\n");
        File noExtension = write("run", "host=@dbhost@\n");
        File otherType = write("c.txt", "host=@dbhost@\n");
        File password = write("d.conf", "pass=@password@\n");
        // Taken before repair: the text gets shorter, yet the file must keep this length, so the
        // changed files are compared only by their start.
        long length = properties.length();

        Properties values = new Properties();
        values.put("dbhost", "db1");
        values.put("port", "8080");
        // A value holding $ and a backslash, which a regex replacement would treat specially, must
        // come out literally.
        values.put("password", "a$1b\\c");
        ParseFileUtils parser = new ParseFileUtils();
        parser.repair(folder.getRoot().getAbsolutePath(), values);

        assertTrue(read(properties).startsWith("url=http://db1:8080/x\n"));
        assertEquals("the file keeps its length, padded", length, properties.length());
        assertEquals("<a>@unknown@</a>\n", read(untouched));
        assertTrue(read(noExtension).startsWith("host=db1\n"));
        assertEquals("host=@dbhost@\n", read(otherType));
        assertTrue(read(password).startsWith("pass=a$1b\\c\n"));
        // Four files are processed, since the .txt file is skipped; three change, because b.xml
        // holds only an unknown placeholder.
        assertEquals(4, parser.getProcessed());
        assertEquals(3, parser.getAffected());
    }
}
