package com.hp.btoe.core.utils.sql.parser.visitors;

import com.hp.btoe.core.utils.sql.parser.tree.BetweenOperatorNode;
import com.hp.btoe.core.utils.sql.parser.tree.BinaryCompareOperatorNode;
import com.hp.btoe.core.utils.sql.parser.tree.BinaryLogicalOperatorNode;
import com.hp.btoe.core.utils.sql.parser.tree.ColumnNode;
import com.hp.btoe.core.utils.sql.parser.tree.InFunctionNode;
import com.hp.btoe.core.utils.sql.parser.tree.IsOperatorNode;
import com.hp.btoe.core.utils.sql.parser.tree.LikeOperatorNode;
import com.hp.btoe.core.utils.sql.parser.tree.NotOperatorNode;
import com.hp.btoe.core.utils.sql.parser.tree.SQLParserTree;
import com.hp.btoe.core.utils.sql.parser.tree.ValueNode;
import com.hp.btoe.core.utils.visitor.AbstractVisitor;

/**
 * This is an Abstract visitor for the where clause. Each where clause node type has its own visit method
 * returning the parameterized type K.
 * 
 * @param <K>
 *        the return type of this visitor
 */
public abstract class AbstractWhereClauseVisitor<K> extends AbstractVisitor<SQLParserTree, K> {

    /**
     * Constructor.
     */
    protected AbstractWhereClauseVisitor() {
        // Passes the node type to the base visitor. This visitor is typed on SQLParserTree nodes
        // and returns K from each visit.
        super(SQLParserTree.class);
    }

    /**
     * Each where clause node type has its own abstract overload, so every subclass has to handle
     * all nine. A new node type means a new method here and an implementation in every subclass.
     */
    public abstract K visit(BinaryLogicalOperatorNode binaryLogicalOperator);

    public abstract K visit(NotOperatorNode notOperator);

    public abstract K visit(IsOperatorNode isOperator);

    public abstract K visit(BetweenOperatorNode betweenOperator);

    public abstract K visit(LikeOperatorNode likeOperator);

    public abstract K visit(InFunctionNode inFunction);

    public abstract K visit(BinaryCompareOperatorNode binaryCompareNode);

    public abstract K visit(ColumnNode columnNode);

    public abstract K visit(ValueNode valueNode);

}
