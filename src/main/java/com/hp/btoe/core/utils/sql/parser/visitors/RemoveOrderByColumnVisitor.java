/*
 * Strips one column from a query's order by clause. Visiting a QueryNode deletes each order by
 * entry whose column name equals the stored name, ignoring case, and drops the whole clause once
 * no entries remain. A query without an order by clause is returned unchanged.
 */
package com.hp.btoe.core.utils.sql.parser.visitors;

import com.hp.btoe.core.utils.sql.parser.tree.ColumnReferenceNode;
import com.hp.btoe.core.utils.sql.parser.tree.ObjectListNode;
import com.hp.btoe.core.utils.sql.parser.tree.OrderByClauseNode;
import com.hp.btoe.core.utils.sql.parser.tree.QueryNode;

public class RemoveOrderByColumnVisitor extends SQLParserTreeVisitor {

    private ColumnReferenceNode orderByColumn;

    public RemoveOrderByColumnVisitor(ColumnReferenceNode orderByColumn) {
        super();
        this.orderByColumn = orderByColumn;
    }

    public QueryNode visit(QueryNode query) {
        OrderByClauseNode existingOrderByClause = query.getOrderByClause();
        if (existingOrderByClause != null) {
            ObjectListNode orderByColumnList = existingOrderByClause.getOrderByColumnList();
            if (orderByColumnList.getChildren() != null) {
                for (int i = 0; i < orderByColumnList.getChildCount(); i++) {
                    // Each order by entry is cast to ColumnReferenceNode, so any other node type
                    // in the list throws ClassCastException.
                    ColumnReferenceNode child = (ColumnReferenceNode) orderByColumnList.getChild(i);
                    if (child.getColumnName().equalsIgnoreCase(orderByColumn.getColumnName())) {
                        orderByColumnList.deleteChild(i);
                        // the following children shifted down by one
                        i--;
                    }
                }
            }
            // Example: with order by A, B, removing b leaves A; removing A afterwards empties the
            // list, so the clause itself is removed.
            if (orderByColumnList.getChildCount() == 0) {
                query.removeOrderByClause();
            }
        }
        return query;
    }

}
