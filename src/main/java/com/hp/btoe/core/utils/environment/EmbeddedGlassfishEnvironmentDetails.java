/*
 * Each getter reads its path back from a JVM-wide system property. Every instance therefore shares
 * the same values, the last constructed instance wins, and any other code setting these keys
 * changes what the getters return.
 */
package com.hp.btoe.core.utils.environment;

/**
 * Embedded Glassfish environment details provider.
 * This class uses system properties in order to store app-server and domain installation home and config paths.
 */
public class EmbeddedGlassfishEnvironmentDetails implements EnvironmentDetails {

  /**
   * The keys are public, so other code can read the stored paths directly with System.getProperty.
   */
  public static final String APP_SERVER_HOME_PATH = "EmbeddedAppServerHomePath";
  public static final String APP_SERVER_CONFIG_PATH = "EmbeddedAppServerConfigPath";
  public static final String DOMAIN_HOME_PATH = "EmbeddedDomainHomePath";
  public static final String DOMAIN_CONFIG_PATH = "EmbeddedDomainConfigPath";

  public EmbeddedGlassfishEnvironmentDetails (String appServerHomePath, String appServerConfigPath,
                                                 String domainHomePath, String domainConfigPath) {

    // System.setProperty throws NullPointerException for a null value, so all four paths are
    // required, and a failure partway leaves earlier keys already set.
    System.setProperty(APP_SERVER_HOME_PATH, appServerHomePath);
    System.setProperty(APP_SERVER_CONFIG_PATH, appServerConfigPath);
    System.setProperty(DOMAIN_HOME_PATH, domainHomePath);
    System.setProperty(DOMAIN_CONFIG_PATH, domainConfigPath);
  }

  @Override
  public String getAppServerHomePath() {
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
