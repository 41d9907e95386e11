/*
 * Marks a FunctionNode as an aggregate function that takes several parameters; it adds no
 * behaviour of its own, and dupNode keeps this subclass when the tree is copied.
 */
package com.hp.btoe.core.utils.sql.parser.tree;

import org.antlr.runtime.Token;

/**
 * Node that represents an aggregation function that takes multiple parameters.
 */
public class MultipleParamAggFunctionNode extends FunctionNode {

    public MultipleParamAggFunctionNode() {
        super();
    }

    public MultipleParamAggFunctionNode(MultipleParamAggFunctionNode tree) {
        super(tree);
    }

    public MultipleParamAggFunctionNode(Token token) {
        super(token);
    }

    @Override
    public MultipleParamAggFunctionNode dupNode() {
        return new MultipleParamAggFunctionNode(this);
    }

}
