/*
 * Exercises SQLManipulator, which edits a parsed SELECT statement in place and prints it back with
 * getSQL, together with the parser visitors that read tables, joins, columns and literal values
 * out of a parsed query. Each edit is checked by comparing the printed SQL with an expected string
 * after normalize strips whitespace and case, so only the tokens and their order matter. Refused
 * edits surface as VisitorException, which assertRefused matches by message prefix anywhere in the
 * exception's cause chain.
 */
package com.hp.btoe.core.utils.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.btoe.core.utils.sql.parser.SQLParserHelper;
import com.hp.btoe.core.utils.sql.parser.tree.ColumnReferenceNode;
import com.hp.btoe.core.utils.sql.parser.tree.QueryNode;
import com.hp.btoe.core.utils.sql.parser.tree.WhereClauseNode;
import com.hp.btoe.core.utils.sql.parser.visitors.FromClauseVisitor;
import com.hp.btoe.core.utils.sql.parser.visitors.GetColumnVisitor;
import com.hp.btoe.core.utils.sql.parser.visitors.WhereClauseBindVariableVisitor;
import com.hp.btoe.core.utils.visitor.VisitorException;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.SimpleTimeZone;

import org.junit.Test;

public class SQLManipulatorTest {

    private static void assertSQL(String expected, SQLManipulator manipulator) {
        assertEquals(normalize(expected), normalize(manipulator.getSQL()));
    }

    /**
     * Removing all whitespace means 'a b' and 'ab' compare equal, and upper-casing also folds the
     * case of string literals.
     */
    private static String normalize(String sql) {
        return sql.replaceAll("\\s", "").toUpperCase();
    }

    /**
     * Passes when change throws a VisitorException whose own message, or that of a
     * VisitorException among its causes, starts with message; any other VisitorException is
     * rethrown, and the AssertionError from fail is not caught, so a change that succeeds fails
     * the test.
     */
    private static void assertRefused(String message, Runnable change) {
        try {
            change.run();
            fail("expected a refusal: " + message);
        } catch (VisitorException e) {
            for (Throwable cause = e; cause != null; cause = cause.getCause()) {
                if (cause instanceof VisitorException && cause.getMessage().startsWith(message)) {
                    return;
                }
            }
            throw e;
        }
    }

    @Test
    public void selectListAndAggregation() {
        SQLManipulator sql = new SQLManipulator("SELECT a, b FROM t WHERE x = 1 ORDER BY a");
        sql.addColumn("c AS cee");
        assertSQL("SELECT a, b, c AS cee FROM t WHERE x = 1 ORDER BY a", sql);
        sql.removeColumn("b");
        assertSQL("SELECT a, c AS cee FROM t WHERE x = 1 ORDER BY a", sql);
        List<ColumnReferenceNode> columns = sql.getSelectColumns();
        assertEquals("a", columns.get(0).getColumnName().trim());
        assertEquals("c", columns.get(1).getColumnName().trim());
        // The aggregated column leaves its place and SUM(a) is appended at the end, so 'SELECT a,
        // c AS cee' becomes 'SELECT c AS cee, SUM(a)'; ORDER BY a is left untouched.
        sql.addAggregationFunction("a", "SUM");
        assertSQL("SELECT c AS cee, SUM(a) FROM t WHERE x = 1 ORDER BY a", sql);
        // This overload replaces column c, dropping its alias, with an aggregate over qty, and the
        // true flag wraps the result in CAST(... AS CHAR(15)).
        sql.addAggregationFunction("c", "qty", "MAX", true);
        assertSQL("SELECT SUM(a), CAST(MAX(qty) AS CHAR(15)) FROM t WHERE x = 1 ORDER BY a", sql);
        // Only the select list is swapped; FROM, WHERE and ORDER BY stay as they were.
        sql.replaceSelectList("SELECT p, q");
        assertSQL("SELECT p, q FROM t WHERE x = 1 ORDER BY a", sql);

        sql = new SQLManipulator("SELECT id, created FROM t");
        // A zone 2 * 3600 * 1000 = 7,200,000 ms ahead of UTC gives 120 minutes, subtracted from
        // the minutes since the epoch before scaling by 60000 ms per minute; seconds and
        // microseconds add the sub-minute milliseconds, and the AVG takes the place of created
        // while id stays first.
        sql.addAvgUtcDateFunction("created", new SimpleTimeZone(2 * 3600 * 1000, "Plus2"), false);
        assertSQL("SELECT id, AVG((DATEDIFF(MI, '1970-01-01 00:00:00:000', created) - 120) * 60000 "
                + "+ SECOND(created) * 1000 + MICROSECOND(created)/1000) FROM t", sql);
    }

