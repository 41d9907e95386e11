package com.hp.btoe.core.utils.sql.parser.tree;

import org.antlr.runtime.Token;

/**
 * Abstraction of COLUMN_NODE node in SQL parser tree 
 */
public class ColumnNode extends SQLParserTree {

    /** Default constructor */
    public ColumnNode() {
    }

    /**
     * Copy constructor
     *
     * @param tree Node to copy
     */
	public ColumnNode(ColumnNode tree) {
		super(tree);
	}
	
	public ColumnNode(Token token) {
		super(token);
	}

    /**
     * Creates a copy of current node
     *
     * @return new node with the same content
     */
	@Override
	public ColumnNode dupNode() {
		return new ColumnNode(this);
	}
	
	@Override
	protected void init() {
		setFormatting("", "", true, true);
	}
	
	@Override
	protected String toSQL(boolean formatted, String indent, boolean newLineAfterParent) {
		StringBuilder res = new StringBuilder();
		res.append(getNodeText(formatted, indent, newLineAfterParent));
		// A column may have no children, in which case only its own node text is emitted.
		if (getChildren() != null) {
			for (Object object : getChildren()) {
			    SQLParserTree child = (SQLParserTree) object;
				// Children receive this node's newLineAfterParent instead of newLineChild, so they
				// follow the same line-break rule as the column itself.
				res.append(child.toSQL(formatted, indent + childIndent, newLineAfterParent));
			}
		}
		
		return res.toString();
	}
	
    /**
     * Returns column name in SQL statement which current node represents
     * 
     * @return a string containing column name value from current node
     */
	public String getColumnName() {
		// Uses only the node text of child 0, not a full rendering of its subtree.
		return ((SQLParserTree) getChild(0)).getNodeText();
	}
	
}
