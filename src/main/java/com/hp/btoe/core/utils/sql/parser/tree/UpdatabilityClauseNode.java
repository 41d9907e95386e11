/*
 * Node for the updatability clause. Its init sets "FOR" as the formatting text, so the clause
 * renders with FOR rather than the token's text.
 */
package com.hp.btoe.core.utils.sql.parser.tree;

import org.antlr.runtime.Token;

public class UpdatabilityClauseNode extends SQLParserTree {
	public UpdatabilityClauseNode() {}
	public UpdatabilityClauseNode(UpdatabilityClauseNode tree) {
		super(tree);
	}
	
	public UpdatabilityClauseNode(Token token) {
		super(token);
	}
	
	@Override
	public UpdatabilityClauseNode dupNode() {
		return new UpdatabilityClauseNode(this);
	}
	
	@Override
    protected void init() {
		setFormatting("FOR", "", false, false);
	}
}
