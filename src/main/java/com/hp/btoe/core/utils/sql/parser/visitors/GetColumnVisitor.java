/*
 * Gathers the column name of each ColumnNode the traversal reaches into a HashSet, so repeated
 * names are kept once and compared case-sensitively.
 */
package com.hp.btoe.core.utils.sql.parser.visitors;

import com.hp.btoe.core.utils.sql.parser.tree.ColumnNode;

import java.util.HashSet;
import java.util.Set;

public class GetColumnVisitor extends SQLParserTreeVisitor {

    private Set<String> columns = new HashSet<String>();

    public ColumnNode visit(ColumnNode column) {
        columns.add(column.getColumnName());
        return column;
    }

    public Set<String> getColumns() {
        return columns;
    }
}
