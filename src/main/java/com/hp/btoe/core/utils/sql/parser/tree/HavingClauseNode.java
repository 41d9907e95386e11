package com.hp.btoe.core.utils.sql.parser.tree;

import org.antlr.runtime.Token;

/**
 * Node that represents the HAVING clause, including the HAVING keyword.
 * <p/>
 * <code>
 * having_clause: HAVING condition<br />
 * </code>
 * <p/>
 */
public class HavingClauseNode extends SQLParserTree {

    public HavingClauseNode() {
        super();
    }

    public HavingClauseNode(HavingClauseNode tree) {
        super(tree);
    }

    public HavingClauseNode(Token token) {
        super(token);
    }

    @Override
    public HavingClauseNode dupNode() {
        return new HavingClauseNode(this);
    }

    @Override
    protected void init() {
        // The keyword is fixed rather than taken from the token. Both flags put HAVING on a new
        // line and its condition on the next one when formatted.
        setFormatting("HAVING", "", true, true);
    }

    /**
     * Gets the condition following the HAVING keyword.
     * @return Condition node.
     */
    public ConditionNode getCondition() {
        // Assumes the first child is the condition; any other node type in that position makes
        // this cast fail.
        return (ConditionNode) getChild(0);
    }
}
