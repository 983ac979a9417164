/*
 * Holds the editor's 18 colour swatches in three columns of six and passes update, draw and
 * pointer events to them. The first six, in the rightmost column, form the reduced palette.
 * setVariant decides whether the other twelve take input and moves the widget's x and width to
 * match. Colours travel as RGBA8888 ints through colorAt and setColor, and saveImage writes them
 * to a 6-pixel-wide PNG. The swatch list is static, so the static clearSelection works on the list
 * built by the latest constructor.
 */
package com.renvetor.isopix.canvas;

import com.renvetor.isopix.EditorScreen;
import com.renvetor.isopix.IsoPixGame;
import com.renvetor.isopix.Layout;

import java.io.IOException;

public class ColorPalette extends Widget {

	/**
	 * Static, so each new ColorPalette replaces this list. Index order is also the order that
	 * setVariant counts and saveImage writes.
	 */
	public static com.badlogic.gdx.utils.Array<SelectionFrame> swatches;
	/**
	 * Number of swatches, counted from the front of the list, that receive press, release and
	 * drag; set by setVariant.
	 */
	public int visibleCount;

	/**
	 * The most colours a palette holds: the 18 swatches of the full layout.
	 */
	public interface MaxColorButtons {
		int COUNT = 18;
	}
	final float[] greyTint = {0.26f, 0.26f, 0.26f};
	/**
	 * The x given to the constructor; setVariant rewrites x, so it offsets from this instead.
	 */
	private int originX;
	/**
	 * Static mesh of four position-only vertices at the corners of the constructor's rectangle:
	 * (x,y), (x+width,y), (x,y+height) and (x+width,y+height), all with z = 0.
	 */
	com.badlogic.gdx.graphics.Mesh mesh;
	
	public ColorPalette(int x, int y, int width, int height) {
		super(x, y, width, height);
		this.originX = x;
		mesh = new com.badlogic.gdx.graphics.Mesh(true, 4, 0, new com.badlogic.gdx.graphics.VertexAttribute(0, 3, "a_position"));		
		mesh.setVertices(new float[] {x, y, 0,
							(x + width), y, 0,
							(x), (y + height), 0,
							(x + width), (y + height), 0});
		
		swatches = new com.badlogic.gdx.utils.Array<SelectionFrame>();		
		
		// default palette		
	    
	    swatches.add(new SelectionFrame(x + Layout.buttonSize * 2, y + Layout.buttonSize * 5, Layout.buttonSize, Layout.buttonSize, 0, 0f, 0f, 0f));
	    swatches.add(new SelectionFrame(x + Layout.buttonSize * 2, y + Layout.buttonSize * 4, Layout.buttonSize, Layout.buttonSize, 1, 1f, 0.50f, 0.50f));
	    swatches.add(new SelectionFrame(x + Layout.buttonSize * 2, y + Layout.buttonSize * 3, Layout.buttonSize, Layout.buttonSize, 2, 0.50f, 1f, 0.50f));
	    swatches.add(new SelectionFrame(x + Layout.buttonSize * 2, y + Layout.buttonSize * 2, Layout.buttonSize, Layout.buttonSize, 3, 0.25f, 0.50f, 1f));
	    swatches.add(new SelectionFrame(x + Layout.buttonSize * 2, y + Layout.buttonSize * 1, Layout.buttonSize, Layout.buttonSize, 4, 1f, 0.50f, 1f));
	    swatches.add(new SelectionFrame(x + Layout.buttonSize * 2, y + Layout.buttonSize * 0, Layout.buttonSize, Layout.buttonSize, 5, 1f, 1f, 0.50f));
	    
	    // extended swatches	    	    
	    swatches.add(new SelectionFrame(x + Layout.buttonSize, y + Layout.buttonSize * 5, Layout.buttonSize, Layout.buttonSize, 6, 0.25f, 0.25f, 0.25f));
	    swatches.add(new SelectionFrame(x + Layout.buttonSize, y + Layout.buttonSize * 4, Layout.buttonSize, Layout.buttonSize, 7, 0.75f, 0.50f, 0.50f));
	    swatches.add(new SelectionFrame(x + Layout.buttonSize, y + Layout.buttonSize * 3, Layout.buttonSize, Layout.buttonSize, 8, 0.50f, 0.75f, 0.50f));
	    swatches.add(new SelectionFrame(x + Layout.buttonSize, y + Layout.buttonSize * 2, Layout.buttonSize, Layout.buttonSize, 9, 0.25f, 0.50f, 0.75f));
	    swatches.add(new SelectionFrame(x + Layout.buttonSize, y + Layout.buttonSize * 1, Layout.buttonSize, Layout.buttonSize, 10, 0.75f, 0.50f, 0.75f));
	    swatches.add(new SelectionFrame(x + Layout.buttonSize, y + Layout.buttonSize * 0, Layout.buttonSize, Layout.buttonSize, 11, 0.75f, 0.75f, 0.50f));
	    
	    swatches.add(new SelectionFrame(x, y + Layout.buttonSize * 5, Layout.buttonSize, Layout.buttonSize, 12, 0.35f, 0.35f, 0.35f));
	    swatches.add(new SelectionFrame(x, y + Layout.buttonSize * 4, Layout.buttonSize, Layout.buttonSize, 13, 0.65f, 0.50f, 0.50f));
	    swatches.add(new SelectionFrame(x, y + Layout.buttonSize * 3, Layout.buttonSize, Layout.buttonSize, 14, 0.50f, 0.65f, 0.50f));
	    swatches.add(new SelectionFrame(x, y + Layout.buttonSize * 2, Layout.buttonSize, Layout.buttonSize, 15, 0.25f, 0.50f, 0.65f));
	    swatches.add(new SelectionFrame(x, y + Layout.buttonSize * 1, Layout.buttonSize, Layout.buttonSize, 16, 0.65f, 0.50f, 0.65f));
	    swatches.add(new SelectionFrame(x, y + Layout.buttonSize * 0, Layout.buttonSize, Layout.buttonSize, 17, 0.65f, 0.65f, 0.50f));
	    	  
	    // Swatch 0 starts highlighted, and selected() also returns it when nothing is highlighted.
	    swatches.get(0).highlighted = true;

	    // by default, show either full or reduced palette 
	    setVariant(IsoPixGame.platform.isShowPaletteSlots() ? 18 : 6);
	}

