/*
 * Configures log4j from code. createLogger gives one named logger a size-rolling file appender at
 * INFO. createConsoleLogger shares one stdout appender among several categories at a chosen level.
 * Both turn off additivity, so messages do not also reach parent appenders. Each call adds a fresh
 * appender, so repeating a call for the same logger prints each message twice.
 */
package com.hp.btoe.core.utils;

import java.io.IOException;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.RollingFileAppender;

/**
 * This class is responsible of creating the basic configuration without the need of a log4j properties file
 *
 */
public class LoggerUtils {
    public static void createLogger(String name, String messageLayout, String logFileName, int fileMaxSizeMb,
            int filesBackupCount) {

        Logger logger = Logger.getLogger(name);

        PatternLayout layout = new PatternLayout(messageLayout);
        RollingFileAppender appender;

        try {
            // If the log file cannot be opened, an error is printed to stderr and the logger is
            // left as it was.
            appender = new RollingFileAppender(layout, logFileName);
        } catch (IOException e) {
            System.err.println("Failed to create Rolling File Appender: " + e);
            return;
        }
        // For example, 10 becomes "10MB", the size at which the file rolls over.
        appender.setMaxFileSize(fileMaxSizeMb + "MB");
        appender.setMaxBackupIndex(filesBackupCount);

        logger.addAppender(appender);
        logger.setAdditivity(false);
        // The level is always INFO, whatever the layout or file.
        logger.setLevel(Level.INFO);
    }

    public static void createConsoleLogger(String messageLayout, String logLevel, String[] categories) {

        PatternLayout layout = new PatternLayout(messageLayout);
        ConsoleAppender appender = new ConsoleAppender(layout, "System.out");

        for (String category : categories) {
            Logger logger = Logger.getLogger(category);
            logger.addAppender(appender);
            logger.setAdditivity(false);
            // Level.toLevel falls back to DEBUG for an unrecognised level name.
            logger.setLevel(Level.toLevel(logLevel));
        }

    }

    public static void configure(String logConfigFileName) {
        PropertyConfigurator.configure(logConfigFileName);
    }

    public static void configureAndWatch(String logConfigFileName) {
        // log4j rereads the file on a background thread at its default interval, so later edits
        // take effect without a restart.
        PropertyConfigurator.configureAndWatch(logConfigFileName);
    }
}
