package com.hp.btoe.core.utils;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

/**
 * The naming service that an application server gives the library, here simple-jndi's shared in-memory context.
 */
public final class Jndi {

    static {
        // Set in the static initializer, so the properties are in place before the first
        // InitialContext is made.
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.osjava.sj.MemoryContextFactory");
        // With a shared context, every InitialContext sees the same bindings, so the locator finds
        // what a test bound.
        System.setProperty("org.osjava.sj.jndi.shared", "true");
        // Closing a context then keeps the shared bindings.
        System.setProperty("org.osjava.sj.jndi.ignoreClose", "true");
    }

    private Jndi() {
    }

    /** Binds the object, replacing what the name held. */
    public static void bind(String name, Object object) throws NamingException {
        // rebind, so binding the same name again in another test does not fail.
        new InitialContext().rebind(name, object);
    }

    /** Removes the name, if bound. */
    public static void unbind(String name) throws NamingException {
        try {
            new InitialContext().unbind(name);
        } catch (NameNotFoundException e) {
            // not bound
        }
    }
}
