package com.hp.btoe.core.utils.sql.parser.tree;

import java.util.LinkedList;
import java.util.List;

import org.antlr.runtime.Token;

/**
 * Abstraction of node that represents a case expression in SQL parser tree 
 */
public class CaseExpressionNode extends SQLParserTree {

    /** Default constructor */
    public CaseExpressionNode() {
    }

    /**
     * Copy constructor
     *
     * @param tree Node to copy
     */
    public CaseExpressionNode(CaseExpressionNode tree) {
		super(tree);
	}
	
	public CaseExpressionNode(Token token) {
		super(token);
	}

    /**
     * Creates a copy of current node
     *
     * @return new node with the same content
     */
	@Override
	public CaseExpressionNode dupNode() {
		return new CaseExpressionNode(this);
	}
	
	@Override
	protected void init() {
		setFormatting( getUpperCaseText(), "", false, false);
	}
	
	/**
	 * Collects every WHEN_CLAUSE child in child order. The list is empty when there is none.
	 * Matching is by token text, and each match is cast to CaseExpressionComponentNode.
	 */
	public List<CaseExpressionComponentNode> getWhenClauses() {
		List<CaseExpressionComponentNode> result = new LinkedList<CaseExpressionComponentNode>();
		for (Object child : children) {
			SQLParserTree childTree = (SQLParserTree) child;
			if (childTree.getText().equals("WHEN_CLAUSE")) {
				result.add((CaseExpressionComponentNode) childTree);
			}
		}
		
		return result;
	}
	
	/**
	 * Returns only the first THEN_CLAUSE child, or null when there is none.
	 */
	public CaseExpressionComponentNode getThenClause() {
		for (Object child : children) {
			SQLParserTree childTree = (SQLParserTree) child;
			if (childTree.getText().equals("THEN_CLAUSE")) {
				return (CaseExpressionComponentNode) childTree;
			}
		}
		
		return null;
	}
	
	/**
	 * Returns the first ELSE_CLAUSE child, or null when the CASE expression has no ELSE.
	 */
	public CaseExpressionComponentNode getElseClause() {
		for (Object child : children) {
			SQLParserTree childTree = (SQLParserTree) child;
			if (childTree.getText().equals("ELSE_CLAUSE")) {
				return (CaseExpressionComponentNode) childTree;
			}
		}
		
		return null;
	}
	
}
