import com.hp.btoe.core.utils.sql.SQLManipulator;
import com.hp.btoe.core.utils.sql.parser.SQLParserHelper;
import com.hp.btoe.core.utils.sql.parser.tree.QueryNode;
import com.hp.btoe.core.utils.sql.parser.visitors.WhereClauseBindVariableVisitor;

/**
 * The library's example: parses the SELECT statement given (one without a WHERE clause), adds a column, a
 * WHERE clause and an ORDER BY column, then prints the result and its bind-variable form.
 * <p>
 * Run from the project's root after <code>mvn -B verify</code>:
 * <code>java -cp "target/btoe-core-utils-1.0-SNAPSHOT.jar:target/lib/*" example/SqlExample.java "SELECT id, name FROM customers"</code>
 */
public class SqlExample {

    public static void main(String[] args) {
        // Without an argument the example runs on the statement shown in the class comment.
        String statement = args.length > 0 ? args[0] : "SELECT id, name FROM customers";
        SQLManipulator sql = new SQLManipulator(statement);
        // The edits below work on the parse tree, so a statement that does not parse ends the run
        // with status 1 before any edit.
        if (!sql.parseTreeIsValid()) {
            System.err.println("Not a valid SELECT statement: " + statement);
            System.exit(1);
        }
        sql.addColumn("created AS since");
        sql.addWhereClause("WHERE id > 100 AND name LIKE 'A%'", false);
        sql.addOrderByColumn("id DESC");
        System.out.println(sql.getSQL(true));

        // The bind-variable visitor walks a QueryNode rather than the manipulator, so the edited
        // text is parsed again.
        QueryNode query = SQLParserHelper.parseQuery(sql.getSQL());
        WhereClauseBindVariableVisitor bindVariables = new WhereClauseBindVariableVisitor();
        // The visit fills getValues; the query printed next is the same node the visitor walked.
        bindVariables.visit(query);
        System.out.println();
        System.out.println(query.toSQL().trim());
        System.out.println("values: " + bindVariables.getValues());
    }
}
