/*
 * SQL SELECT parser of btoe-core-utils, over the tokens of SQLLexer.g. It builds the tree that the
 * node classes of com.hp.btoe.core.utils.sql.parser.tree read; SQLParserTreeAdaptor picks each
 * node's class by the token's text (see SQLParserTreeFactory).
 */
parser grammar SQLParser;

options {
    output = AST;
    tokenVocab = SQLLexer;
}

tokens {
    QUERY; SUBSELECT; SELECT_LIST; COLUMN_REFERENCE; ALIAS; FROM_CLAUSE; TABLE_REFERENCE;
    CONDITION; WHERE_CLAUSE; HAVING_CLAUSE; GROUP_BY_CLAUSE; GROUP_BY_COLUMN_LIST;
    GROUP_BY_COLUMN_REFERENCE; ORDER_BY_CLAUSE; ORDER_BY_COLUMN_LIST; ORDER_BY_COLUMN_REFERENCE;
    ORDERING_TYPE; UPDATABILITY_CLAUSE; COLUMN_REFERENCE_LIST; NOT_OPER; BOOLEAN_EXPRESSION;
    COMPARE_EXPRESSION; COMPARE_OPERAND; BETWEEN_RANGE; VALUE_LIST; LIKE_OPERAND;
    BINARY_PLUS_OPER; BINARY_MINUS_OPER; ASTERISK_OPER; SLASH_OPER; CONCATENATION_OPER;
    UNARY_PLUS_OPER; UNARY_MINUS_OPER; COLUMN; NUMERIC_VALUE; STRING_VALUE; BOOLEAN_VALUE;
    BIND_VARIABLE; DATETIME_VALUE; DATA_TYPE; UNKNOWN_FUNCTION; WHEN_CLAUSE; THEN_CLAUSE; ELSE_CLAUSE;
}

@header {
package com.hp.btoe.core.utils.sql.parser;

import com.hp.btoe.core.utils.sql.parser.tree.FunctionNode;
import com.hp.btoe.core.utils.sql.parser.tree.SQLParserTree;
import com.hp.btoe.core.utils.sql.parser.tree.SQLParserTreeFactory;
}

@members {
    /**
     * A missing or extra token fails the rule, so that the tree holds an ErrorNode for it,
     * instead of ANTLR conjuring or skipping a single token unseen.
     */
    @Override
    protected Object recoverFromMismatchedToken(IntStream input, int ttype, BitSet follow)
            throws RecognitionException {
        throw new MismatchedTokenException(ttype, input);
    }

    @Override
    public Object recoverFromMismatchedSet(IntStream input, RecognitionException e, BitSet follow)
            throws RecognitionException {
        throw e;
    }

    /** Functions written without parentheses. */
    private static final java.util.Set<String> NILADIC_FUNCTIONS = new java.util.HashSet<String>(java.util.Arrays.asList(
            "CURRENT_DATE", "CURRENT_TIME", "CURRENT_TIMESTAMP", "LOCALTIME", "LOCALTIMESTAMP", "SYSDATE"));

    private boolean isNiladicFunction() {
        return NILADIC_FUNCTIONS.contains(input.LT(1).getText().toUpperCase(java.util.Locale.ROOT));
    }

    /** A function whose name the tree factory maps to a function node. */
    private boolean isKnownFunction() {
        return SQLParserTreeFactory.create(input.LT(1)) instanceof FunctionNode;
    }
}

// ---------------------------------------------------------------- statement

query
    : query_expression order_by_clause? updatability_clause? EOF
        -> ^(QUERY query_expression order_by_clause? updatability_clause?)
    ;

query_expression
    : query_term ((UNION^ | EXCEPT^) set_quantifier? query_term)*
    ;

query_term
    : query_primary (INTERSECT^ set_quantifier? query_primary)*
    ;

query_primary
    : query_specification
    | subquery
    ;

subquery
    : LPAREN query_expression RPAREN -> ^(SUBSELECT query_expression)
    ;

query_specification
    : SELECT^ set_quantifier? select_columns from_clause where_clause? group_by_clause? having_clause?
    ;

set_quantifier
    : DISTINCT
    | ALL
    ;

