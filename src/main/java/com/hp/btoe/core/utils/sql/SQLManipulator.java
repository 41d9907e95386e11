package com.hp.btoe.core.utils.sql;

import com.hp.btoe.core.utils.sql.parser.SQLParserException;
import com.hp.btoe.core.utils.sql.parser.SQLParserHelper;
import com.hp.btoe.core.utils.sql.parser.tree.ColumnReferenceNode;
import com.hp.btoe.core.utils.sql.parser.tree.GroupByClauseNode;
import com.hp.btoe.core.utils.sql.parser.tree.ObjectListNode;
import com.hp.btoe.core.utils.sql.parser.tree.OrderByClauseNode;
import com.hp.btoe.core.utils.sql.parser.tree.SQLParserTree;
import com.hp.btoe.core.utils.sql.parser.tree.SelectNode;
import com.hp.btoe.core.utils.sql.parser.tree.WhereClauseNode;
import com.hp.btoe.core.utils.sql.parser.visitors.AddColumnVisitor;
import com.hp.btoe.core.utils.sql.parser.visitors.AddGroupByClauseVisitor;
import com.hp.btoe.core.utils.sql.parser.visitors.AddGroupByColumnVisitor;
import com.hp.btoe.core.utils.sql.parser.visitors.AddOrderByColumnVisitor;
import com.hp.btoe.core.utils.sql.parser.visitors.AddWhereClauseVisitor;
import com.hp.btoe.core.utils.sql.parser.visitors.RemoveColumnVisitor;
import com.hp.btoe.core.utils.sql.parser.visitors.RemoveGroupByColumnVisitor;
import com.hp.btoe.core.utils.sql.parser.visitors.RemoveOrderByColumnVisitor;
import com.hp.btoe.core.utils.sql.parser.visitors.ReplaceSelectListVisitor;

import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Edits one parsed statement in place. Each method parses its string argument into a node with
 * SQLParserHelper, then passes that node to a visitor that rewrites the shared tree. Changes
 * accumulate, so getSQL reflects every call made so far, in order.
 */
public class SQLManipulator extends SQLStatementParser {

    private static final Logger LOG = LoggerFactory.getLogger(SQLManipulator.class);

    /**
     * The statement is parsed here, through the superclass constructor. Text that cannot be parsed
     * throws SQLParserException, and no manipulator is created.
     */
    public SQLManipulator(String sql) throws SQLParserException {
        super(sql);
    }

    /**
     * Parses the given statement into an AST tree.
     * 
     * @param sql
     * @return AST tree for the given <code>sql</code> statement
     * @throws SQLParserException
     */
    @Override
    protected SQLParserTree parseStatement(String sql) throws SQLParserException {
        // Runs from the superclass constructor, before this class's own instance fields are set,
        // so it may rely only on static state such as LOG.
        try {
            // Assigns tree directly as well as returning it, and the superclass constructor then
            // stores the same value again. Any failure here, including a runtime exception or a
            // failing cast, is caught below.
            tree = (SQLParserTree) getParser(sql).query().getTree();

            // The guard avoids rendering the whole AST into a string when debug logging is off.
            if (LOG.isDebugEnabled()) {
                LOG.debug("The statement: \n\n" + sql + "\n\n" + "was parsed successfully, " +
                          "producing the following AST: \n\n" + tree.toAST());
            }
        } catch (Exception e) {
            // Every failure becomes SQLParserException, carrying the full statement text and
            // keeping the original cause.
            throw new SQLParserException("Failed to parse the statement: \n" + sql, e);
        }
        return tree;
    }

    /**
     * Adds the given <code>column</code> to the <code>SELECT</code>
     * clause of the statement represented by this manipulator's AST.
     * 
     * @param column
     */
    public void addColumn(String column) {
        // The column text is parsed before the tree is touched, so if parsing throws, the visitor
        // never runs and the tree stays as it was.
        ColumnReferenceNode columnNode = SQLParserHelper.parseSelectListColumn(column);
        new AddColumnVisitor(columnNode).visit(tree);
    }

    /**
     * Removes the given <code>column</code> from the
     * <code>SELECT</code> clause of the statement represented by this
     * manipulator's AST.
     * 
     * @param column
     */
    public void removeColumn(String column) {
        ColumnReferenceNode columnNode = SQLParserHelper.parseSelectListColumn(column);
        new RemoveColumnVisitor(columnNode).visit(tree);
    }

