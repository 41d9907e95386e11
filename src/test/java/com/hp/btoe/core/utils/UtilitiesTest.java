/*
 * Checks the package's static helpers against small nested fixtures, each test on one helper class
 * and independent of the others. The visitor test needs dispatch on the run-time class, because
 * the argument's static type is only the Shape interface. Base and Derived give the reflection
 * test a private field, a private method and a protected method declared only on the superclass,
 * reached through a Derived instance.
 */
package com.hp.btoe.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;

import org.junit.Test;

import com.hp.btoe.core.utils.visitor.AbstractVisitor;

public class UtilitiesTest {

    public static class Base {
        /**
         * Private and declared only on Base, so it has to be looked up on Base even when read from
         * a Derived instance.
         */
        private String secret = "hidden";

        private String whisper(String word) {
            return word + "...";
        }

        /**
         * Protected and not overridden, so Derived declares no greet: findMethod on Derived finds
         * nothing while the hierarchy search finds this one.
         */
        protected String greet() {
            return "hello from base";
        }
    }

    public static class Derived extends Base {
        private final String name;

        /**
         * Sets name to none; newInstance without arguments is expected to use this constructor.
         */
        public Derived() {
            this("none");
        }

        public Derived(String name) {
            this.name = name;
        }
    }

    public interface Shape {
    }

    public static class Square implements Shape {
    }

    public static class Circle implements Shape {
    }

    /**
     * Only Square has its own visit method, so a Circle is expected to fall back to defaultVisit;
     * the class passed to super is the type that visit accepts.
     */
    public static class ShapeVisitor extends AbstractVisitor<Shape, String> {
        public ShapeVisitor() {
            super(Shape.class);
        }

        public String visit(Square square) {
            return "square";
        }

        @Override
        public String defaultVisit(Shape shape) {
            return "default";
        }
    }

    @Test
    public void aVisitorOfAnInterfaceTakesTheVisitMethodOrItsDefault() {
        // The cast to Shape sends the call through the generic visit, so visit(Square) must be
        // chosen at run time, not by Java overload resolution.
        assertEquals("square", new ShapeVisitor().visit((Shape) new Square()));
        assertEquals("default", new ShapeVisitor().visit((Shape) new Circle()));
    }

    @Test
    public void debugStringsOfMapsCollectionsAndArrays() {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("a", 1);
        map.put("b", Arrays.asList("x", "y"));
        map.put("c", new int[] {1, 2});
        map.put("d", null);
        map.put("e", new HashMap<String, String>());
        // Each value shows its simple class name, with the enclosing class for nested ones, then
        // its contents in brackets: map entries as key = value, arrays under their component type,
        // null as null, an empty map as (empty).
        assertEquals("LinkedHashMap(a = 1, b = Arrays$ArrayList(x, y), c = int[1, 2], d = null, e = HashMap((empty)))",
                DebugStringUtils.objectToString(map));
        assertEquals("String[p, q]", DebugStringUtils.objectToString(new String[] {"p", "q"}));
        assertEquals("null", DebugStringUtils.objectToString(null));

        // With an indent of 2, a newline and numbering on, each element goes on its own line with
        // its one-based number.
        assertEquals("Arrays$ArrayList(\n  (1). x\n  (2). y)",
                DebugStringUtils.objectToString(Arrays.asList("x", "y"), 2, "\n", true, 0));
        map.keySet().retainAll(Arrays.asList("a", "b"));
        assertEquals("LinkedHashMap(\n   a = 1\n   b = Arrays$ArrayList(\n      x\n      y))",
                DebugStringUtils.objectToString(map, 3, "\n", false, 0));
        // With 12 as the last argument, the result is twelve characters long: the first eight of
        // the full text, then ' ...'.
        assertEquals("Arrays$A ...", DebugStringUtils.objectToString(
                Arrays.asList("abcdefghij", "klmnopqrst"), 0, "", false, 0, 1, 12));

        // Lines break after the last whole word that fits in 10 characters; each piece keeps its
        // trailing space, so 'the quick ' is ten long.
        assertEquals(Arrays.asList("the quick ", "brown fox ", "jumps"),
                DebugStringUtils.wordWrap("the quick brown fox jumps", 10));
        // A word longer than the width is not split; it fills a line of its own and keeps its
        // trailing space.
        assertEquals("a word longer than the line stays whole", Arrays.asList("abcdefghijklmnop ", "x"),
                DebugStringUtils.wordWrap("abcdefghijklmnop x", 5));
    }

