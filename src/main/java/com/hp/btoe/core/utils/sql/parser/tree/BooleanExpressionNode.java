package com.hp.btoe.core.utils.sql.parser.tree;

import org.antlr.runtime.Token;

/**
 * Abstraction of BOOLEAN_EXPRESSION node in SQL parser tree 
 */
public class BooleanExpressionNode extends SQLParserTree {

    /** Default constructor */
    public BooleanExpressionNode() {
    }

    /**
     * Copy constructor
     *
     * @param tree Node to copy
     */
    public BooleanExpressionNode(BooleanExpressionNode tree) {
		super(tree);
	}
	
	public BooleanExpressionNode(Token token) {
		super(token);
	}
	
    /**
     * Creates a copy of current node
     *
     * @return new node with the same content
     */
	@Override
	public BooleanExpressionNode dupNode() {
		return new BooleanExpressionNode(this);
	}

	@Override
	protected void init() {
		// Empty formatting text, so this node adds no keyword of its own and its output comes from
		// its children.
		setFormatting("", "", false, false);
	}
	
}
