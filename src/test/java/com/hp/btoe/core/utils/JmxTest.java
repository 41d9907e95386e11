/*
 * Starts two JMX RMI connector servers on loopback ports over the platform MBean server, one open
 * and one guarded by a user and password authenticator, and registers a Calculator MBean for
 * operation calls. HPBA_HOME is set before any test runs, so MBeanUtils and JmxSecurityInfo use
 * the settings file under hpba-home in the working directory. Before each test that file is
 * rewritten with security disabled, so credentials stored by one test do not reach the next. The
 * servers and the MBean are shared by all tests and removed once after them.
 */
package com.hp.btoe.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.RMIServerSocketFactory;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.management.remote.JMXAuthenticator;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXPrincipal;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;
import javax.security.auth.Subject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * MBeanUtils against the JDK's RMI connector servers on localhost, and the INI-style jmxsecurity.properties
 * under HPBA_HOME that both MBeanUtils and JmxSecurityInfo read.
 */
public class JmxTest {

    /**
     * Standard MBean interface; add is exposed as an operation taking two int parameters, which is
     * why execOperation gives the signature as int, int.
     */
    public interface CalculatorMBean {
        int add(int a, int b);
    }

    public static class Calculator implements CalculatorMBean {
        public int add(int a, int b) {
            return a + b;
        }
    }

    /**
     * Resolved against the working directory when the class loads.
     */
    private static final File HOME = new File("hpba-home").getAbsoluteFile();
    private static final File SETTINGS = new File(HOME, "conf/jmxsecurity.properties");
    private static final String CALCULATOR = "test:type=Calculator";

    /** The servers listen on localhost only. */
    private static final RMIServerSocketFactory LOOPBACK =
        port -> new ServerSocket(port, 0, InetAddress.getLoopbackAddress());

    /**
     * Chosen at run time by freePort, so no fixed port is needed.
     */
    private static int openPort;
    private static int securedPort;
    private static JMXConnectorServer openServer;
    private static JMXConnectorServer securedServer;

    @BeforeClass
    public static void startServers() throws Exception {
        // JmxSecurityInfo keeps its default path in a static: HPBA_HOME first
        System.setProperty("HPBA_HOME", HOME.getPath());
        // Makes the RMI stubs that the servers hand out carry localhost as their host, matching
        // the loopback-only sockets.
        System.setProperty("java.rmi.server.hostname", "localhost");
        MBeanServer server = ManagementFactory.getPlatformMBeanServer();
        // Registered on the platform server, which both connector servers expose, so either port
        // reaches it.
        server.registerMBean(new StandardMBean(new Calculator(), CalculatorMBean.class), new ObjectName(CALCULATOR));
        openPort = freePort();
        openServer = startServer(openPort, null);
        securedPort = freePort();
        // Accepts only the credentials admin and s3cret; anything else raises SecurityException,
        // which the client sees when it connects.
        securedServer = startServer(securedPort, new JMXAuthenticator() {
            public Subject authenticate(Object credentials) {
                String[] userAndPassword = (String[]) credentials;
                if (!Arrays.asList("admin", "s3cret").equals(Arrays.asList(userAndPassword))) {
                    throw new SecurityException("Wrong user or password");
                }
                return new Subject(true, Collections.singleton(new JMXPrincipal("admin")),
                        Collections.emptySet(), Collections.emptySet());
            }
        });
    }

