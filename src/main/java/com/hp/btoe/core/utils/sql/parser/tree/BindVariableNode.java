package com.hp.btoe.core.utils.sql.parser.tree;

import org.antlr.runtime.Token;

/**
 * Abstraction of BIND_VARIABLE_NODE node in SQL parser tree 
 */
public class BindVariableNode extends ValueNode {
	
    /** Default constructor */
    public BindVariableNode() {
    }

    /**
     * Copy constructor
     *
     * @param tree Node to copy
     */
	public BindVariableNode(BindVariableNode tree) {
		super(tree);
	}
	
	/**
	 * Builds the node from a parser token. All other behaviour comes from ValueNode.
	 */
	public BindVariableNode(Token token) {
		super(token);
	}

    /**
     * Creates a copy of current node
     *
     * @return new node with the same content
     */
	@Override
	public BindVariableNode dupNode() {
		return new BindVariableNode(this);
	}
}
