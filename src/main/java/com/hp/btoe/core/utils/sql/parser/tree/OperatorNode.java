package com.hp.btoe.core.utils.sql.parser.tree;

import java.util.Locale;

import org.antlr.runtime.Token;

/**
 * Node that represents an operator, including the optional NOT operator that can appear before operators such
 * as IS, BETWEEN, IN and LIKE.
 * <p/>
 * <code>
 * is_predicate: NULL_OPTION IS [NOT] NULL<br />
 * between_predicate: BOUND1 [NOT] BETWEEN BOUND2 AND BOUND3<br />
 * in_predicate: SCALAR_QUERY_EXPRESSION [NOT] IN VALUE_LIST<br />
 * like_predicate: CHARACTER_VALUE_EXPRESSION [NOT] LIKE CHARACTER_VALUE_EXPRESSION [ESCAPE ESCAPE_CHARACTER]<br />
 * </code>
 * <p/>
 */
public class OperatorNode extends SQLParserTree {

    public OperatorNode() {
        super();
    }

    public OperatorNode(OperatorNode tree) {
        super(tree);
    }

    public OperatorNode(Token token) {
        super(token);
    }

    @Override
    public OperatorNode dupNode() {
        return new OperatorNode(this);
    }

    @Override
    protected void init() {
        setFormatting(getUpperCaseText(), "", false, false);
    }

    @Override
    protected String getNodeText(boolean formatted, String indent, boolean newLineAfterParent) {
        return getFormattedText(getOperatorText(), formatted, indent, newLineAfterParent);
    }

    public SQLParserTree getOperator() {
        return this;
    }

    /**
     * The NOT keyword is the first child, not part of the token: "not" plus "like" gives "NOT
     * LIKE".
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

        int nodeToSkip = 0;
        if (hasNotOperator()) {
            nodeToSkip = 1;
        }
        // Children receive this node's own newLineAfterParent rather than newLineChild, so they
        // follow the line breaking requested by the operator's parent.
        for (int i = nodeToSkip; i < children.size(); i++) {
            SQLParserTree child = (SQLParserTree) children.get(i);
            sb.append(child.toSQL(formatted, indent + childIndent, newLineAfterParent));
        }

        return sb.toString();
    }

    /**
     * Assumes at least one child; matches NOT in any case.
     */
    private boolean hasNotOperator() {
        return getChild(0).getText().equalsIgnoreCase("NOT");
    }
}
