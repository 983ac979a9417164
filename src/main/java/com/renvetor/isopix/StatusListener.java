package com.renvetor.isopix;

/**
 * Marker for the status listener the game registers with the platform; it has no calls.
 */
public interface StatusListener {
}
