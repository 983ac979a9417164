package com.renvetor.isopix;

/**
 * Marker for the menu listener the game registers with the platform; it has no calls.
 */
public interface MenuListener {
}
