/*
 * Shared tenant constants: default connection pool names alongside a common prefix string, and two
 * default tenant ids.
 */
package com.hp.btoe.core.utils.tenant;

public class TenantConstants {

	public static final String DATA_SOURCE_PREFIX = "jdbc/";
	public static final String DEFAULT_MANAGEMENT_DB_DATA_SOURCE = "ManagementDbConnectionPool";
	public static final String DEFAULT_DATA_DB_DATA_SOURCE = "DataDbConnectionPool";
	public static final String DEFAULT_TARGET_DB_DATA_SOURCE = "TargetDbConnectionPool";
	public static final String DEFAULT_FPA_DB_DATA_SOURCE = "FpaDummyDbConnectionPool";
	/**
	 * The two defaults differ: DEFAULT_TENANT_ID is 0 while OPERATOR_DEFAULT_TENANT_ID is 1.
	 */
	public static final long DEFAULT_TENANT_ID = 0;
	public static final long OPERATOR_DEFAULT_TENANT_ID = 1L;

}
