/*
 * Stand-in for the product's TenantManagerBean (fnd module, bound at java:global/fndwar/TenantManagerBean),
 * which no registry serves: it names each tenant's data source from the tenant id and the schema type.
 */
package com.hp.btoe.fnd;

import com.hp.btoe.dataobjects.SchemaType;
import com.hp.btoe.interfaces.TenantDataSourceManager;

/**
 * Gives tenant <code>7</code>'s DATA schema the data source name <code>Tenant7DataDbConnectionPool</code>.
 */
public class TenantManagerBean implements TenantDataSourceManager {

    @Override
    public String getDataSourceName(long tenantId, SchemaType schemaType) {
        String type = schemaType.name();
        return "Tenant" + tenantId + type.charAt(0) + type.substring(1).toLowerCase() + "DbConnectionPool";
    }
}
