package com.hp.btoe.core.utils.sql.parser.tree;

import org.antlr.runtime.Token;

/**
 * Abstraction of BETWEEN_OP_NODE node in SQL parser tree 
 */
public class BetweenOperatorNode extends OperatorNode {

    /** Default constructor */
    public BetweenOperatorNode() {
    }

    /**
     * Copy constructor
     * 
     * @param tree Node to copy
     */
	public BetweenOperatorNode(BetweenOperatorNode tree) {
		super(tree);
	}
	
	public BetweenOperatorNode(Token token) {
		super(token);
	}
	
	/**
     * Creates a copy of current node
     * 
     * @return new node with the same content
     */
	@Override
	public BetweenOperatorNode dupNode() {
		return new BetweenOperatorNode(this);
	}
	
	/**
     * Returns the start of the range (before operator) node from between operation
     * 
     * @return first parameter of between operation
     */
	public SQLParserTree getFirstTerm() {
		// Both bounds come from the BetweenRangeNode child. That child's child 0 is the start of
		// the range.
		return SQLParserTreeHelper.findChildNode(getChildren(), BetweenRangeNode.class).getFirstTerm();
	}
	
	/**
     * Returns the end of the range (after operator) node from between operation
     * 
     * @return second parameter of between operation
     */
	public SQLParserTree getSecondTerm() {
		// Child 1 of the same BetweenRangeNode child is the end of the range.
		return SQLParserTreeHelper.findChildNode(getChildren(), BetweenRangeNode.class).getSecondTerm();
	}
	
}
