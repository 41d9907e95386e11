package com.hp.btoe.core.utils.interfaces;

import javax.ejb.Local;

/**
 * Local business interface, so only callers in the same application can reach it. The name-based
 * lookups return null for a missing bean, while getBean(Class) promises only "the found object",
 * so use containsBean to test for a name first.
 */
@Local
public interface ApplicationContextHelper {
	/**
	 * Returns a bean from the application context with the specified name
	 * 
	 * @param name Name of the bean to retrieve
	 * @return the object from the application context or null if not found
	 */
	Object getBean(String name);
	
	/**
	 * Returns a typed bean from the application context with the specified name and type
	 * 
	 * @param <T>
	 * @param name Name of the bean to retrieve
	 * @param type Type of the bean to retrieve
	 * @return the object from the application context or null if not found
	 */
	<T> T getBean(String name, Class<T> type);

    /**
     * Returns an object from the application context that is an instance of the specified type
     * @param <T> the type of the object to be found
     * @param type type of the object to be found
     * @return the found object
     */
    <T> T getBean(Class<T> type);

	/**
	 * Returns an object from the application context with the specified name
	 * using the specified constructor arguments
	 * 
	 * @param name Name of the bean to retrieve
     * @param injectionArgs Arguments for instantiating the bean with constructor injection
	 * @return the object from the application context or null if not found
	 */
	Object getBean(String name, Object... injectionArgs);
	
	/**
	 * Returns true if the given key is in the application context
	 * 
	 * @param name
	 * @return true if the name is found
	 */
	boolean containsBean(String name);
}
