/*
 * Keeps the tenant context on a TenantPrincipal taken from the container's JACC Subject for the
 * current call. Reads return null when the Subject has no such principal, while writes require one
 * and throw otherwise.
 */
package com.hp.btoe.core.utils.tenant.context.locationhandlers;

import com.hp.btoe.core.utils.tenant.context.TenantContextException;
import com.hp.btoe.dataobjects.TenantContext;
import com.hp.btoe.dataobjects.TenantPrincipal;

import java.util.Set;

import javax.security.auth.Subject;
import javax.security.jacc.PolicyContext;

public class PrincipalTenantContextLocationHandler implements TenantContextLocationHandler {

	@Override
	public TenantContext getTenantContext() {
		final TenantPrincipal tenantPrincipal = getTenantPrincipal();
		return tenantPrincipal == null ? null : tenantPrincipal.getTenantContext();
	}

	@Override
	public void setTenantContext(TenantContext tenantContext) {
		final TenantPrincipal tenantPrincipal = getTenantPrincipal();
		if (tenantPrincipal == null) {
			throw new TenantContextException("A TenantPrincipal was not found");
		}
		getTenantPrincipal().setTenantContext(tenantContext);
	}

	/**
	 * Looks up the container Subject through PolicyContext and takes the first TenantPrincipal;
	 * when there are several, the Set's iteration order decides which. Any failure, including a
	 * null Subject, becomes TenantContextException, which TenantContextProvider's read path treats
	 * as no context here.
	 */
	private TenantPrincipal getTenantPrincipal() {
        try {
            Subject subject = (Subject) PolicyContext
                    .getContext("javax.security.auth.Subject.container");

            Set<TenantPrincipal> principals = subject.getPrincipals(TenantPrincipal.class);

            return principals.size() == 0 ? null : principals.iterator().next();

        } catch (Exception e) {
            throw new TenantContextException("Failed to get the TenantPrincipal", e);
        }
    }
}
