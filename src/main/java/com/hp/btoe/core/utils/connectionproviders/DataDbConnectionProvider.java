package com.hp.btoe.core.utils.connectionproviders;

import com.hp.btoe.dataobjects.SchemaType;

/**
 * DataDbConnectionProvider provides implementations for and responsible on getting datasource from datasource manager
 */
public class DataDbConnectionProvider extends TenantConnectionProvider {

  /**
   * {@inheritDoc}
   */
  @Override
  public String getDefaultDataSourceName() {
    // Used only at startup, when there is no tenant context. It resolves to
    // "jdbc/DataDbConnectionPool".
    return "DataDbConnectionPool";
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public SchemaType getSchemaType() {
    // Asks the tenant manager for the tenant's data schema.
    return SchemaType.DATA;
  }
}
