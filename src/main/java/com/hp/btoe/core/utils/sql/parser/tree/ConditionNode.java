package com.hp.btoe.core.utils.sql.parser.tree;

import org.antlr.runtime.Token;

public class ConditionNode extends SQLParserTree {

    /** Default constructor */
    public ConditionNode() {
    }

    /**
     * Copy constructor
     *
     * @param tree Node to copy
     */
    public ConditionNode(ConditionNode tree) {
		super(tree);
	}
	
	public ConditionNode(Token token) {
		super(token);
	}

    /**
     * Creates a copy of current node
     *
     * @return new node with the same content
     */
	@Override
	public ConditionNode dupNode() {
		return new ConditionNode(this);
	}
	
	@Override
	protected void init() {
		setFormatting("", "", false, false);
	}
	
	public SQLParserTree getConditionExpression() {
		// The condition expression is always child 0. The node itself adds no text when rendered.
		return (SQLParserTree) this.getChild(0);
	}
	
}
