/*
 * SQL lexer of btoe-core-utils. It is a grammar of its own, not part of a combined grammar, since
 * ANTLR 3 does not pass the superClass option on to the lexer of a combined grammar.
 * Keywords are case-insensitive; function, type and date part names are plain identifiers.
 */
lexer grammar SQLLexer;

options {
    superClass = AbstractSQLLexer;
}

@header {
package com.hp.btoe.core.utils.sql.parser;
}

SELECT : S E L E C T;
DISTINCT : D I S T I N C T;
ALL : A L L;
AS : A S;
FROM : F R O M;
WHERE : W H E R E;
GROUP : G R O U P;
BY : B Y;
HAVING : H A V I N G;
ORDER : O R D E R;
ASC : A S C;
DESC : D E S C;
UNION : U N I O N;
EXCEPT : E X C E P T;
INTERSECT : I N T E R S E C T;
JOIN : J O I N;
INNER : I N N E R;
LEFT : L E F T;
RIGHT : R I G H T;
FULL : F U L L;
OUTER : O U T E R;
CROSS : C R O S S;
NATURAL : N A T U R A L;
ON : O N;
USING : U S I N G;
AND : A N D;
OR : O R;
NOT : N O T;
BETWEEN : B E T W E E N;
IN : I N;
LIKE : L I K E;
ESCAPE : E S C A P E;
IS : I S;
NULL : N U L L;
TRUE : T R U E;
FALSE : F A L S E;
UNKNOWN : U N K N O W N;
EXISTS : E X I S T S;
CASE : C A S E;
WHEN : W H E N;
THEN : T H E N;
ELSE : E L S E;
END : E N D;
FOR : F O R;
UPDATE : U P D A T E;
OF : O F;
ONLY : O N L Y;

LPAREN : '(';
RPAREN : ')';
COMMA : ',';
ASTERISK : '*';
SLASH : '/';
PLUS : '+';
MINUS : '-';
CONCATENATION : '||';
QUESTION_MARK : '?';
EQUALS : '=';
NOT_EQUALS : '<>';
BANG_EQUALS : '!=';
LESS : '<';
GREATER : '>';
LESS_OR_EQUALS : '<=';
GREATER_OR_EQUALS : '>=';

// a name, dotted names and "quoted" parts in one token: sales.orders, t."my column", t.*
ID
    : NAME_PART ('.' (NAME_PART | '*'))*
    ;

NUMBER
    : DIGIT+ ('.' DIGIT*)? EXPONENT?
    | '.' DIGIT+ EXPONENT?
    ;

STRING
    : '\'' (~'\'' | '\'\'')* '\''
    ;

LINE_COMMENT
    : '--' ~('\n' | '\r')* {$channel = HIDDEN;}
    ;

BLOCK_COMMENT
    : '/*' (options {greedy = false;} : .)* '*/' {$channel = HIDDEN;}
    ;

WS
    : (' ' | '\t' | '\r' | '\n' | '\f')+ {$channel = HIDDEN;}
    ;

fragment NAME_PART
    : ('a'..'z' | 'A'..'Z' | '_' | '$' | '#') ('a'..'z' | 'A'..'Z' | '0'..'9' | '_' | '$' | '#')*
    | '"' (~'"' | '""')* '"'
    ;

fragment DIGIT : '0'..'9';
fragment EXPONENT : ('e' | 'E') ('+' | '-')? DIGIT+;

fragment A : 'a' | 'A';
fragment B : 'b' | 'B';
fragment C : 'c' | 'C';
fragment D : 'd' | 'D';
fragment E : 'e' | 'E';
fragment F : 'f' | 'F';
fragment G : 'g' | 'G';
fragment H : 'h' | 'H';
fragment I : 'i' | 'I';
fragment J : 'j' | 'J';
fragment K : 'k' | 'K';
fragment L : 'l' | 'L';
fragment M : 'm' | 'M';
fragment N : 'n' | 'N';
fragment O : 'o' | 'O';
fragment P : 'p' | 'P';
fragment R : 'r' | 'R';
fragment S : 's' | 'S';
fragment T : 't' | 'T';
fragment U : 'u' | 'U';
fragment V : 'v' | 'V';
fragment W : 'w' | 'W';
fragment X : 'x' | 'X';
fragment Y : 'y' | 'Y';

// any other character: the parser meets it as a token that no rule accepts, so the tree shows the error
INVALID_CHARACTER
    : .
    ;
