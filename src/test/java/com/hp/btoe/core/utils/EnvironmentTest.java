/*
 * Checks how Environment derives its paths from system properties and from the environment-details
 * object it is given. It also checks that Initialization.init reads log4j settings from the
 * domain's config/log folder, and that LoggerUtils builds file and console loggers and applies a
 * properties file. The tests change JVM-wide state, namely the system properties in PROPERTIES and
 * Environment's details. After every test, restore puts those property values back and resets the
 * details to GlassfishEnvironmentDetails.
 */
package com.hp.btoe.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hp.btoe.core.utils.environment.EmbeddedGlassfishEnvironmentDetails;
import com.hp.btoe.core.utils.environment.GlassfishEnvironmentDetails;
import com.hp.btoe.core.utils.environment.StandaloneEnvironmentDetails;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Environment paths, Initialization's log set-up and LoggerUtils.
 */
public class EnvironmentTest {

    /**
     * The properties that a test may set or clear; restore handles only these names.
     */
    private static final String[] PROPERTIES = {"com.sun.aas.installRoot", "com.sun.aas.configRoot",
        "com.sun.aas.instanceRoot", "HPBA_HOME"};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit creates a new instance for each test method, so this copy holds the values from before
     * that test.
     */
    private final Properties saved = (Properties) System.getProperties().clone();

    @After
    public void restore() {
        for (String name : PROPERTIES) {
            // A property that was absent before the test is cleared rather than set, because
            // System.setProperty rejects a null value.
            if (saved.getProperty(name) == null) {
                System.clearProperty(name);
            } else {
                System.setProperty(name, saved.getProperty(name));
            }
        }
        // Tests swap in other details; the Glassfish ones are put back so the next test gets paths
        // driven by the properties again.
        Environment.setEnvironmentDetails(new GlassfishEnvironmentDetails());
    }

    /**
     * Joins with the platform separator, as the expected values must; on Windows,
     * path("/gf/domains/BTOA", "config") gives /gf/domains/BTOA\config.
     */
    private static String path(String... parts) {
        return String.join(File.separator, parts);
    }

    @Test
    public void pathsComeFromTheEnvironmentDetailsAndHpbaHome() {
        for (String name : PROPERTIES) {
            System.clearProperty(name);
        }
        // With the properties cleared, each domain path is expected to be null rather than built
        // from a missing root.
        assertNull(Environment.getDomainHomePath());
        assertNull(Environment.getDomainConfigPath());
        assertNull(Environment.getDomainLogPath());
        assertNull(Environment.getDomainLogConfigPath());
        // These two are checked for null only when the process environment has no HPBA_HOME, since
        // they may fall back to it.
        if (System.getenv("HPBA_HOME") == null) {
            assertNull(Environment.getBTOAConfigPath());
            assertNull(Environment.getDomainConfigPathStandAlone());
        }

        System.setProperty("com.sun.aas.installRoot", "/gf");
        System.setProperty("com.sun.aas.configRoot", "/gf/config");
        System.setProperty("com.sun.aas.instanceRoot", "/gf/domains/BTOA");
        // The home and config roots come back as set, while the domain paths are built beneath
        // instanceRoot: config, config/log and logs.
        assertEquals("/gf", Environment.getAppServerHomePath());
        assertEquals("/gf/config", Environment.getAppServerConfigPath());
        assertEquals(path("/gf/domains/BTOA", "config"), Environment.getDomainConfigPath());
        assertEquals(path("/gf/domains/BTOA", "config", "log"), Environment.getDomainLogConfigPath());
        assertEquals(path("/gf/domains/BTOA", "logs"), Environment.getDomainLogPath());

        // The embedded and standalone details take their four roots from the constructor. The
        // embedded domain config path is the fourth argument as given, while the standalone log
        // path is still logs under the third.
        Environment.setEnvironmentDetails(new EmbeddedGlassfishEnvironmentDetails("/e", "/e/c", "/e/d", "/e/d/c"));
        assertEquals("/e", Environment.getAppServerHomePath());
        assertEquals("/e/d/c", Environment.getDomainConfigPath());
        Environment.setEnvironmentDetails(new StandaloneEnvironmentDetails("/s", "/s/c", "/s/d", "/s/d/c"));
        assertEquals("/s/c", Environment.getAppServerConfigPath());
        assertEquals(path("/s/d", "logs"), Environment.getDomainLogPath());

        // As a system property, HPBA_HOME yields conf, confwizard/conf and
        // glassfish/glassfish/domains/BTOA/config beneath it.
        System.setProperty("HPBA_HOME", "/hpba");
        assertEquals(path("/hpba", "conf"), Environment.getBTOAConfigPath());
        assertEquals(path("/hpba", "confwizard", "conf"), Environment.getConfigWizardConfigPath());
        assertEquals(path("/hpba", "glassfish", "glassfish", "domains", "BTOA", "config"),
                Environment.getDomainConfigPathStandAlone());
    }

    @Test
    public void initializationConfiguresLog4jFromTheDomainsLogFolder() throws Exception {
        // Builds the layout that init reads: a properties file under config/log of the domain
        // named by instanceRoot.
        File domain = folder.newFolder("domain");
        File logConfig = new File(domain, path("config", "log"));
        logConfig.mkdirs();
        Files.write(new File(logConfig, "test-log.properties").toPath(),
                Arrays.asList("log4j.logger.initialization.test=DEBUG"));
        System.setProperty("com.sun.aas.instanceRoot", domain.getPath());
        // Cleared so the check below sees the value that init sets, logs under the domain, and not
        // one left by an earlier run.
        System.clearProperty("btoa.log.path");

        Initialization.init();

        assertEquals(Level.DEBUG, Logger.getLogger("initialization.test").getLevel());
        assertEquals(path(domain.getPath(), "logs"), System.getProperty("btoa.log.path"));
    }

    @Test
    public void loggersWriteToTheirFileOrConsoleAndTakeAConfiguration() throws Exception {
        File logFile = new File(folder.getRoot(), "rolling.log");
        // A file logger with the pattern %p %m%n; its level lets INFO through but not DEBUG, so
        // exactly one line is read back.
        LoggerUtils.createLogger("rolling.test", "%p %m%n", logFile.getPath(), 1, 2);
        Logger.getLogger("rolling.test").info("first line");
        Logger.getLogger("rolling.test").debug("not at INFO");
        assertEquals(Arrays.asList("INFO first line"), Files.readAllLines(logFile.toPath()));

        // Applies one pattern and the WARN level to each named logger.
        LoggerUtils.createConsoleLogger("%m%n", "WARN", new String[] {"console.a", "console.b"});
        assertEquals(Level.WARN, Logger.getLogger("console.b").getLevel());

        File config = folder.newFile("configure.properties");
        Files.write(config.toPath(), Arrays.asList("log4j.logger.configured.test=ERROR"));
        // configure applies a properties file; the console logger set up earlier is expected to
        // keep its appender afterwards.
        LoggerUtils.configure(config.getPath());
        assertEquals(Level.ERROR, Logger.getLogger("configured.test").getLevel());
        assertTrue(Logger.getLogger("console.a").getAllAppenders().hasMoreElements());
    }
}
