/*
 * Gives generated lexers a common base whose constructors pass input and recognizer state straight
 * to ANTLR's Lexer.
 */
package com.hp.btoe.core.utils.sql.parser;

import org.antlr.runtime.CharStream;
import org.antlr.runtime.Lexer;
import org.antlr.runtime.RecognizerSharedState;

/**
 * Template for the ANTLR-generated lexer class.
 */
public abstract class AbstractSQLLexer extends Lexer {
    public AbstractSQLLexer() {
    };

    public AbstractSQLLexer(CharStream input) {
        // A fresh shared state gives this lexer its own token and error bookkeeping.
        this(input, new RecognizerSharedState());
    }

    public AbstractSQLLexer(CharStream input, RecognizerSharedState state) {
        super(input, state);
    }
}