    @Test
    public void methodNamesForProxies() throws Exception {
        Method method = List.class.getMethod("add", Object.class);
        assertEquals("List.add", InvocationHandlerHelper.getMethodName("java.util.List", method));
        // Arguments appear in parentheses with an array shown by its contents; replace drops the
        // int before the array's bracket, so only the contents are compared. A null argument array
        // gives empty parentheses.
        assertEquals("List.add([1, 2], null)",
                InvocationHandlerHelper.getMethodName("java.util.List", method, new Object[] {new int[] {1, 2}, null})
                        .replace("int[", "["));
        assertEquals("List.add()", InvocationHandlerHelper.getMethodName("java.util.List", method, null));
    }

    @Test
    public void getOrCreateKeepsTheInnerCollection() {
        Map<String, List<Integer>> lists = new HashMap<String, List<Integer>>();
        // The second call must return the list the first one stored, otherwise the 1 would be
        // lost.
        JavaCollectionUtils.getOrCreateList(lists, "k").add(1);
        JavaCollectionUtils.getOrCreateList(lists, "k").add(2);
        assertEquals(Arrays.asList(1, 2), lists.get("k"));

        Map<String, ArrayList<Integer>> arrayLists = new HashMap<String, ArrayList<Integer>>();
        assertSame(JavaCollectionUtils.getOrCreateArrayList(arrayLists, "k"),
                JavaCollectionUtils.getOrCreateArrayList(arrayLists, "k"));
        Map<String, Set<Integer>> sets = new HashMap<String, Set<Integer>>();
        assertSame(JavaCollectionUtils.getOrCreateSet(sets, "k"), JavaCollectionUtils.getOrCreateSet(sets, "k"));
        Map<String, SortedSet<Integer>> sortedSets = new HashMap<String, SortedSet<Integer>>();
        JavaCollectionUtils.getOrCreateSortedSet(sortedSets, "k").addAll(Arrays.asList(3, 1, 2));
        assertEquals(Arrays.asList(1, 2, 3), new ArrayList<Integer>(sortedSets.get("k")));
        Map<String, Map<String, Integer>> maps = new HashMap<String, Map<String, Integer>>();
        // Maps of maps work the same way: the inner map created by the first call holds x for the
        // second call.
        JavaCollectionUtils.<Integer, String, String>getOrCreateMap(maps, "k").put("x", 1);
        assertEquals(Integer.valueOf(1), JavaCollectionUtils.<Integer, String, String>getOrCreateMap(maps, "k").get("x"));
        assertTrue(JavaCollectionUtils.newHashMap(4).isEmpty() && JavaCollectionUtils.newHashSet().isEmpty());
    }

    @Test
    public void exceptionsAreFoundAlongTheCauseChain() {
        IOException deep = new IOException("disk");
        // The chain runs from RuntimeException through IllegalStateException to IOException.
        // getException returns the first match along it, which can be the top exception itself, or
        // null when nothing matches.
        RuntimeException top = new RuntimeException(new IllegalStateException(deep));
        assertSame(deep, ExceptionUtils.getException(top, IOException.class));
        assertSame(top, ExceptionUtils.getException(top, RuntimeException.class));
        assertNull(ExceptionUtils.getException(top, ClassNotFoundException.class));
        // The search asks for FileNotFoundException, so the IOException wrapping it must be
        // skipped, because it is not an instance of the subclass.
        FileNotFoundException missing = new FileNotFoundException("deep");
        assertSame(missing, ExceptionUtils.getException(new IllegalStateException(new IOException(missing)),
                FileNotFoundException.class));
    }

    @Test
    public void reflection() throws Exception {
        String derived = Derived.class.getName();
        // loadClass and newInstance take the class by its name.
        assertSame(Derived.class, ReflectionUtils.loadClass(derived));
        assertEquals("none", ReflectionUtils.getAccessibleField(derived, "name").get(ReflectionUtils.newInstance(derived)));
        Object named = ReflectionUtils.newInstance(derived, new Class[] {String.class}, new Object[] {"x"});
        assertEquals("x", ReflectionUtils.getAccessibleField(Derived.class, "name").get(named));
        // Looked up on Base, its declaring class; the Derived instance still holds the value.
        assertEquals("hidden", ReflectionUtils.getAccessibleField(Base.class, "secret").get(named));
        assertEquals("psst...", ReflectionUtils.getAccessibleMethod(Base.class, "whisper", new Class[] {String.class})
                .invoke(named, "psst"));

        // findMethod is expected to see only the class's own methods, so the inherited greet gives
        // null; findAccessibleMethodInHierarchy walks up to Base.
        assertNull(ReflectionUtils.findMethod(Derived.class, "greet", new Class[0]));
        Method greet = ReflectionUtils.findAccessibleMethodInHierarchy(derived, "greet", new Class[0]);
        assertEquals("hello from base", greet.invoke(named));
        // A name absent from the whole hierarchy gives null rather than an exception.
        assertNull(ReflectionUtils.findMethodInHierarchy(Derived.class, "missing", new Class[0]));
    }
}
