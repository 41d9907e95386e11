/*
 * Supplies the TARGET schema type and the FpaDummyDbConnectionPool startup fallback name to the
 * tenant connection provider.
 */
package com.hp.btoe.core.utils.connectionproviders;

import com.hp.btoe.dataobjects.SchemaType;

public class FPAConnectionProvider extends TenantConnectionProvider {

  /** {@inheritDoc} */
  @Override
  public String getDefaultDataSourceName() {
    return "FpaDummyDbConnectionPool";
  }

  /** {@inheritDoc} */
  @Override
  public SchemaType getSchemaType() {
    return SchemaType.TARGET;
  }

}
