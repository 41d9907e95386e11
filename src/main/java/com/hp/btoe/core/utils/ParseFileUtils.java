/*
 * Replaces @name@ placeholders in text files under a directory tree with property values and
 * rewrites the changed files in place. repair() stores the properties and a single regex built
 * from all their names in instance fields, then crawl() walks the tree recursively. For each
 * accepted file, repairOneFile() maps it, decodes it as ISO-8859-1, substitutes matches, pads the
 * result to at least the original length and writes it back. The processed and affected counters
 * are never reset, so they add up across repair calls on one instance. Concurrent calls on one
 * instance would share the pattern, properties and counters.
 */
package com.hp.btoe.core.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.Properties;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("unused")
public class ParseFileUtils {
    private static Logger LOG = LoggerFactory.getLogger(ParseFileUtils.class);

    /**
     * Files with these endings are processed; names with no dot at all are also accepted by the
     * filter.
     */
    private static final String[] fileTypes = { ".xml", ".bat", ".properties", ".conf" };
    private static final String PLACEHOLDER_CHAR = "@";
    /**
     * "rws" opens the file for read and write, syncing content and metadata on each write. It does
     * not truncate the file, which is why the output is padded to the original length.
     */
    private static final String MODE_REWRITE = "rws";
    /**
     * ISO-8859-1 maps each byte to exactly one char, so decoding never fails and the char count
     * equals the byte count. That lets the code compare the buffer length with file.length().
     */
    private static final String ISO_8859_1 = "ISO-8859-1";

    private Pattern pattern = null;
    private Properties props = null;
    private int processed = 0;
    private int affected = 0;

    public int getProcessed() {
        return processed;
    }

    public int getAffected() {
        return affected;
    }

    /**
     * "crawling" on directory and fix @ to actual values
     *
     * @param directory
     * @throws IOException
     */
    public void repair(String directory, Properties properties) throws IOException {
        props = properties;
        // props must hold at least one name, since the pattern is an alternation of all of them;
        // main guarantees this.
        pattern = Pattern.compile(createPattern(props));
        crawl(directory);
    }

