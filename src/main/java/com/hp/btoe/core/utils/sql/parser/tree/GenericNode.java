package com.hp.btoe.core.utils.sql.parser.tree;

import org.antlr.runtime.Token;

/**
 * Node with no behaviour beyond SQLParserTree. It keeps the default formatting and rendering.
 */
public class GenericNode extends SQLParserTree {

    /** Default constructor */
    public GenericNode() {
    }

    /**
     * Copy constructor
     *
     * @param tree Node to copy
     */
	public GenericNode(GenericNode tree) {
		super(tree);
	}
	
	public GenericNode(Token token) {
		super(token);
	}

    /**
     * Creates a copy of current node
     *
     * @return new node with the same content
     */
	@Override
	public GenericNode dupNode() {
		return new GenericNode(this);
	}
	
}
