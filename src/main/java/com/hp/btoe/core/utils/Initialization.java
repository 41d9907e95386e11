/*
 * Sets up log4j logging once per class loader. On first use, init takes a lock, points the
 * btoa.log.path system property at the domain log folder unless it is already set, and loads every
 * .properties file in the domain log configuration folder.
 */
package com.hp.btoe.core.utils;

import java.io.File;
import java.io.FilenameFilter;

import org.apache.log4j.PropertyConfigurator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One-time initialization of the logging configuration.
 *
 */
public class Initialization {

    private static final Logger LOG = LoggerFactory.getLogger(Initialization.class);

    /** System property holding the log directory */
    private static final String BTOA_LOG_PATH_PROPERTY = "btoa.log.path";

    private static boolean initFinished = false;
    private static boolean logsInitialized = false;

    /**
     * Initialize the logs once.
     */
    public static void init() {
        // Checked twice, outside and inside the lock, so later calls skip locking once setup has
        // succeeded.
        if (!initFinished) {
            synchronized (Initialization.class) {
                if (!initFinished) {
                    try {
                        initLogs();
                        // Set only after initLogs returns, so a failed attempt is logged and the
                        // next init call tries again.
                        initFinished = true;
                    } catch (Exception e) {
                        LOG.error("Initialization failed", e);
                    }
                }
            }
        }
    }

    private static void initLogs() {
        if (!logsInitialized) {
            // Set log dir
            if (System.getProperty(BTOA_LOG_PATH_PROPERTY) == null) {
                // A value set beforehand, such as on the command line, is kept.
                System.setProperty(BTOA_LOG_PATH_PROPERTY, Environment.getDomainLogPath());
            }

            // Init log configuration
            String logConfigDir = Environment.getDomainLogConfigPath();
            configureLog(logConfigDir);
            logsInitialized = true;
        }
    }

    /**
     * Configures log4j from every .properties file in the given directory
     *
     * @param path
     *            the configuration location
     */
    private static void configureLog(String path) {
        FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".properties");
            }
        };

        File dir = new File(path);
        // Returns null when the path is not a readable directory, so then no file is loaded.
        File[] files = dir.listFiles(filter);
        if (files != null) {
            for (File file : files) {
                // Each matching file is applied in directory order and watched, so later files can
                // override earlier settings and edits are picked up while running.
                PropertyConfigurator.configureAndWatch(file.getAbsolutePath());
            }
        }


    }
}
