package com.hp.btoe.core.utils.sql.parser.tree;

import org.antlr.runtime.Token;

/**
 * Node that represents the LIKE operator.
 * <p/>
 * <code>
 * like_predicate: CHARACTER_VALUE_EXPRESSION [NOT] LIKE CHARACTER_VALUE_EXPRESSION [ESCAPE ESCAPE_CHARACTER]<br />
 * </code>
 * <p/>
 */
public class LikeOperatorNode extends OperatorNode {

    public LikeOperatorNode() {
        super();
    }

    public LikeOperatorNode(LikeOperatorNode tree) {
        super(tree);
    }

    public LikeOperatorNode(Token token) {
        super(token);
    }

    /**
     * NOT handling and rendering come from OperatorNode; this type only adds access to the pattern
     * operand.
     */
    @Override
    public LikeOperatorNode dupNode() {
        return new LikeOperatorNode(this);
    }

    /**
     * Gets the value following the LIKE operator.
     * @return Operand.
     */
    public LikeOperandNode getLikeOperand() {
        // Finds the operand by type, so its position among the children does not matter.
        return SQLParserTreeHelper.findChildNode(getChildren(), LikeOperandNode.class);
    }
}
