/*
 * Stand-in for the product's ApplicationContextHelperBean (bsf module, bound at
 * java:global/bsf/ApplicationContextHelperBean), which no registry serves. The product's bean reads the
 * Spring application context; this one holds the named beans that are registered with it.
 */
package com.hp.btoe.bsf;

import com.hp.btoe.core.utils.interfaces.ApplicationContextHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds named beans.
 */
public class ApplicationContextHelperBean implements ApplicationContextHelper {

    private final Map<String, Object> beans = new LinkedHashMap<String, Object>();

    /**
     * @param name the bean's name
     * @param bean the bean
     */
    public void registerBean(String name, Object bean) {
        beans.put(name, bean);
    }

    @Override
    public Object getBean(String name) {
        return beans.get(name);
    }

    @Override
    public <T> T getBean(String name, Class<T> type) {
        Object bean = beans.get(name);
        return type.isInstance(bean) ? type.cast(bean) : null;
    }

    @Override
    public <T> T getBean(Class<T> type) {
        for (Object bean : beans.values()) {
            if (type.isInstance(bean)) {
                return type.cast(bean);
            }
        }
        return null;
    }

    @Override
    public Object getBean(String name, Object... injectionArgs) {
        if (injectionArgs.length > 0) {
            throw new UnsupportedOperationException("This stand-in holds beans, it does not create them");
        }
        return getBean(name);
    }

    @Override
    public boolean containsBean(String name) {
        return beans.containsKey(name);
    }
}
