package com.hp.btoe.core.utils.sql.parser;

/**
 * Thrown when a SQL text can not be parsed, or when the parse tree can not be built.
 */
public class SQLParserException extends RuntimeException {

    /**
     * @param message what failed
     */
    public SQLParserException(String message) {
        // Unchecked, so callers of the parser need no throws clause.
        super(message);
    }

    /**
     * @param message what failed
     * @param cause the underlying failure
     */
    public SQLParserException(String message, Throwable cause) {
        super(message, cause);
    }
}
