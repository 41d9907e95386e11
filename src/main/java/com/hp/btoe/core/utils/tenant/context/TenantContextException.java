package com.hp.btoe.core.utils.tenant.context;

/**
 * Thrown when the tenant context can not be read from, or written to, its location.
 */
public class TenantContextException extends RuntimeException {

	/**
	 * @param message what failed
	 */
	public TenantContextException(String message) {
		// Unchecked, so code that reads or writes the tenant context needs no throws clause.
		super(message);
	}

	/**
	 * @param message what failed
	 * @param cause the underlying failure
	 */
	public TenantContextException(String message, Throwable cause) {
		super(message, cause);
	}
}