    /**
     * Returns a list of columns in the <code>SELECT</code> clause of the
     * statement represented by this manipulator's AST.
     * 
     * @return a list of {@link ColumnReferenceNode} extracted from the <code>SELECT</code>
     *         clause of the statement represented by this manipulator's AST.
     */
    public List<ColumnReferenceNode> getSelectColumns() {
        // Only a tree whose first child is a SelectNode has a select list to read. A tree without
        // children, or with any other first child, gives an empty list.
        if (tree.getChildren() != null && tree.getChildCount() > 0
                && tree.getChild(0) instanceof SelectNode) {
            return ((SelectNode) tree.getChild(0)).getColumnReferences();
        }
        // A new empty list on each call, not shared with the tree.
        return new LinkedList<ColumnReferenceNode>();
    }

    /**
     * Wraps a specified column in its select list with the given
     * aggregation function.
     * Example: addAggregationFunction("column1", "SUM") will transform the
     * column name from
     *  <br>SELECT column1, column2...
     * to
     *  <br>SELECT SUM(column1), column2...
     *  <br>Notice that the cast to CHAR is not applied.
     *
     * @param columnName the column which to be wrapped
     * @param aggregationFunction the aggregation function to wrap the column in
     */
    public void addAggregationFunction(String columnName, String aggregationFunction) {
        // Old and new name are the same, so the column is removed and then added back wrapped:
        // "column1" with "SUM" becomes "SUM(column1)".
        addAggregationFunction(columnName, columnName, aggregationFunction);

    }

    /**
     * Wraps a specified column in its select list with the given aggregation function, and optionally converts it to varchar before
     * adding it to the select list.
     * Example: addAggregationFunction("column1", "SUM") will transform the column name from
     *  <br>SELECT column1, column2...
     * to
     *  <br>SELECT SUM(column1), column2...
     *  <br>Notice that the cast to CHAR is not applied.
     *
     * @param columnName the column which to be wrapped
     * @param aggregationFunction the aggregation function to wrap the column in
     * @param convertToStr if true then cast the result to CHAR
     */
    public void addAggregationFunction(String columnName, String aggregationFunction,
                                       boolean convertToStr) {
        addAggregationFunction(columnName, columnName, aggregationFunction, convertToStr);

    }

    /**
     * Wraps the old column name with a new name in its select list with the given aggregation function.
     * Example: addAggregationFunction("column1", "foo", "SUM") will transform the
     * column name from
     *  <br>SELECT column1, column2...
     * to
     *  <br>SELECT SUM(foo), column2...
     *  <br>Notice that cast to CHAR is not applied.
     *
     * @param oldColumn the current name of the column to be wrapped
     * @param newColumn the new name to use inside the aggregation function
     * @param aggregationFunction the aggregation function to wrap the column in
     */
    public void addAggregationFunction(String oldColumn, String newColumn,
                                       String aggregationFunction) {
        // No cast unless convertToStr is true.
        addAggregationFunction(oldColumn, newColumn, aggregationFunction, false);

    }

    /**
     * Wraps the old column name with a new name in its select list with the given aggregation function, and optionally converts it
     * to varchar before adding it to the select list.
     * Example: addAggregationFunction("column1", "foo", "SUM") will transform the
     * column name from
     *  <br>SELECT column1, column2...
     * to
     *  <br>SELECT SUM(foo), column2...
     *  <br>Notice that cast to CHAR is not applied.
     *
     * @param oldColumn the current name of the column to be wrapped
     * @param newColumn the new name to use inside the aggregation function
     * @param aggregationFunction the aggregation function to wrap the column in
     * @param convertToStr if true then cast the result to CHAR
     */
    public void addAggregationFunction(String oldColumn, String newColumn,
                                       String aggregationFunction, boolean convertToStr) {
        // New column name will automatically alias to itself, so remove the
        // previous one before adding the new one.
        removeColumn(oldColumn);
        // The function name and column are joined as plain text and reparsed by addColumn, so
        // newColumn may itself be an expression, as addAvgUtcDateFunction passes. Example: "SUM"
        // and "foo" give "SUM(foo)".
        String aggFunctionColumn = aggregationFunction + "(" + newColumn + ")";
        // With convertToStr the example becomes "cast(SUM(foo) AS CHAR(15))". The width 15 is
        // fixed here for every function and column.
        aggFunctionColumn = convertToStr ? "cast(" + aggFunctionColumn + " AS CHAR(15))" : aggFunctionColumn;
        addColumn(aggFunctionColumn);
    }

    /**
     * Wraps the old datetime column with its UTC representation in an AVG
     * function. See
     * {@link SQLParserHelper#getUtcConversionFunctionForDatetime(String, TimeZone)}
     * for details on the conversion to UTC.
     * 
     * @param columnName the current name of the column in question.
     * @param timeZone
     * @param convertToStr if true then cast the result to CHAR
     */
    public void addAvgUtcDateFunction(String columnName, TimeZone timeZone, boolean convertToStr) {
        // First, convert the column to a UTC number
        String utcDateFunction = SQLParserHelper.getUtcConversionFunctionForDatetime(columnName, timeZone);

        // Then, add the UTC number to the aggregation function
        addAggregationFunction(columnName, utcDateFunction, "AVG", convertToStr);

    }