    @Test
    public void whereClauseIsAddedReplacedOrRefused() {
        final SQLManipulator sql = new SQLManipulator("SELECT a FROM t");
        sql.addWhereClause("WHERE a > 0", false);
        assertSQL("SELECT a FROM t WHERE a > 0", sql);
        // With the flag set to true the existing WHERE is replaced instead of refused.
        sql.addWhereClause("WHERE a < 9", true);
        assertSQL("SELECT a FROM t WHERE a < 9", sql);
        assertRefused("Where clause already exits", new Runnable() {
            public void run() {
                sql.addWhereClause("WHERE b = 1", false);
            }
        });
        // A refused edit leaves the statement as it was.
        assertSQL("SELECT a FROM t WHERE a < 9", sql);
    }

    @Test
    public void groupByColumnsAndClause() {
        final SQLManipulator sql = new SQLManipulator("SELECT a, b FROM t WHERE x = 1");
        // Adding a group-by column to a statement without GROUP BY creates the clause after WHERE.
        sql.addGroupByColumn("a");
        assertSQL("SELECT a, b FROM t WHERE x = 1 GROUP BY a", sql);
        sql.addGroupByColumn("b");
        assertSQL("SELECT a, b FROM t WHERE x = 1 GROUP BY a, b", sql);
        sql.removeGroupByColumn("a");
        assertSQL("SELECT a, b FROM t WHERE x = 1 GROUP BY b", sql);
        // Removing the last group-by column drops the whole clause, so no empty GROUP BY is
        // printed.
        sql.removeGroupByColumn("b");
        assertSQL("SELECT a, b FROM t WHERE x = 1", sql);

        sql.addGroupByClause("GROUP BY a", false);
        assertSQL("SELECT a, b FROM t WHERE x = 1 GROUP BY a", sql);
        assertRefused("Group by clause already exits", new Runnable() {
            public void run() {
                sql.addGroupByClause("GROUP BY b", false);
            }
        });
        sql.addGroupByClause("GROUP BY b", true);
        assertSQL("SELECT a, b FROM t WHERE x = 1 GROUP BY b", sql);
    }

    @Test
    public void orderByColumns() {
        SQLManipulator sql = new SQLManipulator("SELECT a, b FROM t ORDER BY a");
        // The ordering keyword travels with the column, and removeOrderByColumn("b") later matches
        // it by name alone.
        sql.addOrderByColumn("b DESC");
        assertSQL("SELECT a, b FROM t ORDER BY a, b DESC", sql);
        sql.removeOrderByColumn("a");
        assertSQL("SELECT a, b FROM t ORDER BY b DESC", sql);
        sql.removeOrderByColumn("b");
        assertSQL("SELECT a, b FROM t", sql);
    }

    @Test
    public void aColumnGoesIntoEverySelectOfAUnion() {
        SQLManipulator sql = new SQLManipulator("SELECT a FROM t UNION SELECT a FROM u");
        // The column is added to each SELECT of the union, not just the first.
        sql.addColumn("b");
        assertSQL("SELECT a, b FROM t UNION SELECT a, b FROM u", sql);
        // getSQL(true) spreads the statement over several lines, yet it differs from getSQL() only
        // in whitespace.
        String formatted = sql.getSQL(true);
        assertTrue(formatted, formatted.trim().split("\n").length > 4);
        assertEquals(normalize(sql.getSQL()), normalize(formatted));
    }

