/*
 * Turns ANTLR tokens into typed SQL parse-tree nodes by looking up the token's text in a table of
 * node classes. The static block builds that table once, when the class loads. It then flattens it
 * into a lookup keyed by single texts and aborts class initialization if any text is claimed by
 * two classes. create upper-cases the token text, finds the class, and calls that class's Token
 * constructor reflectively; unmapped or null tokens become GenericNode. createErrorNode is a plain
 * pass-through that builds an ErrorNode for a recognition failure.
 */
package com.hp.btoe.core.utils.sql.parser.tree;

import com.hp.btoe.core.utils.sql.parser.SQLParserException;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.Token;
import org.antlr.runtime.TokenStream;

public class SQLParserTreeFactory {
	/**
	 * Keyed by upper-case token text and filled only by the static block below. Every class stored
	 * here must extend SQLParserTree and have a public constructor taking a Token, or create fails
	 * for that text.
	 */
	private static final Map<String, Class> nodeTypes = new HashMap<String, Class>();
	static {
		// Arrays use identity hashing, so every put below adds a separate entry even when two
		// groups share a text. A repeated text is caught only by the flattening loop.
		Map<String[], Class> nodeTypeMap = new HashMap<String[], Class>();
		nodeTypeMap.put(new String[]{"QUERY"}, QueryNode.class);
		nodeTypeMap.put(new String[]{"UNION", "EXCEPT", "INTERSECT"}, QueryExpOperatorNode.class);
		nodeTypeMap.put(new String[]{"SELECT"}, SelectNode.class);		
		// All these list-shaped tokens share ObjectListNode. Because
		// SQLParserTreeHelper.findChildNode matches exact classes, a ValueListNode child is not
		// found by a search for ObjectListNode.
		nodeTypeMap.put(new String[]{"SELECT_LIST", "COLUMN_REFERENCE_LIST", "GROUP_BY_COLUMN_LIST", "GROUPING_COLUMN_REFERENCE_LIST", "ORDINARY_GROUPING_SET_LIST", "GROUPING_SET_LIST", "ORDER_BY_COLUMN_LIST", "WITH_LIST_ELEMENT_LIST"}, ObjectListNode.class);
		
		nodeTypeMap.put(new String[]{"VALUE_LIST"}, ValueListNode.class);
		
		nodeTypeMap.put(new String[]{"FROM_CLAUSE"}, FromClauseNode.class);
		nodeTypeMap.put(new String[]{"COLUMN_REFERENCE", "GROUP_BY_COLUMN_REFERENCE", "ORDER_BY_COLUMN_REFERENCE"}, ColumnReferenceNode.class);
		nodeTypeMap.put(new String[]{"COLUMN"}, ColumnNode.class);		
		nodeTypeMap.put(new String[]{"COUNT", "AVG", "MAX", "MIN", "SUM", "EVERY", "ANY", "SOME", "STDDEV_POP", "STDDEV_SAMP", "VAR_SAMP", "VAR_POP", "COLLECT", "FUSION", "INTERSECTION"}, SingleParamAggFunctionNode.class);
		nodeTypeMap.put(new String[]{"COVAR_POP", "COVAR_SAMP", "CORR", "REGR_SLOPE", "REGR_INTERCEPT", "REGR_COUNT", "REGR_R2", "REGR_AVGX", "REGR_AVGY", "REGR_SXX", "REGR_SYY", "REGR_SXY"}, MultipleParamAggFunctionNode.class);
		// This second group maps to the same class as the group above, which is allowed. Only a
		// token text listed twice triggers the duplicate error.
		nodeTypeMap.put(new String[]{"RANK", "DENSE_RANK", "PERCENT_RANK", "CUME_DIST", "PERCENTILE_CONT", "PERCENTILE_DISC"}, MultipleParamAggFunctionNode.class);	
		nodeTypeMap.put(new String[]{
				"CAST", "NULLIF",
				"ABS","MOD","LN","EXP","POWER","SQRT","FLOOR","CEIL","CEILING","WIDTH_BUCKET",
				"POSITION","CHAR_LENGTH","CHARACTER_LENGTH","OCTET_LENGTH","EXTRACT","SUBSTRING","UPPER","LOWER","TRIM","LTRIM","RTRIM","NORMALIZE","TRANSLATE","CONVERT",
				"CURRENT_DATE", "GETDATE", "GETUTCDATE", "CURRENT_TIME", "CURRENT_TIMESTAMP", "LOCALTIME", "LOCALTIMESTAMP", "DAY", "MONTH", "YEAR", "DATEADD", "DATEDIFF", "DATENAME", "DATEPART", "DATE_PART"
			}, FunctionNode.class);
		nodeTypeMap.put(new String[]{"UTCTODATE"}, UtcToDateFunctionNode.class);
		nodeTypeMap.put(new String[]{"UNKNOWN_FUNCTION"}, UnknownFunctionNode.class);
		
		// The arithmetic tokens use names ending in _OPER.
		// UnaryArithmeticOperatorNode.getOperatorText maps the two unary names back to "+" and
		// "-".
		nodeTypeMap.put(new String[]{"BINARY_PLUS_OPER", "BINARY_MINUS_OPER", "ASTERISK_OPER", "SLASH_OPER", "CONCATENATION_OPER"}, BinaryArithmeticOperatorNode.class);
		nodeTypeMap.put(new String[]{"UNARY_PLUS_OPER", "UNARY_MINUS_OPER"}, UnaryArithmeticOperatorNode.class);
		nodeTypeMap.put(new String[]{"DATA_TYPE"}, DataTypeNode.class);
		nodeTypeMap.put(new String[]{"DATE_FIELD"}, DateFieldNode.class);
		nodeTypeMap.put(new String[]{"TABLE_REFERENCE"}, TableReferenceNode.class);
		nodeTypeMap.put(new String[]{"ALIAS"}, AliasNode.class);	
		
		nodeTypeMap.put(new String[]{"JOIN"}, JoinNode.class);	
		nodeTypeMap.put(new String[]{"ON"}, JoinConditionNode.class);	
		nodeTypeMap.put(new String[]{"CONDITION"}, ConditionNode.class);
		
		nodeTypeMap.put(new String[]{"AND", "OR"}, BinaryLogicalOperatorNode.class);	
		nodeTypeMap.put(new String[]{"NOT_OPER"}, NotOperatorNode.class);	
		nodeTypeMap.put(new String[]{"IS"}, IsOperatorNode.class);
		nodeTypeMap.put(new String[]{"BETWEEN"}, BetweenOperatorNode.class);
		nodeTypeMap.put(new String[]{"LIKE"}, LikeOperatorNode.class);
		nodeTypeMap.put(new String[]{"SIMILAR"}, OperatorNode.class);		
		nodeTypeMap.put(new String[]{"IN"}, InFunctionNode.class);
		nodeTypeMap.put(new String[]{"LIKE_OPERAND"}, LikeOperandNode.class);
		nodeTypeMap.put(new String[]{"BOOLEAN_EXPRESSION"}, BooleanExpressionNode.class);
		nodeTypeMap.put(new String[]{"COMPARE_EXPRESSION"}, BinaryCompareOperatorNode.class);
		nodeTypeMap.put(new String[]{"COMPARE_OPERAND"}, CompareOperandNode.class);
		
		nodeTypeMap.put(new String[]{"CASE"}, CaseExpressionNode.class);
		nodeTypeMap.put(new String[]{"WHEN_CLAUSE", "THEN_CLAUSE", "ELSE_CLAUSE", "END"}, CaseExpressionComponentNode.class);
		
		nodeTypeMap.put(new String[]{"BETWEEN_RANGE"}, BetweenRangeNode.class);	
		nodeTypeMap.put(new String[]{"SUBSELECT"}, SubSelectNode.class);
		nodeTypeMap.put(new String[]{"WHERE_CLAUSE"}, WhereClauseNode.class);
		nodeTypeMap.put(new String[]{"GROUP_BY_CLAUSE"}, GroupByClauseNode.class);
		nodeTypeMap.put(new String[]{"HAVING_CLAUSE"}, HavingClauseNode.class);
		nodeTypeMap.put(new String[]{"ORDER_BY_CLAUSE"}, OrderByClauseNode.class);
		nodeTypeMap.put(new String[]{"ORDERING_TYPE"}, OrderingTypeNode.class);
		nodeTypeMap.put(new String[]{"UPDATABILITY_CLAUSE"}, UpdatabilityClauseNode.class);
		
		nodeTypeMap.put(new String[]{"NUMERIC_VALUE"}, NumericValueNode.class);
		nodeTypeMap.put(new String[]{"STRING_VALUE"}, StringValueNode.class);
		nodeTypeMap.put(new String[]{"DATETIME_VALUE"}, DatetimeValueNode.class);
		nodeTypeMap.put(new String[]{"BOOLEAN_VALUE"}, BooleanValueNode.class);
		nodeTypeMap.put(new String[]{"BIND_VARIABLE"}, BindVariableNode.class);
		
		
		// DISTINCT and ALL must stay KeyWordNode, because SQLParserTreeHelper.isSetQuantifierNode
		// recognises set quantifiers only by that class.
		nodeTypeMap.put(new String[]{"TABLE", "CORRESPONDING", "BY", "AS", "TABLESAMPLE", "SYSTEM", "REPEATABLE", "ONLY", "LATERAL", "USING", "ROLLUP", "GLOBAL", "LOCAL", "CUBE", "GROUPING", "READ", "UPDATE", "WITH", "RECURSIVE", "WITHIN", "ASC", "DESC", "NULLS", "FIRST", "LAST", "COALESCE", "DISTINCT", "ALL", "MATCH", "UNIQUE", "SIMPLE", "PARTIAL", "FULL", "OVERLAPS", "NEXT", "VALUE", "VALUES", "FOR", "EXISTS", "NORMALIZED", "ASYMMETRIC", "SYMMETRIC", "TRUE", "FALSE", "UNKNOWN", "NULL", "SCOPE", "COLLATE", "SEARCH", "DEPTH", "BREADTH", "CYCLE", "SET", "PATH", "TO", "DEFAULT", "FILTER", "CURRENT_COLLATION",
				"SYSDATE"}, KeyWordNode.class);
		// The helper's parameter rendering checks child text against ")" to drop spaces, so these
		// texts must stay as single characters.
		nodeTypeMap.put(new String[]{"(", ")"}, ParenthesisNode.class);
		// HashMap iteration order is unspecified, so when a text is mapped twice, which class the
		// message names first can vary. An exception thrown here fails class initialization
		// (ExceptionInInitializerError), and every later use of the factory then fails as well.
		for (Map.Entry<String[], Class> entry : nodeTypeMap.entrySet()) {
			for (String token : entry.getKey()) {
				Class prevClass = nodeTypes.put(token, entry.getValue());
				if (prevClass != null) {
					throw new SQLParserException("Token " + token + " is mapped twice (" + entry.getValue().getSimpleName() + " and " + prevClass.getSimpleName() + ")");
				}
			}
		}
	}

	/**
	 * For example, a token with text "count" becomes "COUNT" and is built as a
	 * SingleParamAggFunctionNode, while an unmapped text such as "foo" gives a GenericNode. Any
	 * exception inside the try is rewrapped as SQLParserException with the token text, including
	 * failures of the reflective lookup and exceptions thrown by a node constructor.
	 */
	public static SQLParserTree create(Token token) {
		try {
			Class cls;
			// Locale.ROOT keeps the upper-casing independent of the JVM default locale, so lookups
			// match the keys in every locale. A null token short-circuits here and is passed to
			// GenericNode.
			if (token == null || (cls = nodeTypes.get(token.getText().toUpperCase(Locale.ROOT))) == null) {
				return new GenericNode(token);
			}

			return (SQLParserTree) cls.getConstructor(Token.class).newInstance(token);
		} catch (Exception e) {
			throw new SQLParserException("Failed to create tree node for token " + (token == null ? "null" : token.getText()), e);
		}
	}
	
	public static ErrorNode createErrorNode(TokenStream input, Token start,	Token stop,	RecognitionException e) {
		return new ErrorNode(input, start, stop, e);
	}
}
