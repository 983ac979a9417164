/*
 * A submenu button for one tool option. It sits off-screen at -1000 until show moves it to its
 * anchor, and it is drawn only while visible. A press writes the chosen pen size, eraser size or
 * shape number into the matching DrawToolButton on EditorScreen, then refreshes and hides that
 * submenu. It then calls apply, which marks this button applied and stores the value in the static
 * penSize, eraserSize or shapeType shared by all option buttons. Only clearApplied sets applied
 * back to false.
 */
package com.renvetor.isopix.canvas;

import com.renvetor.isopix.EditorScreen;
import com.renvetor.isopix.UiAtlas;

public class OptionButton extends Widget {
	final String className = this.getClass().getName();

	/**
	 * Gates drawing only; hit testing depends on x and y, which hide parks off-screen.
	 */
	public boolean visible = false;
	/**
	 * Selects the highlighted background in draw. apply sets it, and only clearApplied resets it.
	 */
	private boolean applied = false;
	/**
	 * Static, so all option buttons share the last value applied by any of them; each of the three
	 * starts at 1.
	 */
	public static int penSize = 1;
	public static int eraserSize = 1;
	public static int shapeType = 1;

	public com.badlogic.gdx.graphics.g2d.TextureRegion icon;
	/**
	 * May be null; draw then shows only the background and icon.
	 */
	com.badlogic.gdx.graphics.g2d.TextureRegion overlay;
	ToolOption type;
	/**
	 * On-screen position that show restores. The constructor passes it to Widget and then
	 * overrides x and y.
	 */
	int anchorX, anchorY;

	public OptionButton(int newAnchorX, int newAnchorY, int newWidth, int newHeight, com.badlogic.gdx.graphics.g2d.TextureRegion newIcon, com.badlogic.gdx.graphics.g2d.TextureRegion newOverlay, ToolOption optionType) {
		super(newAnchorX, newAnchorY, newWidth, newHeight);

		anchorX = newAnchorX;
		anchorY = newAnchorY;
		// Parked far below and left of any touch position, so contains cannot match a hidden
		// button; -1000 plus a button-sized width stays negative.
		x = -1000; //off-screen until shown
		y = -1000;

		icon = newIcon;
		overlay = newOverlay;
		type = optionType;
	}

	@Override public void update() { }

	@Override public void draw(com.badlogic.gdx.graphics.g2d.SpriteBatch batch) {
		if (visible) {
			batch.draw(applied ? UiAtlas.buttonBackgroundSelected : UiAtlas.buttonBackground, x, y);
			if (overlay != null) {
				batch.draw(overlay, x, y);
			}
			batch.draw(icon, x, y);
		}
	}

