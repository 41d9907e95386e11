package com.hp.btoe.core.utils.sql.parser.tree;

import java.util.List;

import org.antlr.runtime.Token;

/**
 * Abstraction of FROM node in SQL parser tree
 */
public class FromClauseNode extends SQLParserTree {

    /** Default constructor */
    public FromClauseNode() {
    }

    /**
     * Copy constructor
     *
     * @param tree Node to copy
     */
    public FromClauseNode(FromClauseNode tree) {
		super(tree);
	}
	
	public FromClauseNode(Token token) {
		super(token);
	}

    /**
     * Creates a copy of current node
     *
     * @return new node with the same content
     */
	@Override
	public FromClauseNode dupNode() {
		return new FromClauseNode(this);
	}
	
	@Override
	protected void init() {
		setFormatting("FROM", "    ", true, true);
	}
	
	@Override
	protected String toSQL(boolean formatted, String indent, boolean newLineAfterParent) {
		StringBuilder result = new StringBuilder();
		result.append(getNodeText(formatted, indent, newLineAfterParent));
		for (int index = 0; index < children.size(); index++) {
			SQLParserTree childTree = (SQLParserTree) children.get(index);
			if (index > 0) {
				SQLParserTree prevChildTree = (SQLParserTree) children.get(index - 1);
				// A comma goes only between two adjacent table references. Any other pair of
				// neighbours is separated by a space alone.
				if (prevChildTree instanceof TableReferenceNode && childTree instanceof TableReferenceNode) {
					result.append(",");
				}

				result.append(" ");
			}

			// Each child's trailing whitespace is trimmed, so the separators added here are the
			// only spacing between children.
			result.append(SQLParserTreeHelper.trimTrailing(
                    childTree.toSQL(formatted, indent + childIndent, newLineChild)));
		}

		// The clause always ends with one space so that the next clause can follow directly.
		result.append(" ");
		return result.toString();
	}

    /**
     * Returns a list of tables represented by current FROM node
     * 
     * @return a list of nodes containing table names from FROM node
     */
	public List<SQLParserTree> getTableReferences() {
		// Returns all children, not only TableReferenceNode instances.
		return getChildren();
	}

}
