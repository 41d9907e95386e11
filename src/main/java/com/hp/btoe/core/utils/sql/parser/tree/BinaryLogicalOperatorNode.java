package com.hp.btoe.core.utils.sql.parser.tree;

import java.util.Locale;

import org.antlr.runtime.Token;

/**
 * Abstraction of node that represents binary logical expressions like (cond1 AND cond2) in SQL parser tree
 */
public class BinaryLogicalOperatorNode extends SQLParserTree {

    /** Default constructor */
    public BinaryLogicalOperatorNode() {
    }

    /**
     * Copy constructor
     *
     * @param tree Node to copy
     */
	public BinaryLogicalOperatorNode(BinaryLogicalOperatorNode tree) {
		super(tree);
	}

	public BinaryLogicalOperatorNode(Token token) {
		super(token);
	}

    /**
     * Creates a copy of current node
     *
     * @return new node with the same content
     */
	@Override
	public BinaryLogicalOperatorNode dupNode() {
		return new BinaryLogicalOperatorNode(this);
	}
	
	@Override
	protected void init() {
		// The node's own token text, upper-cased, is the operator keyword, e.g. AND or OR.
		setFormatting(getUpperCaseText(), "", true, false);
	}
	
	@Override
	protected String getFormattedText(String text, boolean formatted, String indent, boolean newLineAfterParent) {
		// In formatted output OR gets one extra leading space before the normal formatting is
		// applied. AND and unformatted output are unchanged. The match ignores case.
		if (formatted && text.equalsIgnoreCase("OR")) {
			return super.getFormattedText(" " + text, formatted, indent, newLineAfterParent);
		}

		return super.getFormattedText(text, formatted, indent, newLineAfterParent);
	}	

	
	@Override
	protected String toSQL(boolean formatted, String indent, boolean newLineAfterParent) {
		StringBuilder result = new StringBuilder();
		result.append(getFirstTerm().toSQL(formatted, indent + childIndent, newLineChild));
		// The operator text comes from this node itself and is placed between child 0 and child 1.
		result.append(getOperator().getNodeText(formatted, indent, newLineAfterParent));
		result.append(getSecondTerm().toSQL(formatted, indent + childIndent, newLineChild));
		
		return result.toString();
	}
	
	/**
	 * Unlike the compare node, the operator is this node, so the children hold only the two terms.
	 */
	public SQLParserTree getOperator() {
		return this;
	}

    /**
     * Returns operator text
     * 
     * @return a string representing the current operator
     */
	public String getOperatorText() {
		// Unformatted and upper-cased with Locale.ROOT, so callers can compare it against fixed
		// keywords.
		return getOperator().getNodeText(false, "", false).toUpperCase(Locale.ROOT);
	}
	
	/**
     * Returns left part of logical operation
     * 
     * @return a node that represents the left part of logical operation
     */	
	public SQLParserTree getFirstTerm() {
		return (SQLParserTree) getChild(0);
	}
	
	 /**
     * Returns right part of logical operation
     * 
     * @return a node that represents the right part of logical operation
     */	
	public SQLParserTree getSecondTerm() {
		return (SQLParserTree) getChild(1);
	}
	
}
