package com.hp.btoe.core.utils.sql.parser.tree;

import org.antlr.runtime.Token;

/**
 * Node that represents the ON containing the join condition.
 * <p/>
 * <code>
 * join_condition: CONDITION<br />
 * </code>
 * <p/>
 */
public class JoinConditionNode extends SQLParserTree {

    public JoinConditionNode() {
        super();
    }

    public JoinConditionNode(JoinConditionNode tree) {
        super(tree);
    }

    public JoinConditionNode(Token token) {
        super(token);
    }

    @Override
    public JoinConditionNode dupNode() {
        return new JoinConditionNode(this);
    }

    @Override
    protected void init() {
        // Renders the fixed keyword ON whatever the token text is, on the same line as the join.
        setFormatting("ON", "", false, false);
    }

    public ConditionNode getCondition() {
        // Assumes the first child is a ConditionNode.
        return (ConditionNode) getChild(0);
    }

}
