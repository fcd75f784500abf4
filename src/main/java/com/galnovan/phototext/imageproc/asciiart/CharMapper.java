/*
 * Maps an intensity value to the single character drawn for it.
 */
package com.galnovan.phototext.imageproc.asciiart;

public interface CharMapper {

    char charFor(float intensity);
}
