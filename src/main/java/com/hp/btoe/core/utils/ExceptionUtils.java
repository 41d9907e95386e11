package com.hp.btoe.core.utils;

/**
 * ExceptionUtils
 *
 */
public class ExceptionUtils {

    /**
     * Searches the causal chain of the supplied exception for an exception of the given type.
     *
     * @param e
     *            the exception to search.
     * @param exceptionType
     *            The class type of the designated exception to be searched within the supplied exception causal chain.
     *
     * @return the found exception of the supplied class type, or null if none is found
     */
    @SuppressWarnings("unchecked")
    public static <T extends Throwable> T getException(Throwable e, Class<T> exceptionType) {
        T exception = null;

        // Both tests also accept subclasses, so the outermost exception of the type or any subtype
        // in the chain is returned.
        if (exceptionType.isAssignableFrom(e.getClass()) || exceptionType.isInstance(e)) {
            exception = (T) e;
        } else {

            // if root cause is not specified type then iterate into deeper levels
            if (e.getCause() != null) {
                exception = getException(e.getCause(), exceptionType);
            }
        }

        return exception;
    }

}
