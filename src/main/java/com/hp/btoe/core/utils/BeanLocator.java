package com.hp.btoe.core.utils;

import java.lang.annotation.Annotation;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.enterprise.inject.spi.BeanManager;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class for obtaining bean references from the bean manager.
 */
public class BeanLocator {
    private static final Logger LOG = LoggerFactory.getLogger(BeanLocator.class);

    /**
     * Created eagerly when the class loads, so getInstance never returns null. The protected
     * constructor still lets subclasses create further instances.
     */
    private static BeanLocator instance = new BeanLocator();

    // bean managers are kept per context ClassLoader
    private ConcurrentMap<ClassLoader, BeanManager> contextBeanManagers = new ConcurrentHashMap<ClassLoader, BeanManager>();

    /**
     * Returns the singleton instance of this class.
     *
     * @return the singleton instance of this class
     */
    public static BeanLocator getInstance() {
        return instance;
    }

    /**
     * Singleton class constructor.
     */
    protected BeanLocator() {
        // do nothing
    }

    /**
     * Registers the current bean manager to make it available using getCurrentBeanManager(). If bean manager is already
     * registered it does nothing.
     *
     * @return registered bean manager
     */
    public BeanManager registerBeanManager() {
        return registerBeanManager(null);
    }

    /**
     * Registers the specified bean manager (most of the times it is not used directly by clients) or the current bean manager to
     * make it available using getCurrentBeanManager(). If bean manager is already registered it does nothing.
     *
     * @param beanManager
     *            to register
     * @return registered bean manager
     */
    public synchronized BeanManager registerBeanManager(BeanManager beanManager) {
        // Managers are keyed by the thread's context class loader. Two modules sharing this class
        // therefore each get their own manager, and a thread running under another loader sees a
        // different entry.
        ClassLoader context = Thread.currentThread().getContextClassLoader();
        try {
            LOG.debug("Registering bean manager for ClassLoader " + context);
            // The method is synchronized, so this check and the put below cannot interleave with
            // another register or unregister call.
            if (contextBeanManagers.containsKey(context)) {
                LOG.debug("ClassLoader already registered " + context);
            } else {
                // A passed-in manager is used only when nothing is registered yet for this loader;
                // otherwise the argument is ignored and the existing one is returned.
                BeanManager manager = beanManager != null ? beanManager
                        : (BeanManager) new InitialContext().lookup("java:comp/BeanManager");
                contextBeanManagers.putIfAbsent(context, manager);
            }
        } catch (NamingException e) {
            // A failed JNDI lookup is logged, not thrown. The caller gets whatever is mapped for
            // the loader, possibly nothing.
            LOG.error("Failed to register BeanManager for ClassLoader " + context, e);
        }
        return contextBeanManagers.get(context);
    }

    /**
     * "un-registers" the current bean manager
     *
     * @return the unregistered bean manager
     */
    public synchronized BeanManager unRegisterBeanManager() {
        ClassLoader context = Thread.currentThread().getContextClassLoader();
        LOG.debug("Un-registering bean manager for ClassLoader " + context);
        // Returns null when nothing was registered for this loader.
        return contextBeanManagers.remove(context);
    }

    /**
     * Returns the current bean manager registered under the current ClassLoader.
     *
     * @return current bean manager registered under the current ClassLoader
     */
    public BeanManager getCurrentBeanManager() {
        // The hit path takes no lock. Only a miss goes through the synchronized registration, so a
        // loader is looked up in JNDI once while it stays registered.
        ClassLoader context = Thread.currentThread().getContextClassLoader();
        BeanManager beanManager = contextBeanManagers.get(context);
        if (beanManager == null) {
            // If registration failed this can be null, and the helper's first call on it then
            // throws NullPointerException.
            beanManager = registerBeanManager();
        }
        return beanManager;
    }

    /**
     * Returns a Bean reference of the specified bean class.
     *
     * @param cls
     *            Bean class
     * @return Bean reference
     * @throws RuntimeException if no bean of the given type is found
     */
    public <E> E getBeanReference(Class<E> cls) {
        BeanManager beanManager = getCurrentBeanManager();
        return BeanManagerHelper.getBeanReference(beanManager, cls);
    }

    /**
     * Returns a Bean reference of the specified bean class and qualifiers
     *
     * @param cls
     *            Bean class
     * @return Bean reference
     * @throws RuntimeException if no bean of the given type is found
     */
    public <E> E getBeanReference(Class<E> cls, Annotation... qualifiers) {
        BeanManager beanManager = getCurrentBeanManager();
        return BeanManagerHelper.getBeanReference(beanManager, cls, qualifiers);
    }

}
