/*
 * Renders a compound data type as upper-case SQL, made of its own text followed by each child's
 * SQL, with the spacing closed up around parentheses.
 */
package com.hp.btoe.core.utils.sql.parser.tree;

import java.util.Locale;

import org.antlr.runtime.Token;

/**
 * Abstraction of compound data types
 */
public class DataTypeNode extends KeyWordNode {

    /** Default constructor */
    public DataTypeNode() {
    }

    /**
     * Copy constructor
     *
     * @param tree Node to copy
     */
	public DataTypeNode(DataTypeNode tree) {
		super(tree);
	}
	
	public DataTypeNode(Token token) {
		super(token);
	}

    /**
     * Creates a copy of current node
     *
     * @return new node with the same content
     */
	@Override
	public DataTypeNode dupNode() {
		return new DataTypeNode(this);
	}
	
	@Override
	protected void init() {
		setFormatting("", "", false, false);
	}
	
	@Override
	protected String toSQL(boolean formatted, String indent, boolean newLineAfterParent) {
		StringBuilder result = new StringBuilder();
		result.append(getNodeText(formatted, indent, newLineAfterParent));
		// Iterates by index so that each step can look at the next child. Trailing whitespace is
		// removed from "(" and from any child followed by "(" or ")", so the children "(", "20",
		// ")" render as "(20" followed by the ")" child.
		for (int index = 0; index < children.size(); index++) {
			SQLParserTree childTree = (SQLParserTree) getChild(index);
			String childStr = childTree.toSQL(formatted, indent + childIndent, newLineChild);
			if (childStr.trim().equals("(")) {
				childStr = SQLParserTreeHelper.trimTrailing(childStr);
			} else if (index + 1 < children.size() && (getChild(index + 1).getText().trim().equals("(") || 
					getChild(index + 1).getText().trim().equals(")"))) {
				childStr = SQLParserTreeHelper.trimTrailing(childStr);
			}
			
			// Upper-casing uses the root locale, so the output does not depend on the default
			// locale.
			result.append(childStr.toUpperCase(Locale.ROOT));
		}
		
		return result.toString();
	}
	
}
