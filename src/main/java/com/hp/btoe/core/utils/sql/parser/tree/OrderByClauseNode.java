package com.hp.btoe.core.utils.sql.parser.tree;

import java.util.List;

import org.antlr.runtime.Token;

/**
 * Node that represents the ORDER BY clause, including the ORDER BY keyword.
 */
public class OrderByClauseNode extends SQLParserTree {

    public OrderByClauseNode() {
        super();
    }

    public OrderByClauseNode(OrderByClauseNode tree) {
        super(tree);
    }

    public OrderByClauseNode(Token token) {
        super(token);
    }

    @Override
    public OrderByClauseNode dupNode() {
        return new OrderByClauseNode(this);
    }

    @Override
    protected void init() {
        // ORDER BY is fixed text that starts a new line when formatted, with the column list on
        // the next line.
        setFormatting("ORDER BY", "", true, true);
    }

    /**
     * Gets the list of columns and optional ASC/DESC following the ORDER BY keyword.
     * @return The column list node.
     */
    public ObjectListNode getOrderByColumnList() {
        // The column list must be the first child.
        return (ObjectListNode) getChild(0);
    }

    /**
     * List of column references in the ORDER BY clause.
     * @return List of column references.
     */
    public List<ColumnReferenceNode> getColumnReferences() {
        // Returns the column list's children as they are, with no per-element type check.
        return getOrderByColumnList().getChildren();
    }

}
