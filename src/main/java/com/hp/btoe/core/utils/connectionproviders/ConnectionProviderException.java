/*
 * Unchecked exception thrown by the tenant connection providers when a tenant's data source name
 * can't be resolved or no tenant context exists.
 */
package com.hp.btoe.core.utils.connectionproviders;

public class ConnectionProviderException extends RuntimeException {

  public ConnectionProviderException() {
  }

  public ConnectionProviderException(String message) {
    super(message);
  }

  public ConnectionProviderException(Throwable cause) {
    super(cause);
  }

  public ConnectionProviderException(String message, Throwable cause) {
    super(message, cause);
  }

}
