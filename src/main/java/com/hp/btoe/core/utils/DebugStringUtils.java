package com.hp.btoe.core.utils;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *
 * The DebugStringUtils Class provides utilities to create formatted debug trace and log strings.
 *
 */
public class DebugStringUtils {

    // String manipulation constants
    private static final int LINE_SIZE = 100;
    /**
     * MIN_LINE_SIZE is the floor for the wrap width however deep the nesting. LINE_NUMBER_LEN is
     * the width reserved per level for a "(n). " prefix when line numbers are on.
     */
    private static final int MIN_LINE_SIZE = 20;
    private static final int LINE_NUMBER_LEN = 7;

    public static final int DEFAULT_INDENTATION = 5;
    /**
     * Default output cap used by the short overloads, three million characters.
     */
    public static final int MAX_STR_SIZE = 3000000;

    /**
     * Convert an object to string representation.
     * </p>
     * Handles also collections values.
     *
     * @param object
     * @return
     */
    public static String objectToString(Object object) {
        // Defaults: no indentation, empty newLines (single-line comma-separated output), no line
        // numbers, top level, numbering from 1.
        return objectToString(object, 0, "", false, 0, 1, MAX_STR_SIZE);
    }

    /**
     * Convert an object to string representation.
     * </p>
     * Handles also collections values.
     *
     * @param object
     * @param indentation
     * @param newLines
     * @param lineNumber
     * @param level
     * @return
     */
    public static String objectToString(Object object, int indentation, String newLines, boolean lineNumber, int level) {
        return objectToString(object, indentation, newLines, lineNumber, level, 1, MAX_STR_SIZE);
    }

    /**
     * Convert an object to string representation.
     * </p>
     * Handles also collections values.
     *
     * @param object
     * @param indentation
     * @param newLines
     * @param lineNumber
     * @param level
     * @param lineNumStart
     * @param maxSize
     * @return
     */
    public static String objectToString(Object object, int indentation, String newLines, boolean lineNumber, int level, int lineNumStart, int maxSize) {
        // we check the type of collection and send collection to string (or map)
        if (object == null) {
            // Null renders as the text "null" at every nesting level.
            return "null";
        }

        StringBuffer valueStr = new StringBuffer("");
        String objectClass = object.getClass().getName();
        // Keeps the part after the last dot. For example "java.util.HashMap$KeySet" becomes
        // "HashMap$KeySet".
        objectClass = objectClass.substring(objectClass.lastIndexOf(".") + 1);

        if (object instanceof Map<?, ?>) {
            // Two characters are reserved for the parentheses. For example a list of 1 and 2
            // renders as "ArrayList(1, 2)", and an empty map as "HashMap((empty))".
            valueStr.append(objectClass).append("(").append(mapToString((Map<?, ?>) object, indentation, newLines, lineNumber, level, lineNumStart, (maxSize - 2))).append(")");
        } else if (object instanceof Collection<?>) {
            valueStr.append(objectClass).append("(").append(collectionToString((Collection<?>) object, indentation, newLines, lineNumber, level, lineNumStart, (maxSize - 2))).append(")");
        } else if (object.getClass().isArray()) {

            // Arrays are labelled with the component type. Class.toString adds a "class " prefix
            // that the cut at the last dot drops, and primitives give their keyword. For example a
            // String array {"a"} renders as "String[a]" and int {1, 2} as "int[1, 2]".
            objectClass = object.getClass().getComponentType().toString();
            objectClass = objectClass.substring(objectClass.lastIndexOf(".") + 1);
            valueStr.append(objectClass).append(arrayToString(object, indentation, newLines, lineNumber, level, lineNumStart, maxSize - objectClass.length()));
        } else {
            valueStr.append(object.toString());
        }

        // trim the buffer if needed
        if (valueStr.length() >= maxSize) {
            // Cuts to maxSize - 4 characters plus " ...", so the result is exactly maxSize long.
            // For example maxSize 20 keeps 16 characters. A maxSize below 4 makes substring throw
            // once the text reaches it.
            valueStr = new StringBuffer(valueStr.substring(0, maxSize - 4)).append(" ...");
        }

        return valueStr.toString();
    }

    /**
     * Convert map to string representation.
     *
     * @param map
     * @return
     */
    public static String mapToString(Map<?, ?> map) {
        return mapToString(map, 0, "", false, 0, 1, MAX_STR_SIZE);
    }

    /**
     * Convert map to string representation.
     *
     * @param map
     * @param indentation
     * @param newLines
     * @param lineNumber
     * @param level
     * @return
     */
    @SuppressWarnings("unchecked")
    public static String mapToString(Map<?, ?> map, int indentation, String newLines, boolean lineNumber, int level) {
        return mapToString(map, indentation, newLines, lineNumber, level, 1, MAX_STR_SIZE);
    }

