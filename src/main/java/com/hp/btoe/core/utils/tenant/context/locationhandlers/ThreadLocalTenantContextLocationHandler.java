/*
 * Keeps the tenant context per thread in one static ThreadLocal, so the value survives the
 * provider creating a new handler instance for every call.
 */
package com.hp.btoe.core.utils.tenant.context.locationhandlers;

import com.hp.btoe.dataobjects.TenantContext;

public class ThreadLocalTenantContextLocationHandler implements TenantContextLocationHandler {

    private static ThreadLocal<TenantContext> tenantContexts = new ThreadLocal<TenantContext>();

    @Override
    public TenantContext getTenantContext() {
        return tenantContexts.get();
    }

    @Override
    public void setTenantContext(TenantContext tenantContext) {
        // The value stays on this thread until replaced; setting null makes later reads return
        // null.
        tenantContexts.set(tenantContext);
    }
}
