/*
 * Function node that renders under the name UtcToDate and exposes its first parameter's numeric
 * text.
 */
package com.hp.btoe.core.utils.sql.parser.tree;

import org.antlr.runtime.Token;

public class UtcToDateFunctionNode extends FunctionNode {
	/**
	 * Used by init as the rendered function name, whatever the case of the token text that mapped
	 * here.
	 */
	public static final String functionName = "UtcToDate";
	public UtcToDateFunctionNode() {}
	
	public UtcToDateFunctionNode(UtcToDateFunctionNode tree) {
		super(tree);
	}
	
	public UtcToDateFunctionNode(Token token) {
		super(token);
	}
	
	@Override
	public UtcToDateFunctionNode dupNode() {
		return new UtcToDateFunctionNode(this);
	}
	
	@Override
    protected void init() {
		setFormatting(functionName, "", false, false);
	}
	
	/**
	 * The first parameter must be a NumericValueNode, or the cast throws ClassCastException. The
	 * value returned is that node's first child's text.
	 */
	public String getUtcValue() {
		return ((NumericValueNode) getFunctionParams().get(0)).getValue();
	}
}
