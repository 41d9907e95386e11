package com.hp.btoe.core.utils.sql.parser.tree;

import java.util.List;

import org.antlr.runtime.Token;

/**
 * Abstraction of GROUP_BY_NODE node in SQL parser tree
 */
public class GroupByClauseNode extends SQLParserTree {

    /** Default constructor */
    public GroupByClauseNode() {
    }

    /**
     * Copy constructor
     *
     * @param tree Node to copy
     */
	public GroupByClauseNode(GroupByClauseNode tree) {
		super(tree);
	}
	
	public GroupByClauseNode(Token token) {
		super(token);
	}

    /**
     * Creates a copy of current node
     *
     * @return new node with the same content
     */
	@Override
	public GroupByClauseNode dupNode() {
		return new GroupByClauseNode(this);
	}
	
	@Override
	protected void init() {
		setFormatting("GROUP BY", "", true, true);
	}
	
    /**
     * Returns a set quantifier if there is on like DISTINCT/ALL
     * 
     * @return a node containing set quantifier in GROUP BY clause
     */
	public SQLParserTree getSetQuantifier() {
		// Only child 0 is checked, so a quantifier counts only when it comes first. Otherwise the
		// result is null.
		SQLParserTree node = (SQLParserTree) getChild(0);
		
		if (SQLParserTreeHelper.isSetQuantifierNode(node)) {
			return node;
		}
		
		return null;
	}
	
    /**
     * Returns node that contains a list of columns from GROUP BY clause 
     * 
     * @return a node containing list of GROUP BY columns
     */
	public ObjectListNode getGroupByColumnList() {
		// The column list is found by class, not by position, so an optional quantifier before it
		// does not shift the lookup.
		return SQLParserTreeHelper.findChildNode(getChildren(), ObjectListNode.class);
	}
	
    /**
     * Returns nodes that represent each of the columns specified in GROUP BY clause
     * 
     * @return a list of nodes describing GROUP BY columns
     */
	public List<ColumnReferenceNode> getColumnReferences() {
		// Returns the column list's children directly, without checking their type.
		return getGroupByColumnList().getChildren();
	}
	
}
