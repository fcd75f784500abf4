/*
 * Lists every analytics event the app can report, each tied to an EventCategory whose name is
 * stored as a string for AnalyticsTracker.trackEvent. Constants declared without an argument go
 * through the no-argument constructor and land in Default.
 */
package com.galnovan.phototext.analytics;

/**
 * The events that are tracked, each with the name of its category.
 */
public enum EventType {
    LOAD_SOURCE_IMAGE_FROM_URI_COMPLETED(EventCategory.Input),
    LOAD_SOURCE_IMAGE_FAILED_UNKNOWN_REASON(EventCategory.Failure),
    LOAD_SOURCE_IMAGE_FAILED_OUT_OF_MEMORY(EventCategory.Failure),
    LOAD_SOURCE_IMAGE_FAILED_WITH_EXCEPTION(EventCategory.Failure),
    SHOW_PERMISSION_PROBLEM_DIALOG(EventCategory.Failure),
    SCREEN_SIZE_NOT_INITIALISED(EventCategory.Failure),
    SOURCE_URI_NOT_INITIALISED(EventCategory.Failure),
    UNSUPPORTED_ROTATION_ANGLE(EventCategory.Failure),
    START_ASCIIFY_FAILED_INVALID_SOURCE(EventCategory.Failure),
    ASCIIFY_COMPLETED,
    ASCIIFY_FAILED_SINGLE_COLOUR(EventCategory.Failure),
    ASCIIFY_FAILED_MULTI_COLOUR(EventCategory.Failure),
    SAVE_LOCAL_PNG_OK(EventCategory.Output),
    SAVE_LOCAL_PNG_FAIL(EventCategory.Failure),
    SAVE_LOCAL_TEXT_OK(EventCategory.Output),
    SAVE_LOCAL_TEXT_FAIL(EventCategory.Failure),
    SAVE_LOCAL_HTML_OK(EventCategory.Output),
    SAVE_LOCAL_HTML_FAIL(EventCategory.Failure),
    SHARE_TEXT(EventCategory.Output),
    SHARE_PNG_IMAGE(EventCategory.Output),
    SHARE_HTML(EventCategory.Output),
    EXCEPTION_UNKNOWN(EventCategory.Exceptions),
    EXCEPTION_COPYING_TEXT_TO_CLIPBOARD(EventCategory.Exceptions),
    DEFAULT_OPTION_FIXME,
    NUM_EVENTS,
    ;

    /**
     * The category's enum name, for example Failure for SAVE_LOCAL_PNG_FAIL, used directly as the
     * Analytics event category.
     */
    public final String categoryName;

    /**
     * Used by ASCIIFY_COMPLETED, DEFAULT_OPTION_FIXME and NUM_EVENTS, which all get the Default
     * category.
     */
    EventType() {
        this (EventCategory.Default);
    }

    EventType(EventCategory category) {
        this.categoryName = category.name();
    }

    @Override
    public String toString()
    {
        // Joins category and constant with a colon, for example Output:SAVE_LOCAL_PNG_OK;
        // trackEvent sends name() instead, so this form appears only where the enum is turned into
        // a string.
        return categoryName + ":" + name();
    }
}
