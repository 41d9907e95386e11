package com.hp.btoe.core.utils.sql.parser.tree;

import org.antlr.runtime.Token;

/**
 * Abstraction of COLUMN_REFERENCE_NODE node in SQL parser tree
 */
public class ColumnReferenceNode extends SQLParserTree {

    /** Default constructor */
    public ColumnReferenceNode() {
    }

    /**
     * Copy constructor
     *
     * @param tree Node to copy
     */
    public ColumnReferenceNode(ColumnReferenceNode tree) {
		super(tree);
	}
	
	public ColumnReferenceNode(Token token) {
		super(token);
	}

    /**
     * Creates a copy of current node
     *
     * @return new node with the same content
     */
	@Override
	public ColumnReferenceNode dupNode() {
		return new ColumnReferenceNode(this);
	}
	
	@Override
	protected void init() {
		setFormatting("", "", true, true);
	}
	
    /**
     * Returns column name in SQL statement which current node represents
     * 
     * @return a string containing column name value from current node
     */
	public String getColumnName() {
		// Renders child 0 with its subtree unformatted, so the name is plain SQL text.
		return ((SQLParserTree) getChild(0)).toSQL(false, childIndent, newLineChild);
	}

    /**
     * Returns column alias in SQL statement which current node represents
     * 
     * @return node containing alias value
     */

	public AliasNode getAlias() {
		// The alias is looked up among the children by class, not by position.
		return SQLParserTreeHelper.findChildNode(getChildren(), AliasNode.class);
	}

    /**
     * Returns column ordering type in SQL statement which current node represents
     * 
     * @return node containing ordering type
     */
	public OrderingTypeNode getOrderingType() {
		// The ordering type is also found by class, so its position among the children does not
		// matter.
		return SQLParserTreeHelper.findChildNode(getChildren(), OrderingTypeNode.class);
	}

}
