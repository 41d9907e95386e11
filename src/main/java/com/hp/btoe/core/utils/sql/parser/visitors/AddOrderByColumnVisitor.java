/*
 * Merges an order by clause into a query. If the visited QueryNode has no order by clause, a
 * duplicate of the whole given clause is appended as its last child. Otherwise each column of the
 * given clause is duplicated and appended, in order, to the existing column list.
 */
package com.hp.btoe.core.utils.sql.parser.visitors;

import com.hp.btoe.core.utils.sql.parser.tree.OrderByClauseNode;
import com.hp.btoe.core.utils.sql.parser.tree.QueryNode;
import com.hp.btoe.core.utils.sql.parser.tree.SQLParserTree;

public class AddOrderByColumnVisitor extends SQLParserTreeVisitor {

    private OrderByClauseNode orderByClause;

    public AddOrderByColumnVisitor(OrderByClauseNode orderByClause) {
        super();
        this.orderByClause = orderByClause;
    }

    public QueryNode visit(QueryNode query) {
        if (query.getOrderByClause() == null) {
            query.addChild(orderByClause.deepDupNode());
        } else {
            for (int i = 0; i < orderByClause.getOrderByColumnList().getChildCount(); i++) {
                query.getOrderByClause().getOrderByColumnList().addChild(
                        ((SQLParserTree) orderByClause.getOrderByColumnList().getChild(i)).deepDupNode());
            }
        }
        return query;
    }
}
