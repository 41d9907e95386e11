/*
 * Loads classes through the current thread's context class loader and looks up constructors,
 * fields and methods by reflection. Each name-based overload loads the class and then delegates to
 * its Class-based twin. The get methods throw when a member is missing, while the find methods
 * return null instead. The accessible variants also switch off access checks inside a privileged
 * action. The hierarchy variants walk up the superclass chain.
 */
package com.hp.btoe.core.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Arrays;

public class ReflectionUtils {

  /**
   * The context class loader can differ from the one that loaded this class. If the thread has
   * none set, getContextClassLoader returns null and this call throws NullPointerException.
   */
  public static Class loadClass(String className) throws ClassNotFoundException {
    ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();
    return contextClassLoader.loadClass(className);
  }

  public static Object newInstance(String className)
    throws ClassNotFoundException, IllegalAccessException, InstantiationException {
    Class clazz = loadClass(className);
    return newInstance(clazz);
  }

  /**
   * Needs a no-argument constructor the caller may access. Exceptions the constructor throws pass
   * through unwrapped, checked ones included.
   */
  public static Object newInstance(Class clazz) throws IllegalAccessException, InstantiationException {
    return clazz.newInstance();
  }

  public static Object newInstance(String className, Class[] parameterTypes, Object[] parameters)
    throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException,
    InstantiationException {
    Class clazz = loadClass(className);
    return newInstance(clazz, parameterTypes, parameters);
  }

  public static Object newInstance(Class clazz, Class[] parameterTypes, Object[] parameters)
    throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
    // getConstructor sees only public constructors, and the types must match exactly, using
    // int.class for an int parameter. An exception thrown by the constructor arrives wrapped in
    // InvocationTargetException.
    Constructor constructor = clazz.getConstructor(parameterTypes);
    return constructor.newInstance(parameters);
  }

  public static Field getField(Class clazz, String fieldName) throws NoSuchFieldException {
    // Finds fields declared by this class at any visibility, but not inherited ones. These raise
    // NoSuchFieldException.
    return clazz.getDeclaredField(fieldName);
  }

  public static Field getField(String className, String fieldName)
    throws ClassNotFoundException, NoSuchFieldException {
    Class clazz = loadClass(className);
    return getField(clazz, fieldName);
  }

  public static Field getAccessibleField(Class clazz, String fieldName) throws NoSuchFieldException {
    Field field = getField(clazz, fieldName);
    setAccessible(field);
    return field;
  }

  public static Field getAccessibleField(String className, String fieldName)
    throws ClassNotFoundException, NoSuchFieldException {
    Field field = getField(className, fieldName);
    setAccessible(field);
    return field;
  }

  public static void setAccessible(final Field field) {
    // Runs inside doPrivileged so the permission check for setAccessible is made against this
    // class's protection domain rather than every caller's.
    AccessController.doPrivileged(new PrivilegedAction<Field>() {
      @Override
      public Field run() {
        field.setAccessible(true);
        return field;
      }
    });
  }

  public static Method getMethod(Class clazz, String methodName, Class[] parameterTypes) throws NoSuchMethodException {
    // Declared methods only, at any visibility, with exact parameter types. An inherited method
    // raises NoSuchMethodException; use findMethodInHierarchy for those.
    return clazz.getDeclaredMethod(methodName, parameterTypes);
  }

  public static Method getMethod(String className, String methodName, Class[] parameterTypes)
    throws ClassNotFoundException, NoSuchMethodException {
    Class clazz = loadClass(className);
    return getMethod(clazz, methodName, parameterTypes);
  }

  public static Method getAccessibleMethod(Class clazz, String methodName, Class[] parameterTypes)
    throws NoSuchMethodException {
    Method method = getMethod(clazz, methodName, parameterTypes);
    setAccessible(method);
    return method;
  }

  public static Method getAccessibleMethod(String className, String methodName, Class[] parameterTypes)
    throws ClassNotFoundException, NoSuchMethodException {
    Method method = getMethod(className, methodName, parameterTypes);
    setAccessible(method);
    return method;
  }

  public static void setAccessible(final Method method) {
    AccessController.doPrivileged(new PrivilegedAction<Method>() {
      @Override
      public Method run() {
        method.setAccessible(true);
        return method;
      }
    });
  }

  /**
   * Scans the declared methods linearly and returns the first match. Types must be equal, not
   * assignable: searching with String.class misses a method declared with an Object parameter. A
   * null parameterTypes array never equals the non-null array from getParameterTypes, so it always
   * yields null; pass new Class[0] for no-argument methods.
   */
  public static Method findMethod(Class clazz, String name, Class[] parameterTypes) {
    for (Method method : clazz.getDeclaredMethods()) {
      if (method.getName().equals(name) && Arrays.equals(method.getParameterTypes(), parameterTypes)) {
        return method;
      }
    }
    return null;
  }

  public static Method findMethod(String className, String methodName, Class[] parameterTypes)
    throws ClassNotFoundException {
    Class clazz = loadClass(className);
    return findMethod(clazz, methodName, parameterTypes);
  }

  public static Method findAccessibleMethod(Class clazz, String methodName, Class[] parameterTypes) {
    Method method = findMethod(clazz, methodName, parameterTypes);
    // Null is passed through untouched, so callers must still check the result.
    if (method != null) {
      setAccessible(method);
    }
    return method;
  }

  public static Method findAccessibleMethod(String className, String methodName, Class[] parameterTypes)
    throws ClassNotFoundException {
    Method method = findMethod(className, methodName, parameterTypes);
    if (method != null) {
      setAccessible(method);
    }
    return method;
  }

  public static Method findMethodInHierarchy(Class clazz, String methodName, Class[] parameterTypes) {
    Method method = findMethod(clazz, methodName, parameterTypes);
    // Recurses until getSuperclass returns null, which happens for Object and interfaces, and
    // superinterfaces are never searched. Example: for B extends A where only A declares foo(),
    // B's scan returns null, then A's scan finds it. A subclass declaration always wins over one
    // higher up.
    if (method == null && clazz.getSuperclass() != null) {
      method = findMethodInHierarchy(clazz.getSuperclass(), methodName, parameterTypes);
    }
    return method;
  }

  public static Method findMethodInHierarchy(String className, String methodName, Class[] parameterTypes)
    throws ClassNotFoundException {
    Class clazz = loadClass(className);
    return findMethodInHierarchy(clazz, methodName, parameterTypes);
  }

  public static Method findAccessibleMethodInHierarchy(Class clazz, String methodName, Class[] parameterTypes) {
    Method method = findMethodInHierarchy(clazz, methodName, parameterTypes);
    if (method != null) {
      setAccessible(method);
    }
    return method;
  }

  public static Method findAccessibleMethodInHierarchy(String className, String methodName, Class[] parameterTypes)
    throws ClassNotFoundException {
    Method method = findMethodInHierarchy(className, methodName, parameterTypes);
    if (method != null) {
      setAccessible(method);
    }
    return method;
  }
}
