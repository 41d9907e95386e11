/*
 * Checks that the SQL grammar parses a set of varied SELECT statements, prints each back token for
 * token, and exposes its parts through the typed tree nodes. STATEMENTS feeds the round-trip test
 * and, by index, the tests that inspect nodes. find walks a parsed ANTLR tree to collect nodes of
 * one class, and text prints a node's SQL. ConditionReader subclasses the where-clause visitor to
 * show how a condition's operators nest. The last tests parse fragments through SQLParserHelper's
 * separate entry points and confirm that malformed input leaves the tree marked invalid.
 */
package com.hp.btoe.core.utils.sql.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hp.btoe.core.utils.sql.SQLManipulator;
import com.hp.btoe.core.utils.sql.parser.tree.BetweenOperatorNode;
import com.hp.btoe.core.utils.sql.parser.tree.BinaryCompareOperatorNode;
import com.hp.btoe.core.utils.sql.parser.tree.BinaryLogicalOperatorNode;
import com.hp.btoe.core.utils.sql.parser.tree.ColumnNode;
import com.hp.btoe.core.utils.sql.parser.tree.CaseExpressionNode;
import com.hp.btoe.core.utils.sql.parser.tree.DatetimeValueNode;
import com.hp.btoe.core.utils.sql.parser.tree.FromClauseNode;
import com.hp.btoe.core.utils.sql.parser.tree.InFunctionNode;
import com.hp.btoe.core.utils.sql.parser.tree.IsOperatorNode;
import com.hp.btoe.core.utils.sql.parser.tree.JoinNode;
import com.hp.btoe.core.utils.sql.parser.tree.LikeOperatorNode;
import com.hp.btoe.core.utils.sql.parser.tree.NotOperatorNode;
import com.hp.btoe.core.utils.sql.parser.tree.NumericValueNode;
import com.hp.btoe.core.utils.sql.parser.tree.QueryNode;
import com.hp.btoe.core.utils.sql.parser.tree.SQLParserTree;
import com.hp.btoe.core.utils.sql.parser.tree.SelectNode;
import com.hp.btoe.core.utils.sql.parser.tree.SingleParamAggFunctionNode;
import com.hp.btoe.core.utils.sql.parser.tree.TableReferenceNode;
import com.hp.btoe.core.utils.sql.parser.tree.UtcToDateFunctionNode;
import com.hp.btoe.core.utils.sql.parser.tree.ValueNode;
import com.hp.btoe.core.utils.sql.parser.tree.WhereClauseNode;
import com.hp.btoe.core.utils.sql.parser.visitors.AbstractWhereClauseVisitor;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.antlr.runtime.tree.Tree;
import org.junit.Test;

public class SQLGrammarTest {

    /**
     * The tests below pick statements by index, so reordering or inserting entries changes what
     * they inspect; statement 5 ends in a line comment, and statement 6 uses CURRENT_DATE and year
     * without parentheses.
     */
    static final String[] STATEMENTS = {
        "SELECT DISTINCT o.id, c.name AS customer, COUNT(*) n, SUM(o.amount) FROM sales.orders o "
            + "INNER JOIN customers c ON (o.cust_id = c.id) LEFT OUTER JOIN regions r ON (c.region_id = r.id) "
            + "WHERE o.status IN ('A', 'B') AND o.created BETWEEN DATE '2020-01-01' AND DATE '2020-12-31' "
            + "GROUP BY o.id, c.name HAVING COUNT(*) > 5 ORDER BY n DESC, customer",
        "SELECT name FROM a UNION ALL SELECT name FROM b EXCEPT SELECT name FROM c INTERSECT SELECT name FROM d",
        "SELECT CASE WHEN price > 100 THEN 'high' WHEN price > 10 THEN 'mid' ELSE 'low' END AS band, "
            + "CASE kind WHEN 1 THEN 'one' END, CAST(price AS DECIMAL(10, 2)) FROM products p "
            + "WHERE p.name NOT LIKE 'A!%%' ESCAPE '!' AND note IS NOT NULL AND NOT (qty <= 0 OR qty IS NULL)",
        "SELECT t.*, \"my column\", -a, (a + b) * 2 - c / 4 AS calc, 'x' || name, COALESCE(a, 0), myfunc(a, b), "
            + "UtcToDate(1500000000000), CURRENT_TIMESTAMP FROM t, (SELECT k FROM w) sub "
            + "WHERE EXISTS (SELECT 1 FROM u WHERE u.a = t.a) AND b NOT IN (SELECT b FROM v) "
            + "AND c NOT BETWEEN -5 AND +5 AND d = ? FOR READ ONLY",
        "SELECT COUNT(DISTINCT a), MAX(e) FROM t GROUP BY b, c HAVING SUM(d) >= 10 OR MAX(e) <> 3 ORDER BY 1 "
            + "FOR UPDATE OF b",
        "select lower(a) from T cross join U natural join V join W using (id) where X = 1 -- note",
        "SELECT CURRENT_DATE, year FROM t WHERE d < CURRENT_DATE AND e = 1 ORDER BY year DESC",
    };

