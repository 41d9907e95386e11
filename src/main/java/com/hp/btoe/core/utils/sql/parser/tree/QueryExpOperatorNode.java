package com.hp.btoe.core.utils.sql.parser.tree;

import java.util.LinkedList;
import java.util.List;

import org.antlr.runtime.Token;

/**
 * Node that represents an operator applied on query expressions, such as UNION, EXCEPT, MINUS and INTERSECT.
 * <p/>
 * The first child is the left query, the last child is the right query and any children in between are
 * additional data written next to the operator.
 */
public class QueryExpOperatorNode extends SQLParserTree {

    public QueryExpOperatorNode() {
        super();
    }

    public QueryExpOperatorNode(QueryExpOperatorNode tree) {
        super(tree);
    }

    public QueryExpOperatorNode(Token token) {
        super(token);
    }

    @Override
    public QueryExpOperatorNode dupNode() {
        return new QueryExpOperatorNode(this);
    }


    @Override
    protected void init() {
        // The operator is upper-cased and starts a new line when formatted.
        setFormatting(getUpperCaseText(), "", true, false);
    }

    /**
     * Output order is left query, operator, additional data, then right query, regardless of where
     * the operator sits among the children.
     */
    @Override
    protected String toSQL(boolean formatted, String indent, boolean newLineAfterParent) {
        StringBuilder sb = new StringBuilder();

        sb.append(getFirstQueryTerm().toSQL(formatted, indent + childIndent, newLineChild));

        sb.append(getQueryExpressionOperator().getNodeText(formatted, indent, newLineAfterParent));

        for (SQLParserTree additionalChild : getAdditionalData()) {
            sb.append(additionalChild.toSQL(formatted, indent + childIndent, newLineChild));
        }
        // The rendered right query is passed through getFormattedText again, so it may start on
        // its own line and is followed by a space.
        sb.append(getFormattedText(getSecondQueryTerm().toSQL(formatted, indent + childIndent, newLineChild), formatted, indent, newLineAfterParent));

        return sb.toString();
    }

    /**
     * Gets the operator applied on queries.
     *
     * @return Reference to the operator applied on the queries.
     */
    public SQLParserTree getQueryExpressionOperator() {
        return this;
    }

    /**
     * Gets the left side of the operator applied on the queries.
     * @return Reference to the query that appear on the left side of the operator.
     */
    public SQLParserTree getFirstQueryTerm() {
        return (SQLParserTree) getChild(0);
    }

    /**
     * Gets the right side of the operator applied on the queries.
     *
     * @return Reference to the query that appear on the right side of the operator.
     */
    public SQLParserTree getSecondQueryTerm() {
        // With a single child, the first and second terms are the same node.
        return (SQLParserTree) getChild(getChildCount() - 1);
    }

    /**
     * Gets the additional data between the first and the last query terms.
     *
     * @return List that holds any additional data written between the queries.
     */
    public List<SQLParserTree> getAdditionalData() {
        List<SQLParserTree> result = new LinkedList<SQLParserTree>();
        // Only children strictly between the first and last are included. With four children this
        // returns those at 1 and 2; with two or fewer it returns nothing.
        for (int i = 1; i < getChildCount() - 1; i++) {
            result.add((SQLParserTree) getChild(i));
        }
        return result;
    }
}
