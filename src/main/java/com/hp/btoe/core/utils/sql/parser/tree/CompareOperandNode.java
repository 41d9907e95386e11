package com.hp.btoe.core.utils.sql.parser.tree;

import org.antlr.runtime.Token;

/**
 * Adds no formatting text of its own, so only its children appear in the rendered SQL.
 */
public class CompareOperandNode extends SQLParserTree {

    /** Default constructor */
    public CompareOperandNode() {
    }

    /**
     * Copy constructor
     *
     * @param tree Node to copy
     */
	public CompareOperandNode(CompareOperandNode tree) {
		super(tree);
	}
	
	public CompareOperandNode(Token token) {
		super(token);
	}

    /**
     * Creates a copy of current node
     *
     * @return new node with the same content
     */
     @Override
    public CompareOperandNode dupNode() {
		return new CompareOperandNode(this);
	}
	
	@Override
	protected void init() {
		setFormatting("", "", false, false);
	}
	
}