    /**
     * The comment is cut before whitespace is removed, because afterwards no newline would stop
     * the match and the rest of the string would go with it; the comparison then ignores comments,
     * layout and case.
     */
    static String normalize(String sql) {
        return sql.replaceAll("--.*", "").replaceAll("\\s", "").toUpperCase();
    }

    /**
     * Collects matches in pre-order, the node itself first and then each child's subtree from left
     * to right, so get(0) is the match met first in that walk.
     */
    static <T> List<T> find(Tree tree, Class<T> type) {
        List<T> result = new ArrayList<T>();
        if (type.isInstance(tree)) {
            result.add(type.cast(tree));
        }
        for (int i = 0; i < tree.getChildCount(); i++) {
            result.addAll(find(tree.getChild(i), type));
        }
        return result;
    }

    /**
     * Trimmed because printed fragments carry leading or trailing spaces.
     */
    static String text(SQLParserTree node) {
        return node.toSQL().trim();
    }

    @Test
    public void everyStatementPrintsBackAsWritten() {
        for (String sql : STATEMENTS) {
            SQLManipulator manipulator = new SQLManipulator(sql);
            // Validity is asserted first, so a syntax error is reported with its statement instead
            // of as a text mismatch.
            assertTrue(sql, manipulator.parseTreeIsValid());
            assertEquals(normalize(sql), normalize(manipulator.getSQL()));
        }
        // Unlike normalize, collapsing runs of whitespace to one space keeps token boundaries, so
        // this pins the exact spacing around CURRENT_DATE and year, which come back upper-cased
        // while t, d and e keep their case.
        assertEquals("a function without parentheses keeps its space",
                "SELECT CURRENT_DATE, YEAR FROM t WHERE d < CURRENT_DATE AND e = 1 ORDER BY YEAR DESC",
                new SQLManipulator(STATEMENTS[6]).getSQL().trim().replaceAll("\\s+", " "));
    }

    @Test
    public void fromClauseAndConditionsOfAStatement() {
        QueryNode query = SQLParserHelper.parseQuery(STATEMENTS[0]);
        // A single SELECT without a set operator has a SelectNode as its query expression; ORDER
        // BY, read further down, comes from the QueryNode instead.
        SelectNode select = (SelectNode) query.getQueryExpression();
        assertEquals("DISTINCT", select.getSetQuantifier().getText().toUpperCase());

        FromClauseNode from = select.getFromClause();
        // The schema-qualified name comes back whole as sales.orders, with the alias held apart.
        TableReferenceNode first = (TableReferenceNode) from.getTableReferences().get(0);
        assertEquals("sales.orders", first.getTableName());
        assertEquals("o", first.getAlias().getAlias());
        List<JoinNode> joins = find(from, JoinNode.class);
        assertEquals("INNER JOIN", joins.get(0).getJoinOperator());
        assertEquals("customers", joins.get(0).getJoinedTable().getTableName());
        assertEquals("o.cust_id", joins.get(0).getConditionFirstColumn());
        assertEquals("c.id", joins.get(0).getConditionSecondColumn());
        // The operator text keeps the optional OUTER keyword as written.
        assertEquals("LEFT OUTER JOIN", joins.get(1).getJoinOperator());
        assertEquals("regions", joins.get(1).getJoinedTable().getTableName());
        assertEquals("c.region_id", joins.get(1).getConditionFirstColumn());
        assertEquals("r.id", joins.get(1).getConditionSecondColumn());

        BetweenOperatorNode between = find(select.getWhereClause(), BetweenOperatorNode.class).get(0);
        // The BETWEEN terms print with the DATE keyword, while the DatetimeValueNode inside holds
        // only the quoted literal.
        assertEquals("DATE '2020-01-01'", text(between.getFirstTerm()));
        assertEquals("DATE '2020-12-31'", text(between.getSecondTerm()));
        assertEquals("'2020-01-01'", find(between, DatetimeValueNode.class).get(0).getValue());
        InFunctionNode in = find(select.getWhereClause(), InFunctionNode.class).get(0);
        assertEquals("IN", in.getOperatorText());
        // The value list has one child per listed value.
        assertEquals(2, in.getValueList().getChildCount());
        assertEquals("'B'", text((SQLParserTree) in.getValueList().getChild(1)));
        assertEquals(2, query.getOrderByClause().getColumnReferences().size());
    }

