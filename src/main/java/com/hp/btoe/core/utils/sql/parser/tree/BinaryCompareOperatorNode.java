package com.hp.btoe.core.utils.sql.parser.tree;

import java.util.Locale;

import org.antlr.runtime.Token;

/**
 * Abstraction of BINARY_BINARY_COMPARE_OP_NODE node in SQL parser tree 
 */
public class BinaryCompareOperatorNode extends SQLParserTree {

    /** Default constructor */
    public BinaryCompareOperatorNode() {
    }

    /**
     * Copy constructor
     *
     * @param tree Node to copy
     */
	public BinaryCompareOperatorNode(BinaryCompareOperatorNode tree) {
		super(tree);
	}
	
	public BinaryCompareOperatorNode(Token token) {
		super(token);
	}

    /**
     * Creates a copy of current node
     *
     * @return new node with the same content
     */
	@Override
    public BinaryCompareOperatorNode dupNode() {
		return new BinaryCompareOperatorNode(this);
	}
	
	@Override
	protected void init() {
		setFormatting("", "", true, false);
	}
	
	@Override
	protected String toSQL(boolean formatted, String indent, boolean newLineAfterParent) {
		// Children are stored as operator, left term, right term, but rendered in SQL order.
		// Example: children (=, a, b) render a, then =, then b.
		StringBuilder result = new StringBuilder();
		result.append(getFirstTerm().toSQL(formatted, indent + childIndent, newLineChild));
		// The operator gets this node's indent, while both terms get the child indent and
		// newLineChild.
		result.append(getOperator().getNodeText(formatted, indent, newLineAfterParent));
		result.append(getSecondTerm().toSQL(formatted, indent + childIndent, newLineChild));
	
		return result.toString();		
	}	
	
	public SQLParserTree getOperator() {
		return (SQLParserTree) getChild(0);
	}
	
	public String getOperatorText() {
		// Locale.ROOT keeps the upper-casing independent of the default locale, so operator
		// comparisons give the same result everywhere.
		return getOperator().getNodeText(false, "", false).toUpperCase(Locale.ROOT);
	}
	
    /**
     * Returns left part of binary operation
     * 
     * @return a node that represents the left part of binary operation
     */	
	public SQLParserTree getFirstTerm() {
		return (SQLParserTree) getChild(1);
	}
	
    /**
     * Returns right part of binary operation
     * 
     * @return a node that represents the right part of binary operation
     */		
	public SQLParserTree getSecondTerm() {
		return (SQLParserTree) getChild(2);
	}
	
}
