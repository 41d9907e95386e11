package com.hp.btoe.core.utils.sql;

import com.hp.btoe.core.utils.sql.parser.SQLParser;
import com.hp.btoe.core.utils.sql.parser.SQLParserException;
import com.hp.btoe.core.utils.sql.parser.SQLParserHelper;
import com.hp.btoe.core.utils.sql.parser.tree.SQLParserTree;

/**
 * Holds the parsed tree for one statement. Every getter reads it, and subclasses change it in
 * place.
 */
public abstract class SQLStatementParser {

    protected SQLParserTree tree;

    /**
     * parseStatement is called from here, so an override runs before the subclass's own fields and
     * constructor body are set up.
     */
    public SQLStatementParser(String sql) throws SQLParserException {
        tree = parseStatement(sql);
    }

    /**
     * Whatever this returns is stored in tree and used by every later call.
     */
    protected abstract SQLParserTree parseStatement(String sql) throws SQLParserException;

    protected SQLParser getParser(String sql) {
        return SQLParserHelper.getParser(sql);
    }

    /**
     * Produces the SQL statement corresponding to this {@link SQLStatementParser}'s
     * AST.
     * 
     * @see #getSQL(boolean)
     */
    public String getSQL() {
        return tree.toSQL();
    }

    /**
     * Produces the SQL statement corresponding to this {@link SQLStatementParser}'s
     * AST.
     * 
     * @param formatted If <code>true</code>, prints the statement applying some
     *            basic formatting.
     * @see #getSQL()
     */
    public String getSQL(boolean formatted) {
        return tree.toSQL(formatted);
    }

    /**
     * @return the result of invoking {@link SQLParserTree#isValid()} on
     *         this {@link SQLStatementParser}'s {@link SQLParserTree}.
     */
    public boolean parseTreeIsValid() {
        return tree.isValid();
    }

}
