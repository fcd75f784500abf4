/*
 * Callback that receives the result of an asciify operation.
 */
package com.galnovan.phototext.asciiactivity;

public interface ResultListener {
    void onResult(AsciifyResult result);
}
