/*
 * Node for a parenthesised subquery, rendered as its children wrapped in "(" and ")".
 */
package com.hp.btoe.core.utils.sql.parser.tree;

import org.antlr.runtime.Token;

public class SubSelectNode extends SQLParserTree {
	public SubSelectNode() {}
	public SubSelectNode(SubSelectNode tree) {
		super(tree);
	}
	
	public SubSelectNode(Token token) {
		super(token);
	}
	
	@Override
	public SubSelectNode dupNode() {
		return new SubSelectNode(this);
	}
	
	@Override
    protected void init() {
		setFormatting("", "  ", true, false);
	}
	
	/**
	 * The node's own token text is never written. The brackets use the node's indent and the
	 * children go one level deeper, so a nested query renders as "(" + inner SQL + ")".
	 */
	@Override
	protected String toSQL(boolean formatted, String indent, boolean newLineAfterParent) {
    	StringBuilder result = new StringBuilder();
    	result.append(getFormattedText("(", formatted, indent, newLineAfterParent));
    	if (getChildren() != null) {
    		for (Object child : getChildren()) {
    			SQLParserTree childTree = (SQLParserTree) child;
    			result.append(childTree.toSQL(formatted, indent + childIndent, newLineChild));
    		}
    	}
    	result.append(getFormattedText(")", formatted, indent, newLineAfterParent));
    	return result.toString();
    }
}
