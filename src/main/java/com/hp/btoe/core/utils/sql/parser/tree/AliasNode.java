package com.hp.btoe.core.utils.sql.parser.tree;

import org.antlr.runtime.Token;

/**
 * Abstraction of AS_COMMAND_NODE node in SQL parser tree
 */
public class AliasNode extends SQLParserTree {

    /** Default constructor */
    public AliasNode() {
    }

	/**
     * Copy constructor
     * 
     * @param tree node to copy
     */
	public AliasNode(AliasNode tree) {
		super(tree);
	}
	
	public AliasNode(Token token) {
		super(token);
	}
	
	/**
     * Creates a copy of current node
     * 
     * @return new node with the same content
     */
	@Override
	public AliasNode dupNode() {
		return new AliasNode(this);
	}
	
	@Override
	protected void init() {
		setFormatting("", "", false, false);
	}

    /**
     * Returns alias for table in SQL statement which current node represents
     * 
     * @return a string containing alias value of the current node
     */
	public String getAlias() {
		// Trimmed so that leading or trailing whitespace added when the node is rendered does not
		// become part of the alias value.
		return toSQL().trim();
	}
}
