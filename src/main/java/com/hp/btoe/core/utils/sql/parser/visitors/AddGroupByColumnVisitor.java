package com.hp.btoe.core.utils.sql.parser.visitors;

import com.hp.btoe.core.utils.sql.parser.tree.GroupByClauseNode;
import com.hp.btoe.core.utils.sql.parser.tree.SQLParserTree;
import com.hp.btoe.core.utils.sql.parser.tree.SelectNode;

/**
 * Merges group by columns into a select and creates the clause if it is missing.
 */
public class AddGroupByColumnVisitor extends SQLParserTreeVisitor {

    private GroupByClauseNode groupByClause;

    /**
     * Constructor.
     * @param groupByClause
     *            a new group by column object to add to the groupByColumnList.
     */
    public AddGroupByColumnVisitor(GroupByClauseNode groupByClause) {
        super();
        this.groupByClause = groupByClause;
    }

    public SelectNode visit(SelectNode select) {
        // If there is no group by clause yet, add a new group by clause
        if (select.getGroupByClause() == null) {
            // insert the clause after the where clause, or after the from clause
            int index = select.getWhereClause() != null ? select.getWhereClause().getChildIndex() : select
                    .getFromClause()
                    .getChildIndex();
            select.insertChild(index + 1, groupByClause.deepDupNode());
        }// If there is a group by clause already available, just add the columns to groupByColumnList
        else {
            // Only the column list of the supplied clause is used here. Columns are appended in
            // their given order, and a column that is already grouped on is added a second time.
            for (int i = 0; i < groupByClause.getGroupByColumnList().getChildCount(); i++) {
                select.getGroupByClause().getGroupByColumnList().addChild(
                        ((SQLParserTree) groupByClause.getGroupByColumnList().getChild(i)).deepDupNode());
            }
        }
        return select;
    }
}
