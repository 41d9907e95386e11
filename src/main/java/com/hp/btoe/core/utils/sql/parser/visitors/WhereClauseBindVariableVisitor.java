/*
 * Turns literals into bind variables. Each numeric, string or datetime value node the traversal
 * reaches is replaced in its parent by a parsed "?" node. Its Java value is appended to values in
 * traversal order, so the list lines up with the placeholders. Numbers become Integer, Long or
 * Double, and quoted strings lose their quotes.
 */
package com.hp.btoe.core.utils.sql.parser.visitors;

import com.hp.btoe.core.utils.sql.parser.SQLParserHelper;
import com.hp.btoe.core.utils.sql.parser.tree.BindVariableNode;
import com.hp.btoe.core.utils.sql.parser.tree.DatetimeValueNode;
import com.hp.btoe.core.utils.sql.parser.tree.NumericValueNode;
import com.hp.btoe.core.utils.sql.parser.tree.StringValueNode;
import com.hp.btoe.core.utils.visitor.VisitorException;

import java.util.LinkedList;
import java.util.List;

public class WhereClauseBindVariableVisitor extends SQLParserTreeVisitor {

    private List<Object> values;

    public WhereClauseBindVariableVisitor() {
        super();
        values = new LinkedList<Object>();
    }

    public List<Object> getValues() {
        return values;
    }

    public BindVariableNode visit(NumericValueNode numericValue) {
        // A new placeholder node is parsed for every literal, so no node is shared between
        // parents. Any failure, including a malformed number, is wrapped in VisitorException.
        try {
            values.add(getNumericValue(numericValue.getValue()));
            BindVariableNode bindVariableNode = (BindVariableNode) SQLParserHelper.getParser("?").bind_variable_literal()
                    .getTree();
            // setChild at the literal's own index swaps the placeholder in place, which keeps the
            // sibling order unchanged.
            numericValue.getParent().setChild(numericValue.getChildIndex(), bindVariableNode);
            return bindVariableNode;
        } catch (Exception e) {
            throw new VisitorException("Failed to parse a bind variable", e);
        }
    }

    public BindVariableNode visit(StringValueNode stringValue) {
        try {
            values.add(getStringValue(stringValue.getValue()));
            BindVariableNode bindVariableNode = (BindVariableNode) SQLParserHelper.getParser("?").bind_variable_literal()
                    .getTree();
            stringValue.getParent().setChild(stringValue.getChildIndex(), bindVariableNode);
            return bindVariableNode;
        } catch (Exception e) {
            throw new VisitorException("Failed to parse a bind variable", e);
        }
    }

    public BindVariableNode visit(DatetimeValueNode datetimeValue) {
        try {
            values.add(getStringValue(datetimeValue.getValue()));
            BindVariableNode bindVariableNode = (BindVariableNode) SQLParserHelper.getParser("?").bind_variable_literal()
                    .getTree();
            datetimeValue.getParent().setChild(datetimeValue.getChildIndex(), bindVariableNode);
            return bindVariableNode;
        } catch (Exception e) {
            throw new VisitorException("Failed to parse a bind variable", e);
        }
    }

    private Number getNumericValue(String value) {
        if (value.startsWith("+")) {
            value = value.substring(1, value.length());
        }
        // A decimal point or exponent marks a floating value; for example, "1.5" and "2e3" both
        // return Double.
        if (value.contains(".") || value.toUpperCase().contains("E")) {
            return Double.valueOf(value);
        } else {
            // pick the narrowest type that holds the value
            if (Math.abs(Double.valueOf(value)) > Long.MAX_VALUE) {
                // Example: the 20-digit value 10000000000000000000 compares above Long.MAX_VALUE
                // and is returned as a Double.
                return Double.valueOf(value);
            } else if (Long.valueOf(value) > Integer.MAX_VALUE || Long.valueOf(value) < Integer.MIN_VALUE) {
                return Long.valueOf(value);
            } else {
                return Integer.valueOf(value);
            }
        }
    }

    private String getStringValue(String value) {
        // Only a value wrapped in single quotes is unquoted, and each doubled quote inside becomes
        // a single one, so 'it''s' gives it's.
        if (value.startsWith("'") && value.endsWith("'")) {
            value = value.substring(1, value.length() - 1).replace("''", "'");
        }
        return value;
    }

}
