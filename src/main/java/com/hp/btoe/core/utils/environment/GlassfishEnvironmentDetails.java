/*
 * Reads install, config and instance roots from system properties set by the application server.
 * Any getter returns null where its property is absent.
 */
package com.hp.btoe.core.utils.environment;

import java.io.File;

public class GlassfishEnvironmentDetails implements EnvironmentDetails {

  @Override
  public String getAppServerHomePath() {
    return System.getProperty("com.sun.aas.installRoot");
  }

  @Override
  public String getAppServerConfigPath() {
    return System.getProperty("com.sun.aas.configRoot");
  }

  @Override
  public String getDomainHomePath() {
    return System.getProperty("com.sun.aas.instanceRoot");
  }

  @Override
  public String getDomainConfigPath() {
    String domainHomePath = getDomainHomePath();
    if (domainHomePath == null) {
      return null;
    }

    // Example: an instance root of /srv/domain1 with a / separator gives /srv/domain1/config.
    return domainHomePath + File.separator + "config";
  }
}
