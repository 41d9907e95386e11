/*
 * Keeps the four paths in JVM-wide system properties under Standalone-prefixed keys, which differ
 * from the embedded keys, so both kinds can coexist in one JVM. Any two standalone instances share
 * the same values, and the last one constructed wins.
 */
package com.hp.btoe.core.utils.environment;

public class StandaloneEnvironmentDetails implements EnvironmentDetails {

  public static final String APP_SERVER_HOME_PATH = "StandaloneAppServerHomePath";
  public static final String APP_SERVER_CONFIG_PATH = "StandaloneAppServerConfigPath";
  public static final String DOMAIN_HOME_PATH = "StandaloneDomainHomePath";
  public static final String DOMAIN_CONFIG_PATH = "StandaloneDomainConfigPath";

  public StandaloneEnvironmentDetails (String appServerHomePath, String appServerConfigPath,
                                       String domainHomePath, String domainConfigPath) {

    // All four values must be non-null, since System.setProperty throws NullPointerException
    // otherwise. Keys written before such a failure stay set.
    System.setProperty(APP_SERVER_HOME_PATH, appServerHomePath);
    System.setProperty(APP_SERVER_CONFIG_PATH, appServerConfigPath);
    System.setProperty(DOMAIN_HOME_PATH, domainHomePath);
    System.setProperty(DOMAIN_CONFIG_PATH, domainConfigPath);
  }

  @Override
  public String getAppServerHomePath() {
    // Returns whatever the property holds now, so a later instance or any direct
    // System.setProperty call on this key changes the result.
    return System.getProperty(APP_SERVER_HOME_PATH);
  }

  @Override
  public String getAppServerConfigPath() {
    return System.getProperty(APP_SERVER_CONFIG_PATH);
  }

  @Override
  public String getDomainHomePath() {
    return System.getProperty(DOMAIN_HOME_PATH);
  }

  @Override
  public String getDomainConfigPath() {
    return System.getProperty(DOMAIN_CONFIG_PATH);
  }
}
