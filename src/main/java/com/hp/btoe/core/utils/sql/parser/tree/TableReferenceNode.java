/*
 * Node for a table in a FROM clause. Its first child gives the table name, and an optional
 * AliasNode child gives the alias.
 */
package com.hp.btoe.core.utils.sql.parser.tree;

import org.antlr.runtime.Token;

public class TableReferenceNode extends SQLParserTree {
	public TableReferenceNode() {}
	
	public TableReferenceNode(TableReferenceNode tree) {
		super(tree);
	}
	
	public TableReferenceNode(Token token) {
		super(token);
	}
	
	@Override
	public TableReferenceNode dupNode() {
		return new TableReferenceNode(this);
	}
	
	@Override
    protected void init() {
		setFormatting("", "", true, true);
	}

	/**
	 * Returns the raw text of the first child with no case change, and requires at least one
	 * child.
	 */
	public String getTableName() {
		return getChild(0).getText();
	}
	
	/**
	 * Null when no child is exactly an AliasNode.
	 */
	public AliasNode getAlias() {
		return SQLParserTreeHelper.findChildNode(getChildren(), AliasNode.class);
	}
}
