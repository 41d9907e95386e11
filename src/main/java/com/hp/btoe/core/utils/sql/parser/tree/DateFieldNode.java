package com.hp.btoe.core.utils.sql.parser.tree;

import java.util.List;

import org.antlr.runtime.Token;

/**
 * Abstraction of node that represents date extraction function of DATE_FIELD_FUNC_NODE in SQL parser tree
 */
public class DateFieldNode extends FunctionNode {

    /** Default constructor */
    public DateFieldNode() {
    }

    /**
     * Copy constructor
     *
     * @param tree Node to copy
     */
	public DateFieldNode(DateFieldNode tree) {
		super(tree);
	}
	
	public DateFieldNode(Token token) {
		super(token);
	}

    /**
     * Creates a copy of current node
     *
     * @return new node with the same content
     */
	@Override
	public DateFieldNode dupNode() {
		return new DateFieldNode(this);
	}
	
	public SQLParserTree getField() {
		// The field is the function node itself. Its parameters are the children between the
		// parentheses, as FunctionNode collects them.
		return getFunction();
	}
	
	public List<SQLParserTree> getParams() {
		return getFunctionParams();
	}
	
}
