/*
 * Stand-in for the product's com.hp.btoe.dataobjects module, which no registry serves:
 * only the members that btoe-core-utils calls.
 */
package com.hp.btoe.dataobjects;

/**
 * Identifies the tenant that the current work is done for.
 */
public class TenantContext {

    protected long tenantId;

    /**
     * @param tenantId the tenant's id
     */
    public TenantContext(long tenantId) {
        this.tenantId = tenantId;
    }

    /**
     * @return the tenant's id
     */
    public long getTenantId() {
        return tenantId;
    }

    @Override
    public String toString() {
        return "TenantContext[tenantId=" + tenantId + "]";
    }
}
