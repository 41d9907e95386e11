/*
 * Renders a list of objects. init sets empty node text, four-space child indentation and new lines
 * before the node and its children; toSQL writes the node text, then hands the children to
 * SQLParserTreeHelper to be joined as a list.
 */
package com.hp.btoe.core.utils.sql.parser.tree;

import org.antlr.runtime.Token;

/**
 * Object list node.
 * <p/>
 * This is a generic object for expressions which have the following format: object[, object]*
 */
public class ObjectListNode extends SQLParserTree {

    public ObjectListNode() {
        super();
    }

    public ObjectListNode(ObjectListNode tree) {
        super(tree);
    }

    public ObjectListNode(Token token) {
        super(token);
    }

    @Override
    public ObjectListNode dupNode() {
        return new ObjectListNode(this);
    }

    @Override
    protected void init() {
        // Empty node text makes getFormattedText return an empty string, so only the children
        // appear in the output.
        setFormatting("", INDENTATION, true, true);
    }

    @Override
    protected String toSQL(boolean formatted, String indent, boolean newLineAfterParent) {
        StringBuilder sb = new StringBuilder();

        sb.append(getNodeText(formatted, indent, newLineAfterParent));

        sb.append(SQLParserTreeHelper.getChildrenListStr(getChildren(), formatted, indent, childIndent, newLineChild));

        return sb.toString();
    }


}
