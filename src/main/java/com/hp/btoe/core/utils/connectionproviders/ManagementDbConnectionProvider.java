/*
 * Supplies the MANAGEMENT schema type and the ManagementDbConnectionPool startup fallback name to
 * the tenant connection provider's name resolution.
 */
package com.hp.btoe.core.utils.connectionproviders;

import com.hp.btoe.dataobjects.SchemaType;

public class ManagementDbConnectionProvider extends TenantConnectionProvider {

  /** {@inheritDoc} */
  @Override
  public String getDefaultDataSourceName() {
    return "ManagementDbConnectionPool";
  }

  /** {@inheritDoc} */
  @Override
  public SchemaType getSchemaType() {
    return SchemaType.MANAGEMENT;
  }
}
