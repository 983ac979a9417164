/*
 * Palette slot widget: it draws a bevelled colour swatch, with a yellow edge when selected and a
 * picker icon while a dropper pick is armed. A press clears the canvas tool state, closes
 * submenus, shows a hint or the palette buttons, then clears the palette selection and selects
 * this slot. Selecting copies its colour into the canvas brush and records its level in the static
 * selectedId. chooseColor opens the platform colour picker with a ColorSelectCallback, and
 * pickColor arms the canvas dropper for this slot.
 */
package com.renvetor.isopix.canvas;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.renvetor.isopix.ColorPickerRequest;
import com.renvetor.isopix.EditorScreen;
import com.renvetor.isopix.IsoPixGame;
import com.renvetor.isopix.UiAtlas;

public class SelectionFrame extends Widget
{
    final String className = getClass().getName();
    
    /**
     * highlighted marks the selected slot, shown toggles the dropper icon, and active gates
     * drawing and every input handler.
     */
    public boolean highlighted;
    public boolean shown;
    public boolean active;
    
    /**
     * Level of the last selected slot, shared by all frames.
     */
    public static int selectedId = 0;

    /**
     * Slot index used for palette writes, layoutButtons and the canvas pending tool.
     */
    int level;
    final int dimCount = 3;
    final int stepCount = 2;
    /**
     * RGB in 0..1, overwritten by the constructor arguments; lightColor and highlightColor are
     * fixed shades used by draw.
     */
    float[] fillColor = new float []{0.6f, 0.6f, 0.6f};
    float[] lightColor = new float []{1.0f, 1.0f, 1.0f};
    float[] darkColor = new float []{0.1f, 0.1f, 0.1f};
    float[] highlightColor = new float []{1.0f, 1.0f, 0.0f}; 
    
    Mesh outerMesh;
    Mesh innerMesh;
    
    public SelectionFrame(int x, int y, int width, int height, int level, float r, float g, float b)
    {
        super(x, y, width, height);
    
        highlighted = false;
        shown = false;
        active = true;

        this.level = level;
        this.fillColor[0] = r;
        this.fillColor[1] = g;
        this.fillColor[2] = b;
        
        outerMesh = new Mesh(true, 4, 0, new VertexAttribute(0, 3, "a_position"));
        outerMesh.setVertices(new float[] {x, y, 0, x + width, y, 0, x, y + height, 0, x + width, y + height, 0});
        
        innerMesh = new Mesh(true, 4, 0, new VertexAttribute(0, 3, "a_position"));
        // Inset 3 units on each side; example: a 40 by 40 frame at 0,0 gives an inner square from
        // 3,3 to 37,37.
        innerMesh.setVertices(new float[] {x + 3, y + 3, 0, x + width - 3, y + 3, 0, x + 3, y + height - 3, 0, x + width - 3, y + height - 3, 0});
    }

    @Override
    public void update()
    {
        if (active)
        {
            
        }
    }
    
    @Override
    public void draw(SpriteBatch batch)
    {
        if (active)
        {
            // Paints the app background one unit beyond the 3-unit inset; for a 40-wide frame at 0
            // that is from 2, 36 wide.
            batch.setColor(IsoPixGame.clearRed, IsoPixGame.clearGreen, IsoPixGame.clearBlue, 1);
            batch.draw(UiAtlas.blankImage, x + 3 - 1, y + 3 - 1, width - 6 + 2, height - 6 + 2);

            // The yellow rectangle covers the whole frame, but the layers drawn after it leave
            // only its outer 3-unit band visible.
            if (highlighted)
            {
                batch.setColor(highlightColor[0], highlightColor[1], highlightColor[2], 1);
                batch.draw(UiAtlas.blankImage, x, y, width, height);
            }
            
            batch.setColor(lightColor[0], lightColor[1], lightColor[2], 1);
            batch.draw(UiAtlas.blankImage, x + 3, y + 3, width - 6, height - 6);

            batch.setColor(fillColor[0], fillColor[1], fillColor[2], 1);
            // The white square shows as a 2-unit ring around this fill, which is inset 5 units;
            // for a 40-wide frame the fill is 30 wide.
            batch.draw(UiAtlas.blankImage, x + 3 + 2, y + 3 + 2, width - 6 - 4, height - 6 - 4);

            // Resetting here also leaves the picker icon below untinted.
            batch.setColor(Color.WHITE); // reset batch tint
            
            if (shown)
            {
                batch.draw(UiAtlas.colorPickerTool, x, y);
            }
        }
    }
    
    @Override
    public void onPress(int screenX, int screenY)
    {
        if (active)
        {
            // Base widget press handling runs first.
            super.onPress(screenX, screenY);
            
            // Any armed dropper or tool state on the canvas is cleared before the slot changes.
            EditorScreen.imageCanvas.clearPendingTool();
            EditorScreen.imageCanvas.resetToolState();
           
            boolean isEyeDropTool = EditorScreen.colorPickerButton.active;

            EditorScreen.hideSubmenus();
            // When the dropper button is active, the palette buttons are not laid out, even for a
            // slot that is already selected.
            if (highlighted && !isEyeDropTool)
            {
                EditorScreen.colorPalette.layoutButtons(this.level);
            }

            // show a hint when the slot is not selected yet
            if (!highlighted) IsoPixGame.platform.showColorButtonToast();
            
            // Runs before select(), so the highlight tests above see the slot's state from before
            // this press.
            ColorPalette.clearSelection();
            select();
        }
    }

    /**
     * Drag and release events reach the base widget only while the frame is active.
     */
    @Override
    public void onDragOutside(int screenX, int screenY)
    {
        if (active)
        {
            super.onDragOutside(screenX, screenY);
        }
    }

    @Override
    public void onDragInside(int screenX, int screenY)
    {
        if (active)
        {
            super.onDragInside(screenX, screenY);
        }
    }

    @Override
    public void onReleaseInside(int screenX, int screenY)
    {
        if (active)
        {
            super.onReleaseInside(screenX, screenY);
        }
    }

    @Override
    public void onReleaseOutside(int screenX, int screenY)
    {   
        if (active)
        {
            super.onReleaseOutside(screenX, screenY);
        }
    }

    /**
     * Marks this slot, copies its fill colour into the canvas brush and makes its level the
     * selectedId; it does not clear other slots, which onPress does first through
     * ColorPalette.clearSelection.
     */
    public void select()
    {
        // change brush color
        highlighted = true;
        EditorScreen.imageCanvas.brushRed = this.fillColor[0];
        EditorScreen.imageCanvas.brushGreen = this.fillColor[1];
        EditorScreen.imageCanvas.brushBlue = this.fillColor[2];

        selectedId = this.level;
    }
    
    public void chooseColor()
    {
        ColorPickerRequest request = new ColorSelectCallback(this);
        // Packs the fill into an opaque int, each channel times 255 and truncated; example: 0.6,
        // 0.6, 0.6 gives 0xFF999999.
        IsoPixGame.platform.openColorPicker(
                0xFF000000 | (int) (this.fillColor[0] * 0xFF) << 16 | (int) (this.fillColor[1] * 0xFF) << 8 | (int) (this.fillColor[2] * 0xFF),
                request);
    }
    
    public void pickColor()
    {
        IsoPixGame.platform.showColorDropperToast();
        // Passes this slot's level to the canvas as the pending tool; a press on any slot clears
        // it again through clearPendingTool.
        EditorScreen.imageCanvas.setPendingTool(this.level);
        this.shown = true; // display dropper icon
    }
}
