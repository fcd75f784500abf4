/*
 * Declares a single-method callback that receives one value of type T.
 */
package com.galnovan.phototext.callback;

public interface Callback<T> {
    void accept(T value);
}
