package com.hp.btoe.core.utils.sql.parser.tree;

import org.antlr.runtime.Token;

/**
 * Node that represents an operand of the LIKE operator.
 * <p/>
 * <code>
 * like_predicate: CHARACTER_VALUE_EXPRESSION [NOT] LIKE CHARACTER_VALUE_EXPRESSION [ESCAPE ESCAPE_CHARACTER]<br />
 * </code>
 * <p/>
 */
public class LikeOperandNode extends SQLParserTree {

    public LikeOperandNode() {
        super();
    }

    public LikeOperandNode(LikeOperandNode tree) {
        super(tree);
    }

    public LikeOperandNode(Token token) {
        super(token);
    }

    @Override
    public LikeOperandNode dupNode() {
        return new LikeOperandNode(this);
    }

    /**
     * The empty text makes the node print nothing itself, so only its children appear and the
     * line-break flag has no visible effect.
     */
    @Override
    protected void init() {
        setFormatting("", "", true, false);
    }
}
