// Stand-in for the obfuscated libGDX build's GL10 (Gdx.h; glColor4f a(float x4),
// glPushMatrix b(), glTranslatef b(float x3), glScalef a(float x3), glPopMatrix a()). It keeps the
// current colour and a model-view transform (2D scale and translation) that Mesh uses when it draws
// lines.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.math.Matrix4;

import java.util.ArrayDeque;

public class GL10 extends GLCommon {
	/** Current colour as Android ARGB. */
	int color = 0xFFFFFFFF;
	/** Current model-view transform. */
	Matrix4 modelView = new Matrix4();
	private final ArrayDeque<Matrix4> stack = new ArrayDeque<Matrix4>();

	/** glColor4f */
	public void a(float red, float green, float blue, float alpha) {
		color = Color.argb(red, green, blue, alpha);
	}

	/** glPushMatrix */
	public void b() {
		stack.push(new Matrix4().set(modelView));
	}

	/** glPopMatrix */
	public void a() {
		modelView = stack.pop();
	}

	/** glTranslatef */
	public void b(float x, float y, float z) {
		modelView.translateX += modelView.scaleX * x;
		modelView.translateY += modelView.scaleY * y;
	}

	/** glScalef */
	public void a(float x, float y, float z) {
		modelView.scaleX *= x;
		modelView.scaleY *= y;
	}
}