    /**
     * Convert map to string representation.
     *
     * @param map
     * @param indentation
     * @param newLines
     * @param lineNumber
     * @param level
     * @param lineNumStart
     * @param maxSize
     * @return
     */
    @SuppressWarnings("unchecked")
    public static String mapToString(Map<?, ?> map, int indentation, String newLines, boolean lineNumber, int level, int lineNumStart, int maxSize) {
        if (map == null) {
            return "null";
        }

        // handle empty case
        if (map.size() == 0) {
            return "(empty)";
        }

        // Convert each entry in map to string
        int index = lineNumStart;
        String key = null;
        String valueStr = null;
        String prefix = null;
        Object value = null;
        StringBuffer result = new StringBuffer("");
        Map.Entry<?, ?> entry = null;
        // Entries stop being taken once the text reaches maxSize. The entry that crosses the limit
        // is still appended whole, and only objectToString trims it.
        for (Iterator<?> iter = map.entrySet().iterator(); iter.hasNext() && ((maxSize - result.length()) > 0);) {
            // get key and string value of the element
            entry = (Map.Entry<?, ?>) iter.next();
            key = String.valueOf(entry.getKey());
            prefix = key + " = ";
            value = entry.getValue();
            // Nested values get level + 1, which narrows their wrap width, and a budget reduced by
            // the "key = " prefix.
            valueStr = prefix + objectToString(value, indentation, newLines, lineNumber, level + 1, lineNumStart, maxSize - prefix.length());

            // append to results
            if (newLines.length() == 0) {
                // With empty newLines the output is one line, for example "a = 1, b = 2".
                // Otherwise each entry starts its own line numbered by the running index.
                result.append(((result.length() == 0) ? "" : ", ") + valueStr);
            } else {
                result.append(formatString(valueStr, indentation, newLines, lineNumber, index++, level));
            }

        }
        return result.toString();
    }

    /**
     * Convert collection to string representation.
     *
     * @param collection
     * @return
     */
    public static String collectionToString(Collection<?> collection) {
        return collectionToString(collection, 0, "", false, 0, 1, MAX_STR_SIZE);
    }

    /**
     * Convert collection to string representation.
     *
     * @param collection
     * @param indentation
     * @param newLines
     * @param lineNumber
     * @param level
     * @return
     */
    public static String collectionToString(Collection<?> collection, int indentation, String newLines, boolean lineNumber, int level) {
        return collectionToString(collection, indentation, newLines, lineNumber, level, 1, MAX_STR_SIZE);
    }

    /**
     * Convert collection to string representation.
     *
     * @param collection
     * @param indentation
     * @param newLines
     * @param lineNumber
     * @param level
     * @param lineNumStart
     * @param maxSize
     * @return
     */
    public static String collectionToString(Collection<?> collection, int indentation, String newLines, boolean lineNumber, int level, int lineNumStart, int maxSize) {
        if (collection == null) {
            return "null";
        }

        // handle empty case
        if (collection.size() == 0) {
            return "(empty)";
        }

        // Convert each item in collection to string
        int index = lineNumStart;
        String valueStr = null;
        StringBuffer result = new StringBuffer("");
        // Same limit as for maps: the last item may overshoot maxSize, and the rest are skipped.
        for (Iterator<?> iter = collection.iterator(); iter.hasNext() && ((maxSize - result.length()) > 0);) {
            // get string value of the element
            valueStr = objectToString(iter.next(), indentation, newLines, lineNumber, level + 1, lineNumStart, maxSize);

            // append to results
            if (newLines.length() == 0) {
                result.append(((result.length() == 0) ? "" : ", ") + valueStr);
            } else {
                result.append(formatString(valueStr, indentation, newLines, lineNumber, index++, level));
            }

        }
        return result.toString();
    }

    /**
     * Convert array to string representation.
     *
     * @param arr
     * @return
     */
    public static String arrayToString(Object arr) {
        return arrayToString(arr, 0, "", false, 0, 1, MAX_STR_SIZE);
    }

    /**
     * Convert array to string representation.
     *
     * @param arr
     * @param indentation
     * @param newLines
     * @param lineNumber
     * @param level
     * @return
     */
    public static String arrayToString(Object arr, int indentation, String newLines, boolean lineNumber, int level) {
        return arrayToString(arr, indentation, newLines, lineNumber, level, 1, MAX_STR_SIZE);
    }


    /**
     * Convert array to string representation.
     *
     * @param arr
     * @param indentation
     * @param newLines
     * @param lineNumber
     * @param level
     * @param lineNumStart
     * @param maxSize
     * @return
     */

