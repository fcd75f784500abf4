package com.galnovan.onionlib.model;

/**
 * Interface for presenting a textual-description of some object.
 * */
public interface Describable {
    /**
     * Implementations supply the text shown for this object.
     */
    public String getLabel();
    public boolean isEnabled();
}
