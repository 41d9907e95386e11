/*
 * Stand-in for the product's com.hp.btoe.interfaces module, which no registry serves:
 * only the members that btoe-core-utils calls.
 */
package com.hp.btoe.interfaces;

import com.hp.btoe.dataobjects.SchemaType;

/**
 * Knows which data source serves each tenant's schemas.
 */
public interface TenantDataSourceManager {

    /**
     * @param tenantId the tenant's id
     * @param schemaType the schema wanted
     * @return the name of the data source, without the <code>jdbc/</code> prefix
     */
    String getDataSourceName(long tenantId, SchemaType schemaType);
}