select_list
    : SELECT!? select_columns
    ;

select_columns
    : select_list_column (COMMA select_list_column)* -> ^(SELECT_LIST select_list_column+)
    ;

select_list_column
    : ASTERISK -> ^(COLUMN_REFERENCE ASTERISK)
    | value_expression (AS? alias)? -> ^(COLUMN_REFERENCE value_expression AS? alias?)
    ;

alias
    : ID -> ^(ALIAS ID)
    ;

from_clause
    : FROM from_items -> ^(FROM_CLAUSE from_items)
    ;

from_items
    : table_reference (COMMA! table_reference | join)*
    ;

table_reference
    : ID (AS? alias)? -> ^(TABLE_REFERENCE ID AS? alias?)
    | subquery AS? alias -> ^(TABLE_REFERENCE subquery AS? alias)
    ;

join
    : join_type* JOIN^ table_reference join_specification?
    ;

join_type
    : INNER | LEFT | RIGHT | FULL | OUTER | CROSS | NATURAL
    ;

join_specification
    : ON search_condition -> ^(ON ^(CONDITION search_condition))
    | USING LPAREN column_list RPAREN
    ;

column_list
    : column (COMMA column)* -> ^(COLUMN_REFERENCE_LIST column+)
    ;

where_clause
    : WHERE search_condition -> ^(WHERE_CLAUSE ^(CONDITION search_condition))
    ;

group_by_clause
    : GROUP BY set_quantifier? group_by_column (COMMA group_by_column)*
        -> ^(GROUP_BY_CLAUSE set_quantifier? ^(GROUP_BY_COLUMN_LIST group_by_column+))
    ;

group_by_column
    : value_expression -> ^(GROUP_BY_COLUMN_REFERENCE value_expression)
    ;

having_clause
    : HAVING search_condition -> ^(HAVING_CLAUSE ^(CONDITION search_condition))
    ;

order_by_clause
    : ORDER BY order_by_column (COMMA order_by_column)*
        -> ^(ORDER_BY_CLAUSE ^(ORDER_BY_COLUMN_LIST order_by_column+))
    ;

order_by_column
    : value_expression ordering_type? -> ^(ORDER_BY_COLUMN_REFERENCE value_expression ordering_type?)
    ;

ordering_type
    : (o=ASC | o=DESC) -> ^(ORDERING_TYPE $o)
    ;

updatability_clause
    : FOR r=ID {$r.text.equalsIgnoreCase("READ")}? ONLY -> ^(UPDATABILITY_CLAUSE ID ONLY)
    | FOR UPDATE (OF column_list)? -> ^(UPDATABILITY_CLAUSE UPDATE OF? column_list?)
    ;

// ---------------------------------------------------------------- conditions

search_condition
    : boolean_term (OR^ boolean_term)*
    ;

boolean_term
    : boolean_factor (AND^ boolean_factor)*
    ;

boolean_factor
    : NOT boolean_factor -> ^(NOT_OPER boolean_factor)
    | boolean_primary
    ;

boolean_primary
    : (LPAREN search_condition RPAREN) => LPAREN search_condition RPAREN
        -> ^(BOOLEAN_EXPRESSION LPAREN ^(CONDITION search_condition) RPAREN)
    | predicate
    ;

predicate
    : EXISTS subquery -> ^(BOOLEAN_EXPRESSION EXISTS subquery)
    | a=value_expression
        ( comparison_operator b=value_expression
            -> ^(COMPARE_EXPRESSION comparison_operator ^(COMPARE_OPERAND $a) ^(COMPARE_OPERAND $b))
        | NOT? BETWEEN x=value_expression AND y=value_expression
            -> ^(BOOLEAN_EXPRESSION $a ^(BETWEEN NOT? ^(BETWEEN_RANGE ^(COMPARE_OPERAND $x) ^(COMPARE_OPERAND $y))))
        | NOT? IN in_predicate_value
            -> ^(BOOLEAN_EXPRESSION $a ^(IN NOT? in_predicate_value))
        | NOT? LIKE p=value_expression (ESCAPE e=value_expression)?
            -> ^(BOOLEAN_EXPRESSION $a ^(LIKE NOT? ^(LIKE_OPERAND $p) ESCAPE? $e?))
        | IS NOT? truth_value
            -> ^(BOOLEAN_EXPRESSION $a ^(IS NOT? truth_value))
        )
    ;

