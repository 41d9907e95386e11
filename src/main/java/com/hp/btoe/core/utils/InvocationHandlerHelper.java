package com.hp.btoe.core.utils;

import java.lang.reflect.Method;

/**
 * InvocationHandlerHelper
 *
 */
public class InvocationHandlerHelper {

    /**
     * Get the name of the specified method.
     *
     * @param proxyInterface
     * @param method
     * @return
     */
    public static String getMethodName(String proxyInterface, Method method) {
        // Keeps the part after the last dot. For example "com.x.Foo" with method bar gives
        // "Foo.bar".
        return proxyInterface.substring(proxyInterface.lastIndexOf(".") + 1) + "." + method.getName();
    }

    /**
     * Get the name of the specified method with its arguments
     *
     * @param proxyInterface
     * @param method
     * @param args
     * @return
     */
    public static String getMethodName(String proxyInterface, Method method, Object[] args) {
        StringBuilder arguments = new StringBuilder("");
        // A null args array, as a proxy receives for a no-argument method, gives "Foo.bar()". Each
        // argument is expanded through objectToString.
        for (int index = 0; args != null && index < args.length; index++) {
            if (arguments.length() > 0) {
                arguments.append(", ");
            }
            arguments.append(DebugStringUtils.objectToString(args[index]));
        }
        return proxyInterface.substring(proxyInterface.lastIndexOf(".") + 1) + "." + method.getName() + "(" + arguments.toString() + ")";
    }

}
