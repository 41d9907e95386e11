package com.hp.btoe.core.utils;

import com.hp.btoe.core.utils.environment.EnvironmentDetails;
import com.hp.btoe.core.utils.environment.GlassfishEnvironmentDetails;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Environment related utility methods.
 *
 */
public class Environment {

    /** BTOA DOMAIN naming */
    public static final String BTOA_DOMAIN_NAME = "BTOA";

    /**
     * Defaults to Glassfish details. The atomic reference makes a replacement visible to all
     * threads without locking, and every getter reads it afresh.
     */
    private static AtomicReference<EnvironmentDetails> environmentDetails = new AtomicReference<EnvironmentDetails>(
            new GlassfishEnvironmentDetails());

    public static EnvironmentDetails getEnvironmentDetails() {
        return environmentDetails.get();
    }

    /**
     * A null argument makes the path getters below throw NullPointerException.
     */
    public static void setEnvironmentDetails(EnvironmentDetails newEnvironmentDetails) {
        environmentDetails.set(newEnvironmentDetails);
    }

    /**
     * Returns the Application Server home path.
     *
     * @return a String object with the Application Server home path
     */
    public static String getAppServerHomePath() {
        return getEnvironmentDetails().getAppServerHomePath();
    }

    /**
     * Returns the Application Server configuration home path.
     *
     * @return a String object with the Application Server configuration path
     */
    public static String getAppServerConfigPath() {
        return getEnvironmentDetails().getAppServerConfigPath();
    }

    /**
     * Returns the domain home path.
     *
     * @return a String object with the domain home path
     */
    public static String getDomainHomePath() {
        return getEnvironmentDetails().getDomainHomePath();
    }

    /**
     * Returns the domain configuration path.
     *
     * @return a String object with the domain configuration path
     */
    public static String getDomainConfigPath() {
        return getEnvironmentDetails().getDomainConfigPath();
    }

    /**
     * Returns the domain log configuration path, i.e. the "log" folder under the domain configuration path.
     *
     * @return a String object with the domain log configuration path
     */
    public static String getDomainLogConfigPath() {
        String domainConfigPath = getDomainConfigPath();
        // Null is passed through so callers never get a path starting with "null". For example
        // "/d/config" becomes "/d/config/log" where the separator is "/".
        return domainConfigPath == null ? null : domainConfigPath + File.separator + "log";
    }

    /**
     * Returns the confwizard configuration path, i.e. confwizard\conf under the BTOA home path.
     *
     * @return a String object with the confwizard configuration path
     */
    public static String getConfigWizardConfigPath() {
        String confWizardConfigPath = getBTOAHomePath();
        // For example with HPBA_HOME set to "/opt/ba" this gives "/opt/ba/confwizard/conf" where
        // the separator is "/".
        return confWizardConfigPath == null ? null : confWizardConfigPath + File.separator + "confwizard" +
                File.separator + "conf";
    }

    /**
     * Returns the domain log path, i.e. the "logs" folder under the domain home path.
     *
     * @return a String object with the domain log path
     */
    public static String getDomainLogPath() {
        String domainHomePath = getDomainHomePath();
        return domainHomePath == null ? null : domainHomePath + File.separator + "logs";
    }

    /**
     * Returns the BTOA home path, taken from the HPBA_HOME system property or environment variable
     *
     * @return a String object with the btoa server specific home path
     */
    public static String getBTOAHomePath() {
        // The system property wins over the environment variable. An empty value is returned as
        // is, not treated as unset.
        String btoaHomePath = System.getProperty("HPBA_HOME");
        if (btoaHomePath == null) {
            btoaHomePath = System.getenv("HPBA_HOME");
        }
        return btoaHomePath;
    }

    /**
     * Returns the BTOA configuration path, i.e. the "conf" folder under the BTOA home path.
     *
     * @return a String object with the btoa configuration path
     */

    public static String getBTOAConfigPath() {
        String btoaHomePath = getBTOAHomePath();
        return btoaHomePath == null ? null : btoaHomePath + File.separator + "conf";
    }

    /**
     * Returns the domain home path for stand-alone installation, e.g. &lt;HPBA_HOME&gt;\glassfish\glassfish\domains\BTOA
     *
     * @return a String object with the domain home path in stand-alone installation
     */
    public static String getDomainHomePathStandAlone() {
        String btoaHomePath = getBTOAHomePath();
        // Built only from HPBA_HOME and independent of the configured environment details. For
        // example "/opt/ba" gives "/opt/ba/glassfish/glassfish/domains/BTOA".
        return btoaHomePath == null ? null : btoaHomePath + File.separator + "glassfish"
                + File.separator + "glassfish" + File.separator + "domains"
                + File.separator + BTOA_DOMAIN_NAME;
    }

    /**
     * Returns the domain configuration path for stand-alone installation. This is e.g. &lt;HPBA_HOME&gt;\glassfish\glassfish\domains\BTOA\config
    *
     * @return a String object with the domain configuration path in stand-alone installation
     */
    public static String getDomainConfigPathStandAlone() {
        String domainHomePath = getDomainHomePathStandAlone();
        return domainHomePath == null ? null : domainHomePath + File.separator + "config";
    }
}
