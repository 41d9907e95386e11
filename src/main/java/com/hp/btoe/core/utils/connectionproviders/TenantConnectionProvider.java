/*
 * Hibernate connection provider that chooses a JNDI data source per tenant. getConnection asks
 * getDataSourceName for a name, looks that name up in JNDI on first use and caches the DataSource
 * in a concurrent map. The name comes from the current tenant context, which the tenant manager
 * bean turns into a name for the subclass's schema type. With no context, a stack check lets known
 * startup callers fall back to the subclass's default pool, and any other caller gets a
 * ConnectionProviderException. configure must run before getConnection, because it creates the
 * cache.
 */
package com.hp.btoe.core.utils.connectionproviders;

import com.hp.btoe.core.utils.Initialization;
import com.hp.btoe.core.utils.tenant.context.TenantContextProvider;
import com.hp.btoe.dataobjects.SchemaType;
import com.hp.btoe.dataobjects.TenantContext;
import com.hp.btoe.interfaces.TenantDataSourceManager;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.hibernate.HibernateException;
import org.hibernate.connection.ConnectionProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class TenantConnectionProvider implements ConnectionProvider {

  private static Logger LOG = LoggerFactory.getLogger(TenantConnectionProvider.class);

  /**
   * Keyed by full JNDI name, for example jdbc/DataDbConnectionPool. It stays null until configure
   * runs.
   */
  private ConcurrentMap<String, DataSource> dataSources;

  @Override
  public void configure (Properties properties) throws HibernateException {
    Initialization.init();
    // Calling configure again replaces the cache with an empty map, so every name is looked up
    // afresh.
    this.dataSources = new ConcurrentHashMap<String, DataSource>();
  }

  @Override
  public Connection getConnection() throws SQLException {
    try {
      final String dataSourceName = getDataSourceName();

      if (LOG.isDebugEnabled()) {
        LOG.debug("Getting connection from data source '" + dataSourceName + "'");
      }

      // Two threads can both miss here and both do the lookup. The later put replaces the earlier
      // entry, and each thread uses the DataSource it found.
      DataSource dataSource = this.dataSources.get(dataSourceName);
      if (dataSource == null) {
        Context context = new InitialContext();
        try {
          dataSource = (DataSource)context.lookup(dataSourceName);
        } finally {
          // The context is closed even when the lookup fails. A NamingException from the lookup
          // then becomes the SQLException below.
          context.close();
        }
        this.dataSources.put(dataSourceName, dataSource);
      }
      return dataSource.getConnection();
    } catch (NamingException e) {
      throw new SQLException("Failed to get connection", e);
    }
  }

  @Override
  public void closeConnection (Connection connection) throws SQLException {
    connection.close();
  }

  @Override
  public void close() throws HibernateException {
    // Nothing to do
  }

  @Override
  public boolean supportsAggressiveRelease() {
    // Lets Hibernate release connections early and fetch them again. Each fetch calls
    // getDataSourceName anew, so the current tenant context is read every time.
    return true;
  }

  /**
   * Returns the name of the data source that is specific to the current tenant.
   * 
   * @return the tenant data source name.
   */
  protected String getDataSourceName() {

    // A null context is handled below rather than failing here.
    TenantContext tenantContext = TenantContextProvider.getTenantContextSafe();

    if (tenantContext != null) {
      // The tenant manager's name gets the same jdbc/ prefix as the fallback, so cache keys and
      // lookups share one form.
      return "jdbc/" + getDataSourceName(tenantContext);
    }
    // Built before the decision because its stack trace, captured at construction, shows who
    // called. isStartup reads that trace, and the exception is thrown only when no startup frame
    // is found.
    ConnectionProviderException exception = new ConnectionProviderException("TenantContext is missing");
    if (isStartup(exception)) {
      // Example: a DataDbConnectionProvider called during startup resolves
      // jdbc/DataDbConnectionPool.
      return "jdbc/" + getDefaultDataSourceName();
    }
    throw exception;
  }

  public String getDataSourceName(TenantContext tenantContext) {
    try {
      // A fresh JNDI lookup of the manager bean happens on each call; nothing here is cached.
      final Context ic = new InitialContext();
      try {
        final TenantDataSourceManager tenantDataSourceManager =
            (TenantDataSourceManager)ic
                .lookup("java:global/fndwar/TenantManagerBean");
        return tenantDataSourceManager.getDataSourceName(tenantContext.getTenantId(), getSchemaType());
      } finally {
        ic.close();
      }
    } catch (Exception ex) {
      // Any failure, including a missing bean or one of the wrong type, is wrapped with the tenant
      // context's string form. The returned name has no jdbc/ prefix.
      throw new ConnectionProviderException("Failed to get the data source name for " + tenantContext, ex);
    }
  }

  /**
   * Return default name of data source.
   * 
   * @return data source name
   */
  public abstract String getDefaultDataSourceName();

  /**
   * Return corresponding schema type.
   * 
   * @return schema type.
   */
  public abstract SchemaType getSchemaType();

  /**
   * Visit stack and based on some key class name allows to get default schema in cases if app is starting.
   * 
   * @param he exception.
   * @return true if app is in startup phase and schema is resolved again default name.
   */
  protected boolean isStartup(ConnectionProviderException he) {
    StackTraceElement[] stack = he.getStackTrace();
    for (StackTraceElement element : stack) {
      // Matches on class name alone, or class plus the init method for the last entry. Any
      // matching frame anywhere in the trace counts as startup.
      if (element.getClassName().equals("org.glassfish.persistence.jpa.JPADeployer")
          || element.getClassName().equals("com.hp.btoe.image.ImageCacheLoaderBean")
          || element.getClassName().equals("org.hibernate.cfg.Configuration")
          || (element.getClassName().equals("com.hp.sw.bto.security.aum.impl.services.ResourcesServiceRegistry") && element
              .getMethodName().equals("init"))) {
        // Logged at info each time the default pool is chosen.
        LOG.info("TenantContextProvider was called during startup");
        return true;
      }
    }
    return false;
  }
}
