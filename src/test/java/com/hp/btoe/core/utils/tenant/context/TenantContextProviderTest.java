/*
 * Tests that TenantContextProvider keeps a tenant context in whichever of four locations it is
 * told, and that reading answers from the location of highest priority. The class setup starts a
 * transaction manager, binds a synchronization registry and registers a JACC handler that serves
 * the static subject field. Each test fills a location by setting a context in the thread,
 * assigning subject, binding the helper bean or beginning a transaction. The cleanup after each
 * test empties all four locations, and tests also call it between steps so that only one location
 * is filled at a time.
 */
package com.hp.btoe.core.utils.tenant.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.hp.btoe.bsf.ApplicationContextHelperBean;
import com.hp.btoe.core.utils.Jndi;
import com.hp.btoe.core.utils.tenant.context.TenantContextProvider.Location;
import com.hp.btoe.dataobjects.ConcurrentTenantContext;
import com.hp.btoe.dataobjects.TenantContext;
import com.hp.btoe.dataobjects.TenantPrincipal;

import java.util.Collections;
import java.util.Set;

import javax.security.auth.Subject;
import javax.security.jacc.PolicyContext;
import javax.security.jacc.PolicyContextHandler;
import javax.transaction.Status;
import javax.transaction.TransactionManager;

import com.arjuna.ats.internal.jta.transaction.arjunacore.TransactionSynchronizationRegistryImple;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The four locations, each in the host that keeps it: Narayana's transaction registry, JACC's subject, the
 * bsf module's application context helper bean, and the thread.
 */
public class TenantContextProviderTest {

    /**
     * The only key the handler registered in startHosts reports supporting.
     */
    private static final String SUBJECT_KEY = "javax.security.auth.Subject.container";
    /**
     * JNDI name where bindHelperWithSessionContext binds the helper and where clearEveryLocation
     * unbinds it.
     */
    private static final String HELPER_NAME = "java:global/bsf/ApplicationContextHelperBean";

    /**
     * Read by the handler on every getContext call, so assigning this field changes what the
     * Principal location sees at once; null means there is no subject.
     */
    private static Subject subject;
    private static TransactionManager transactionManager;

    @BeforeClass
    public static void startHosts() throws Exception {
        transactionManager = com.arjuna.ats.jta.TransactionManager.transactionManager();
        Jndi.bind("java:comp/TransactionSynchronizationRegistry", new TransactionSynchronizationRegistryImple());
        // The final true replaces any handler already registered under the key, so running the
        // setup again does not fail.
        PolicyContext.registerHandler(SUBJECT_KEY, new PolicyContextHandler() {
            public Object getContext(String key, Object data) {
                return subject;
            }

            public boolean supports(String key) {
                return SUBJECT_KEY.equals(key);
            }

            public String[] getKeys() {
                return new String[] {SUBJECT_KEY};
            }
        }, true);
    }

    @After
    public void clearEveryLocation() throws Exception {
        // Setting null empties the ThreadLocal location.
        TenantContextProvider.setTenantContext(null, Location.ThreadLocal);
        // Rollback runs only while a transaction is active, because JTA throws when there is none
        // to roll back.
        if (transactionManager.getStatus() != Status.STATUS_NO_TRANSACTION) {
            transactionManager.rollback();
        }
        subject = null;
        Jndi.unbind(HELPER_NAME);
    }

    private static Subject subjectWith(Object... principals) {
        // A raw Set lets principals of any class be passed. With no arguments the subject has no
        // principals, which settingWhereTheLocationIsMissingThrows relies on.
        Set principalSet = new java.util.HashSet<Object>();
        Collections.addAll(principalSet, principals);
        return new Subject(false, principalSet, Collections.emptySet(), Collections.emptySet());
    }

    private static void bindHelperWithSessionContext() throws Exception {
        ApplicationContextHelperBean helper = new ApplicationContextHelperBean();
        // Registered under the name "tenantContext"; until this is bound, setting the
        // SpringSession location throws, as the last test checks.
        helper.registerBean("tenantContext", new ConcurrentTenantContext());
        Jndi.bind(HELPER_NAME, helper);
    }

    private static long current() {
        // Throws TenantContextException when no location holds a context, so a test fails here
        // rather than reading a default.
        return TenantContextProvider.getTenantContext().getTenantId();
    }

    @Test
    public void eachLocationKeepsTheContextSetInIt() throws Exception {
        TenantContextProvider.setTenantContext(new TenantContext(1), Location.ThreadLocal);
        assertEquals(1, current());
        clearEveryLocation();

        transactionManager.begin();
        TenantContextProvider.setTenantContext(new TenantContext(2), Location.Transaction);
        assertEquals(2, current());
        clearEveryLocation();

        // The principal starts with no context; setting the Principal location fills it in.
        subject = subjectWith(new TenantPrincipal(null));
        TenantContextProvider.setTenantContext(new TenantContext(3), Location.Principal);
        assertEquals(3, current());
        clearEveryLocation();

        bindHelperWithSessionContext();
        TenantContextProvider.setTenantContext(new TenantContext(4), Location.SpringSession);
        assertEquals(4, current());
    }

    @Test
    public void transactionComesBeforePrincipalBeforeSpringSessionBeforeThreadLocal() throws Exception {
        // Trace: the thread answers 1; binding the session makes 4 win; the subject's principal
        // makes 3 win; beginning a transaction makes 2 win.
        TenantContextProvider.setTenantContext(new TenantContext(1), Location.ThreadLocal);
        bindHelperWithSessionContext();
        TenantContextProvider.setTenantContext(new TenantContext(4), Location.SpringSession);
        assertEquals(4, current());
        subject = subjectWith(new TenantPrincipal(new TenantContext(3)));
        assertEquals(3, current());
        transactionManager.begin();
        TenantContextProvider.setTenantContext(new TenantContext(2), Location.Transaction);
        assertEquals(2, current());
    }

    @Test
    public void withNoContextAnywhereTheSafeFormAnswersNullAndTheOtherThrows() {
        assertNull(TenantContextProvider.getTenantContextSafe());
        try {
            TenantContextProvider.getTenantContext();
            fail();
        } catch (TenantContextException expected) {
            // no context
        }
    }

    @Test
    public void settingWhereTheLocationIsMissingThrows() {
        subject = subjectWith();
        for (Location location : new Location[] {Location.Principal, Location.SpringSession}) {
            try {
                TenantContextProvider.setTenantContext(new TenantContext(5), location);
                fail(location.name());
            } catch (TenantContextException expected) {
                // no TenantPrincipal, no helper bean
            }
        }
    }
}
