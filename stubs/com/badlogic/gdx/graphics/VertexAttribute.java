// Stand-in for libGDX's VertexAttribute: usage 0 is a position, numComponents
// its floats per vertex (2 or 3). Mesh reads the component count to step through its vertices.
package com.badlogic.gdx.graphics;

public class VertexAttribute {
	final int numComponents;

	/**
	 * Usage and alias are ignored.
	 */
	public VertexAttribute(int usage, int numComponents, String alias) {
		this.numComponents = numComponents;
	}
}
