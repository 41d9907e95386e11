package com.hp.btoe.core.utils.sql.parser.tree;

import org.antlr.runtime.Token;

/**
 * Node that represents nested expression.
 * <p/>
 * <code>
 * expression: nested_expression<br />
 * nested_expression: LEFT_PARENTHESES expression RIGHT_PARENTHESES<br />
 * nested_expression: LEFT_PARENTHESES query_expression RIGHT_PARENTHESES<br />
 * </code>
 * <p/>
 */
public class ParenthesisNode extends SQLParserTree {

    public ParenthesisNode() {
        super();
    }

    public ParenthesisNode(ParenthesisNode tree) {
        super(tree);
    }

    public ParenthesisNode(Token token) {
        super(token);
    }

    /**
     * Uses the default init, so the token text is printed as written, with no case change and no
     * line breaks.
     */
    @Override
    public ParenthesisNode dupNode() {
        return new ParenthesisNode(this);
    }
}
