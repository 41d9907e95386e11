package com.hp.btoe.core.utils.sql.parser.visitors;

import com.hp.btoe.core.utils.sql.parser.tree.JoinNode;
import com.hp.btoe.core.utils.sql.parser.tree.SubSelectNode;
import com.hp.btoe.core.utils.sql.parser.tree.TableReferenceNode;
import com.hp.btoe.core.utils.visitor.VisitorException;

import java.util.LinkedList;
import java.util.List;

/**
 * This is a special visitor to get information from the from clause of a query.
 *
 */
public class FromClauseVisitor extends SQLParserTreeVisitor {

    /**
     * Used to signal the type of the from clause.
     */
    public enum FromClauseType {
        /* comma separated list of tables in the form of : from TABLE 1, TABLE 2 */
        TABLE_LIST,
        /* join syntax in the form of : from TABLE 1 INNER JOIN TABEL 2 ON  TABLE1.ID = TABLE2.ID */
        JOIN_LIST
    }

    /**
     * This is the first table reference reached, in either kind of from clause, including the
     * leading table of a join list.
     */
    private TableReferenceNode firstTable;
    private List<TableReferenceNode> tableList;
    private List<JoinNode> joinList;

    /**
     * Constructor.
     */
    public FromClauseVisitor() {
        // The collected state builds up across visits. A reused instance keeps the tables and
        // joins from earlier trees.
        super();
        firstTable = null;
        tableList = new LinkedList<TableReferenceNode>();
        joinList = new LinkedList<JoinNode>();
    }

    /**
     * The getters return the internal lists, so changing a returned list changes the visitor's
     * state.
     */
    public TableReferenceNode getFirstTable() {
        return firstTable;
    }

    /**
     * Get the table list if the query has comma separated list of tables:
     * from TABLE 1, TABLE 2
     * @return table list
     */
    public List<TableReferenceNode> getTableList() {
        return tableList;
    }

    /**
     * Get the join list if the query has join list syntax in of form:
     * from TABLE 1 INNER JOIN TABEL 2 ON  TABLE1.ID = TABLE2.ID
     * @return join list nodes
     */
    public List<JoinNode> getJoinList() {
        return joinList;
    }

    public FromClauseType getFromClauseType() {
        // The type is TABLE_LIST until a join has been recorded, even if nothing has been visited
        // yet.
        return joinList.size() > 0 ? FromClauseType.JOIN_LIST : FromClauseType.TABLE_LIST;
    }

    public SubSelectNode visit(SubSelectNode subSelect) {
        // Any sub select reached ends the visit.
        throw new VisitorException("Sub Selects are not supported in this visitor");
    }

    public TableReferenceNode visit(TableReferenceNode tableReference) {
        // The first table is recorded before the mixing check, so it is kept even when the check
        // throws.
        if (firstTable == null) {
            firstTable = tableReference;
        }
        if (getFromClauseType() == FromClauseType.JOIN_LIST) {
            throw new VisitorException("Illegal from clause - combination of table references and join nodes");
        }
        this.tableList.add(tableReference);
        return tableReference;
    }

    public JoinNode visit(JoinNode join) {
        // One preceding table is allowed because it is the leading table of a join, as in "from A
        // join B". With "from A, B join C", two tables are already listed, so the join throws.
        if (tableList.size() > 1) {
            throw new VisitorException("Illegal from clause - combination of table references and join nodes");
        }
        this.joinList.add(join);
        return join;
    }

}
