package com.hp.btoe.core.utils;

import java.lang.annotation.Annotation;
import java.util.Set;

import javax.enterprise.context.spi.CreationalContext;
import javax.enterprise.inject.spi.Bean;
import javax.enterprise.inject.spi.BeanManager;

/**
 * Utility class for obtaining bean references from the bean manager.
 *
 */
public class BeanManagerHelper {

    /**
     * Returns a Bean reference of the specified bean class without qualifiers
     *
     * @param beanManager
     *            active bean manager
     * @param cls
     *            Bean class
     * @return Bean reference
     * @throws RuntimeException if no bean of the given type is found
     */
    public static <E> E getBeanReference(BeanManager beanManager, Class<E> cls) {
        // With no qualifiers the bean manager assumes @Default, so a bean carrying only other
        // qualifiers is not found here.
        return getBeanReference(beanManager, cls, beanManager.getBeans(cls));
    }

    /**
     * Returns a Bean reference of the specified bean class and qualifiers
     *
     * @param beanManager
     *            active bean manager
     * @param cls
     *            Bean class
     * @return Bean reference
     * @throws RuntimeException if no bean of the given type is found
     */
    public static <E> E getBeanReference(BeanManager beanManager, Class<E> cls, Annotation... qualifiers) {
        return getBeanReference(beanManager, cls, beanManager.getBeans(cls, qualifiers));
    }

    /**
     * Resolves the given bean set and returns a Bean reference of the specified Bean class
     *
     * @param beanManager
     *            active bean manager
     * @param cls
     *            Bean class
     * @param beans
     *            bean set
     * @return Bean reference
     * @throws RuntimeException if the bean set is empty
     */
    private static <E> E getBeanReference(BeanManager beanManager, Class<E> cls, Set<Bean<?>> beans) {
        // Checked before resolve, which returns null for an empty set. The caller gets a message
        // naming the type instead of a failure on a null bean.
        if (beans.isEmpty()) {
            throw new RuntimeException("Could not locate a bean of type " + cls.getName());
        }

        // Picks one bean from several candidates, for example by alternatives. It throws
        // AmbiguousResolutionException when it cannot choose.
        Bean<?> bean = beanManager.resolve(beans);
        CreationalContext<?> context = beanManager.createCreationalContext(bean);
        // The cast is unchecked. The reference is requested as type cls, so for a normal-scoped
        // bean it is a client proxy of that type.
        return (E) beanManager.getReference(bean, cls, context);
    }
}
