// Stand-in for the obfuscated libGDX build's Mesh (setVertices a(float[]), render a(int), dispose
// c()). It keeps the vertices; rendering supports GL_LINES (1), drawn as one-pixel lines on the
// current canvas in Gdx.h's colour through Gdx.h's model-view transform, y flipped.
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
		int components = 0;
		for (VertexAttribute attribute : attributes) components += attribute.numComponents;
		this.stride = components;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(0);
		paint.setAntiAlias(false);
	}

	/** setVertices; the position is the first two floats of each vertex. */
	public void a(float[] vertices) {
		this.vertices = vertices.clone();
	}

	/** render; only GL_LINES (1) is offered. Zero-length lines draw nothing. */
	public void a(int primitiveType) {
		Canvas canvas = Gdx.h.canvas;
		if (canvas == null) return;
		Matrix4 m = Gdx.h.modelView;
		int height = Gdx.h.height;
		paint.setColor(Gdx.h.color);
		for (int i = 0; i + 2 * stride <= vertices.length; i += 2 * stride) {
			float x1 = m.mapX(vertices[i]), y1 = m.mapY(vertices[i + 1]);
			float x2 = m.mapX(vertices[i + stride]), y2 = m.mapY(vertices[i + stride + 1]);
			if (x1 == x2 && y1 == y2) continue;
			// Through pixel centres, so a line at y covers the pixel row above it, as GL does.
			canvas.drawLine(x1 + 0.5f, height - y1 - 0.5f, x2 + 0.5f, height - y2 - 0.5f, paint);
		}
	}

	/** dispose */
	public void c() {
		vertices = new float[0];
	}
}
