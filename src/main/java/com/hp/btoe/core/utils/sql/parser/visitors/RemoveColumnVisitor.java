/*
 * Removes a column from a select list. Visiting a SelectNode deletes every select list entry whose
 * column name equals the stored column's name, ignoring case, and returns the same node.
 */
package com.hp.btoe.core.utils.sql.parser.visitors;

import com.hp.btoe.core.utils.sql.parser.tree.ColumnReferenceNode;
import com.hp.btoe.core.utils.sql.parser.tree.ObjectListNode;
import com.hp.btoe.core.utils.sql.parser.tree.SelectNode;

public class RemoveColumnVisitor extends SQLParserTreeVisitor {

    private ColumnReferenceNode column;

    /**
     * Constructor.
     * @param column
     *            the column to remove from select list
     */
    public RemoveColumnVisitor(ColumnReferenceNode column) {
        super();
        this.column = column;
    }

    public SelectNode visit(SelectNode select) {
        ObjectListNode selectList = select.getSelectList();
        if (selectList.getChildren() != null) {
            for (int i = 0; i < selectList.getChildCount(); i++) {
                // Every select list entry must be a ColumnReferenceNode; an expression or other
                // node type here makes the cast throw ClassCastException.
                ColumnReferenceNode child = (ColumnReferenceNode) selectList.getChild(i);
                if (child.getColumnName().equalsIgnoreCase(column.getColumnName())) {
                    selectList.deleteChild(i);
                    // the following children shifted down by one
                    i--;
                }
            }
        }

        return select;
    }

}
