/*
 * Aggregate call with one argument. The argument is read from child 1, or from child 2 when child
 * 1 is a DISTINCT or ALL keyword.
 */
package com.hp.btoe.core.utils.sql.parser.tree;

import java.util.LinkedList;
import java.util.List;

import org.antlr.runtime.Token;

public class SingleParamAggFunctionNode extends FunctionNode {
	public SingleParamAggFunctionNode() {}
	
	public SingleParamAggFunctionNode(SingleParamAggFunctionNode tree) {
		super(tree);
	}
	
	public SingleParamAggFunctionNode(Token token) {
		super(token);		
	}
	
	@Override
	public SingleParamAggFunctionNode dupNode() {
		return new SingleParamAggFunctionNode(this);
	}
	
	public SQLParserTree getSetQuantifier() {
		SQLParserTree node = (SQLParserTree) getChild(1);
		return SQLParserTreeHelper.isSetQuantifierNode(node) ? node : null;
	}
	
	/**
	 * For COUNT(DISTINCT x), child 1 is the DISTINCT keyword, so child 2, x, is returned. For
	 * COUNT(x), child 1 is returned.
	 */
	public SQLParserTree getFunctionParam() {
		if (getSetQuantifier() == null) {
			return (SQLParserTree) getChild(1);
		}
		
		return (SQLParserTree) getChild(2);
	}

	@Override
	public List<SQLParserTree> getFunctionParams() {
		List<SQLParserTree> result = new LinkedList<SQLParserTree>();
		result.add(getFunctionParam());
		return result;
	}
}
