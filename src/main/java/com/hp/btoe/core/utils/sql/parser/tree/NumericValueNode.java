package com.hp.btoe.core.utils.sql.parser.tree;

import org.antlr.runtime.Token;

/**
 * Node that represents a numeric value, including optional arithmetic unary operator such as "+" or "-".
 * <p/>
 * <code>
 * value: UNSIGNED_VALUE<br />
 * value: UNARY_OP UNSIGNED_VALUE<br />
 * </code>
 * <p/>
 */
public class NumericValueNode extends ValueNode {

    public NumericValueNode() {
        super();
    }

    public NumericValueNode(NumericValueNode tree) {
        super(tree);
    }

    public NumericValueNode(Token token) {
        super(token);
    }

    @Override
    public NumericValueNode dupNode() {
        return new NumericValueNode(this);
    }

    /**
     * Joins a unary operator and its operand with no space: a "-" child holding "5" gives "-5".
     * Raw node text is used, so no formatting spaces are added.
     */
    @Override
    public String getValue() {
        SQLParserTree childNode = (SQLParserTree) getChild(0);

        String value = childNode.getNodeText();
        if (childNode instanceof UnaryArithmeticOperatorNode) {
            value += ((SQLParserTree) childNode.getChild(0)).getNodeText();
        }
        return value;
    }
}
