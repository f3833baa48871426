/*
 * Same T-to-T mapping as GetParentObject, with an extra int item argument.
 */
package com.example.kstxservice.interfaces;

public interface GetParentObjectByType<T> {
    T getParentObject(T t, int item);
}
