/*
 * ValueNode subtype for string values. Apart from dupNode, all behaviour, including rendering and
 * getValue, comes from ValueNode.
 */
package com.hp.btoe.core.utils.sql.parser.tree;

import org.antlr.runtime.Token;

public class StringValueNode extends ValueNode {
	public StringValueNode() {
	}
	
	public StringValueNode(StringValueNode tree) {
		super(tree);
	}
	
	public StringValueNode(Token token) {
		super(token);
	}
	
	@Override
	public StringValueNode dupNode() {
		return new StringValueNode(this);
	}
}