comparison_operator
    : EQUALS | NOT_EQUALS | BANG_EQUALS | LESS | GREATER | LESS_OR_EQUALS | GREATER_OR_EQUALS
    ;

in_predicate_value
    : (LPAREN SELECT) => subquery
    | LPAREN value_list RPAREN
    ;

value_list
    : value_expression (COMMA value_expression)* -> ^(VALUE_LIST value_expression+)
    ;

truth_value
    : NULL | TRUE | FALSE | UNKNOWN
    ;

// ---------------------------------------------------------------- values

numeric_value_expression
    : value_expression
    ;

value_expression
    : factor (binary_operator factor)*
    ;

binary_operator
    : PLUS -> BINARY_PLUS_OPER
    | MINUS -> BINARY_MINUS_OPER
    | ASTERISK -> ASTERISK_OPER
    | SLASH -> SLASH_OPER
    | CONCATENATION -> CONCATENATION_OPER
    ;

factor
    : (MINUS NUMBER) => MINUS NUMBER -> ^(NUMERIC_VALUE ^(UNARY_MINUS_OPER NUMBER))
    | (PLUS NUMBER) => PLUS NUMBER -> ^(NUMERIC_VALUE ^(UNARY_PLUS_OPER NUMBER))
    | MINUS primary -> ^(UNARY_MINUS_OPER primary)
    | PLUS primary -> ^(UNARY_PLUS_OPER primary)
    | primary
    ;

primary
    : (LPAREN SELECT) => subquery
    | LPAREN value_expression RPAREN
    | literal
    | case_expression
    | (ID STRING) => datetime_literal
    | (ID LPAREN) => function
    | {isNiladicFunction()}? ID
    | column
    ;

column
    : {!isNiladicFunction()}? ID -> ^(COLUMN ID)
    ;

literal
    : NUMBER -> ^(NUMERIC_VALUE NUMBER)
    | STRING -> ^(STRING_VALUE STRING)
    | TRUE -> ^(BOOLEAN_VALUE TRUE)
    | FALSE -> ^(BOOLEAN_VALUE FALSE)
    | NULL
    | bind_variable_literal
    ;

bind_variable_literal
    : QUESTION_MARK -> ^(BIND_VARIABLE QUESTION_MARK)
    ;

// DATE '2020-01-01', TIME '...', TIMESTAMP '...': the node renders the type before the literal
datetime_literal
@after {
    ((SQLParserTree) $datetime_literal.tree).setNodeText($type.text.toUpperCase(java.util.Locale.ROOT));
}
    : type=ID STRING -> ^(DATETIME_VALUE STRING)
    ;

function
    : {isKnownFunction()}? ID^ LPAREN function_arguments? RPAREN
    | {!isKnownFunction()}? ID LPAREN function_arguments? RPAREN -> ^(UNKNOWN_FUNCTION ID LPAREN function_arguments? RPAREN)
    ;

function_arguments
    : function_argument (COMMA function_argument)*
    ;

function_argument
    : ASTERISK
    | set_quantifier? value_expression (AS data_type)?
    ;

data_type
    : data_type_parts -> ^(DATA_TYPE data_type_parts)
    ;

data_type_parts
    : ID (LPAREN NUMBER (COMMA NUMBER)? RPAREN)?
    ;

case_expression
    : CASE^ (searched_when_clause+ | value_expression simple_when_clause+) else_clause? END
    ;

searched_when_clause
    : WHEN search_condition THEN value_expression
        -> ^(WHEN_CLAUSE search_condition) ^(THEN_CLAUSE value_expression)
    ;

simple_when_clause
    : WHEN w=value_expression THEN t=value_expression -> ^(WHEN_CLAUSE $w) ^(THEN_CLAUSE $t)
    ;

else_clause
    : ELSE value_expression -> ^(ELSE_CLAUSE value_expression)
    ;