	@Override public void onPress(int touchX, int touchY) {
		super.onPress(touchX, touchY);

		// Pen and eraser options write 1 to 3 into the matching button's penSize. The six shape
		// options write 1 to 6, in enum order, into the line/shape button's penSize and copy this
		// icon onto it, so the toolbar shows the chosen shape.
		switch (type) {
			case PEN_SIZE_ONE:
				EditorScreen.penButton.penSize = 1;
				EditorScreen.updatePenSizeButtons();
				EditorScreen.hidePenSizeButtons();
				break;
			case PEN_SIZE_TWO:
				EditorScreen.penButton.penSize = 2;
				EditorScreen.updatePenSizeButtons();
				EditorScreen.hidePenSizeButtons();
				break;
			case PEN_SIZE_THREE:
				EditorScreen.penButton.penSize = 3;
				EditorScreen.updatePenSizeButtons();
				EditorScreen.hidePenSizeButtons();
				break;
			case ERASER_SIZE_ONE:
				EditorScreen.eraserButton.penSize = 1;
				EditorScreen.updateEraserSizeButtons();
				EditorScreen.hideEraserSizeButtons();
				break;
			case ERASER_SIZE_TWO:
				EditorScreen.eraserButton.penSize = 2;
				EditorScreen.updateEraserSizeButtons();
				EditorScreen.hideEraserSizeButtons();
				break;
			case ERASER_SIZE_THREE:
				EditorScreen.eraserButton.penSize = 3;
				EditorScreen.updateEraserSizeButtons();
				EditorScreen.hideEraserSizeButtons();
				break;
			case LINE_BUTTON:
				EditorScreen.lineShapeButton.penSize = 1;
				EditorScreen.lineShapeButton.icon = icon;
				EditorScreen.updateShapeButtons();
				EditorScreen.hideShapeButtons();
				break;
			case ISOLINE_BUTTON:
				EditorScreen.lineShapeButton.penSize = 2;
				EditorScreen.lineShapeButton.icon = icon;
				EditorScreen.updateShapeButtons();
				EditorScreen.hideShapeButtons();
				break;
			case RECT_BUTTON:
				EditorScreen.lineShapeButton.penSize = 3;
				EditorScreen.lineShapeButton.icon = icon;
				EditorScreen.updateShapeButtons();
				EditorScreen.hideShapeButtons();
				break;
			case ISORECT_BUTTON:
				EditorScreen.lineShapeButton.penSize = 4;
				EditorScreen.lineShapeButton.icon = icon;
				EditorScreen.updateShapeButtons();
				EditorScreen.hideShapeButtons();
				break;
			case CIRCLE_BUTTON:
				EditorScreen.lineShapeButton.penSize = 5;
				EditorScreen.lineShapeButton.icon = icon;
				EditorScreen.updateShapeButtons();
				EditorScreen.hideShapeButtons();
				break;
			case ELLIPSE_BUTTON:
				EditorScreen.lineShapeButton.penSize = 6;
				EditorScreen.lineShapeButton.icon = icon;
				EditorScreen.updateShapeButtons();
				EditorScreen.hideShapeButtons();
				break;
			// An option that matches no case still reaches apply below, which marks it applied.
			default:
				break;
		}

		// Runs after the switch, so the static fields change only after the toolbar button and its
		// submenu have been updated.
		apply();
	}

	@Override public void onDragOutside(int touchX, int touchY) {
		super.onDragOutside(touchX, touchY);
	}

	@Override public void onDragInside(int touchX, int touchY) {
		super.onDragInside(touchX, touchY);
	}

	@Override public void onReleaseInside(int touchX, int touchY) {
		super.onReleaseInside(touchX, touchY);
	}

	@Override public void onReleaseOutside(int touchX, int touchY) {
		super.onReleaseOutside(touchX, touchY);
	}

	public void show() {
		x = anchorX; //put back on screen
		y = anchorY;
		visible = true;
	}

	public void hide() {
		x = -1000;
		y = -1000;
		visible = false;
	}

	/**
	 * Uses the same number mapping as onPress: for ISORECT_BUTTON, both lineShapeButton.penSize
	 * and shapeType become 4.
	 */
	public void apply() {
		applied = true;
		switch (type) {
			case PEN_SIZE_ONE:
				penSize = 1;
				break;
			case PEN_SIZE_TWO:
				penSize = 2;
				break;
			case PEN_SIZE_THREE:
				penSize = 3;
				break;
			case ERASER_SIZE_ONE:
				eraserSize = 1;
				break;
			case ERASER_SIZE_TWO:
				eraserSize = 2;
				break;
			case ERASER_SIZE_THREE:
				eraserSize = 3;
				break;
			case LINE_BUTTON:
				shapeType = 1;
				break;
			case ISOLINE_BUTTON:
				shapeType = 2;
				break;
			case RECT_BUTTON:
				shapeType = 3;
				break;
			case ISORECT_BUTTON:
				shapeType = 4;
				break;
			case CIRCLE_BUTTON:
				shapeType = 5;
				break;
			case ELLIPSE_BUTTON:
				shapeType = 6;
				break;
			default:
				break;
		}
	}

	/**
	 * The only way to remove the highlight, since apply on another button leaves this one applied.
	 */
	public void clearApplied() {
		applied = false;
	}
}