    @Test
    public void predicatesFunctionsAndValues() {
        QueryNode query = SQLParserHelper.parseQuery(STATEMENTS[2]);
        LikeOperatorNode like = find(query, LikeOperatorNode.class).get(0);
        // The negation is part of the LIKE node's operator text, and the operand is the pattern
        // alone, without its ESCAPE part.
        assertEquals("NOT LIKE", like.getOperatorText());
        assertEquals("'A!%%'", text(like.getLikeOperand()));
        IsOperatorNode is = find(query, IsOperatorNode.class).get(0);
        assertEquals("IS NOT", is.getOperatorText());
        assertEquals("NULL", is.getTermText().trim());
        // The second IsOperatorNode comes from qty IS NULL inside the NOT and has plain IS,
        // trimmed because the operator text may carry spacing.
        assertEquals("IS", find(query, IsOperatorNode.class).get(1).getOperatorText().trim());
        // The searched CASE has two WHEN branches and getThenClause gives THEN 'high'; the simple
        // CASE on kind has no ELSE, so its getter returns null.
        CaseExpressionNode searched = find(query, CaseExpressionNode.class).get(0);
        assertEquals(2, searched.getWhenClauses().size());
        assertEquals("WHEN price > 100", text(searched.getWhenClauses().get(0)));
        assertEquals("THEN 'high'", text(searched.getThenClause()));
        assertEquals("ELSE 'low'", text(searched.getElseClause()));
        assertNull(find(query, CaseExpressionNode.class).get(1).getElseClause());

        query = SQLParserHelper.parseQuery(STATEMENTS[3]);
        // The UtcToDate argument is kept as the literal's text.
        assertEquals("1500000000000", find(query, UtcToDateFunctionNode.class).get(0).getUtcValue());
        BetweenOperatorNode between = find(query, BetweenOperatorNode.class).get(0);
        assertEquals("NOT BETWEEN", between.getOperatorText());
        // The sign stays part of the numeric literal's value, for + as well as -, and the literal
        // is the first child of each term.
        assertEquals("-5", ((NumericValueNode) between.getFirstTerm().getChild(0)).getValue());
        assertEquals("+5", ((NumericValueNode) between.getSecondTerm().getChild(0)).getValue());

        SingleParamAggFunctionNode count = find(SQLParserHelper.parseQuery(STATEMENTS[4]),
                SingleParamAggFunctionNode.class).get(0);
        // DISTINCT inside an aggregate's parentheses is its set quantifier; without one, the
        // getter returns null.
        assertEquals("DISTINCT", count.getSetQuantifier().getText().toUpperCase());
        assertEquals("a", text(count.getFunctionParam()));
        assertNull(find(SQLParserHelper.parseQuery("SELECT SUM(a) FROM t"),
                SingleParamAggFunctionNode.class).get(0).getSetQuantifier());
    }

    /** Reads a condition back through the getters, as the library's callers subclass the visitor. */
    public static class ConditionReader extends AbstractWhereClauseVisitor<String> {
        /**
         * Handles each node that has no overload of its own: a leaf prints its SQL, and any other
         * node joins its children's renderings with single spaces, each child cast to
         * SQLParserTree because getChild returns an ANTLR Tree.
         */
        public String defaultVisit(SQLParserTree node) {
            if (node.getChildCount() == 0) {
                return text(node);
            }
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < node.getChildCount(); i++) {
                result.append(i == 0 ? "" : " ").append(visit((SQLParserTree) node.getChild(i)));
            }
            return result.toString();
        }

        /**
         * Brackets around each logical operator make the grouping the parser chose visible in the
         * result.
         */
        public String visit(BinaryLogicalOperatorNode node) {
            return "(" + visit(node.getFirstTerm()) + " " + node.getOperatorText().trim() + " "
                    + visit(node.getSecondTerm()) + ")";
        }

        public String visit(NotOperatorNode node) {
            return node.getOperatorText().trim() + " " + visit(node.getTerm());
        }

        public String visit(IsOperatorNode node) {
            return node.getOperatorText().trim() + " " + node.getTermText().trim();
        }

        /**
         * Both bounds are joined by .. so they read apart from the surrounding AND conditions.
         */
        public String visit(BetweenOperatorNode node) {
            return node.getOperatorText() + " " + visit(node.getFirstTerm()) + ".." + visit(node.getSecondTerm());
        }

        public String visit(LikeOperatorNode node) {
            return node.getOperatorText() + " " + visit(node.getLikeOperand());
        }

