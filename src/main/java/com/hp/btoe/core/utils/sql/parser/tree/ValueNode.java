/*
 * Base node for literal values. It renders its own text followed by its children and exposes the
 * first child's text as the value.
 */
package com.hp.btoe.core.utils.sql.parser.tree;

import org.antlr.runtime.Token;

public class ValueNode extends SQLParserTree {
	public ValueNode() {
	}
	
	public ValueNode(ValueNode tree) {
		super(tree);
	}
	
	public ValueNode(Token token) {
		super(token);
	}
	
	@Override
	public ValueNode dupNode() {
		return new ValueNode(this);
	}
	
	@Override
    protected void init() {
		setFormatting("", "", true, true);
	}
	
	/**
	 * Children receive newLineAfterParent unchanged rather than newLineChild. This keeps a value
	 * and its parts under the same line-break setting as the value itself.
	 */
	@Override
	protected String toSQL(boolean formatted, String indent, boolean newLineAfterParent) {
		StringBuilder result = new StringBuilder();
		result.append(getNodeText(formatted, indent, newLineAfterParent));

		if (getChildren() != null) {
			for (Object child : getChildren()) {
				SQLParserTree childTree = (SQLParserTree) child;
				result.append(childTree.toSQL(formatted, indent + childIndent, newLineAfterParent));
			}
		}
		return result.toString();
	}
	
	/**
	 * Requires at least one child, and returns that child's node text as the literal's value.
	 */
	public String getValue() {
		return ((SQLParserTree) getChild(0)).getNodeText();
	}
}
