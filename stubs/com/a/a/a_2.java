package com.a.a;

/**
 * Stand-in for the crash-report kit itself (shrunk name): a kit with nothing to do here.
 */
public class a_2 {
}
