package com.hp.btoe.core.utils.sql.parser.tree;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.antlr.runtime.Token;

/**
 * Node that represents a JOIN.
 * <p/>
 * The join type keywords (INNER, LEFT, RIGHT, FULL, OUTER, CROSS, NATURAL, UNION) are children of this node
 * and are rendered together before the JOIN keyword.
 */
public class JoinNode extends SQLParserTree {

    /**
     * Compared ignoring case. Only GenericNode or KeyWordNode children can match, so a table or
     * column named like one of these is not taken as a join keyword.
     */
    private static final String[] joinTypeKeyWords = {
            "INNER", "LEFT", "RIGHT", "FULL", "OUTER", "CROSS", "NATURAL", "UNION"
    };

    public JoinNode() {
        super();
    }

    public JoinNode(JoinNode tree) {
        super(tree);
    }

    public JoinNode(Token token) {
        super(token);
    }

    @Override
    public JoinNode dupNode() {
        return new JoinNode(this);
    }

    /**
     * Writes the join keywords once as a prefix, then every other child in order, so keyword
     * children never appear twice.
     */
    @Override
    protected String toSQL(boolean formatted, String indent, boolean newLineAfterParent) {
        StringBuilder sb = new StringBuilder();

        sb.append(getFormattedText(getJoinDetails(), formatted, indent, newLineAfterParent));

        for (Object c : getChildren()) {
            SQLParserTree child = (SQLParserTree) c;
            if (!isJoinKeyWord(child)) {
                sb.append(child.toSQL(formatted, indent + childIndent, newLineChild));
            }
        }
        return sb.toString();
    }

    /**
     * Keywords are joined by single spaces in child order, then " JOIN" is added. Children LEFT,
     * OUTER give "LEFT OUTER JOIN"; with no keywords the result is " JOIN" with a leading space.
     */
    private String getJoinDetails() {
        StringBuilder sb = new StringBuilder();
        for (Object c : getChildren()) {
            SQLParserTree child = (SQLParserTree) c;
            if (isJoinKeyWord(child)) {
                if (sb.length() > 0) {
                    sb.append(" ");
                }
                sb.append(child.getText().toUpperCase(Locale.ROOT));
            }
        }
        sb.append(" JOIN");
        return sb.toString();
    }

    private boolean isJoinKeyWord(SQLParserTree child) {
        if (child instanceof GenericNode || child instanceof KeyWordNode) {
            for (String joinKeyword : joinTypeKeyWords) {
                if (child.getText().equalsIgnoreCase(joinKeyword)) {
                    return true;
                }
            }
        }
        return false;
    }

    private List<SQLParserTree> getChildrenWithoutJoinKeyWords() {
        List<SQLParserTree> result = new LinkedList<SQLParserTree>();
        for (Object c : getChildren()) {
            SQLParserTree child = (SQLParserTree) c;
            if (!isJoinKeyWord(child)) {
                result.add(child);
            }
        }
        return result;
    }

    /**
     * Gets the table reference that is joined.
     * @return Reference to the joined table.
     */
    public TableReferenceNode getJoinedTable() {
        // The joined table must be the first child that is not a join keyword.
        return (TableReferenceNode) getChildrenWithoutJoinKeyWords().get(0);
    }

    /**
     * Gets the operator applied to this join.
     * @return The join operator, for example: JOIN, LEFT JOIN, RIGHT JOIN, etc.
     */
    public String getJoinOperator() {
        // Trimming drops the leading space left when there are no type keywords, giving "JOIN".
        return getJoinDetails().trim();
    }

    /**
     * Gets the reference to the <code>BinaryCompareOperatorNode</code> object that
     * is the condition for the applied join in the from clause.
     * @return Reference to the condition of this join.
     */
    public BinaryCompareOperatorNode getCondition() {
        JoinConditionNode joinOn = SQLParserTreeHelper.findChildNode(getChildren(), JoinConditionNode.class);
        // Relies on a fixed shape: the ON node's condition, its condition expression, that
        // expression's second child, and that child's first child as the comparison. Any other
        // shape fails the cast.
        return (BinaryCompareOperatorNode) joinOn.getCondition().getConditionExpression().getChild(1).getChild(0);
    }

    /**
     * Gets the name of the column of this join from the first table.
     * @return The column name from the first table.
     */
    public String getConditionFirstColumn() {
        // Each term's first child must be a ColumnNode.
        return ((ColumnNode) getCondition().getFirstTerm().getChild(0)).getColumnName();
    }

    /**
     * Gets the name of the column of this join from the second table.
     * @return The column name from the second table.
     */
    public String getConditionSecondColumn() {
        return ((ColumnNode) getCondition().getSecondTerm().getChild(0)).getColumnName();
    }
}