	@Override
	public void update() {
		// Every swatch is updated and drawn, whatever visibleCount is.
		for (int i = 0; i < swatches.size; i++) {
			swatches.get(i).update();
		}
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.SpriteBatch batch) {
		for (int i = 0; i < swatches.size; i++) {
			swatches.get(i).draw(batch);
		}
	}
	
	@Override
	public boolean release(int x, int y) {
		boolean clickEat = false;
		// Only the first visibleCount swatches are offered the release, and the first one that
		// claims it stops the loop.
		for (int i = 0; i < visibleCount; i++) {
			if (swatches.get(i).release(x, y)) {
				clickEat = true;
				break;
			}
		}
		return clickEat;
	}
	
	@Override
	public boolean drag(int x, int y) {
		boolean clickEat = false;
		// Uses the same first-claim rule as release.
		for (int i = 0; i < visibleCount; i++) {
			if (swatches.get(i).drag(x, y)) {
				clickEat = true;
				break;
			}
		}
		return clickEat;
	}
		
	@Override
	public boolean press(int x, int y, boolean clickEat) {
		// the incoming flag is not used; swatches start from an uneaten click
		boolean eaten = false;
		// Unlike release, this loop does not stop: every visible swatch sees the press, and once
		// one has claimed it, the rest receive eaten = true.
		for (int i = 0; i < visibleCount; i++) {			
			if (swatches.get(i).press(x, y, eaten)) {
				eaten = true;
			}
		}
		return eaten;
	}
	
	// remove the highlight from all color frames
	public static void clearSelection() {
		for (int i = 0; i < swatches.size; i++) {
			swatches.get(i).highlighted = false;
		}
	}
	
	public int size() {
		return swatches.size;
	}
	
	public int colorAt(int i) {
		// Packs the swatch's first three fillColor channels, with alpha fixed at 1, into one
		// RGBA8888 int; i must be below size().
		return com.badlogic.gdx.graphics.Color.rgba8888(
				swatches.get(i).fillColor[0],
				swatches.get(i).fillColor[1],
				swatches.get(i).fillColor[2], 1f);
	}
	
	// set the color of an existing swatch (selected or otherwise)
	public void setColor(int i, int colorValue) {
		com.badlogic.gdx.graphics.Color newColor = new com.badlogic.gdx.graphics.Color();
		// Unpacks the int into channels from 0 to 1; its alpha is dropped, since only r, g and b
		// are stored.
		com.badlogic.gdx.graphics.Color.rgba8888ToColor(newColor, colorValue);
		swatches.get(i).fillColor[0] = newColor.r;
		swatches.get(i).fillColor[1] = newColor.g;
		swatches.get(i).fillColor[2] = newColor.b;		
		// A highlighted swatch is selected again, so its new colour is applied and not only
		// stored.
		if (swatches.get(i).highlighted) {
			swatches.get(i).select();
		}
	}
	
