/*
 * A toolbar button that draws its icon and, on press, acts according to its ToolKind: it opens the
 * menu, steps the canvas frame back, toggles move mode, or zooms. The move button's icon follows
 * the global EditorFlags.moveMode flag and not its own texture. gridX and gridY copy x and y, both
 * at construction and in setPosition.
 */
package com.renvetor.isopix.canvas;

import com.renvetor.isopix.EditorFlags;
import com.renvetor.isopix.EditorScreen;
import com.renvetor.isopix.IsoPixGame;
import com.renvetor.isopix.UiAtlas;

public class ToolButton extends Widget {

    final String className = this.getClass().getName();

	int gridX;
	int gridY;
	
	com.badlogic.gdx.graphics.g2d.TextureRegion texture;
	ToolKind kind;
	
	public ToolButton(int x, int y, int width, int height, com.badlogic.gdx.graphics.g2d.TextureRegion texture, ToolKind kind) {
		super(x, y, width, height);
		
		this.gridX = x;
		this.gridY = y;
		this.texture = texture;
		this.kind = kind;
	}

	@Override
	public void update() {

	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.SpriteBatch batch) {
        // The move button ignores its texture and shows the active or normal move icon, depending
        // on the current flag.
        if (kind == ToolKind.MOVE_BUTTON) {
            batch.draw(EditorFlags.moveMode ? UiAtlas.moveButtonActive : UiAtlas.moveButton, x, y);
        } else {
            batch.draw(texture, x, y);
        }
	}




	@Override
	public void onPress(int mouseX, int mouseY) {
		super.onPress(mouseX, mouseY);
		
        switch(kind) {
        case MENU_BUTTON:
            IsoPixGame.platform.openMenu();
            break;
        case BACK_BUTTON:
            EditorScreen.imageCanvas.switchFrame(-1);
            break;
        case MOVE_BUTTON:
            // Turning move mode on shows a toast, clears the pending draw tool and deselects every
            // draw tool (a null exception keeps none) before the flag is set. Turning it off
            // clears the flag first, then lets the canvas reactivate a tool button.
            if (!EditorFlags.moveMode) {

                // enable move mode
                IsoPixGame.platform.showMoveButtonToast();

                // turn off pending draw tool
                EditorScreen.imageCanvas.clearPendingTool();

                // deselect all tools
                EditorScreen.deselectToolsExcept((DrawToolButton) null);

                EditorFlags.moveMode = true;
            } else {
                EditorFlags.moveMode = false;
                EditorScreen.imageCanvas.activateToolButton();
            }
            break;

        case ZOOM_IN_BUTTON:
            EditorScreen.imageCanvas.zoomIn();
            break;
        case ZOOM_OUT_BUTTON:
            EditorScreen.imageCanvas.zoomOut();
            break;
        }
	}

	@Override
	public void onDragOutside(int mouseX, int mouseY) {
		super.onDragOutside(mouseX, mouseY);
	}
	
	@Override
	public void onDragInside(int mouseX, int mouseY) {
		super.onDragInside(mouseX, mouseY);
	}
	
	@Override
	public void onReleaseInside(int mouseX, int mouseY) {
		super.onReleaseInside(mouseX, mouseY);
		
		
	}

	@Override
	public void onReleaseOutside(int mouseX, int mouseY) {
		super.onReleaseOutside(mouseX, mouseY);
	}
	
	/**
	 * Moves the button and keeps gridX and gridY equal to the new x and y.
	 */
	public void setPosition(int mouseX, int mouseY) {
		this.x = mouseX;
		this.y = mouseY;
		this.gridX = mouseX;
		this.gridY = mouseY;
	}
}
