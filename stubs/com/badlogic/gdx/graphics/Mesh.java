// Stand-in for libGDX's Mesh. It keeps the vertices; rendering supports GL_LINES, drawn as
// one-pixel lines on the current canvas in Gdx.gl10's colour through its model-view transform, y
// flipped.
package com.badlogic.gdx.graphics;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Matrix4;

public class Mesh {
	private final int stride;
	private float[] vertices = new float[0];
	private final Paint paint = new Paint();

	public Mesh(boolean isStatic, int maxVertices, int maxIndices, VertexAttribute... attributes) {
		// isStatic, maxVertices and maxIndices are ignored here; libGDX sizes the mesh's buffers
		// by them.
		int components = 0;
		for (VertexAttribute attribute : attributes) components += attribute.numComponents;
		this.stride = components;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(0);
		paint.setAntiAlias(false);
	}

	/** The position is the first two floats of each vertex. */
	public void setVertices(float[] vertices) {
		this.vertices = vertices.clone();
	}

	/** Only GL_LINES is offered. Zero-length lines draw nothing. */
	public void render(int primitiveType) {
		Canvas canvas = Gdx.gl10.canvas;
		if (canvas == null) return;
		Matrix4 m = Gdx.gl10.modelView;
		int height = Gdx.gl10.height;
		paint.setColor(Gdx.gl10.color);
		for (int i = 0; i + 2 * stride <= vertices.length; i += 2 * stride) {
			float x1 = m.mapX(vertices[i]), y1 = m.mapY(vertices[i + 1]);
			float x2 = m.mapX(vertices[i + stride]), y2 = m.mapY(vertices[i + stride + 1]);
			if (x1 == x2 && y1 == y2) continue;
			// Through pixel centres, so a line at y covers the pixel row above it, as GL does.
			canvas.drawLine(x1 + 0.5f, height - y1 - 0.5f, x2 + 0.5f, height - y2 - 0.5f, paint);
		}
	}

	public void dispose() {
		vertices = new float[0];
	}
}
