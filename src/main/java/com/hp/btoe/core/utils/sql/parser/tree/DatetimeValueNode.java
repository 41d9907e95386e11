package com.hp.btoe.core.utils.sql.parser.tree;

import org.antlr.runtime.Token;

/**
 * Abstraction of DATETIME_VALUE node in SQL parser tree 
 */
public class DatetimeValueNode extends ValueNode {

    /** Default constructor */
    public DatetimeValueNode() {
    }

    /**
     * Copy constructor
     *
     * @param tree Node to copy
     */
	public DatetimeValueNode(DatetimeValueNode tree) {
		super(tree);
	}
	
	/**
	 * Builds the node from a parser token. Rendering is inherited from ValueNode.
	 */
	public DatetimeValueNode(Token token) {
		super(token);
	}

    /**
     * Creates a copy of current node
     *
     * @return new node with the same content
     */
	@Override
	public DatetimeValueNode dupNode() {
		return new DatetimeValueNode(this);
	}
	
}
