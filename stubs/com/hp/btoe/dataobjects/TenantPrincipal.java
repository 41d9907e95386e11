/*
 * Stand-in for the product's com.hp.btoe.dataobjects module, which no registry serves:
 * only the members that btoe-core-utils calls.
 */
package com.hp.btoe.dataobjects;

import java.security.Principal;

/**
 * A principal of the authenticated subject that holds the tenant context of the user.
 */
public class TenantPrincipal implements Principal {

    private TenantContext tenantContext;

    /**
     * @param tenantContext the user's tenant context
     */
    public TenantPrincipal(TenantContext tenantContext) {
        this.tenantContext = tenantContext;
    }

    @Override
    public String getName() {
        return String.valueOf(tenantContext);
    }

    /**
     * @return the user's tenant context
     */
    public TenantContext getTenantContext() {
        return tenantContext;
    }

    /**
     * @param tenantContext the new tenant context
     */
    public void setTenantContext(TenantContext tenantContext) {
        this.tenantContext = tenantContext;
    }
}
