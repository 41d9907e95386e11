/*
 * Checks the tenant-aware JDBC connection providers against in-memory H2 databases registered
 * through Jndi, along with a TenantManagerBean bound at the name the providers look up. The tenant
 * comes from the thread-local TenantContext, which each test sets and the @After method clears.
 * Each database's info table holds one distinct row, so the row a query returns shows which
 * database a provider reached. One test drives a provider through a Hibernate SessionFactory, and
 * the others call the providers directly.
 */
package com.hp.btoe.core.utils.connectionproviders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.btoe.core.utils.Jndi;
import com.hp.btoe.core.utils.tenant.context.TenantContextProvider;
import com.hp.btoe.core.utils.tenant.context.TenantContextProvider.Location;
import com.hp.btoe.dataobjects.TenantContext;
import com.hp.btoe.fnd.TenantManagerBean;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Properties;

import org.h2.jdbcx.JdbcDataSource;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.cfg.Environment;
import org.hibernate.dialect.H2Dialect;
import org.hibernate.engine.SessionFactoryImplementor;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The providers as Hibernate 3 and the product use them: data sources in naming, one H2 database each, and
 * the tenant manager bean stand-in that names each tenant's data source.
 */
public class TenantConnectionProviderTest {

    private static final String TENANT_MANAGER = "java:global/fndwar/TenantManagerBean";

    @BeforeClass
    public static void bindDataSources() throws Exception {
        Jndi.bind(TENANT_MANAGER, new TenantManagerBean());
        bindDatabase("DataDbConnectionPool", null);
        bindDatabase("Tenant7DataDbConnectionPool", "tenant 7 data");
        bindDatabase("Tenant7ManagementDbConnectionPool", "tenant 7 management");
        bindDatabase("Tenant7TargetDbConnectionPool", "tenant 7 target");
    }

    private static void bindDatabase(String name, String row) throws Exception {
        JdbcDataSource dataSource = new JdbcDataSource();
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes,
        // so the table made here is still there when a provider connects later.
        dataSource.setURL("jdbc:h2:mem:" + name + ";DB_CLOSE_DELAY=-1");
        // The default pool gets no table: it only has to answer Hibernate's start-up connection,
        // and a query for info against it would fail.
        if (row != null) {
            try (Connection connection = dataSource.getConnection()) {
                connection.createStatement().execute("CREATE TABLE info (name VARCHAR(40))");
                connection.createStatement().execute("INSERT INTO info VALUES ('" + row + "')");
            }
        }
        Jndi.bind("jdbc/" + name, dataSource);
    }

    @After
    public void clearTenant() {
        // Resets the thread-local tenant so no test inherits tenant 7; JUnit runs tests in no set
        // order, and the refusal test needs an empty context.
        TenantContextProvider.setTenantContext(null, Location.ThreadLocal);
    }

    private static String readInfo(TenantConnectionProvider provider) throws Exception {
        // Each provider is configured with empty properties before use, and the single row
        // returned identifies the bound database it reached.
        provider.configure(new Properties());
        try (Connection connection = provider.getConnection()) {
            ResultSet result = connection.createStatement().executeQuery("SELECT name FROM info");
            assertTrue(result.next());
            return result.getString(1);
        }
    }

    @Test
    public void hibernateStartsOnTheDefaultPoolAndThenServesTheTenantsDatabase() {
        // No tenant is set while the factory is built, so the provider has to serve this build
        // from the default pool.
        SessionFactory sessionFactory = new Configuration()
                .setProperty(Environment.CONNECTION_PROVIDER, DataDbConnectionProvider.class.getName())
                .buildSessionFactory();
        // the dialect comes from the metadata of the start-up connection
        assertTrue(((SessionFactoryImplementor) sessionFactory).getDialect() instanceof H2Dialect);

        // The tenant is set only after the factory exists; the session's query then finds 'tenant
        // 7 data', which only the Tenant7DataDbConnectionPool database holds.
        TenantContextProvider.setTenantContext(new TenantContext(7), Location.ThreadLocal);
        Session session = sessionFactory.openSession();
        try {
            assertEquals("tenant 7 data", session.createSQLQuery("SELECT name FROM info").uniqueResult());
        } finally {
            session.close();
            sessionFactory.close();
        }
    }

    @Test
    public void withoutATenantOutsideStartUpOrTheTenantManagerTheProviderRefuses() throws Exception {
        DataDbConnectionProvider provider = new DataDbConnectionProvider();
        provider.configure(new Properties());
        try {
            provider.getConnection();
            fail();
        } catch (ConnectionProviderException e) {
            // This message is matched exactly, while the one for a failed lookup below is matched
            // by prefix only.
            assertEquals("TenantContext is missing", e.getMessage());
        }

        TenantContextProvider.setTenantContext(new TenantContext(7), Location.ThreadLocal);
        // The provider was configured before this unbind and still fails at getConnection, so the
        // tenant manager is looked up per connection request; the finally block rebinds it for the
        // other tests.
        Jndi.unbind(TENANT_MANAGER);
        try {
            provider.getConnection();
            fail();
        } catch (ConnectionProviderException e) {
            assertTrue(e.getMessage().startsWith("Failed to get the data source name"));
        } finally {
            Jndi.bind(TENANT_MANAGER, new TenantManagerBean());
        }
    }

    @Test
    public void managementAndFpaProvidersReachTheirOwnSchemas() throws Exception {
        TenantContextProvider.setTenantContext(new TenantContext(7), Location.ThreadLocal);
        // Both providers read the same thread-local tenant yet reach separate databases: the
        // management provider reaches the Tenant7Management pool and the FPA provider reaches the
        // Tenant7Target pool.
        assertEquals("tenant 7 management", readInfo(new ManagementDbConnectionProvider()));
        assertEquals("tenant 7 target", readInfo(new FPAConnectionProvider()));
    }
}
