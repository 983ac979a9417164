/*
 * A toolbar button that selects a drawing tool. Pressing the button while its tool is already
 * active opens or closes that tool's submenu. Otherwise the press shows the tool's toast and makes
 * this the one active tool, after closing submenus and resetting canvas tool state through
 * EditorScreen. draw chooses a background from disabled and active, then an optional indicator,
 * then the icon. The static lastTool and moveToolEnabled are shared by every instance and set by
 * activate, enable and disable.
 */
package com.renvetor.isopix.canvas;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.renvetor.isopix.EditorScreen;
import com.renvetor.isopix.IsoPixGame;
import com.renvetor.isopix.Layout;
import com.renvetor.isopix.UiAtlas;

public class DrawToolButton extends Widget {
	final String className = this.getClass().getName();

	/**
	 * Read by draw only for the pen and eraser tools: 3 and 2 get their own indicator, and any
	 * other value gets the size-one indicator. OptionButton also stores shape numbers 1 to 6 here
	 * for the line/shape button.
	 */
	public int penSize = 1;
	/**
	 * Shared by all buttons; activate sets it to the tool of the last button selected.
	 */
	public static Tool lastTool = Tool.PEN_BUTTON;
	public static boolean moveToolEnabled = false;

	//buttons share a background, either toggled or not
	public boolean active = false;
	public boolean disabled = false;
	/**
	 * True while the submenu of this active button is open. Each press on the active button flips
	 * it, and deactivate clears it.
	 */
	public boolean toggled = false;

	public com.badlogic.gdx.graphics.g2d.TextureRegion icon;

	/**
	 * Both meshes are built once in the constructor from the starting x, y, width and height, so
	 * later changes to those fields leave them as they are.
	 */
	Mesh outlineMesh;
	Mesh innerMesh;

	Tool tool;

	public DrawToolButton(int newX, int newY, int newWidth, int newHeight, com.badlogic.gdx.graphics.g2d.TextureRegion newIcon, Tool newTool) {
		super(newX, newY, newWidth, newHeight);

		icon = newIcon;
		tool = newTool;

		// vertex attribute usage 0: position
		outlineMesh = new Mesh(true, 4, 0, new VertexAttribute(0, 3, "a_position"));
		// Corners are listed bottom-left, bottom-right, top-left, top-right, with z fixed at 0.
		outlineMesh.setVertices(new float[] {x,        y,         0,
									x+width, y,         0,
									x,        y+height,  0,
									x+width, y+height,  0});
		innerMesh = new Mesh(true, 4, 0, new VertexAttribute(0, 3, "a_position"));
		// Same corner order, inset by Layout.border on every side: with x 0, width 48 and a border
		// of 2, the inner quad spans x 2 to 46.
		innerMesh.setVertices(new float[] {x+Layout.border,             y+Layout.border,              0,
									x+width-Layout.border, y+Layout.border,              0,
									x+Layout.border,             y+height-Layout.border,   0,
									x+width-Layout.border, y+height-Layout.border,   0});
	}

	@Override public void update() { }
	@Override public void draw(com.badlogic.gdx.graphics.g2d.SpriteBatch batch) {
		// While disabled, only the disabled background and move icon are drawn, whatever the tool.
		if (disabled) {
			batch.draw(UiAtlas.buttonBackgroundDisabled, x, y);
			batch.draw(UiAtlas.moveToolDisabled, x, y);
		} else {
			batch.draw(active ? UiAtlas.buttonBackgroundSelected : UiAtlas.buttonBackground, x, y);
			// At most one overlay goes under the icon: the more indicator for the line/shape
			// button, a size indicator for pen and eraser, and none for fill, selection or move.
			if (tool == Tool.LINE_SHAPE_BUTTON) {
				batch.draw(UiAtlas.moreIndicator, x, y);
			} else if (tool == Tool.PEN_BUTTON || tool == Tool.ERASER_BUTTON) {
				if (penSize == 3) {
					batch.draw(UiAtlas.sizeThreeIndicator, x, y);
				} else if (penSize == 2) {
					batch.draw(UiAtlas.sizeTwoIndicator, x, y);
				} else {
					batch.draw(UiAtlas.sizeOneIndicator, x, y);
				}
			}
			batch.draw(icon, x, y);
		}
	}

