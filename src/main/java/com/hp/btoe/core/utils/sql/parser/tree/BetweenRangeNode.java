package com.hp.btoe.core.utils.sql.parser.tree;

import org.antlr.runtime.Token;

/**
 * Abstraction of BETWEEN_RANGE_OP_NODE node in SQL parser tree
 */
public class BetweenRangeNode extends BinaryLogicalOperatorNode {

    /** Default constructor */
    public BetweenRangeNode() {
    }

    /**
     * Copy constructor
     *
     * @param tree Node to copy
     */
    public BetweenRangeNode(BetweenRangeNode tree) {
		super(tree);
	}
	
	public BetweenRangeNode(Token token) {
		super(token);
	}
	
    /**
     * Creates a copy of current node
     *
     * @return new node with the same content
     */
	@Override
	public BetweenRangeNode dupNode() {
		return new BetweenRangeNode(this);
	}
	
	@Override
	protected void init() {
		// Always rendered as AND, whatever the token text is. This replaces the inherited
		// upper-cased token text, because BETWEEN x AND y joins its bounds with AND.
		setFormatting("AND", "", false, false);
	}
	
}