    /**
     * Replaces the entire select list with the given <code>selectList</code>.
     * The given <code>selectList</code> can start with <code>SELECT</code>
     * or not. If it starts with <code>SELECT</code>, that substring will be
     * ignored. If your select list starts with a column that contains a space, e.g.:
     * <pre>select vmms_fault_list."my column", vmms_server.my_column_2</pre>
     * you should prefix the entire string with "SELECT" to avoid being interpreted
     * as an alias for the first column.
     * 
     * @param selectList the new select list
     */
    public void replaceSelectList(String selectList) {
        // The whole list is parsed as one unit. See the note above on a leading SELECT and a first
        // column containing a space.
        ObjectListNode selectListNode = SQLParserHelper.parseSelectList(selectList);
        new ReplaceSelectListVisitor(selectListNode).visit(tree);
    }

    /**
     * Adds the given <code>whereClause</code> to the statement. This method
     * assumes that the given string starts with the <code>WHERE</code> keyword.
     * If <code>replaceExisting</code> is false and the statement already
     * contains a <code>WHERE</code> clause, the new constraint will be
     * <code>AND</code>ed with the existing one.
     * 
     * @param whereClause the where clause string starting with <code>WHERE</code>
     * @param replaceExisting true if the where clause should replace an existing where clause, if any
     */
    public void addWhereClause(String whereClause, boolean replaceExisting) {
        // Unlike addGroupByColumn, no keyword is added here. The text must already begin with
        // WHERE.
        WhereClauseNode whereClauseNode = SQLParserHelper.parseWhereClause(whereClause);
        new AddWhereClauseVisitor(whereClauseNode, replaceExisting).visit(tree);
    }

    /**
     * Adds the given <code>groupByClause</code> to the statement. This
     * method assumes that the given string starts with the <code>GROUP BY</code> keyword.
     * If <code>replaceExisting</code> is false and the statement already
     * contains a <code>GROUP BY</code> clause, the new constraint will be
     * appended to the existing one.
     * 
     * @param groupByClause the group by clause string starting with <code>GROUP BY</code>
     * @param replaceExisting true if the group by clause should replace an existing one, if any
     */
    public void addGroupByClause(String groupByClause, boolean replaceExisting) {
        GroupByClauseNode groupByClauseNode = SQLParserHelper.parseGroupByClause(groupByClause);
        new AddGroupByClauseVisitor(groupByClauseNode, replaceExisting).visit(tree);
    }

    /**
     * Adds the given <code>column</code> to the <code>GROUP BY</code> clause
     * of the statement represented by this manipulator's AST.
     * 
     * @param column
     */
    public void addGroupByColumn(String column) {
        // The "GROUP BY " prefix lets the clause parser read a bare column, so callers pass only
        // the column text. The visitor receives a whole clause node.
        GroupByClauseNode groupByClause = SQLParserHelper.parseGroupByClause("GROUP BY " + column);
        new AddGroupByColumnVisitor(groupByClause).visit(tree);
    }

    /**
     * Removes the given <code>column</code> from the
     * <code>GROUP BY</code> clause of the statement represented by this
     * manipulator's AST.
     * 
     * @param column
     */
    public void removeGroupByColumn(String column) {
        // Removal parses the column alone, with no keyword prefix, unlike addGroupByColumn.
        ColumnReferenceNode columnNode = SQLParserHelper.parseGroupByColumn(column);
        new RemoveGroupByColumnVisitor(columnNode).visit(tree);
    }

    /**
     * Adds the given <code>column</code> to the <code>ORDER BY</code> clause
     * of the statement represented by this manipulator's AST.
     * 
     * @param column
     */
    public void addOrderByColumn(String column) {
        // Same prefix approach as addGroupByColumn: callers pass only the column text, and the
        // visitor receives a whole ORDER BY clause node.
        OrderByClauseNode orderByClause = SQLParserHelper.parseOrderByClause("ORDER BY " + column);
        new AddOrderByColumnVisitor(orderByClause).visit(tree);
    }

    /**
     * Removes the given <code>column</code> from the
     * <code>ORDER BY</code> clause of the statement represented by this
     * manipulator's AST.
     * 
     * @param column
     */
    public void removeOrderByColumn(String column) {
        // Removal parses the column alone, with no keyword prefix, unlike addOrderByColumn.
        ColumnReferenceNode columnNode = SQLParserHelper.parseOrderByColumn(column);
        new RemoveOrderByColumnVisitor(columnNode).visit(tree);
    }

}
