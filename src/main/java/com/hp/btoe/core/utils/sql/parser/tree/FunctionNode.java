package com.hp.btoe.core.utils.sql.parser.tree;

import java.util.LinkedList;
import java.util.List;

import org.antlr.runtime.Token;

/**
 * Abstraction of node that represents SQL function like FUNC(params) in SQL parser tree
 */
public class FunctionNode extends SQLParserTree {

    /** Default constructor */
    public FunctionNode() {
    }

    /**
     * Copy constructor
     *
     * @param tree Node to copy
     */
    public FunctionNode(FunctionNode tree) {
		super(tree);
	}
	
	public FunctionNode(Token token) {
		super(token);
	}

    /**
     * Creates a copy of current node
     *
     * @return new node with the same content
     */
	@Override
	public FunctionNode dupNode() {
		return new FunctionNode(this);
	}
	
	@Override
	protected void init() {
		setFormatting(getUpperCaseText(), "", false, false);
	}
	
	@Override
	protected String getNodeText(boolean formatted, String indent, boolean newLineAfterParent) {
		String text = getFormattedText(nodeText, formatted, indent, newLineAfterParent);
		// With children present, trailing whitespace is trimmed so the parameter list follows the
		// name directly. A childless function keeps its formatted text.
		return getChildCount() == 0 ? text : SQLParserTreeHelper.trimTrailing(text);
	}

	@Override
	protected String toSQL(boolean formatted, String indent, boolean newLineAfterParent) {
		StringBuilder result = new StringBuilder();
		result.append(getNodeText(formatted, indent, newLineAfterParent));
		result.append(SQLParserTreeHelper.getChildrenParamListStr(getChildren(), 
                formatted, indent, childIndent, newLineChild));
		
		return result.toString();
	}	
	
	public SQLParserTree getFunction() {
		// The function name is this node itself.
		return this;
	}

    /**
     * Returns a list of function parameters
     * 
     * @return a list of part of the tree containing function parameter statements
     */	
	public List<SQLParserTree> getFunctionParams() {
		List<SQLParserTree> result = new LinkedList<SQLParserTree>();
		boolean paramsStarted = false;
		for (Object object : getChildren()) {
			SQLParserTree childTree = (SQLParserTree) object;
			// Parameters are the children after the first ( and before the first ). The
			// parentheses are children too. Example: children (, a, b, ) give [a, b].
			if (childTree.getText().trim().equals("(")) {
				paramsStarted = true;
				continue;
			}
			
			if (childTree.getText().trim().equals(")")) {
				// A ) ends the scan even if no ( came before it, giving an empty list.
				break;
			} else if (paramsStarted) {
				result.add(childTree);
			}
		}
		
		return result;
	}
	
}
