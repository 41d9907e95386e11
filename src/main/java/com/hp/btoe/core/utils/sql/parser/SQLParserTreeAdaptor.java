package com.hp.btoe.core.utils.sql.parser;

import com.hp.btoe.core.utils.sql.parser.tree.SQLParserTreeFactory;

import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.Token;
import org.antlr.runtime.TokenStream;
import org.antlr.runtime.tree.CommonTreeAdaptor;

/**
 * This class is used by the SQL Parser to create tree nodes instead of the
 * default implementation by the CommonTreeAdaptor.
 */
public class SQLParserTreeAdaptor extends CommonTreeAdaptor {

    /**
     * Routing every token node through the factory gives the parser SQLParserTree nodes, which the
     * casts in SQLManipulator depend on.
     */
    @Override
    public Object create(Token token) {
        return SQLParserTreeFactory.create(token);
    }

    /**
     * Error nodes come from the same factory, so a partly failed parse still builds nodes of the
     * expected types.
     */
    @Override
    public Object errorNode(TokenStream input, Token start, Token stop, RecognitionException e) {
        return SQLParserTreeFactory.createErrorNode(input, start, stop, e);
    }
}
