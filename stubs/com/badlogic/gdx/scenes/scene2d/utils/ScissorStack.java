// Stand-in for libGDX's ScissorStack. Scissors are clips
// of the current frame's canvas: pushScissors saves the canvas and clips it to the rectangle (view
// pixels, y up), which intersects it with the scissor below; popScissors restores it.
package com.badlogic.gdx.scenes.scene2d.utils;

import android.graphics.Canvas;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayDeque;

public class ScissorStack {
	private static final ArrayDeque<Integer> saveCounts = new ArrayDeque<Integer>();

	/** The area (world units) as view pixels, through the batch transform and the camera. */
	public static void calculateScissors(OrthographicCamera camera, Matrix4 batchTransform, Rectangle area, Rectangle scissor) {
		Matrix4 view = camera.combined;
		float x1 = view.mapX(batchTransform.mapX(area.x)), x2 = view.mapX(batchTransform.mapX(area.x + area.width));
		float y1 = view.mapY(batchTransform.mapY(area.y)), y2 = view.mapY(batchTransform.mapY(area.y + area.height));
		scissor.set(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
	}

	/**
	 * Returns nothing here; libGDX returns false and pushes nothing when the area is empty.
	 */
	public static void pushScissors(Rectangle scissor) {
		Canvas canvas = Gdx.gl.canvas;
		if (canvas == null) return;
		saveCounts.push(canvas.save());
		int height = Gdx.gl.height;
		canvas.clipRect(scissor.x, height - scissor.y - scissor.height, scissor.x + scissor.width, height - scissor.y);
	}

	public static void popScissors() {
		Canvas canvas = Gdx.gl.canvas;
		if (canvas != null && !saveCounts.isEmpty()) canvas.restoreToCount(saveCounts.pop());
	}
}
