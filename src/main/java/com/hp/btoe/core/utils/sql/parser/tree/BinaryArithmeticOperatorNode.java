/*
 * Represents a binary arithmetic or concatenation operator by mapping the parser's token name to
 * its SQL symbol and rendering it with a single trailing space.
 */
package com.hp.btoe.core.utils.sql.parser.tree;

import java.util.HashMap;
import java.util.Map;

import org.antlr.runtime.Token;

public class BinaryArithmeticOperatorNode extends ArithmeticOperatorNode {

	/**
	 * Maps token names to SQL symbols and is filled once by the static block; for example,
	 * BINARY_MINUS_OPER maps to "-".
	 */
	private static final Map<String, String> operNameToText = new HashMap<String, String>();
	
	static {
		operNameToText.put("BINARY_PLUS_OPER", "+");
		operNameToText.put("BINARY_MINUS_OPER", "-");
		operNameToText.put("ASTERISK_OPER", "*");		
		operNameToText.put("SLASH_OPER", "/");
		operNameToText.put("CONCATENATION_OPER", "||");
	}
	
	public BinaryArithmeticOperatorNode() {
	}
	
	public BinaryArithmeticOperatorNode(BinaryArithmeticOperatorNode tree) {
		super(tree);
	}
	
	public BinaryArithmeticOperatorNode(Token token) {
		super(token);
	}

	@Override
    public BinaryArithmeticOperatorNode dupNode() {
		return new BinaryArithmeticOperatorNode(this);
	}
	
	@Override
	protected String getNodeText(boolean formatted, String indent, boolean newLineAfterParent) {
		// Trims the formatted text on both sides and appends exactly one space, so "+" renders as
		// "+ ".
		return getFormattedText(nodeText, formatted, indent, newLineAfterParent).trim() + " ";
	}

	@Override
	public String getOperatorText() {
		// Token text with no mapping is returned unchanged.
		String text = operNameToText.get(this.getText());
		return text == null ? this.getText() : text;
	}

}
