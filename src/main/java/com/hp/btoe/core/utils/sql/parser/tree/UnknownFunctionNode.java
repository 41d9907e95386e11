/*
 * FunctionNode for calls mapped from the UNKNOWN_FUNCTION token. It differs from FunctionNode only
 * in the empty formatting text its init sets.
 */
package com.hp.btoe.core.utils.sql.parser.tree;

import org.antlr.runtime.Token;

public class UnknownFunctionNode extends FunctionNode {
	public UnknownFunctionNode() {}
	
	public UnknownFunctionNode(UnknownFunctionNode tree) {
		super(tree);
	}
	
	public UnknownFunctionNode(Token token) {
		super(token);
	}
	
	@Override
	public UnknownFunctionNode dupNode() {
		return new UnknownFunctionNode(this);
	}
	
	@Override
    protected void init() {
		setFormatting("", "", false, false);
	}
}
