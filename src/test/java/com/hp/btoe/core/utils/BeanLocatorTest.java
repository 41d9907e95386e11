/*
 * Starts one Weld SE container for the class with discovery off, so only Greeter and Producers
 * become beans, and checks BeanLocator lookups by type and by qualifier against it. Each test
 * first unregisters whatever manager the locator from getInstance already holds, then gets a
 * manager in one of two ways: one test registers the container's manager directly, the other binds
 * it under java:comp/BeanManager through Jndi and lets the locator find it there. After all tests
 * the locator drops its manager before the container shuts down.
 */
package com.hp.btoe.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.hp.btoe.core.utils.inject.LocallyProduced;
import com.hp.btoe.core.utils.inject.UseProducer;

import javax.enterprise.inject.Produces;
import javax.enterprise.inject.spi.BeanManager;
import javax.enterprise.util.AnnotationLiteral;

import org.jboss.weld.environment.se.Weld;
import org.jboss.weld.environment.se.WeldContainer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * BeanLocator over a Weld SE container, the CDI container that stands in for the application server's.
 */
public class BeanLocatorTest {

    public static class Greeter {
        public String greet() {
            return "hello";
        }
    }

    /**
     * Two producers of the same type, String, told apart only by their qualifiers; each qualified
     * lookup below expects its literal to pick its own method.
     */
    public static class Producers {
        @Produces
        @UseProducer
        public String produced() {
            return "from the application-wide producer";
        }

        @Produces
        @LocallyProduced
        public String locallyProduced() {
            return "from the module's producer";
        }
    }

    private static WeldContainer container;

    @BeforeClass
    public static void startContainer() {
        // disableDiscovery keeps Weld from scanning the class path, so the beans are exactly the
        // two classes added here.
        container = new Weld().disableDiscovery().addBeanClasses(Greeter.class, Producers.class).initialize();
    }

    @AfterClass
    public static void stopContainer() {
        // The manager is dropped from the locator before its container shuts down, so the locator
        // is not left holding the manager of a stopped container.
        BeanLocator.getInstance().unRegisterBeanManager();
        container.shutdown();
    }

    @Test
    public void beansAreFoundWithAndWithoutQualifiers() {
        BeanLocator locator = BeanLocator.getInstance();
        // Clears any manager left by the other test, since JUnit does not fix the order in which
        // tests run.
        locator.unRegisterBeanManager();
        locator.registerBeanManager(container.getBeanManager());
        assertEquals("hello", locator.getBeanReference(Greeter.class).greet());
        // An anonymous AnnotationLiteral subclass creates a qualifier instance at run time; it
        // selects the producer method that carries that qualifier.
        assertEquals("from the application-wide producer",
                locator.getBeanReference(String.class, new AnnotationLiteral<UseProducer>() { }));
        assertEquals("from the module's producer",
                locator.getBeanReference(String.class, new AnnotationLiteral<LocallyProduced>() { }));
        // No bean here has type Runnable, so the lookup must fail with a RuntimeException whose
        // message names the type.
        try {
            locator.getBeanReference(Runnable.class);
            fail();
        } catch (RuntimeException e) {
            assertEquals("Could not locate a bean of type java.lang.Runnable", e.getMessage());
        }
    }

    @Test
    public void theManagerIsFoundInNamingAndUnregistered() throws Exception {
        BeanManager manager = container.getBeanManager();
        // Binds the manager under the name that the no-argument registerBeanManager is expected to
        // look up in naming.
        Jndi.bind("java:comp/BeanManager", manager);
        BeanLocator locator = BeanLocator.getInstance();
        locator.unRegisterBeanManager();
        try {
            // registerBeanManager() returns the manager it found; unRegisterBeanManager returns
            // the one it dropped, and null once nothing is registered.
            assertSame(manager, locator.registerBeanManager());
            assertEquals("hello", locator.getBeanReference(Greeter.class).greet());
            assertSame(manager, locator.unRegisterBeanManager());
            assertNull(locator.unRegisterBeanManager());
        } finally {
            // Unbinding in finally keeps the shared in-memory context free of this name for other
            // tests, even when an assertion fails.
            Jndi.unbind("java:comp/BeanManager");
        }
    }
}
