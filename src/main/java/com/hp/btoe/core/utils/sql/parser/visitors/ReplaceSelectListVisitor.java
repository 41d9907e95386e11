package com.hp.btoe.core.utils.sql.parser.visitors;

import com.hp.btoe.core.utils.sql.parser.tree.ObjectListNode;
import com.hp.btoe.core.utils.sql.parser.tree.SelectNode;

public class ReplaceSelectListVisitor extends SQLParserTreeVisitor {

    private ObjectListNode newSelectList;

    /**
     * Constructor.
     * @param selectListTree
     *            a new select list object to set to the select clause.
     */
    public ReplaceSelectListVisitor(ObjectListNode selectListTree) {
        super();
        this.newSelectList = selectListTree;
    }

    public SelectNode visit(SelectNode select) {

        int index = select.getSelectList().getChildIndex();
        // The range index to index replaces exactly the old select list. The stored node is
        // inserted without deepDupNode, unlike in the add visitors.
        select.replaceChildren(index, index, newSelectList);
        return select;
    }

}