    private void crawl(String directory) throws IOException {
        try {
            LOG.debug("dir : " + directory);
            // get files from dir
            File[] list = getFilesFromDirectory(directory);
            // check if is a file or a directory
            for (File file : list) {
                // A file is counted before it is processed, so files that fail still count as
                // processed.
                if (file.isFile()) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("file.ext :" + file.getAbsolutePath());
                    }
                    // change the file
                    processed++;
                    repairOneFile(file);
                } else if (file.isDirectory()) {
                    // recursive
                    crawl(file.getAbsolutePath());
                }
            }
        } catch (RuntimeException e) {
            // Only the failing directory's remaining entries are skipped; the caller's loop goes
            // on with its siblings.
            LOG.error("crawling directory " + directory + " failed", e);
        }
    }

    /**
     * retrieve list of files
     *
     * @param dir
     * @throws RuntimeException
     */
    private File[] getFilesFromDirectory(String dir) throws RuntimeException {
        File directory = new File(dir);
        if (directory.isDirectory()) {
            File[] list = directory.listFiles(new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    for (String fileType : fileTypes) {
                        if (name.toLowerCase().endsWith(fileType)) {
                            return true;
                        }
                    }
                    // Subdirectories are only reached through this filter. A directory with no dot
                    // in its name is listed and recursed into, but one named like "lib.d" is
                    // skipped.
                    return !name.contains(".");
                }
            });
            return list;
        } else {
            throw new RuntimeException("No such directory :" + dir);
        }
    }

    /**
     * creating pattern from parameters: "(@key@|@anies@|@opada@)"
     *
     * @param props
     */
    private String createPattern(Properties props) {
        // Sorting makes the pattern deterministic. For example, {port=80, host=a} gives
        // "(@host@|@port@)".
        TreeSet<String> sortedKeys = new TreeSet<>(props.stringPropertyNames());
        StringBuilder sb = new StringBuilder(10);
        sb.append("(");
        for (String placeholder : sortedKeys) {
            sb.append(PLACEHOLDER_CHAR).append(placeholder).append(PLACEHOLDER_CHAR).append("|");
        }
        // Removes the trailing "|" left by the loop.
        sb.deleteCharAt(sb.length() - 1);
        sb.append(")");
        if (LOG.isDebugEnabled()) {
            LOG.debug(" pattern : " + sb.toString());
        }
        return sb.toString();
    }

    /**
     * Replace each found pattern in our charBuffer
     *
     * @param cbuf
     */
    private ReplaceDetails replace(CharBuffer cbuf) {
        Matcher matcher = pattern.matcher(cbuf);
        StringBuffer sb = new StringBuffer(cbuf.length());
        ReplaceDetails details = new ReplaceDetails();
        while (matcher.find()) {
            // The whole pattern is one group, so group 1 is the full "@name@" text.
            String str = matcher.group(1);
            // Strips one delimiter from each end, so "@port@" becomes "port".
            String property = str.substring(PLACEHOLDER_CHAR.length(), str.length() - PLACEHOLDER_CHAR.length());
            String repl = props.getProperty(property);
            // The first match in a file marks it changed, so affected grows by at most one per
            // file.
            if (details.isWasChanged() == false) {
                details.setWasChanged(true);
                affected++;
            }
            if (LOG.isDebugEnabled()) {
                LOG.debug("group:" + matcher.group() + ":");
            }
            // Skipping appendReplacement leaves the placeholder text in place, because the next
            // append copies everything from the last append position.
            if (repl == null) {
                LOG.info("problem to find this group: " + matcher.group() + "(end)");
            } else {
                // quoteReplacement makes "$" and "\" in values literal; values are trimmed.
                matcher.appendReplacement(sb, Matcher.quoteReplacement(repl.trim()));
            }
        }
        // Copies the text after the last replaced match.
        matcher.appendTail(sb);
        details.setSb(sb);

        return details;

    }

    /**
     * Receive a file, process it and replace all pattern
     *
     * @param file
     */
    private void repairOneFile(File file) {
        RandomAccessFile inf = null;
        RandomAccessFile outf = null;
        FileChannel inc = null;
        FileChannel outc = null;
        try {
            // create read channel only
            inf = new RandomAccessFile(file, "r");
            // get from to buffer
            inc = inf.getChannel();
            MappedByteBuffer inputData = inc.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            // convert to char buffer
            Charset latin1 = Charset.forName(ISO_8859_1);
            CharBuffer cbuf = latin1.newDecoder().decode(inputData);
            // replace-Perform regex on input
            ReplaceDetails details = replace(cbuf);
            // fill with empty spaces (if needed)
            boolean isFirst = true;
            // If the replacement shrank the text, the old bytes past the new end would remain, so
            // one line separator and then spaces fill the gap. Example on Unix: "@port@" (6)
            // becomes "80" (2), so "\n" plus three spaces are appended. A longer result needs no
            // padding because the write extends the file.
            while (details.getSb().length() < file.length()) {
                // if we change size
                if (isFirst) {
                    details.getSb().append(System.getProperty("line.separator"));
                    isFirst = false;
                } else {
                    details.getSb().append(' ');
                }
            }
            // if file was affected - write it.
            if (details.isWasChanged()) {
                // translate from String to ByteBuffer
                CharsetEncoder encoder = latin1.newEncoder();
                // A value with characters outside ISO-8859-1 makes encoding throw; the error is
                // logged and the file is left untouched.
                ByteBuffer outputData = encoder.encode(CharBuffer.wrap(details.getSb()));
                outf = new RandomAccessFile(file, MODE_REWRITE);
                outc = outf.getChannel();
                // Writes from position 0, overwriting the file from its start.
                outc.write(outputData);
            }
        } catch (IOException | RuntimeException e) {
            if (LOG.isErrorEnabled()) {
                LOG.error("error while processing the file " + file.getAbsolutePath(), e);
            }
        } finally {
            // Channels are closed before their files, and each close is separate, so one failing
            // close does not stop the others.
            safeClose(inc, null);
            safeClose(inf, file.getAbsolutePath());
            safeClose(outc, null);
            safeClose(outf, file.getAbsolutePath());
        }
    }

    /**
     * Holds the result of one replace() pass: whether any placeholder matched, and the rebuilt
     * text.
     */
    private class ReplaceDetails {
        // Do we change something?
        boolean wasChanged = false;
        // Buffer that contains the new file
        StringBuffer sb = null;

        public boolean isWasChanged() {
            return wasChanged;
        }

        public void setWasChanged(boolean wasChanged) {
            this.wasChanged = wasChanged;
        }

        public StringBuffer getSb() {
            return sb;
        }

        public void setSb(StringBuffer sb) {
            this.sb = sb;
        }
    }

    /**
     * Accepts null for resources that were never opened; close failures are only logged.
     */
    private void safeClose(Closeable closeable, String filePath) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            LOG.error("Failed to close file" + (filePath == null ? "" : " " + filePath), e);
        }
    }

    public static void main(String[] args) {
        LoggerUtils.createConsoleLogger("%m%n", "INFO", new String[] { "com.hp.btoe.core.utils" });
        try {
            if (args.length < 2) {
                // Requires a directory and at least one name=value pair.
                LOG.error("\nUsage: ParseFiles <destination directory> <name=value> .. <name=value>\n");
                System.exit(1);
            }
            File file = new File(args[0]);
            if (!file.isDirectory()) {
                LOG.error("\nInvalid directory " + args[0] + "\n");
                System.exit(1);
            }
            Properties props = new Properties();
            for (int i = 1; i < args.length; i++) {
                // Only exactly one "=" is accepted. "a=b=c" gives three parts and "a=" gives one
                // (trailing empty strings are dropped), so both are rejected.
                String[] property = args[i].split("=");
                if (property.length != 2) {
                    LOG.error("\nInvalid property " + args[i] + "\n");
                    System.exit(1);
                }
                // Names and values are trimmed, so "port = 80" sets port to "80".
                props.put(property[0].trim(), property[1].trim());
            }

            long start = System.currentTimeMillis();
            ParseFileUtils parser = new ParseFileUtils();
            parser.repair(file.getAbsolutePath(), props);
            long end = System.currentTimeMillis();
            if (LOG.isInfoEnabled()) {
                LOG.info("Files Processed:" + parser.getProcessed());
                LOG.info("Files Affected:" + parser.getAffected());
                // Integer division truncates, so 1999 ms prints as 1 second.
                LOG.info("Total Time " + ((end - start) / 1000) + " seconds\n");
            }
        } catch (IOException e) {
            // Only IOException reaches here, because per-directory and per-file failures are
            // logged and absorbed during crawling.
            LOG.error("Failed to parse files");
            e.printStackTrace();
            System.exit(1);
        }

    }

}
