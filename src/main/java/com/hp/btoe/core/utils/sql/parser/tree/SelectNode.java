/*
 * Node for a SELECT specification. It renders with its upper-cased token text and exposes each
 * clause by searching its children by exact class, so a clause that is missing comes back as null.
 */
package com.hp.btoe.core.utils.sql.parser.tree;

import java.util.List;

import org.antlr.runtime.Token;

public class SelectNode extends SQLParserTree {
	public SelectNode() {}
	public SelectNode(SelectNode tree) {
		super(tree);
	}
	
	public SelectNode(Token token) {
		super(token);
	}
	
	@Override
	public SelectNode dupNode() {
		return new SelectNode(this);
	}
	
	@Override
    protected void init() {
		setFormatting(getUpperCaseText(), "", false, false);
	}
	
	/**
	 * Only the first child is checked, so a DISTINCT or ALL keyword in any other position is not
	 * reported.
	 */
	public SQLParserTree getSetQuantifier() {
		SQLParserTree node = (SQLParserTree) getChild(0);
		return SQLParserTreeHelper.isSetQuantifierNode(node) ? node : null;
	}
	
	public ObjectListNode getSelectList() {
		return SQLParserTreeHelper.findChildNode(getChildren(), ObjectListNode.class);
	}
	
	/**
	 * The cast is unchecked, so a select-list child that is not a ColumnReferenceNode fails only
	 * when it is read as one. The method throws NullPointerException if there is no select list.
	 */
	public List<ColumnReferenceNode> getColumnReferences() {
		return getSelectList().getChildren();
	}
	
	public FromClauseNode getFromClause() {
		return SQLParserTreeHelper.findChildNode(getChildren(), FromClauseNode.class);
	}
	
	public WhereClauseNode getWhereClause() {
		return SQLParserTreeHelper.findChildNode(getChildren(), WhereClauseNode.class);
	}
	
	public GroupByClauseNode getGroupByClause() {
		return SQLParserTreeHelper.findChildNode(getChildren(), GroupByClauseNode.class);
	}
	
	/**
	 * Removes only the first GroupByClauseNode child, if there is one.
	 */
	public void removeGroupByClause() {
		SQLParserTreeHelper.removeChildNode(this, GroupByClauseNode.class);
	}
	
	public HavingClauseNode getHavingClause() {
		return SQLParserTreeHelper.findChildNode(getChildren(), HavingClauseNode.class);
	}	
}