        /**
         * Only the number of values is reported, which is enough to show the list was parsed
         * whole.
         */
        public String visit(InFunctionNode node) {
            return node.getOperatorText() + " " + node.getValueList().getChildCount() + " values";
        }

        public String visit(BinaryCompareOperatorNode node) {
            return visit(node.getFirstTerm()) + " " + node.getOperatorText().trim() + " " + visit(node.getSecondTerm());
        }

        /**
         * The col: and val: prefixes show which leaves the parser typed as columns and which as
         * values.
         */
        public String visit(ColumnNode node) {
            return "col:" + node.getColumnName();
        }

        public String visit(ValueNode node) {
            return "val:" + node.getValue();
        }
    }

    @Test
    public void aWhereClauseVisitorReadsConditionsThroughTheGetters() {
        // In the expected text, AND binds tighter than OR and groups to the left, NOT covers the
        // whole IS NOT NULL test, the DATE bound reads as its quoted literal, and -1 keeps its
        // sign.
        WhereClauseNode where = SQLParserHelper.parseWhereClause("WHERE a = -1 OR NOT b IS NOT NULL AND c NOT LIKE 'x%' "
                + "AND d BETWEEN 1 AND DATE '2020-01-01' AND e IN (1, 2)");
        assertEquals("(col:a = val:-1 OR (((NOT col:b IS NOT NULL AND col:c NOT LIKE val:'x%') "
                + "AND col:d BETWEEN val:1..val:'2020-01-01') AND col:e IN 2 values))",
                new ConditionReader().visit(where.getCondition()));
    }

    @Test
    public void fragmentsParseThroughTheirOwnRules() {
        // Each helper starts from its own grammar rule, so a fragment parses without a whole
        // statement around it.
        assertEquals("cee", SQLParserHelper.parseSelectListColumn("c AS cee").getAlias().getAlias());
        assertEquals("t", SQLParserHelper.parseSelect("SELECT a FROM t").getFromClause().getChild(0).getChild(0)
                .getText());
        // The select-list rule accepts the list with or without the SELECT keyword.
        assertEquals(2, SQLParserHelper.parseSelectList("SELECT p, q").getChildCount());
        assertEquals(2, SQLParserHelper.parseSelectList("p, q").getChildCount());
        assertEquals(2, SQLParserHelper.parseFromClause("FROM a x, b").getTableReferences().size());
        assertEquals("a = 1", text(SQLParserHelper.parseWhereClause("WHERE a = 1").getCondition()));
        assertEquals("a", SQLParserHelper.parseGroupByColumn("a").getColumnName().trim());
        // DISTINCT after GROUP BY is read as the clause's set quantifier.
        assertEquals("DISTINCT", SQLParserHelper.parseGroupByClause("GROUP BY DISTINCT a, b").getSetQuantifier()
                .getText().toUpperCase());
        assertEquals("DESC", text(SQLParserHelper.parseOrderByColumn("b DESC").getOrderingType()));
        assertEquals(2, SQLParserHelper.parseOrderByClause("ORDER BY a, b").getColumnReferences().size());

        // GMT+02:00 is 120 minutes ahead of UTC, the 120 subtracted in the expected date
        // expression; unlike the datetime average in SQLManipulatorTest, this date form has no
        // seconds or microseconds part.
        TimeZone zone = TimeZone.getTimeZone("GMT+02:00");
        assertEquals(normalize(SQLParserHelper.getUtcConversionFunctionForDatetime("created", zone)),
                normalize(SQLParserHelper.parseUtcConversionFunctionForDateTime("created", zone).toSQL()));
        assertEquals(normalize("(DATEDIFF(MI, '1970-01-01 00:00:00:000', created) - 120) * 60000"),
                normalize(SQLParserHelper.parseUtcConversionFunctionForDate("created", zone).toSQL()));
    }

    @Test
    public void syntaxErrorsMakeTheTreeInvalid() {
        // An incomplete FROM or WHERE, a statement that is not a query, too many words after a
        // table, an unclosed parenthesis and an unknown character each leave the tree invalid; the
        // constructor reports this through parseTreeIsValid instead of throwing.
        for (String sql : new String[] {"SELECT a FROM", "SELECT a FROM t WHERE", "DELETE FROM t",
                "SELECT a FROM t x y z", "SELECT a FROM t WHERE (a = 1", "SELECT a FROM t WHERE a = @x"}) {
            assertFalse(sql, new SQLManipulator(sql).parseTreeIsValid());
        }
        // A single alias after the table is accepted, so the failure of "t x y z" comes from the
        // extra words.
        assertTrue(new SQLManipulator("SELECT a FROM t x").parseTreeIsValid());
    }
}
