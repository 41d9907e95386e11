package com.hp.btoe.core.utils.sql.parser.tree;

import org.antlr.runtime.Token;

/**
 * Node that represents a query expression that is not nested in other expression as in a sub-query.
 * <p/>
 * <code>
 * query: query_expression [ORDER BY columnName (COMMA_CHAR columnName)*]<br />
 * </code>
 * <p/>
 */
public class QueryNode extends SQLParserTree {

    public QueryNode() {
        super();
    }

    public QueryNode(QueryNode tree) {
        super(tree);
    }

    public QueryNode(Token token) {
        super(token);
    }

    @Override
    public QueryNode dupNode() {
        return new QueryNode(this);
    }

    @Override
    protected void init() {
        // Prints no text of its own; the query and any ORDER BY come from its children.
        setFormatting("", "", false, false);
    }

    /**
     * Gets the query expression.
     * @return The first child of this node.
     */
    public SQLParserTree getQueryExpression() {
        // Assumes the query expression is the first child.
        return (SQLParserTree) getChild(0);
    }

    /**
     * Gets the ORDER BY clause if exists.
     * @return Reference to the ORDER BY clause.
     */
    public OrderByClauseNode getOrderByClause() {
        // Clauses are found by type, so their position after the query expression does not matter.
        return SQLParserTreeHelper.findChildNode(getChildren(), OrderByClauseNode.class);
    }

    public void removeOrderByClause() {
        SQLParserTreeHelper.removeChildNode(this, OrderByClauseNode.class);
    }

    public UpdatabilityClauseNode getUpdatabilityClause() {
        return SQLParserTreeHelper.findChildNode(getChildren(), UpdatabilityClauseNode.class);
    }


}
