/*
 * Variant that takes any number of T values as varargs and returns one T.
 */
package com.example.kstxservice.interfaces;

public interface GetParentObjectMorePara<T> {
    T getParentObject(T... t);
}
