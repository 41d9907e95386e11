package com.hp.btoe.core.utils.sql.parser.tree;

import org.antlr.runtime.Token;

/**
 * Abstraction of node that represents a component of case expression in SQL parser tree
 */
public class CaseExpressionComponentNode extends SQLParserTree {

    /** Default constructor */
    public CaseExpressionComponentNode() {
    }

    /**
     * Copy constructor
     *
     * @param tree Node to copy
     */
    public CaseExpressionComponentNode(CaseExpressionComponentNode tree) {
		super(tree);
	}
	
	public CaseExpressionComponentNode(Token token) {
		super(token);
	}

    /**
     * Creates a copy of current node
     *
     * @return new node with the same content
     */
	@Override
	public CaseExpressionComponentNode dupNode() {
		return new CaseExpressionComponentNode(this);
	}
	
	@Override
	protected void init() {
		// Token names such as WHEN_CLAUSE become the keyword WHEN by dropping the _CLAUSE suffix
		// and upper-casing. Here toUpperCase uses the default locale.
		setFormatting(getText().replace("_CLAUSE", "").toUpperCase(), "", false, false);
	}
	
}
