package com.hp.btoe.core.utils.sql.parser.visitors;

import com.hp.btoe.core.utils.sql.parser.tree.FromClauseNode;
import com.hp.btoe.core.utils.sql.parser.tree.GroupByClauseNode;
import com.hp.btoe.core.utils.sql.parser.tree.SelectNode;
import com.hp.btoe.core.utils.sql.parser.tree.WhereClauseNode;
import com.hp.btoe.core.utils.visitor.VisitorException;

public class AddGroupByClauseVisitor extends SQLParserTreeVisitor {

    private GroupByClauseNode groupByClause;
    private boolean replaceExisting;

    /**
     * Constructor.
     * @param groupByClause
     *            a new group by clause object to add to the select clause.
     * @param replace
     *            if an existing group by clause exists should it be replaced, or should an exception be thrown
     */
    public AddGroupByClauseVisitor(GroupByClauseNode groupByClause, boolean replace) {
        super();
        this.groupByClause = groupByClause;
        this.replaceExisting = replace;
    }

    public SelectNode visit(SelectNode select) {
        // remove existing group by clause if needed
        GroupByClauseNode existingGroupByClause = select.getGroupByClause();
        if (existingGroupByClause != null) {
            if (!replaceExisting) {
                // Throws before the tree is touched, so a rejected call leaves the select
                // unchanged.
                throw new VisitorException("Group by clause already exits");
            }
            // The old clause is deleted before any index is read, because deleting it shifts the
            // indexes of the children that follow.
            select.deleteChild(existingGroupByClause.getChildIndex());
        }
        FromClauseNode fromClause = select.getFromClause();
        WhereClauseNode whereClause = select.getWhereClause();
        // insert the clause after the where clause, or after the from clause
        int index = whereClause != null ? whereClause.getChildIndex() : fromClause.getChildIndex();
        // Children after the insertion point, such as a having clause, move up by one index.
        select.insertChild(index + 1, groupByClause.deepDupNode());
        return select;
    }

}