    @Test
    public void fromClauseVisitorReadsTablesAndJoins() {
        FromClauseVisitor tables = new FromClauseVisitor();
        // A comma-separated FROM list gives TABLE_LIST, and the alias is read from the table
        // reference.
        tables.visit(SQLParserHelper.parseQuery("SELECT * FROM a x, b"));
        assertEquals(FromClauseVisitor.FromClauseType.TABLE_LIST, tables.getFromClauseType());
        assertEquals("a", tables.getFirstTable().getTableName());
        assertEquals("x", tables.getFirstTable().getAlias().getAlias());
        assertEquals(2, tables.getTableList().size());

        FromClauseVisitor joins = new FromClauseVisitor();
        // Each join records its operator, the joined table and the two columns of its ON equality,
        // in the order written.
        joins.visit(SQLParserHelper.parseQuery(
                "SELECT * FROM a INNER JOIN b ON (a.id = b.aid) LEFT JOIN c ON (b.id = c.bid)"));
        assertEquals(FromClauseVisitor.FromClauseType.JOIN_LIST, joins.getFromClauseType());
        assertEquals("a", joins.getFirstTable().getTableName());
        assertEquals(2, joins.getJoinList().size());
        assertEquals("INNER JOIN", joins.getJoinList().get(0).getJoinOperator());
        assertEquals("b", joins.getJoinList().get(0).getJoinedTable().getTableName());
        assertEquals("a.id", joins.getJoinList().get(0).getConditionFirstColumn());
        assertEquals("b.aid", joins.getJoinList().get(0).getConditionSecondColumn());
        assertEquals("LEFT JOIN", joins.getJoinList().get(1).getJoinOperator());
        assertEquals("c", joins.getJoinList().get(1).getJoinedTable().getTableName());
        assertEquals("b.id", joins.getJoinList().get(1).getConditionFirstColumn());
        assertEquals("c.bid", joins.getJoinList().get(1).getConditionSecondColumn());

        // Mixing a comma list with a JOIN in one FROM clause is refused. A sub-select is refused
        // too, even inside the WHERE clause, so the visitor walks the whole query and not only
        // FROM.
        final QueryNode mixed = SQLParserHelper.parseQuery("SELECT * FROM a, b JOIN c ON (b.id = c.id)");
        assertRefused("Illegal from clause", new Runnable() {
            public void run() {
                new FromClauseVisitor().visit(mixed);
            }
        });
        final QueryNode subSelect = SQLParserHelper.parseQuery("SELECT * FROM a WHERE a.id IN (SELECT id FROM b)");
        assertRefused("Sub Selects are not supported", new Runnable() {
            public void run() {
                new FromClauseVisitor().visit(subSelect);
            }
        });
    }

    @Test
    public void columnsUsedAndBindVariables() {
        GetColumnVisitor columns = new GetColumnVisitor();
        // Columns are gathered from both the select list and the WHERE clause, including those
        // inside function calls, as written with any qualifier, into a set.
        columns.visit(SQLParserHelper.parseQuery("SELECT a, t.b FROM t WHERE c = 1 AND UPPER(d) = 'X'"));
        assertEquals(new HashSet<String>(Arrays.asList("a", "t.b", "c", "d")), columns.getColumns());

        WhereClauseNode where = SQLParserHelper.parseWhereClause(
                "WHERE a = 5 AND b LIKE 'O''x%' AND c > DATE '2020-01-01'"
                        + " AND d IN (1.5, -2, 3000000000, -3000000000, -10000000000000000000)");
        WhereClauseBindVariableVisitor bind = new WhereClauseBindVariableVisitor();
        bind.visit(where);
        // Values are kept in the order the literals appear. The doubled quote is unescaped, and
        // the DATE literal gives its text without quotes. 5 and -2 fit an int, but 3000000000
        // exceeds the int maximum 2147483647 and becomes a Long. -10000000000000000000 is beyond
        // the long range of about 9.2e18, so it becomes the Double -1.0E19.
        assertEquals(Arrays.<Object>asList(5, "O'x%", "2020-01-01", 1.5, -2, 3000000000L, -3000000000L, -1.0E19),
                bind.getValues());
        // The visitor changes the tree in place: the printed clause now shows one placeholder
        // wherever a literal stood, the DATE keyword included.
        assertEquals(normalize("WHERE a = ? AND b LIKE ? AND c > ? AND d IN (?, ?, ?, ?, ?)"), normalize(where.toSQL()));
    }
}
