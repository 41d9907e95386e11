package com.hp.btoe.core.utils.sql.parser.tree;

import org.antlr.runtime.Token;

/**
 * Represents a node that is a keyword such as SELECT, WHERE, FROM, AND, ...
 */
public class KeyWordNode extends SQLParserTree {

    public KeyWordNode() {
        super();
    }

    public KeyWordNode(KeyWordNode tree) {
        super(tree);
    }

    public KeyWordNode(Token token) {
        super(token);
    }

    @Override
    public KeyWordNode dupNode() {
        return new KeyWordNode(this);
    }

    /**
     * Keywords are always printed in upper case with Locale.ROOT, so output does not change with
     * the default locale.
     */
    @Override
    protected void init() {
        setFormatting(getUpperCaseText(), "", false, false);
    }
}
