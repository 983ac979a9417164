// Stand-in for libGDX's GdxRuntimeException: the unchecked exception the
// stand-in throws for undecodable images, unreadable files and disposed pixmaps.
package com.badlogic.gdx.utils;

public class GdxRuntimeException extends RuntimeException {
	public GdxRuntimeException(String message) {
		super(message);
	}

	public GdxRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}
}