    private static int freePort() throws Exception {
        // Binding port 0 makes the system choose a free port; try-with-resources closes the
        // socket, so the port can be bound again by startServer.
        try (ServerSocket socket = LOOPBACK.createServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static JMXConnectorServer startServer(int port, JMXAuthenticator authenticator) throws Exception {
        // Creates an RMI registry on the same loopback port before the connector server starts
        // with the URL that MBeanUtils builds for that host and port.
        LocateRegistry.createRegistry(port, null, LOOPBACK);
        Map<String, Object> env = new HashMap<String, Object>();
        // This factory also keeps the connector's own exported objects on loopback, not only the
        // registry.
        env.put(RMIConnectorServer.RMI_SERVER_SOCKET_FACTORY_ATTRIBUTE, LOOPBACK);
        if (authenticator != null) {
            env.put(JMXConnectorServer.AUTHENTICATOR, authenticator);
        }
        JMXConnectorServer server = JMXConnectorServerFactory.newJMXConnectorServer(
                new JMXServiceURL(MBeanUtils.getJndiRmiUrlString("localhost", port)), env,
                ManagementFactory.getPlatformMBeanServer());
        server.start();
        return server;
    }

    @AfterClass
    public static void stopServers() throws Exception {
        openServer.stop();
        securedServer.stop();
        // The platform MBean server lives as long as the JVM, and registering the same name again
        // would fail, so the MBean is removed.
        ManagementFactory.getPlatformMBeanServer().unregisterMBean(new ObjectName(CALCULATOR));
    }

    @Before
    public void writeSettings() throws Exception {
        // Restores the baseline before each test: security off, host localhost, and an unrelated
        // [other] section that updates must leave alone.
        SETTINGS.getParentFile().mkdirs();
        Files.write(SETTINGS.toPath(), Arrays.asList("# JMX client settings", "[admin security]",
                "admin.security.enabled=false", "admin.host=localhost", "[other]", "kept=yes"));
    }

    @Test
    public void operationsAndAttributesReachTheServer() throws Exception {
        String url = MBeanUtils.getJndiRmiUrlString("localhost", openPort);
        assertEquals(ManagementFactory.getRuntimeMXBean().getName(),
                MBeanUtils.getAttribute("java.lang:type=Runtime", url, "Name"));
        // execParamLessOperation takes a host and a port instead of a URL and calls gc, which has
        // no parameters.
        MBeanUtils.execParamLessOperation("java.lang:type=Memory", "localhost", openPort, "gc");
        assertEquals(5, MBeanUtils.execOperation(CALCULATOR, url, "add", new String[] {"int", "int"},
                new Object[] {2, 3}));
        assertTrue(MBeanUtils.canConnect("localhost", openPort));
        // A fresh free port has no registry behind it, so canConnect must report false rather than
        // throw.
        assertFalse(MBeanUtils.canConnect("localhost", freePort()));
    }

    @Test
    public void withSecurityEnabledTheStoredCredentialsAreSent() throws Exception {
        JmxSecurityInfo settings = new JmxSecurityInfo();
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("admin.security.enabled", "true");
        properties.put("admin.username", "admin");
        // Stores security as enabled, together with the user and the password; the following call
        // is expected to send these to the secured server and succeed.
        settings.updateProperties(properties, "s3cret");
        String url = MBeanUtils.getJndiRmiUrlString("localhost", securedPort);
        assertEquals(5, MBeanUtils.execOperation(CALCULATOR, url, "add", new String[] {"int", "int"},
                new Object[] {2, 3}));

        // With a wrong stored password, canConnect reports false, while getAttribute passes on the
        // server's SecurityException.
        settings.updatePassword("wrong");
        assertFalse(MBeanUtils.canConnect("localhost", securedPort));
        try {
            MBeanUtils.getAttribute("java.lang:type=Runtime", url, "Name");
            fail();
        } catch (SecurityException expected) {
            // refused by the server's authenticator
        }
    }

    @Test
    public void settingsAreUpdatedInTheirSectionAndReadBack() throws Exception {
        JmxSecurityInfo settings = new JmxSecurityInfo();
        settings.updateUser("operator");
        settings.updatePassword("pa55");
        // Each update rewrites only [admin security]: the existing enabled key changes in place,
        // new keys follow admin.host, and the comment and [other] stay where they were.
        settings.updateSecurityEnable(true);
        settings.updateProperties(Collections.singletonMap("admin.port", "9999"));
        List<String> lines = Files.readAllLines(SETTINGS.toPath());
        // The stored password must differ from the plain text; load is expected to turn it back
        // into pa55.
        assertFalse("the password is stored encrypted", lines.contains("admin.password=pa55"));
        assertEquals(Arrays.asList("# JMX client settings", "[admin security]", "admin.security.enabled=true",
                "admin.host=localhost"), lines.subList(0, 4));
        assertEquals(Arrays.asList("[other]", "kept=yes"), lines.subList(lines.size() - 2, lines.size()));

        settings.load();
        assertEquals("operator", settings.getUsername());
        assertEquals("pa55", settings.getPassword());
        assertTrue(settings.isSecurityEnabled());
        assertEquals("9999", settings.getAdminPort());

        // A password written directly, not produced by the encryption, is expected to load
        // unchanged.
        settings.updateProperties(Collections.singletonMap("admin.password", "not encrypted"));
        settings.load();
        assertEquals("text that the crypto did not produce is kept as it is", "not encrypted",
                settings.getPassword());

        try {
            // A path given to the constructor replaces the default under HPBA_HOME; for a missing
            // file, load must throw with a message saying it does not exist.
            new JmxSecurityInfo(new File(HOME, "missing.properties").getPath()).load();
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage().contains("does not exist"));
        }
    }
}
