package com.hp.btoe.core.utils.environment;

/**
 * Environment details provider interface.
 * Provides application server and domain installation home and config paths.
 */
public interface EnvironmentDetails {

  /**
   * Paths are returned as plain strings. Implementations return null when the value is not set.
   */
  String getAppServerHomePath();

  String getAppServerConfigPath();

  String getDomainHomePath();

  String getDomainConfigPath();
}
