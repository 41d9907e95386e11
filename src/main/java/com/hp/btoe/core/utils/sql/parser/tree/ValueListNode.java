/*
 * ObjectListNode subtype for VALUE_LIST tokens, with empty formatting text set in init.
 */
package com.hp.btoe.core.utils.sql.parser.tree;

import org.antlr.runtime.Token;

public class ValueListNode extends ObjectListNode {
	public ValueListNode() {
	}
	
	public ValueListNode(ValueListNode tree) {
		super(tree);
	}
	
	public ValueListNode(Token token) {
		super(token);
	}
	
	@Override
	public ValueListNode dupNode() {
		return new ValueListNode(this);
	}
	
	@Override
    protected void init() {
		setFormatting("", "", false, false);
	}
}
