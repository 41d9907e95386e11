/*
 * Stores the tenant id in a ConcurrentTenantContext bean named tenantContext, reached through an
 * ApplicationContextHelper looked up in JNDI. Reads copy the id into a new TenantContext and treat
 * an id of -1 as unset, so callers never receive the bean itself. A failed JNDI lookup makes reads
 * return null but makes writes throw.
 */
package com.hp.btoe.core.utils.tenant.context.locationhandlers;

import com.hp.btoe.core.utils.interfaces.ApplicationContextHelper;
import com.hp.btoe.core.utils.tenant.context.TenantContextException;
import com.hp.btoe.dataobjects.ConcurrentTenantContext;
import com.hp.btoe.dataobjects.TenantContext;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SpringSessionTenantContextLocationHandler implements TenantContextLocationHandler {

    private static Logger LOG = LoggerFactory.getLogger(SpringSessionTenantContextLocationHandler.class);
    private static final String TENANT_CONTEXT_BEAN = "tenantContext";

    public SpringSessionTenantContextLocationHandler() {
    }

    @Override
    public TenantContext getTenantContext() {
        ApplicationContextHelper applicationContextHelper = getApplicationContextHelper();
        if (applicationContextHelper == null)
            return null;

        TenantContext sessionTenantContext = applicationContextHelper.getBean(TENANT_CONTEXT_BEAN, ConcurrentTenantContext.class);
        // Example: a bean holding id 7 yields new TenantContext(7), while a bean holding -1 yields
        // null, letting the provider fall through to the thread-local location.
        return sessionTenantContext != null && sessionTenantContext.getTenantId() != -1 ? new TenantContext(sessionTenantContext.getTenantId()) : null;
    }

    @Override
    public void setTenantContext(TenantContext tenantContext) {
        ApplicationContextHelper applicationContextHelper = getApplicationContextHelper();
        if (applicationContextHelper == null)
            throw new TenantContextException("Failed to set the tenant context in " + getClass().getSimpleName());

        // Only the id is copied into the bean, not the passed TenantContext object, and a null
        // tenantContext fails here with NullPointerException.
        ConcurrentTenantContext tc = applicationContextHelper.getBean(TENANT_CONTEXT_BEAN, ConcurrentTenantContext.class);
        tc.setTenantId(tenantContext.getTenantId());
    }

    /**
     * Returns null instead of throwing so that a missing helper reads as an absent context.
     */
    private ApplicationContextHelper getApplicationContextHelper() {
        try {
            Context ic = new InitialContext();
            return (ApplicationContextHelper)ic.lookup("java:global/bsf/ApplicationContextHelperBean");
        } catch (Exception e) {
            if (LOG.isDebugEnabled())
                LOG.debug("Failed to lookup the ApplicationContextHelper", e);
            return null;
        }
    }
}