    @SuppressWarnings("unchecked")
    public static String arrayToString(Object arr, int indentation, String newLines, boolean lineNumber, int level, int lineNumStart, int maxSize) {

        if (arr == null) {
            return "null";
        }

        if (arr.getClass().isArray()) {

            Class componentType = arr.getClass().getComponentType();
            if (componentType.isPrimitive()) {
                if (componentType.equals(Byte.TYPE)) {
                    // Primitive arrays go through Arrays.toString and ignore indentation, newLines
                    // and maxSize. For example int {1, 2} gives "[1, 2]".
                    return Arrays.toString((byte[]) arr);
                } else if (componentType.equals(Short.TYPE)) {
                    return Arrays.toString((short[]) arr);
                } else if (componentType.equals(Integer.TYPE)) {
                    return Arrays.toString((int[]) arr);
                } else if (componentType.equals(Long.TYPE)) {
                    return Arrays.toString((long[]) arr);
                } else if (componentType.equals(Character.TYPE)) {
                    return Arrays.toString((char[]) arr);
                } else if (componentType.equals(Float.TYPE)) {
                    return Arrays.toString((float[]) arr);
                } else if (componentType.equals(Double.TYPE)) {
                    return Arrays.toString((double[]) arr);
                } else if (componentType.equals(Boolean.TYPE)) {
                    return Arrays.toString((boolean[]) arr);
                }
                return arr.toString();
            } else {
                // Object arrays are viewed as a list, so nested arrays and collections inside are
                // expanded like collection items. Two characters are reserved for the brackets.
                return new StringBuffer("[").append(collectionToString(Arrays.asList((Object[]) arr), indentation, newLines, lineNumber, level, lineNumStart, maxSize - 2)).append("]").toString();
            }
        }

        return arr.toString();
    }

    /**
     * Split the given string into lines of limited size, each line with a designated indentation and line number.
     *
     * @param str The string to split
     * @param indentation The indentation of the lines
     * @param newLines The new-lines character to use
     * @param lineNumber Indicator whether to write line numbers
     * @param index The line number to write
     * @param level The level of the current line
     * @return The formated string
     */
    private static String formatString(String str, int indentation, String newLines, boolean lineNumber, int index, int level) {
        String wrappedLine = null;
        StringBuffer result = new StringBuffer("");
        // Each embedded line is wrapped on its own, because the wrap pattern's "." does not match
        // a newline.
        String[] lines = str.split("\n");
        for (String line : lines) {
            for (List<String> lineAsList = wordWrap(line, getWordWrapLineSize(indentation, lineNumber, level)); lineAsList.size() > 0;) {
                //get string to wrap around
                wrappedLine = lineAsList.remove(0);

                // prepare indentation and line number
                String lineNum = "(" + (index) + "). ";
                // Only the very first line of the result carries "(n). ". Later wrapped or
                // embedded lines get spaces of the same width, for example 5 for "(3). ".
                String lineNumberStr = (lineNumber == false) ? "" : (result.length() == 0) ? lineNum : getSpaces(lineNum.length());

                // append value
                result.append(newLines);
                result.append(getSpaces(indentation));
                result.append(lineNumberStr);
                result.append(wrappedLine);
            }
        }

        return result.toString();
    }

    /**
     * Return the optimum line wrap size
     *
     * @param indentation
     * @param lineNumber
     * @param level
     * @return The line wrap based on optimization
     */
    private static int getWordWrapLineSize(int indentation, boolean lineNumber, int level) {
        int lineNumberLen = (lineNumber) ? LINE_NUMBER_LEN : 0;
        // Width shrinks by (indentation + number width) for each level counted from zero. For
        // example indentation 5, numbers on, level 1 gives 100 - 12 * 2 = 76; level 6 gives 16,
        // raised to 20.
        int lineSize = LINE_SIZE - ((indentation + lineNumberLen) * (level + 1));
        return (lineSize < MIN_LINE_SIZE) ? MIN_LINE_SIZE : lineSize;
    }

    /**
     * Word wrap the given string to the given size.
     *
     * @param str The string to wrap
     * @param size Max size of each line
     * @return
     */
    public static List<String> wordWrap(String str, int size) {
        List<String> result = new LinkedList<String>();
        // A word longer than size (size + 1 or more non-space characters) is kept whole; otherwise
        // pieces of 1 to size characters break before whitespace, and trailing whitespace stays
        // with the piece. For example wordWrap("aaa bbb", 4) gives "aaa " and "bbb". An empty
        // string gives an empty list, so formatString emits nothing for an empty line.
        Pattern pattern = Pattern.compile("(\\S\\S{" + size + ",}|.{1," + size + "})(\\s+|$)");
        Matcher matcher = pattern.matcher(str);

        while (matcher.find()) {
            result.add(matcher.group());
        }
        return result;
    }

    /**
     * Generate white spaces in the given length
     *
     * @param length The required length of spaces
     * @return A line indentation string
     */
    private static String getSpaces(int length) {
        StringBuilder result = new StringBuilder("");
        for (int index = 0; index < length; index++) {
            result.append(" ");
        }
        return result.toString();
    }

    /**
     * Append a given Character to a string multiple times (size)
     *
     * @param str The string to append to
     * @param ch Character to append
     * @param size Number of times the character is appended
     * @return Appended string
     */
    public static String append(String str, char ch, int size) {
        // A size of zero or less returns str unchanged.
        StringBuilder builder = new StringBuilder(str);
        for (int i = 0; i < size; i++) {
            builder.append(ch);
        }
        return builder.toString();
    }

    /**
     * Indent the given string.
     *
     * @param str The string to indent
     * @param indentation The indentation of the lines
     * @return
     */
    public static String indent(String str, int indentation) {
        return getSpaces(indentation) + str;
    }
}