	// get the currently highlighted color (if any)
	public SelectionFrame selected() {
		// Returns the first highlighted swatch in list order, or swatch 0 if none is highlighted,
		// so the result is never null while the list is filled.
		for (int i = 0; i < swatches.size; i++) {
			if (swatches.get(i).highlighted) {
				return swatches.get(i);
			}
		}
		return swatches.get(0); // fall back to the first swatch
	}
	
	// re-apply every highlighted swatch
	public void commitSelected() {
		// Calls select() on each highlighted swatch in list order, so more than one highlight
		// means more than one select() call.
		for (int i = 0; i < swatches.size; i++) {
			if (swatches.get(i).highlighted) {
				swatches.get(i).select();
			}
		}
	}
	
	public void selectDefault() {
		// Selects the swatch whose index equals SelectionFrame.selectedId and clears the highlight
		// on every other swatch; if selectedId matches no index, every highlight is cleared.
		for (int i = 0; i < swatches.size; i++) {
			if (i == SelectionFrame.selectedId) {
				swatches.get(i).select();
			} else {
				swatches.get(i).highlighted = false;
			}
		}
	}
	
	// line up the color chooser and color dropper relative to a swatch
	public void layoutButtons(int hotcolor) {
		// Both buttons line up with the hot swatch's row, to the left of the palette's current x.
		// The chooser goes one button left and the picker two. With buttonSize 40 and x 80, they
		// land at x 40 and x 0.
		SelectionFrame hotSwatch = swatches.get(hotcolor);
		EditorScreen.colorChooserButton.activate(x - Layout.buttonSize,
					hotSwatch.y);
		EditorScreen.colorPickerButton.activate(x - Layout.buttonSize * 2,
					hotSwatch.y);
	}
	
	public void flushEdits() {
		// Only the picker's active flag decides whether both buttons are hidden; the chooser's
		// flag is not checked.
		if (EditorScreen.colorPickerButton.active) {
			EditorScreen.colorChooserButton.deactivate();
			EditorScreen.colorPickerButton.deactivate();
		}
	}
	
	// sometimes we use a smaller number of colors
	// swatches beyond the visible count are inactive and get no click or drag events
	public void setVariant(int minVariant) {
		// visibleCount takes the argument as given, even when the extended swatches stay inactive
		// because the platform lacks a full palette.
		this.visibleCount = minVariant;
		// The full layout needs both 18 and platform support; any other case, such as 6, takes the
		// reduced branch.
		if (visibleCount == 18 && IsoPixGame.platform.hasFullPalette()) {
			for (int i = 0; i < 6; i++) {
				swatches.get(i).active = true;
			}
			for (int i = 6; i < 18; i++) {
				swatches.get(i).active = true;
			}
			// reposition to far left
			this.x = originX;
			// The full layout spans three button columns, starting at originX.
			width = Layout.buttonSize * 3;
		} else {
			for (int i = 0; i < 6; i++) {
				swatches.get(i).active = true;
			}
			for (int i = 6; i < 18; i++) {
				swatches.get(i).active = false;
			}
			// position to center-left
			this.x = originX + Layout.buttonSize * 2;
			// The reduced layout is the single right column, two buttons right of originX and one
			// button wide.
			width = Layout.buttonSize;
		}		
	}
	
    public void saveImage(String filename) {
		// Stays null if encoding throws, and is then passed to the platform as it is.
		byte[] imageData = null;
		try {
			// 6x3 or 6x1
			com.badlogic.gdx.graphics.Pixmap pixmap = 
					new com.badlogic.gdx.graphics.Pixmap(6, IsoPixGame.platform.hasFullPalette() ? 3 : 1,
							com.badlogic.gdx.graphics.Pixmap.Format.RGBA8888);
			// Swatch i goes to column i % 6 and row i / 6, so swatch 13 lands at (1, 2) and each
			// pixel row holds one palette column, basic colours first.
			if (IsoPixGame.platform.hasFullPalette()) {
				for (int i = 0; i < 18; i++) {
					pixmap.drawPixel(
							(i%6), (i/6), colorAt(i));
				}
			} else {
				for (int i = 0; i < 6; i++) {
					pixmap.drawPixel(
							(i%6), (i/6), colorAt(i));
				}
			}
			// The PNG bytes come from PngEncoder; the pixmap is disposed once it has been encoded.
			imageData = PngEncoder.encode(pixmap);
			pixmap.dispose();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// write image data to file
		IsoPixGame.platform.saveImageOrPalette(imageData, filename, true);
	}	
}
