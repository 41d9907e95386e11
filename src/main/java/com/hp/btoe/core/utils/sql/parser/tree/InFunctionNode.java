/*
 * Renders an IN or NOT IN predicate node back to SQL. A NOT is stored as the first child.
 * getOperatorText folds it into the operator text, getNodeText formats that text, and toSQL writes
 * it and passes the remaining children to SQLParserTreeHelper as a parameter list.
 */
package com.hp.btoe.core.utils.sql.parser.tree;

import java.util.Locale;

import org.antlr.runtime.Token;

/**
 * Node that represents the IN operator (including the NOT IN operator).
 * <p/>
 * <code>
 * in_predicate: SCALAR_QUERY_EXPRESSION [NOT] IN VALUE_LIST<br />
 * </code>
 * <p/>
 */
public class InFunctionNode extends FunctionNode {

    public InFunctionNode() {
        super();
    }

    public InFunctionNode(InFunctionNode tree) {
        super(tree);
    }

    public InFunctionNode(Token token) {
        super(token);
    }

    @Override
    public InFunctionNode dupNode() {
        return new InFunctionNode(this);
    }

    @Override
    protected String getNodeText(boolean formatted, String indent, boolean newLineAfterParent) {
        return getFormattedText(getOperatorText(), formatted, indent, newLineAfterParent);
    }

    public SQLParserTree getOperator() {
        return this;
    }

    /**
     * With children starting with NOT and node text "in", the result is "NOT IN"; without NOT it
     * is just "IN".
     */
    public String getOperatorText() {
        String result = "";
        if (hasNotOperator()) {
            result = getChild(0).getText().toUpperCase(Locale.ROOT) + " ";
        }
        return result + getOperator().getText().toUpperCase(Locale.ROOT);
    }

    @Override
    protected String toSQL(boolean formatted, String indent, boolean newLineAfterParent) {
        StringBuilder sb = new StringBuilder();

        sb.append(getNodeText(formatted, indent, newLineAfterParent));

        // Starting the sublist after the NOT child keeps NOT from being written a second time
        // after the operator.
        int nodeToSkip = 0;
        if (hasNotOperator()) {
            nodeToSkip = 1;
        }

        sb.append(SQLParserTreeHelper.getChildrenParamListStr(getChildren().subList(nodeToSkip, getChildCount()), formatted, indent, childIndent, newLineChild));

        return sb.toString();
    }

    /**
     * Reads the first child, so the node needs at least one child; the comparison ignores case, so
     * "not" and "NOT" both match.
     */
    private boolean hasNotOperator() {
        return getChild(0).getText().equalsIgnoreCase("NOT");
    }

    /**
     * Gets the values list that follows the IN operator.
     * @return Values list.
     */
    public ValueListNode getValueList() {
        // The lookup goes through the helper by type, so an optional NOT before the value list
        // does not change the result.
        return SQLParserTreeHelper.findChildNode(getChildren(), ValueListNode.class);
    }

}
