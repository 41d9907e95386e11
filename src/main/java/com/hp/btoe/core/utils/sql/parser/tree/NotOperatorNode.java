package com.hp.btoe.core.utils.sql.parser.tree;

import java.util.Locale;

import org.antlr.runtime.Token;

/**
 * Node that represents the NOT operator.
 * <p/>
 * <code>
 * not_condition: NOT X<br />
 * </code>
 * <p/>
 */
public class NotOperatorNode extends SQLParserTree {


    public NotOperatorNode() {
        super();
    }

    public NotOperatorNode(NotOperatorNode tree) {
        super(tree);
    }

    public NotOperatorNode(Token token) {
        super(token);
    }

    @Override
    public NotOperatorNode dupNode() {
        return new NotOperatorNode(this);
    }


    @Override
    protected void init() {
        setFormatting("NOT", "", false, false);
    }

    /**
     * Only the first child is rendered; any further children are left out of the SQL.
     */
    @Override
    protected String toSQL(boolean formatted, String indent, boolean newLineAfterParent) {
        StringBuilder sb = new StringBuilder();

        sb.append(getOperator().getNodeText(formatted, indent, newLineAfterParent));

        sb.append(getTerm().toSQL(formatted, indent + childIndent, newLineChild));

        return sb.toString();
    }

    /**
     * Gets the NOT operator.
     * @return The NOT operator node.
     */
    public SQLParserTree getOperator() {
        return this;
    }

    /**
     * Gets the NOT operator text. The operator is case insensitive.
     * @return NOT
     */
    public String getOperatorText() {
        // The unformatted node text carries a trailing space, so this returns "NOT " rather than
        // "NOT".
        return getOperator().getNodeText(false, "", false).toUpperCase(Locale.ROOT);
    }

    /**
     * Gets the expression to which the NOT operator applies.
     *
     * @return Reference to the expression the NOT operator applies to.
     */
    public SQLParserTree getTerm() {
        return (SQLParserTree) getChild(0);
    }
}
