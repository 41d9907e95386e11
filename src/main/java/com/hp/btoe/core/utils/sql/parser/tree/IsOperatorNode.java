/*
 * Renders an IS NULL or IS NOT NULL predicate. A NOT is stored as the first child. getOperatorText
 * adds it to the upper-cased IS text, and getTermText renders the remaining children without
 * formatting, skipping that NOT.
 */
package com.hp.btoe.core.utils.sql.parser.tree;

import java.util.Locale;

import org.antlr.runtime.Token;

/**
 * Node that represents the IS operator, including the IS NULL and IS NOT NULL operator.
 * <p/>
 * <code>
 * is_predicate: NULL_OPTION IS [NOT] NULL<br />
 * </code>
 * <p/>
 */
public class IsOperatorNode extends SQLParserTree {

    public IsOperatorNode() {
        super();
    }

    public IsOperatorNode(IsOperatorNode tree) {
        super(tree);
    }

    public IsOperatorNode(Token token) {
        super(token);
    }

    @Override
    public IsOperatorNode dupNode() {
        return new IsOperatorNode(this);
    }

    @Override
    protected void init() {
        setFormatting(getUpperCaseText(), "", false, false);
    }

    public SQLParserTree getOperator() {
        return this;
    }

    /**
     * getNodeText adds a trailing space, so with a NOT child the result is "IS " followed by that
     * child's text as written, e.g. "IS NOT"; without NOT it is "IS ".
     */
    public String getOperatorText() {
        String result = getOperator().getNodeText(false, "", false).toUpperCase(Locale.ROOT);
        if (hasNotOperator()) {
            result += getChild(0).getText();
        }
        return result;
    }

    private boolean hasNotOperator() {
        return getChild(0).getText().equalsIgnoreCase("NOT");
    }

    public String getTermText() {
        StringBuilder sb = new StringBuilder();
        int nodeToSkip = 0;
        if (hasNotOperator()) {
            nodeToSkip = 1;
        }
        // Starting after the NOT child leaves only the tested term, such as NULL, in the output.
        for (int i = nodeToSkip; i < children.size(); i++) {
            SQLParserTree child = (SQLParserTree) children.get(i);
            sb.append(child.toSQL(false, "" + childIndent, newLineChild));
        }
        return sb.toString();
    }
}
