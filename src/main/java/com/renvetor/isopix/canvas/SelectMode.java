package com.renvetor.isopix.canvas;

/**
 * Selection tool modes.
 */
public enum SelectMode
{
    SELECT,
    MOVE,
    ;
}
