/*
 * Stand-in for the product's com.hp.btoe.dataobjects module, which no registry serves:
 * only the members that btoe-core-utils calls.
 */
package com.hp.btoe.dataobjects;

/**
 * A tenant context whose tenant can be changed, as a session-scoped bean holds it; -1 means no tenant.
 */
public class ConcurrentTenantContext extends TenantContext {

    /** Creates a context with no tenant. */
    public ConcurrentTenantContext() {
        super(-1);
    }

    /**
     * @param tenantId the new tenant's id, -1 for none
     */
    public synchronized void setTenantId(long tenantId) {
        this.tenantId = tenantId;
    }

    @Override
    public synchronized long getTenantId() {
        return tenantId;
    }
}
