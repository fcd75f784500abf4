package com.galnovan.phototext.analytics;

/**
 * The categories of event that are tracked.
 */
public enum EventCategory {
    /**
     * Used for EventType values declared without a category.
     */
    Default(),
    Failure(),
    Input(),
    Output(),
    Exceptions()
}
