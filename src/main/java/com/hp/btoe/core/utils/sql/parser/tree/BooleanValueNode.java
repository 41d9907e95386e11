package com.hp.btoe.core.utils.sql.parser.tree;

import org.antlr.runtime.Token;

/**
 * Abstraction of BOOLEAN node in SQL parser tree
 */
public class BooleanValueNode extends ValueNode {

    /** Default constructor */
    public BooleanValueNode() {
    }

    /**
     * Copy constructor
     *
     * @param tree Node to copy
     */
	public BooleanValueNode(BooleanValueNode tree) {
		super(tree);
	}
	
	/**
	 * Builds the node from a parser token. Rendering is inherited unchanged from ValueNode.
	 */
	public BooleanValueNode(Token token) {
		super(token);
	}

    /**
     * Creates a copy of current node
     *
     * @return new node with the same content
     */
	@Override
	public BooleanValueNode dupNode() {
		return new BooleanValueNode(this);
	}

}
