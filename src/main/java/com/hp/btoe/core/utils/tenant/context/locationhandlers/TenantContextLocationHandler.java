/*
 * Contract for one storage place of the tenant context: read it, possibly as null, and replace it.
 */
package com.hp.btoe.core.utils.tenant.context.locationhandlers;

import com.hp.btoe.dataobjects.TenantContext;

public interface TenantContextLocationHandler {

	TenantContext getTenantContext();

	void setTenantContext(TenantContext tenantContext);

}
