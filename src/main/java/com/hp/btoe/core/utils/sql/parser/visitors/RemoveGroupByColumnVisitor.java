package com.hp.btoe.core.utils.sql.parser.visitors;

import com.hp.btoe.core.utils.sql.parser.tree.ColumnReferenceNode;
import com.hp.btoe.core.utils.sql.parser.tree.GroupByClauseNode;
import com.hp.btoe.core.utils.sql.parser.tree.ObjectListNode;
import com.hp.btoe.core.utils.sql.parser.tree.SelectNode;

/**
 * Removes a column from the group by list. It also removes the clause once the list is empty, so
 * no empty GROUP BY is left behind.
 */
public class RemoveGroupByColumnVisitor extends SQLParserTreeVisitor {

    private ColumnReferenceNode groupByColumn;

    /**
     * Constructor.
     * @param column
     *            the column to remove from the group by column list
     */
    public RemoveGroupByColumnVisitor(ColumnReferenceNode column) {
        super();
        this.groupByColumn = column;
    }

    public SelectNode visit(SelectNode select) {
        GroupByClauseNode existingGroupByClause = select.getGroupByClause();
        if (existingGroupByClause != null) {
            ObjectListNode groupByColumnList = existingGroupByClause.getGroupByColumnList();
            if (groupByColumnList.getChildren() != null) {
                for (int i = 0; i < groupByColumnList.getChildCount(); i++) {
                    // Every group by entry must be a ColumnReferenceNode, or the cast throws.
                    ColumnReferenceNode child = (ColumnReferenceNode) groupByColumnList.getChild(i);
                    // Names are matched ignoring case, and all matching entries are removed.
                    if (child.getColumnName().equalsIgnoreCase(groupByColumn.getColumnName())) {
                        groupByColumnList.deleteChild(i);
                        // the following children shifted down by one
                        i--;
                    }
                }
            }
            // if we removed the last element from the group by column list, then should also remove the group by clause
            if (groupByColumnList.getChildCount() == 0) {
                select.removeGroupByClause();
            }
        }
        return select;
    }

}
