/*
 * Names the three image-to-text algorithms by display label and converts between them. fromLabel
 * turns a label back into its enum value, labels lists every label in declaration order, and
 * failureResultFor picks the analytics event reported when an algorithm fails.
 */
package com.galnovan.phototext.imageproc.asciiart;

import com.galnovan.phototext.analytics.EventType;

public class AlgorithmHelper {

    public static EventType failureResultFor(Algorithm algorithm) {
        // Both multi-colour variants share one failure event; any other value, including null,
        // falls through to the last branch.
        if (algorithm == Algorithm.MULTI_COLOUR_MESSAGE || algorithm == Algorithm.MULTI_COLOUR_FAKE) {
            return EventType.ASCIIFY_FAILED_MULTI_COLOUR;
        } else if (algorithm == Algorithm.SINGLE_COLOUR) {
            return EventType.ASCIIFY_FAILED_SINGLE_COLOUR;
        } else {
            return EventType.DEFAULT_OPTION_FIXME;
        }
    }

    static public enum Algorithm {
        SINGLE_COLOUR("Single Color"),
        MULTI_COLOUR_MESSAGE("Multi Color"),
        MULTI_COLOUR_FAKE("Multi Color Random");

        String label;

        Algorithm(String label) {
            this.label = label;
        }

        public String getLabel() {
            return this.label;
        }
    }

    /**
     * Matching is exact and case-sensitive via String.equals; an unknown label throws
     * IllegalArgumentException and a null label throws NullPointerException.
     */
    public static Algorithm fromLabel(String label) {

        Algorithm selected;
        if (label.equals(Algorithm.SINGLE_COLOUR.getLabel())) {
            selected = Algorithm.SINGLE_COLOUR;
        } else if (label.equals(Algorithm.MULTI_COLOUR_MESSAGE.getLabel())) {
            selected = Algorithm.MULTI_COLOUR_MESSAGE;
        } else if (label.equals(Algorithm.MULTI_COLOUR_FAKE.getLabel())) {
            selected = Algorithm.MULTI_COLOUR_FAKE;
        } else {
            String fmt = "no algorithm with label \"%s\"";
            throw new IllegalArgumentException(String.format(fmt, label));
        }
        return selected;
    }

    /**
     * Index i holds the label of Algorithm.values()[i], so a position chosen from this array maps
     * straight back to the enum.
     */
    public static String[] labels() {
        String[] labels = new String[Algorithm.values().length];
        for (int i = 0; i < labels.length; ++i) {
            labels[i] = Algorithm.values()[i].getLabel();
        }
        return labels;
    }
}
