/*
 * Stores the tenant context as a resource of the current JTA transaction in the
 * TransactionSynchronizationRegistry, under a fixed key. Reads swallow every failure, such as a
 * missing registry, and return null. Writes let those failures propagate.
 */
package com.hp.btoe.core.utils.tenant.context.locationhandlers;

import com.hp.btoe.core.utils.tenant.context.TenantContextException;
import com.hp.btoe.dataobjects.TenantContext;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.transaction.TransactionSynchronizationRegistry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TransactionTenantContextLocationHandler implements TenantContextLocationHandler {

	private static Logger LOG = LoggerFactory.getLogger(TransactionTenantContextLocationHandler.class);

	private static final String TENANT_KEY = "tenantKey";

	@Override
	public TenantContext getTenantContext() {
		try {
			TransactionSynchronizationRegistry transactionSynchronizationRegistry = getTransactionSynchronizationRegistry();
			// getResource returns null when nothing was put under this key in the current
			// transaction, and a value of another type fails the cast and also ends in null.
			return (TenantContext)transactionSynchronizationRegistry.getResource(TENANT_KEY);
		} catch (Exception e) {
			LOG.debug("Failed to get the TenantContext", e);
			return null;
		}
	}

	@Override
	public void setTenantContext(TenantContext tenantContext) {
		// putResource throws IllegalStateException when no transaction is active, so setting the
		// context here only works inside a transaction.
		getTransactionSynchronizationRegistry().putResource(TENANT_KEY, tenantContext);
	}

    /**
     * A new InitialContext is created per call, and lookup errors are rethrown as
     * TenantContextException.
     */
    private TransactionSynchronizationRegistry getTransactionSynchronizationRegistry() {
        try {
            Context ic = new InitialContext();
            return (TransactionSynchronizationRegistry)ic.lookup("java:comp/TransactionSynchronizationRegistry");
        } catch (Exception e) {
            throw new TenantContextException("Failed to lookup the TransactionSynchronizationRegistry", e);
        }
    }
}