	@Override public void onPress(int touchX, int touchY) {
		super.onPress(touchX, touchY);

		// A disabled button only shows a toast; submenus, tool state and selections are left
		// untouched.
		if (disabled) {
			IsoPixGame.platform.showDisabledMoveToolToast();
			return;
		}

		// Holds the value toggled had when the press arrived, before the submenu and canvas resets
		// below run; the flip starts from this value.
		boolean outlined = toggled;

		//hide any open submenus
		EditorScreen.hideSubmenus();
		// An armed eyedropper is dropped and move mode is left before switching tools.
		EditorScreen.imageCanvas.clearPendingTool();

		EditorScreen.imageCanvas.resetToolState();

		// Pressing the active tool does not reselect it; it only opens or closes its submenu.
		// Fill, selection and move have no submenu.
		if (active) {
			toggled = outlined;
			toggled = !toggled;
			// show tool menu if already selected
			if (tool == Tool.PEN_BUTTON) {
				if (toggled) {
					EditorScreen.showPenSizeButtons();
				} else {
					EditorScreen.hidePenSizeButtons();
				}
			} else if (tool == Tool.ERASER_BUTTON) {
				if (toggled) {
					EditorScreen.showEraserSizeButtons();
				} else {
					EditorScreen.hideEraserSizeButtons();
				}
			} else if (tool == Tool.LINE_SHAPE_BUTTON) {
				if (toggled) {
					EditorScreen.showShapeButtons();
				} else {
					EditorScreen.hideShapeButtons();
				}
			}
		} else { //select new tool
			if (tool == Tool.PEN_BUTTON) {
				IsoPixGame.platform.showPenToolToast();
			} else if (tool == Tool.ERASER_BUTTON) {
				IsoPixGame.platform.showEraserToolToast();
			} else if (tool == Tool.FILL_BUTTON) {
				IsoPixGame.platform.showFillToolToast();
			} else if (tool == Tool.LINE_SHAPE_BUTTON) {
				IsoPixGame.platform.showLineShapeToolToast();
			} else if (tool == Tool.SELECTION_BUTTON) {
				IsoPixGame.platform.showSelectionToolToast();
			} else if (tool == Tool.MOVE_BUTTON) {
				IsoPixGame.platform.showMoveToolToast();
			}
		}

		//implicitly apply/cancel any active selections based on tool choice
		if (EditorScreen.selectionButton.active) {
			if (EditorScreen.imageCanvas.selectionMode == SelectMode.MOVE) {
				EditorScreen.imageCanvas.cancelSelection();
			} else if (tool != Tool.MOVE_BUTTON) {
				EditorScreen.imageCanvas.endSelection();
			}
		}

		// Runs after the selection handling above, which reads selectionButton.active before that
		// button can be deactivated here.
		EditorScreen.deselectToolsExcept(this);

		activate();

		// Every press of the selection button, including a re-press, puts the canvas back into
		// SELECT mode.
		if (tool == Tool.SELECTION_BUTTON) {
			EditorScreen.imageCanvas.selectionMode = SelectMode.SELECT;
		}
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

	//place other state activation/toggling here
	public void activate() {
		active = true;
		lastTool = tool;
	}

	/**
	 * Clearing toggled means the first press after this button is reselected opens its submenu
	 * rather than closing it.
	 */
	public void deactivate() {
		active = false;
		toggled = false;
	}

public void enable()
{
	disabled=false;
	moveToolEnabled = true;
}

/**
 * Also clears active, so the button draws its disabled look instead of staying the selected tool.
 */
public void disable() {
	disabled=true;
	active = false;
	moveToolEnabled = false;
}

}
