/*
 * Abstract base for arithmetic operator nodes, where each subclass supplies its operator's SQL
 * text through getOperatorText.
 */
package com.hp.btoe.core.utils.sql.parser.tree;

import org.antlr.runtime.Token;

public abstract class ArithmeticOperatorNode extends SQLParserTree {
	
	public ArithmeticOperatorNode() {
	}
	
	public ArithmeticOperatorNode(ArithmeticOperatorNode tree) {
		super(tree);
	}
	
	public ArithmeticOperatorNode(Token token) {
		super(token);
	}

	@Override
    public abstract ArithmeticOperatorNode dupNode();

	@Override
	protected void init() {
		// The formatting text is the subclass's operator text, and the remaining formatting values
		// are left empty or false.
		setFormatting(getOperatorText(), "", false, false);
	}
	
	public abstract String getOperatorText();
	
	/**
	 * The node itself is the operator, unlike nodes that hold their operator in a child.
	 */
	public SQLParserTree getOperator() {
		return this;
	}
	
}
