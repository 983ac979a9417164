/*
 * An action button that can be shown and hidden. While active, it draws a background and its icon,
 * and a press runs the EditAction it was built with against the editor's shared canvas and
 * palette. activate places the button and shows it; deactivate moves it to -1000, -1000 and hides
 * it. Its ButtonState turns PRESSED on press and goes back to NORMAL on any drag.
 */
package com.renvetor.isopix.canvas;

import com.renvetor.isopix.EditorScreen;
import com.renvetor.isopix.IsoPixGame;
import com.renvetor.isopix.UiAtlas;

public class EditButton extends Widget {

    final String className = this.getClass().getName();

	final int lineWidth = 2;
	final float[] textColor = {1f, 1f, 1f};
	final float[] activeColor = {0.95f, 0.75f, 0};

	public boolean active = false;
	
	ButtonState state = ButtonState.NORMAL;
	com.badlogic.gdx.graphics.g2d.TextureRegion texture;
	EditAction action;
	
	public EditButton(int x, int y, int width, int height, com.badlogic.gdx.graphics.g2d.TextureRegion texture, EditAction action) {
		super(x, y, width, height);
		this.texture = texture;
		this.action = action;
	}

	@Override
	public void update() {
		// While active, each update sets the fixed-function GL colour to activeColor with full
		// alpha.
		if (active) {
			com.badlogic.gdx.Gdx.gl10.glColor4f(activeColor[0], activeColor[1], activeColor[2], 1f);
		}
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.SpriteBatch batch) {
		
		if (active) {
			batch.draw(UiAtlas.buttonBackground, x, y);
			batch.draw(texture, x, y);
		}
		
	}

	@Override
	public void onPress(int mouseX, int mouseY) {
		super.onPress(mouseX, mouseY);
		state = ButtonState.PRESSED;
		
		// Copy, cut, delete and cancel reactivate the selection button after acting, and every
		// canvas case disables the move tool.
		switch(action) {
		case COPY_BUTTON:
			EditorScreen.imageCanvas.copySelection();
			EditorScreen.selectionButton.activate();
			EditorScreen.moveToolButton.disable();
			IsoPixGame.platform.showCopyToast();
			break;
		case CUT_BUTTON:
			EditorScreen.imageCanvas.cutSelection();
			EditorScreen.selectionButton.activate();
			EditorScreen.moveToolButton.disable();
			IsoPixGame.platform.showCutToast();
			break;
		case DELETE_BUTTON:
			EditorScreen.imageCanvas.fillSelection(true);
			EditorScreen.selectionButton.activate();
			EditorScreen.moveToolButton.disable();
			break;
		case ROTATE_BUTTON:
			EditorScreen.imageCanvas.rotate90();
			EditorScreen.moveToolButton.disable();
			break;
		case HORIZONTAL_FLIP_BUTTON:
			EditorScreen.imageCanvas.mirrorSelection();
			EditorScreen.moveToolButton.disable();
			break;
		case CONFRIM_BUTTON:
			// The CONFRIM case calls cancelSelection and then sets SELECT mode, while CANCEL below
			// calls endSelection.
			EditorScreen.imageCanvas.cancelSelection();
			EditorScreen.imageCanvas.selectionMode = SelectMode.SELECT;
			EditorScreen.moveToolButton.disable();
			break;
		case CANCEL_BUTTON:
			EditorScreen.imageCanvas.endSelection();
			EditorScreen.selectionButton.activate();
			EditorScreen.moveToolButton.disable();
			break;
		case COLOR_CHOOSER_BUTTON:
			// Both colour cases act on the palette's selected swatch (swatch 0 when none is
			// highlighted); flushEdits then hides the two colour buttons if the picker is shown.
			EditorScreen.colorPalette.selected().chooseColor();
			EditorScreen.colorPalette.flushEdits();
			break;
		case COLOR_PICKER_BUTTON:
			EditorScreen.colorPalette.selected().pickColor();
			EditorScreen.colorPalette.flushEdits();
			break;
		
		}
	}

	@Override
	public void onDragOutside(int mouseX, int mouseY) {
		super.onDragOutside(mouseX, mouseY);
		// A drag, inside or outside, resets the state to NORMAL; releases leave it unchanged.
		state = ButtonState.NORMAL;
	}
	
	@Override
	public void onDragInside(int mouseX, int mouseY) {
		super.onDragInside(mouseX, mouseY);
		state = ButtonState.NORMAL;
	}
	
	@Override
	public void onReleaseInside(int mouseX, int mouseY) {
		super.onReleaseInside(mouseX, mouseY);
		
	}

	@Override
	public void onReleaseOutside(int mouseX, int mouseY) {
		super.onReleaseOutside(mouseX, mouseY);
	}
	
	// make the edit button visible in a new position
	public void activate(int newx, int newy) {
		// Position and the active flag change together, so draw shows the button at its new spot
		// on the next frame.
		this.x = newx;
		this.y = newy;
		this.active = true;
	}
	
	// hide the edit button by moving it out of view
	public void deactivate() {
		this.x = -1000;
		this.y = -1000;
		this.active = false;
	}
	
}
