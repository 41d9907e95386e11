/*
 * Finds and stores the current TenantContext by delegating to one handler per Location. Reads walk
 * the handlers in a fixed order (transaction, principal, Spring session, thread-local), creating a
 * fresh handler instance for each attempt and returning the first non-null context. Handlers that
 * throw are logged at debug level and skipped. Writes go to exactly one chosen location, so a
 * context set in a later location is hidden whenever an earlier location already holds one.
 */
package com.hp.btoe.core.utils.tenant.context;

import com.hp.btoe.core.utils.tenant.context.locationhandlers.PrincipalTenantContextLocationHandler;
import com.hp.btoe.core.utils.tenant.context.locationhandlers.SpringSessionTenantContextLocationHandler;
import com.hp.btoe.core.utils.tenant.context.locationhandlers.TenantContextLocationHandler;
import com.hp.btoe.core.utils.tenant.context.locationhandlers.ThreadLocalTenantContextLocationHandler;
import com.hp.btoe.core.utils.tenant.context.locationhandlers.TransactionTenantContextLocationHandler;
import com.hp.btoe.dataobjects.TenantContext;

import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TenantContextProvider {

	private static Logger LOG = LoggerFactory.getLogger(TenantContextProvider.class);

	/**
	 * The order of these constants is not the lookup order; lookup follows the insertion order of
	 * locationHandlers.
	 */
	public static  enum Location {
		Principal,
		Transaction,
		SpringSession,
		ThreadLocal
	}

	/**
	 * Handlers in lookup order; the first one returning a context wins.
	 */
	private static Map<Location, Class<? extends TenantContextLocationHandler>> locationHandlers = new LinkedHashMap<Location, Class<? extends TenantContextLocationHandler>>() ;
	static {
		// LinkedHashMap iterates in insertion order, so reordering these puts changes which
		// context wins when several locations hold one.
		locationHandlers.put(Location.Transaction, TransactionTenantContextLocationHandler.class);
		locationHandlers.put(Location.Principal, PrincipalTenantContextLocationHandler.class);
		locationHandlers.put(Location.SpringSession, SpringSessionTenantContextLocationHandler.class);
		locationHandlers.put(Location.ThreadLocal, ThreadLocalTenantContextLocationHandler.class);
	}

	/**
	 * Runs the same search as getTenantContextSafe but throws TenantContextException when no
	 * location yields a context.
	 */
	public static TenantContext getTenantContext() {
		TenantContext tenantContext = getTenantContextSafe();
		if (tenantContext == null)
			throw new TenantContextException("Failed to get the TenantContext");
		return tenantContext;
	}

	public static TenantContext getTenantContextSafe() {
		for (Map.Entry<Location, Class<? extends TenantContextLocationHandler>> entry : locationHandlers.entrySet()) {
			Location location = entry.getKey();
			Class<? extends TenantContextLocationHandler> locationHandler = entry.getValue();

			try {
				// newInstance needs a public no-arg constructor and builds a new handler on every
				// call, so any state a handler keeps between calls must be static or held outside
				// the handler.
				TenantContextLocationHandler handler = locationHandler.newInstance();
				final TenantContext tenantContext = handler.getTenantContext();

				if (tenantContext == null)
					continue;

				if (LOG.isDebugEnabled())
					LOG.debug("Tenant context (" + tenantContext + ") was retrieved by " + handler.getClass().getSimpleName());

				return tenantContext;

			} catch (Exception e) {
				// Failures are swallowed so the search moves on to the next location. These
				// include the exceptions the principal and transaction handlers throw when their
				// source is absent.
				LOG.debug("Failed to get the TenantContextLocationHandler for location " + location, e);
			}
		}
		// Null means no location held a context.
		return null;
	}

	public static void setTenantContext(TenantContext tenantContext, Location location) {
		try {
			// A null location makes get return null and this line throw NullPointerException.
			// That, like any handler failure, is rethrown as TenantContextException without the
			// cause.
			TenantContextLocationHandler locationHandler = locationHandlers.get(location).newInstance();
			locationHandler.setTenantContext(tenantContext);

			if (LOG.isDebugEnabled())
				LOG.debug("New tenant context (" + tenantContext + ") was set in the " + location);
		} catch (Exception e) {
			throw new TenantContextException("Failed to set the TenantContext");
		}
	}
}
