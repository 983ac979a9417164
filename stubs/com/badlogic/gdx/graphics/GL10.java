// Stand-in for libGDX's GL10 (Gdx.gl10), with the calls the app makes. It keeps the current colour and a model-view transform (2D scale and translation) that Mesh uses when it draws
// lines.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.math.Matrix4;

import java.util.ArrayDeque;

public class GL10 extends GLCommon {
	public static final int GL_ONE = 1;
	public static final int GL_LINES = 1;
	public static final int GL_ONE_MINUS_SRC_ALPHA = 771;
	public static final int GL_DITHER = 3024;
	public static final int GL_BLEND = 3042;
	public static final int GL_COLOR_BUFFER_BIT = 16384;

	/** Current colour as Android ARGB. */
	int color = 0xFFFFFFFF;
	/** Current model-view transform. */
	Matrix4 modelView = new Matrix4();
	private final ArrayDeque<Matrix4> stack = new ArrayDeque<Matrix4>();

	public void glColor4f(float red, float green, float blue, float alpha) {
		color = Color.argb(red, green, blue, alpha);
	}

	public void glPushMatrix() {
		stack.push(new Matrix4().set(modelView));
	}

	public void glPopMatrix() {
		// An empty stack throws NoSuchElementException here; GL only records GL_STACK_UNDERFLOW.
		modelView = stack.pop();
	}

	public void glTranslatef(float x, float y, float z) {
		modelView.translateX += modelView.scaleX * x;
		modelView.translateY += modelView.scaleY * y;
	}

	public void glScalef(float x, float y, float z) {
		modelView.scaleX *= x;
		modelView.scaleY *= y;
	}
}
