/*
 * Takes a T and returns a T, so input and result always share one type.
 */
package com.example.kstxservice.interfaces;

public interface GetParentObject<T> {
    T getParentObject(T t);
}
