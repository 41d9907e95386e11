/*
 * Static helpers that render lists of child nodes as SQL text, find or remove children by exact
 * class, and trim trailing whitespace.
 */
package com.hp.btoe.core.utils.sql.parser.tree;

import java.util.LinkedList;
import java.util.List;

public class SQLParserTreeHelper {
	
	
	/**
	 * Joins the children with ", ", renders each one one indent level deeper, and strips its
	 * trailing whitespace. A single space is then appended. A null list yields "", and an empty
	 * list yields " ".
	 */
	public static String getChildrenListStr(List<SQLParserTree> children, boolean formatted, String indent, String childIndent, boolean newLineChild) {
		StringBuilder result = new StringBuilder();
		if (children != null) {
			for (int index = 0; index < children.size(); index++) {
				SQLParserTree childTree = children.get(index);
				result.append(index == 0 ? "" : ", ");
				result.append(trimTrailing(childTree.toSQL(formatted, indent + childIndent, newLineChild)));
			}
			
			result.append(" ");
		}
		return result.toString();
	}
	
	/**
	 * Concatenates the children with no separators. Trailing whitespace is removed after a "(" and
	 * before a child whose text is ")", so no space is left just inside the parentheses.
	 */
	public static String getChildrenParamListStr(List<SQLParserTree> children, boolean formatted, String indent, String childIndent, boolean newLineChild) {
		StringBuilder result = new StringBuilder();
		if (children != null) {
			for (int index = 0; index < children.size(); index++) {
				SQLParserTree childTree = children.get(index);
				String childStr = childTree.toSQL(formatted, indent + childIndent, newLineChild);
				if (childStr.trim().equals("(") || (index + 1 < children.size() && children.get(index + 1).getText().trim().equals(")"))) {
					childStr = trimTrailing(childStr);
				}
				result.append(childStr);
			}
		}
		return result.toString();
	}
	
	public static boolean isSetQuantifierNode(SQLParserTree node) {
		return node instanceof KeyWordNode && (node.getText().equalsIgnoreCase("DISTINCT") || node.getText().equalsIgnoreCase("ALL"));
	}
	
	/**
	 * Compares classes with equals, so subclasses do not match; asking for ObjectListNode skips a
	 * ValueListNode. Returns the first match or null, and throws NullPointerException when the
	 * list itself is null.
	 */
	public static <T> T findChildNode(List<SQLParserTree> children, Class<T> nodeType) {
		for (Object child : children) {
			if (child.getClass().equals(nodeType)) {
				return (T) child;
			}
		}
		return null;
	}
	
	public static <T> List<T> findChildNodes(List<SQLParserTree> children, Class<T> nodeType) {
		List<T> result = new LinkedList<T>();
		for (Object child : children) {
			if (child.getClass().equals(nodeType)) {
				result.add((T) child);
			}
		}
		return result;
	}
	
	/**
	 * Deletes only the first child of exactly nodeType. The break also stops the loop from running
	 * on after deleteChild has shifted the indexes.
	 */
	public static <T> void removeChildNode(SQLParserTree parent, Class<T> nodeType) {		
		for (int index = 0; index < parent.getChildCount(); index++) {
			SQLParserTree child = (SQLParserTree) parent.getChild(index);
			if (child.getClass().equals(nodeType)) {
				parent.deleteChild(index);
				break;
			}
		}
	}
	
	/**
	 * The leading "_" shields the start of the string from trim, so only trailing whitespace is
	 * removed. substring(1) then drops the "_". Example: "  a  " becomes "_  a  ", then "_  a",
	 * then "  a".
	 */
	public static String trimTrailing(String str) {
		return ("_" + str).trim().substring(1);
	}

}
