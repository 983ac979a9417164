package com.renvetor.isopix;

/**
 * Marker for the canvas listener the game registers with the platform; it has no calls.
 */
public interface CanvasListener {
}
