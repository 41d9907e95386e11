/*
 * Stand-in for the product's com.hp.btoe.dataobjects module, which no registry serves:
 * only the members that btoe-core-utils calls.
 */
package com.hp.btoe.dataobjects;

/**
 * The kinds of database schema a tenant has.
 */
public enum SchemaType {
    MANAGEMENT,
    DATA,
    TARGET
}
