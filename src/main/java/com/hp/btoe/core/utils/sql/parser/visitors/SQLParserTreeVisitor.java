package com.hp.btoe.core.utils.sql.parser.visitors;

import com.hp.btoe.core.utils.sql.parser.tree.SQLParserTree;
import com.hp.btoe.core.utils.visitor.AbstractVisitor;

/**
 * This is the abstract visitor for the SQLParserTree. By default a basic SQLParserTreeVisitor will traverse the whole tree and visit each node.
 * To override any node handling override the appropriate visit method.
 */
public abstract class SQLParserTreeVisitor extends AbstractVisitor<SQLParserTree, SQLParserTree> {

    /**
     * Constructor.
     */
    public SQLParserTreeVisitor() {
        super(SQLParserTree.class);
    }

    @Override
    public SQLParserTree defaultVisit(SQLParserTree node) {
        // A node with no children list is treated as a leaf.
        if (node.getChildren() != null) {
            for (int i = 0; i < node.getChildCount(); i++) {
                // Results of child visits are dropped. A visit that replaces its node must
                // therefore set the new node on the parent itself.
                visit((SQLParserTree) node.getChild(i));
            }
        }
        return node;
    }

}
