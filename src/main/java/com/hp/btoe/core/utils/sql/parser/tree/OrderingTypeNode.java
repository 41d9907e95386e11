package com.hp.btoe.core.utils.sql.parser.tree;

import org.antlr.runtime.Token;

/**
 * Node that represents the optional ASC/DESC keywords adjacent to the column reference in the ORDER BY clause.
 * <p/>
 * <code>
 * ordering_spec: COLUMN_REF [ASC|DESC]<br />
 * </code>
 * <p/>
 */
public class OrderingTypeNode extends SQLParserTree {

    public OrderingTypeNode() {
        super();
    }

    public OrderingTypeNode(OrderingTypeNode tree) {
        super(tree);
    }

    public OrderingTypeNode(Token token) {
        super(token);
    }

    @Override
    public OrderingTypeNode dupNode() {
        return new OrderingTypeNode(this);
    }

    @Override
    protected void init() {
        // Empty node text means this node prints nothing of its own; only its children appear in
        // the SQL.
        setFormatting("", "", false, false);
    }

}
