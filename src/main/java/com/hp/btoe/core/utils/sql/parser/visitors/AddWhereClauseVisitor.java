package com.hp.btoe.core.utils.sql.parser.visitors;

import com.hp.btoe.core.utils.sql.parser.tree.FromClauseNode;
import com.hp.btoe.core.utils.sql.parser.tree.SelectNode;
import com.hp.btoe.core.utils.sql.parser.tree.WhereClauseNode;
import com.hp.btoe.core.utils.visitor.VisitorException;

public class AddWhereClauseVisitor extends SQLParserTreeVisitor {

    private WhereClauseNode whereClause;
    private boolean replaceExisting;

    /**
     * Constructor.
     * @param whereClause
     *            a new where clause object to add to the select clause.
     * @param replace
     *            if an existing where clause exists should it be replaced, or should an exception be thrown
     */
    public AddWhereClauseVisitor(WhereClauseNode whereClause, boolean replace) {
        super();
        this.whereClause = whereClause;
        this.replaceExisting = replace;
    }

    public SelectNode visit(SelectNode select) {
        // remove existing where clause if needed
        WhereClauseNode existingWhereClause = select.getWhereClause();
        if (existingWhereClause != null) {
            // Throws before the tree is touched, so a rejected call leaves the select unchanged.
            if (!replaceExisting) {
                throw new VisitorException("Where clause already exits");
            }
            // The old clause is removed first, so the from clause index read next is still
            // correct.
            select.deleteChild(existingWhereClause.getChildIndex());
        }
        // The select must have a from clause, because its index is used without a check.
        FromClauseNode fromClause = select.getFromClause();
        // insert the clause after the from clause
        select.insertChild(fromClause.getChildIndex() + 1, whereClause.deepDupNode());
        return select;
    }

}
