/*
 * Unary plus or minus applied to one term. It renders its operator symbol directly in front of the
 * term's SQL.
 */
package com.hp.btoe.core.utils.sql.parser.tree;

import org.antlr.runtime.Token;

public class UnaryArithmeticOperatorNode extends ArithmeticOperatorNode {
	public UnaryArithmeticOperatorNode() {
	}
	
	public UnaryArithmeticOperatorNode(UnaryArithmeticOperatorNode tree) {
		super(tree);
	}
	
	public UnaryArithmeticOperatorNode(Token token) {
		super(token);
	}
	
	@Override
	public UnaryArithmeticOperatorNode dupNode() {
		return new UnaryArithmeticOperatorNode(this);
	}
	
	/**
	 * Trims all surrounding whitespace so the sign sits directly against its term, for example "-"
	 * followed by "x" gives "-x".
	 */
	@Override
	protected String getNodeText(boolean formatted, String indent, boolean newLineAfterParent) {
		return getFormattedText(nodeText, formatted, indent, newLineAfterParent).trim();
	}
	
	@Override
	protected String toSQL(boolean formatted, String indent, boolean newLineAfterParent) {
		StringBuilder result = new StringBuilder();
		result.append(getOperator().getNodeText(formatted, indent, newLineAfterParent));		
		result.append(getTerm().toSQL(formatted, indent + childIndent, newLineChild));
		return result.toString();
	}
	
	/**
	 * Maps exact, case-sensitive token names to their symbols: "UNARY_MINUS_OPER" gives "-",
	 * "UNARY_PLUS_OPER" gives "+", and any other text is returned unchanged.
	 */
	@Override
	public String getOperatorText() {
		return getText().equals("UNARY_PLUS_OPER") ? "+" : (getText().equals("UNARY_MINUS_OPER") ? "-" : getText());
	}

	
	public SQLParserTree getTerm() {
		return (SQLParserTree) getChild(0);
	}
}
