/*
 * Dispatches a visitable object to the visit overload that best matches its runtime class, found
 * by reflection, and falls back to defaultVisit otherwise. The search tries the exact class
 * against the visitor class and each of its superclasses, then repeats with each superclass of the
 * visitable, stopping before the base type T. Interfaces are never searched. Any failure,
 * including an exception thrown inside a visit method, is logged and wrapped in VisitorException.
 */
package com.hp.btoe.core.utils.visitor;

import com.hp.btoe.core.utils.ReflectionUtils;

import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractVisitor<T, K> {
    private static final Logger LOG = LoggerFactory.getLogger(AbstractVisitor.class);

    protected final Class<T> type;

    public AbstractVisitor(Class<T> type) {
        this.type = type;
    }

    public K visit(T visitable) {
        try {
            Method method = findMostSuitableVisitMethod(visitable.getClass());
            if (method != null)
                return (K)method.invoke(this, visitable);
            else
                return defaultVisit(visitable);
        } catch (Exception e) {
            LOG.error("Failed to visit node", e);
            throw new VisitorException(e);
        }
    }

    private Method findMostSuitableVisitMethod(Class cls) {
        // Stopping at T itself keeps visit(T) from matching and calling itself endlessly; classes
        // outside T also get defaultVisit.
        if (cls.equals(this.type) || !this.type.isAssignableFrom(cls))
            return null;

        Class visitorClass = this.getClass();
        Method method = ReflectionUtils.findMethod(visitorClass, "visit", new Class[] {cls});

        //First go up the superClass hierarchy of the Visitor
        while (method == null && visitorClass.getSuperclass() != null) {
            visitorClass = visitorClass.getSuperclass();
            method = ReflectionUtils.findMethod(visitorClass, "visit", new Class[] {cls});
        }

        //Then go up the superClass hierarchy of the visitable
        if (method == null && cls.getSuperclass() != null)
            method = findMostSuitableVisitMethod(cls.getSuperclass());

        return method;
    }

    public abstract K defaultVisit(T visitable);
}
