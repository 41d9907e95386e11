/*
 * Appends a deepDupNode of the column passed to the constructor to the select list of each
 * SelectNode reached. The select node's own children are not traversed further.
 */
package com.hp.btoe.core.utils.sql.parser.visitors;

import com.hp.btoe.core.utils.sql.parser.tree.ColumnReferenceNode;
import com.hp.btoe.core.utils.sql.parser.tree.SelectNode;

public class AddColumnVisitor extends SQLParserTreeVisitor {

    private ColumnReferenceNode column;

    /**
     * Constructor.
     * @param column
     *            adding column
     */
    public AddColumnVisitor(ColumnReferenceNode column) {
        super();
        this.column = column;
    }

    public SelectNode visit(SelectNode select) {
        select.getSelectList().addChild(column.deepDupNode());
        return select;
    }

}
