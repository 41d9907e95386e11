/*
 * Node for a WHERE clause. It renders with the text WHERE, and its first child holds the
 * condition.
 */
package com.hp.btoe.core.utils.sql.parser.tree;

import org.antlr.runtime.Token;

public class WhereClauseNode extends SQLParserTree {
	public WhereClauseNode() {}
	
	public WhereClauseNode(WhereClauseNode tree) {
		super(tree);
	}
	
	public WhereClauseNode(Token token) {
		super(token);
	}
	
	@Override
	public WhereClauseNode dupNode() {
		return new WhereClauseNode(this);
	}
	
	@Override
    protected void init() {
		setFormatting("WHERE", "", true, true);
	}
	
	/**
	 * Throws ClassCastException if the first child is anything other than a ConditionNode.
	 */
	public ConditionNode getCondition() {
		return (ConditionNode) getChild(0);
	}
}
