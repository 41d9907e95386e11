package com.hp.btoe.core.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * JavaCollectionUtils
 *
 */
public class JavaCollectionUtils {

    /**
     * Get or create list in a map of lists
     *
     * @param <T>
     * @param <S>
     * @param listsMap
     * @param key
     * @return
     */
    public static <T, S> List<T> getOrCreateList(Map<S, List<T>> listsMap, S key) {
        // Uses containsKey, so a key already mapped to null stays and null is returned. The check
        // and put are not atomic, so callers sharing the map must synchronize.
        if (!listsMap.containsKey(key)) {
            // LinkedList keeps elements in insertion order.
            listsMap.put(key, new LinkedList<T>());

        }

        return listsMap.get(key);
    }


    /**
     * Get or create list in a map of lists
     *
     * @param <T>
     * @param <S>
     * @param listsMap
     * @param key
     * @return
     */
    public static <T, S> ArrayList<T> getOrCreateArrayList(Map<S, ArrayList<T>> listsMap, S key) {
        if (!listsMap.containsKey(key)) {
            listsMap.put(key, new ArrayList<T>());
        }

        return listsMap.get(key);
    }

    /**
     * Get or create set in a map of sets
     *
     * @param <T>
     * @param <S>
     * @param setsMap
     * @param key
     * @return
     */
    public static <T, S> Set<T> getOrCreateSet(Map<S, Set<T>> setsMap, S key) {
        if (!setsMap.containsKey(key)) {
            // LinkedHashSet keeps elements in insertion order.
            setsMap.put(key, new LinkedHashSet<T>());
        }

        return setsMap.get(key);
    }

    /**
     * Get or create sortedSet in a map of sortedSets
     *
     * @param <T>
     * @param <S>
     * @param setsMap
     * @param key
     * @return
     */
    public static <T, S> SortedSet<T> getOrCreateSortedSet(Map<S, SortedSet<T>> setsMap, S key) {
        if (!setsMap.containsKey(key)) {
            // TreeSet uses natural ordering, so elements must be mutually Comparable or adding
            // throws ClassCastException.
            setsMap.put(key, new TreeSet<T>());
        }

        return setsMap.get(key);
    }

    /**
     * Get or create map in a map of maps
     *
     * @param <T>
     * @param <S>
     * @param mapsMap
     * @param key
     * @return
     */
    public static <T, S, U> Map<U, T> getOrCreateMap(Map<S, Map<U, T>> mapsMap, S key) {
        if (!mapsMap.containsKey(key)) {
            // LinkedHashMap keeps entries in insertion order.
            mapsMap.put(key, new LinkedHashMap<U, T>());
        }

        return mapsMap.get(key);
    }

    /**
     * Create a HashMap object
     * @param <K>
     * @param <V>
     * @return
     */
    public static <K,V> Map<K,V> newHashMap() {
        return new HashMap<K, V>();
    }

    /**
     * Create a HashMap object
     * @param <K>
     * @param <V>
     * @param size
     * @return
     */
    public static <K,V> Map<K,V> newHashMap(int size) {
        // size is the initial capacity, not an element count; a negative value throws
        // IllegalArgumentException. At the default load factor of 0.75, newHashMap(16) resizes
        // after 12 entries.
        return new HashMap<K,V>(size);
    }

    /**
     * Create a new HashSet object
     * @return
     */
    public static <K> Set<K> newHashSet() {
        return new HashSet<K>();
    }

    /**
     * Create a new HashSet object
     * @param size
     * @return
     */
    public static <K> Set<K> newHashSet(int size) {
        // As with newHashMap: capacity, not element count.
        return new HashSet<K>(size);
    }
}
