/*
 * Implements an editable pixel canvas widget. The image lives in five same-size RGBA pixmaps used
 * as a ring of undo states, plus a scratch pixmap that edits are drawn into and a copy pixmap that
 * holds a floating selection; whichever pixmap is active is uploaded into one texture for drawing.
 * A press copies the current frame into the scratch pixmap, the widget's drag callbacks route to
 * endTool, which commits the scratch into the next ring slot through advanceFrame, and its release
 * callbacks route to continueTool, which redraws previews. frameIndex, frameLocked and cycleStart
 * together decide which slots switchFrame(-1) steps back through and which slots a new edit locks.
 * save and loadPixmaps persist a settings block and every pixmap in a storage directory, and
 * because release and save dispose the texture, createTexture has to run again afterwards with
 * activePixmap set.
 */
package com.renvetor.isopix.canvas;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.renvetor.common.PowerOfTwo;
import com.renvetor.geometry.Point;
import com.renvetor.isopix.IsoPixGame;
import com.renvetor.isopix.EditorFlags;
import com.renvetor.isopix.EditorScreen;
import com.renvetor.isopix.Layout;
import com.renvetor.isopix.UiAtlas;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.Queue;

public class PixelCanvas extends Widget {
	/**
	 * Every pixmap and the texture use RGBA8888, so getPixel returns red in the top byte and alpha
	 * in the low byte; detectTransparency and replaceColor rely on that layout.
	 */
	private static final Pixmap.Format pixmapFormat = Pixmap.Format.RGBA8888;
	/**
	 * Last blink tick (0 to 19) at which the selection outline colour was set; pulseSelection
	 * compares against it so the outline is redrawn only when the tick changes.
	 */
	int blinkFrame;
	/**
	 * Selection corners in canvas pixels, stored in drag order, so start may lie right of or below
	 * end; readers take min and abs before use.
	 */
	int selStartX;
	int selStartY;
	int selEndX;
	int selEndY;
	/**
	 * True when the move tool should drag the last drawn line or shape (set by endTool after the
	 * line tool) rather than the selection rectangle.
	 */
	boolean floating;
	/**
	 * Offset of the pointer from the press point while the move tool is dragging, in canvas
	 * pixels.
	 */
	int dragDx;
	int dragDy;
	/**
	 * Selection corners captured when a move-tool drag starts, so each drag step is applied to the
	 * original position instead of accumulating.
	 */
	int savedStartX;
	int savedStartY;
	int savedEndX;
	int savedEndY;
	/**
	 * Source rectangle of the floating selection inside copyPixmap; after copySelection or
	 * pasteImage the minimum is 0 and the maximum is size minus one.
	 */
	int clipMinX;
	int clipMinY;
	int clipMaxX;
	int clipMaxY;
	/**
	 * Centre of the floating selection in canvas pixels; applyTransform lays the transformed copy
	 * out around this point.
	 */
	int anchorX;
	int anchorY;
	/**
	 * Palette slot to receive a sampled colour while hasPendingTool is set; the picker branches
	 * run only when no drawing tool button is active.
	 */
	int pendingButton;
	boolean hasPendingTool;
	/**
	 * Snapshot of selection and drag state written by backupSelection and read back by
	 * restoreSelection.
	 */
	int snapSelStartX;
	int snapSelStartY;
	int snapSelEndX;
	int snapSelEndY;
	int snapViewX;
	int snapViewY;
	int snapCenterX;
	int snapCenterY;
	int snapAnchorX;
	int snapAnchorY;
	int snapDx;
	int snapDy;
	boolean snapFloating;
	boolean snapSelecting;
	SelectMode snapMode;
	String saveDir;
	/**
	 * Power-of-two texture that holds the active pixmap in its top-left corner; draw selects the
	 * canvas-sized region from it.
	 */
	public Texture canvasTexture;
	/**
	 * Previous stroke point in canvas pixels; pen and eraser strokes draw from here to the new
	 * point, and the line tool uses it as the shape's fixed end.
	 */
	int lastX;
	int lastY;
	/**
	 * Brush colour components in 0 to 1; every drawing tool pairs them with alpha 1.
	 */
	float brushRed;
	float brushGreen;
	float brushBlue;
	/**
	 * Endpoints of the last previewed line or shape, kept so the move tool can redraw it shifted.
	 */
	int dragStartX;
	int dragStartY;
	int dragEndX;
	int dragEndY;
	/**
	 * True while a selection is shown on the canvas; while set, endTool does not commit the
	 * scratch pixmap into a new frame.
	 */
	boolean moving;
	/**
	 * The two outline shades that pulseSelection fades between.
	 */
	final float[][] checkerColors;
	final int blinkPeriod;
	final String tempDir;
	/**
	 * Background colour as RGBA in 0 to 1. Alpha 0 switches on transparent mode, in which draw
	 * paints checker tiles under the texture; the eraser and fills paint this colour.
	 */
	float[] color;
	/**
	 * Ring of undo states; frameIndex selects the current one and advanceFrame moves forward with
	 * wrap-around.
	 */
	Pixmap[] frames;
	/**
	 * Frames marked true are skipped when switchFrame steps backward; advanceFrame unlocks the
	 * frame it enters.
	 */
	boolean[] frameLocked;
	/**
	 * Screen pixels per canvas pixel; zoomIn and zoomOut keep it a power of two from 1 to 64.
	 */
	public int zoom;
	public int frameIndex;
	/**
	 * Rotation of the floating selection in degrees: 0, 90, 180 or 270.
	 */
	int rotation;
	/**
	 * When 1, applyTransform reverses the horizontal output offset of each copied pixel.
	 */
	int mirrorSteps;
	Tool toolButton;
	SelectMode selectionMode;
	/**
	 * Frame index at which the current run of undo steps began, or -1 when no run is open.
	 */
	int cycleStart;
	boolean inSelection;
	/**
	 * While true, save does nothing.
	 */
	public boolean busy;
	public boolean gridVisible;
	GridOverlay grid;
	/**
	 * Screen scissor rectangle used to clip the checker tiles; starts very large and is recomputed
	 * by updateScissor.
	 */
	Rectangle clipBounds;
	/**
	 * Side of one checker tile in screen pixels, chosen from zoom by updateGridStep.
	 */
	int gridStep;
	private Rectangle scissorArea;
	/**
	 * Ensures the "activePixmap == null" exception is logged at most once for each canvas
	 * instance.
	 */
	private boolean errorLogged;
	int cursorState;
	/**
	 * Canvas size in image pixels; the inherited width and height are this size times zoom, in
	 * screen pixels.
	 */
	int canvasWidth;
	int canvasHeight;
	/**
	 * Scratch copy of the current frame that strokes and previews are drawn into before being
	 * committed.
	 */
	Pixmap tempPixmap;
	/**
	 * Holds the copied or pasted selection with its top-left at (0, 0).
	 */
	Pixmap copyPixmap;
	/**
	 * Texture size, from PowerOfTwo.ceilPowerOfTwo of the canvas size.
	 */
	int textureWidth;
	int textureHeight;
	/**
	 * Either frames[frameIndex] or tempPixmap during a stroke or selection; texture uploads read
	 * from it.
	 */
	public Pixmap activePixmap;

	/**
	 * With data null the canvas restores its state from storage; otherwise it decodes data as an
	 * image and starts with it in every frame.
	 */
	public PixelCanvas(int x, int y, int width, int height, byte[] data, int argbColor) {
		super(x, y, width, height);
		this.blinkPeriod = 20;
		this.tempDir = ".isopix/temp/";
		this.checkerColors = new float[][] {
				{ 0.1F, 0.1F, 0.1F },
				{ 0.9F, 0.9F, 0.9F },
		};
		this.color = new float[] {
				1F, 1F, 1F, 1F,
		};
		this.frames = new Pixmap[5];
		this.frameLocked = new boolean[5];
		this.zoom = 1;
		this.frameIndex = 0;
		this.rotation = 0;
		this.mirrorSteps = 0;
		this.toolButton = Tool.PEN_BUTTON;
		this.selectionMode = SelectMode.SELECT;
		this.cycleStart = -1;
		this.inSelection = false;
		this.busy = false;
		this.gridVisible = true;
		this.grid = null;
		this.clipBounds = new Rectangle(0.0F, 0.0F, 10240.0F, 10240.0F);
		this.gridStep = 16;
		this.scissorArea = new Rectangle();
		this.errorLogged = false;
		this.cursorState = 0;
		// Unpacks ARGB into the RGBA array; for example 0x80FF0000 gives red 1, green 0, blue 0
		// and alpha 128/255, about 0.502.
		this.color[0] = ((argbColor & 0x00FF0000) >>> 16) / 255F;
		this.color[1] = ((argbColor & 0x0000FF00) >>> 8) / 255F;
		this.color[2] = (argbColor & 0x000000FF) / 255F;
		this.color[3] = ((argbColor & 0xFF000000) >>> 24) / 255F;
		this.canvasWidth = width;
		this.canvasHeight = height;
		// Turns off blending for all pixmaps, so drawPixel and drawPixmap overwrite pixels, alpha
		// included, rather than mixing with what is there.
		Pixmap.setBlending(Pixmap.Blending.None);

		if (data == null) {
			this.loadPixmaps();
		}
		else {
			try {
				Pixmap source = new Pixmap(data, 0, data.length);
				// Each frame receives the same decoded image at the top-left, cropped to width by
				// height.
				for (int i = 0; i < this.frames.length; ++i) {
					this.frames[i] = new Pixmap(width, height, pixmapFormat);
					this.frames[i].drawPixmap(source, 0, 0);
				}
				source.dispose();
				this.tempPixmap = new Pixmap(width, height, pixmapFormat);
				this.copyPixmap = new Pixmap(width, height, pixmapFormat);
				this.textureWidth = PowerOfTwo.ceilPowerOfTwo(width);
				this.textureHeight = PowerOfTwo.ceilPowerOfTwo(height);
				this.frameLocked[0] = false;
				// Locking frames 1 to 4 leaves only frame 0 reachable by undo, since the other
				// slots hold no earlier state.
				this.frameLocked[1] = true;
				this.frameLocked[2] = true;
				this.frameLocked[3] = true;
				this.frameLocked[4] = true;
				this.frameIndex = 0;
				this.activePixmap = this.frames[this.frameIndex];
				this.createTexture();
				// May switch the background to fully transparent if the loaded image has any pixel
				// with alpha below 255.
				this.detectTransparency();
			}
			catch (GdxRuntimeException ex) {
				IsoPixGame.platform.showImageLoadError();
				IsoPixGame.platform.logException(ex);
				this.loadPixmaps();
			}
		}

		this.gridVisible = IsoPixGame.platform.isShowGrid();
		int gridStepX = IsoPixGame.platform.getGridWidth();
		int gridStepY = IsoPixGame.platform.getGridHeight();
		int gridColor = IsoPixGame.platform.getGridColor();
		this.grid = new GridOverlay(x, y, this.canvasWidth, this.canvasHeight, gridStepX, gridStepY, gridColor);
		// Transparent mode needs the scissor rectangle and the tile size before the first draw.
		if (color[3] == 0.0F) {
			this.updateScissor();
			this.updateGridStep();
		}

		// Published statically because loadPixmaps and setZoom read the canvas size back from
		// EditorScreen.
		EditorScreen.canvasWidth = this.canvasWidth;
		EditorScreen.canvasHeight = this.canvasHeight;
	}

	public void releaseResources() {
		this.releasePixmaps(false);
	}

	/**
	 * With keepGrid set, the grid overlay survives and only the pixel buffers and texture
	 * are released.
	 */
	public void releasePixmaps(boolean keepGrid) {
		// The grid mesh is skipped when keepGrid is set; the texture is disposed either way, so
		// canvasTexture must exist on entry.
		if (!keepGrid) {
			this.grid.disposeMesh();
		}

		for (int i = 0; i < this.frames.length; ++i) {
			// Frames are disposed through disposeQuietly, so a frame that was already disposed
			// does not abort the release.
			this.disposeQuietly(this.frames[i]);
			this.frames[i] = null;
		}

		this.disposeQuietly(this.tempPixmap);
		this.disposeQuietly(this.copyPixmap);
		this.tempPixmap = null;
		this.copyPixmap = null;
		this.activePixmap = null;
		this.canvasTexture.dispose();
	}

	public void save() {
		if (!this.busy) {
			// Drops any floating selection without uploading, so activePixmap becomes the current
			// frame before the frames are written.
			this.finishSelection(false);
			this.saveDir = IsoPixGame.platform.getCacheDirectory();
			// An empty cache directory means nowhere to write, which is reported as a storage
			// error.
			if (!this.saveDir.equals("")) {
				try {
					// The settings block goes first, then the five frames, then the scratch and
					// copy pixmaps; loadPixmaps reads back the same file names.
					this.saveSettings();

					for (int i = 0; i < this.frames.length; ++i) {
						this.writePixmap(this.frames[i], "pixmap" + i);
					}

					this.writePixmap(this.tempPixmap, "tempPixmap");
					this.writePixmap(this.copyPixmap, "copyPixmap");
					// Runs only when every write above has finished without an exception.
					IsoPixGame.platform.setStorageDirectory(this.saveDir);
				}
				catch (Exception ex) {
					ex.printStackTrace();
					IsoPixGame.platform.logException(ex);
					IsoPixGame.platform.onStorageError();
				}
			}
			else {
				IsoPixGame.platform.onStorageError();
			}

			// The texture is disposed whether or not saving worked; activePixmap is still set, so
			// loadPixmaps then only rebuilds the texture.
			this.canvasTexture.dispose();
		}
	}

	public void reload() {
		this.loadPixmaps();
	}

	public void loadPixmaps() {
		boolean reset;
		// Pixmaps still in memory, as after save, mean only the texture has to be rebuilt.
		if (this.activePixmap != null) {
			this.createTexture();
			IsoPixGame.platform.onLoaded();
		}
		else {
			this.saveDir = IsoPixGame.platform.getAppStorageDirectory();
			reset = true;
			if (!this.saveDir.equals("")) {
				// Missing or unreadable settings make reset true, which discards the stored
				// pixmaps as well.
				reset = !this.loadSettings();
			}

			// Reset view: zoom 1, canvas size from EditorScreen, centred on screen, with only
			// frame 0 unlocked, as in the constructor.
			if (reset) {
				this.width = EditorScreen.canvasWidth;
				this.height = EditorScreen.canvasHeight;
				this.canvasWidth = this.width;
				this.canvasHeight = this.height;
				this.zoom = 1;
				this.x = (Layout.width - this.width) / 2;
				this.y = (Layout.height - this.height) / 2;
				this.textureWidth = PowerOfTwo.ceilPowerOfTwo(this.width);
				this.textureHeight = PowerOfTwo.ceilPowerOfTwo(this.height);
				this.frameIndex = 0;
				this.cycleStart = -1;
				this.frameLocked[0] = false;
				this.frameLocked[1] = true;
				this.frameLocked[2] = true;
				this.frameLocked[3] = true;
				this.frameLocked[4] = true;
			}

			for (int i = 0; i < this.frames.length; ++i) {
				// With reset true readPixmap does not read at all and returns a new pixmap filled
				// with the background colour.
				this.frames[i] = this.readPixmap("pixmap" + i, reset);
			}

			this.tempPixmap = this.readPixmap("tempPixmap", reset);
			this.copyPixmap = this.readPixmap("copyPixmap", reset);
			IsoPixGame.platform.onLoaded();
			// frameIndex came from the settings block, or is 0 after a reset.
			this.activePixmap = this.frames[this.frameIndex];
			this.createTexture();
			EditorScreen.canvasWidth = this.canvasWidth;
			EditorScreen.canvasHeight = this.canvasHeight;
		}
	}

	@Override
	public void update() {
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.SpriteBatch batch) {
		// While a selection is shown, the dashed border is redrawn in a new shade and re-uploaded
		// only when the blink tick has changed.
		if (this.moving && this.pulseSelection(false)) {
			this.drawDashedBorder(Math.min(this.selStartX, this.selEndX), Math.min(this.selStartY, this.selEndY), Math.abs(this.selEndX - this.selStartX) + 1, Math.abs(this.selEndY - this.selStartY) + 1);
			if (this.activePixmap != null) {
				this.canvasTexture.draw(this.activePixmap, 0, 0);
			}
		}

		// Only the part of the canvas that lies on screen is drawn.
		int srcX = 0;
		int srcY = 0;
		int srcWidth = this.canvasWidth;
		int srcHeight = this.canvasHeight;
		int scaledX = this.x;
		int scaledY = this.y;
		int scaledWidth = this.width;
		int scaledHeight = this.height;
		int cutoff;
		// Columns fully off the left edge are dropped. For example zoom 4 and x = -10 give cutoff
		// 2, so drawing starts at source column 2 and screen x -2; integer division leaves at most
		// zoom - 1 screen pixels off screen.
		if (this.x < 0) {
			cutoff = -this.x / this.zoom;
			scaledWidth -= cutoff * this.zoom;
			srcX += cutoff;
			scaledX += cutoff * this.zoom;
			srcWidth -= cutoff;
		}

		// Rows below the screen are the last rows of the texture, whose source y runs top-down, so
		// only srcHeight shrinks and srcY stays put.
		if (this.y < 0) {
			cutoff = -this.y / this.zoom;
			scaledHeight -= cutoff * this.zoom;
			srcHeight -= cutoff;
			scaledY += cutoff * this.zoom;
		}

		if (this.x + this.width > Layout.width) {
			cutoff = (this.x + this.width - Layout.width) / this.zoom;
			scaledWidth -= cutoff * this.zoom;
			srcWidth -= cutoff;
		}

		// Rows above the screen are the first texture rows, so srcY moves forward by the same
		// count that srcHeight loses.
		if (this.y + this.height > Layout.height) {
			cutoff = (this.y + this.height - Layout.height) / this.zoom;
			scaledHeight -= cutoff * this.zoom;
			srcHeight -= cutoff;
			srcY += cutoff;
		}

		// In transparent mode checker tiles are laid under the image, column by column from the
		// left and row by row from the top; tiles wholly off screen are skipped, and blending is
		// off so tiles overwrite.
		if (this.color[3] == 0.0F) {
			batch.disableBlending();
			ScissorStack.pushScissors(this.clipBounds);
			int gridX = this.x;

			while (gridX < this.x + this.width) {
				int gridY = this.y + this.height - this.gridStep;

				while (gridY > -this.gridStep) {
					if (gridX <= Layout.width && gridY <= Layout.height && gridX + this.gridStep > 0 && gridY + this.gridStep > 0) {
						batch.draw(UiAtlas.transparentBackground, gridX, gridY, this.gridStep, this.gridStep);
					}

					gridY -= this.gridStep;
				}

				gridX += this.gridStep;
			}

			// Queued tiles are flushed while the scissor is still pushed, so they are clipped to
			// the canvas area.
			batch.flush();
			ScissorStack.popScissors();
			batch.enableBlending();
		}

		batch.draw(this.canvasTexture, scaledX, scaledY, scaledWidth, scaledHeight, srcX, srcY, srcWidth, srcHeight, false, false);
		// The batch is ended so the grid can render on its own and is then restarted; callers must
		// enter with the batch begun.
		batch.end();
		this.grid.draw();
		batch.begin();
	}

	@Override
	public void onDragOutside(int x, int y) {
		// Only a drag that began on the canvas finishes a tool outside it.
		if (this.pressed) {
			this.endTool(x, y);
		}

		super.onDragOutside(x, y);
	}

	@Override
	public void onDragInside(int x, int y) {
		this.endTool(x, y);
		super.onDragInside(x, y);
	}

	@Override
	public void onReleaseInside(int x, int y) {
		this.continueTool(x, y);
		super.onReleaseInside(x, y);
	}

	@Override
	public void onReleaseOutside(int x, int y) {
		if (this.pressed) {
			this.continueTool(x, y);
		}

		super.onReleaseOutside(x, y);
	}

	@Override
	public void onPress(int screenX, int screenY) {
		// Without an active pixmap the press is ignored after logging once, because every tool
		// would draw into null.
		if (this.activePixmap == null) {
			if (!this.errorLogged) {
				IsoPixGame.platform.logException(new Exception("activePixmap == null"));
				this.errorLogged = true;
			}
		}
		else {
			super.onPress(screenX, screenY);
			EditorScreen.hideSubmenus();
			// The stroke goes into the scratch copy, so the current frame stays as the undo state
			// until endTool commits.
			this.tempPixmap.drawPixmap(this.frames[this.frameIndex], 0, 0);
			this.activePixmap = this.tempPixmap;
			if (this.moving) {
				this.hideSelectionButtons();
			}

			// A selection is dropped when neither the selection tool nor the move tool is active.
			if (this.moving && !EditorScreen.selectionButton.active && !EditorScreen.moveToolButton.active) {
				this.moving = false;
			}

			int canvasX = this.screenToCanvasX(screenX);
			int canvasY = this.screenToCanvasY(screenY);
			this.lastX = canvasX;
			this.lastY = canvasY;
			if (EditorScreen.penButton.active) {
				this.activePixmap.setColor(this.brushRed, this.brushGreen, this.brushBlue, 1.0F);
				this.drawPenStroke(this.lastX, this.lastY);
			}
			else if (EditorScreen.eraserButton.active) {
				// The eraser paints the background colour, alpha included, so in transparent mode
				// it clears pixels.
				this.activePixmap.setColor(this.color[0], this.color[1], this.color[2], this.color[3]);
				this.drawEraserStroke(this.lastX, this.lastY);
			}
			else if (EditorScreen.lineShapeButton.active) {
				this.activePixmap.setColor(this.brushRed, this.brushGreen, this.brushBlue, 1.0F);
			}
			else if (EditorScreen.fillButton.active) {
				this.activePixmap.setColor(this.brushRed, this.brushGreen, this.brushBlue, 1.0F);
			}
			else if (EditorScreen.selectionButton.active) {
				this.moving = true;
				// In MOVE mode a press re-centres the floating selection under the pointer at
				// once.
				if (this.selectionMode == SelectMode.MOVE) {
					this.anchorX = canvasX;
					this.anchorY = canvasY;
					this.continueTool(screenX, screenY);
				}
			}
			else if (EditorScreen.moveToolButton.active) {
				this.dragDx = 0;
				this.dragDy = 0;
				// Corners are saved only when dragging a selection; a floating shape is shifted
				// through its drag endpoints instead.
				if (!this.floating) {
					this.savedStartX = this.selStartX;
					this.savedStartY = this.selStartY;
					this.savedEndX = this.selEndX;
					this.savedEndY = this.selEndY;
					this.moving = true;
				}
			}
			else if (this.hasPendingTool) {
				// The colour picker reads from the scratch copy, which at this point equals the
				// current frame.
				EditorScreen.colorPalette.setColor(this.pendingButton, this.activePixmap.getPixel(canvasX, canvasY));
			}
		}

	}

	void endTool(int screenX, int screenY) {
		if (this.activePixmap == null) {
			if (!this.errorLogged) {
				IsoPixGame.platform.logException(new Exception("activePixmap == null"));
				this.errorLogged = true;
			}
		}
		else {
			if (EditorScreen.fillButton.active) {
				// Flood fill runs at the pointer in the scratch pixmap, whose paint colour was set
				// to the brush by onPress.
				this.floodFill(this.activePixmap, this.screenToCanvasX(screenX), this.screenToCanvasY(screenY), Color.rgba8888(this.brushRed, this.brushGreen, this.brushBlue, 1.0F));
			}

			// Committing an edit moves to the next ring slot and copies the scratch into it,
			// leaving the previous slot as the undo state; while a selection is shown nothing is
			// committed.
			if (!this.moving && !EditorScreen.moveToolButton.active) {
				this.advanceFrame();
			}

			if (!this.moving) {
				this.activePixmap = this.frames[this.frameIndex];
			}

			if (!this.moving) {
				this.activePixmap.drawPixmap(this.tempPixmap, 0, 0);
			}

			this.canvasTexture.draw(this.activePixmap, 0, 0);
			if (EditorScreen.selectionButton.active) {
				if (this.selectionMode == SelectMode.SELECT) {
					this.layoutSelectionButtons();
				}
				else {
					this.layoutSelectionOverlay();
				}
			}

			if (EditorScreen.selectionButton.active) {
				// A finished line or shape can be dragged by the move tool (floating true); a
				// selection cannot, so floating is cleared, and outside these tools the move tool
				// is disabled unless it is the active tool.
				this.floating = false;
				if (this.selectionMode == SelectMode.SELECT) {
					EditorScreen.moveToolButton.enable();
				}
			}
			else if (EditorScreen.lineShapeButton.active) {
				this.floating = true;
				EditorScreen.moveToolButton.enable();
			}
			else if (!EditorScreen.moveToolButton.active) {
				EditorScreen.moveToolButton.disable();
			}

			if (EditorScreen.moveToolButton.active) {
				// The drag offset is made permanent: a floating shape shifts its endpoints, while
				// a selection shifts its saved corners and anchor and then lays its buttons out
				// again.
				if (this.floating) {
					this.dragStartX += this.dragDx;
					this.dragStartY += this.dragDy;
					this.dragEndX += this.dragDx;
					this.dragEndY += this.dragDy;
				}
				else {
					this.selStartX = this.savedStartX + this.dragDx;
					this.selStartY = this.savedStartY + this.dragDy;
					this.selEndX = this.savedEndX + this.dragDx;
					this.selEndY = this.savedEndY + this.dragDy;
					this.anchorX += this.dragDx;
					this.anchorY += this.dragDy;
					if (this.selectionMode == SelectMode.SELECT) {
						this.layoutSelectionButtons();
					}
					else {
						this.layoutSelectionOverlay();
					}
				}
			}

			if (this.hasPendingTool) {
				int x = this.screenToCanvasX(screenX);
				int y = this.screenToCanvasY(screenY);
				EditorScreen.colorPalette.setColor(this.pendingButton, this.activePixmap.getPixel(x, y));
				// Sampling is a one-shot action, after which the last drawing tool comes back.
				this.clearPendingTool();
			}
		}

	}

	void continueTool(int screenX, int screenY) {
		if (this.activePixmap == null) {
			if (!this.errorLogged) {
				IsoPixGame.platform.logException(new Exception("activePixmap == null"));
				this.errorLogged = true;
			}
		}
		else {
			int canvasX = this.screenToCanvasX(screenX);
			int canvasY = this.screenToCanvasY(screenY);
			if (EditorScreen.penButton.active) {
				this.drawPenStroke(canvasX, canvasY);
			}
			else if (EditorScreen.eraserButton.active) {
				this.drawEraserStroke(canvasX, canvasY);
			}
			else if (EditorScreen.lineShapeButton.active) {
				// Each preview first restores the scratch from the frame, so only the newest line
				// from the press point remains.
				this.activePixmap.drawPixmap(this.frames[this.frameIndex], 0, 0);
				this.dragStartX = this.lastX;
				this.dragStartY = this.lastY;
				this.dragEndX = canvasX;
				this.dragEndY = canvasY;
				this.drawShape(this.dragStartX, this.dragStartY, this.dragEndX, this.dragEndY);
			}
			else if (EditorScreen.selectionButton.active) {
				this.activePixmap.drawPixmap(this.frames[this.frameIndex], 0, 0);
				if (this.selectionMode == SelectMode.SELECT) {
					this.selStartX = this.lastX;
					this.selStartY = this.lastY;
					this.selEndX = canvasX;
					this.selEndY = canvasY;
					// Anchor is the selection centre rounded up; corners 2 and 7 give min 2 and
					// width 6, so anchor 2 + 3 = 5.
					this.anchorX = Math.min(this.selStartX, this.selEndX) + (Math.abs(this.selEndX - this.selStartX) + 1) / 2;
					this.anchorY = Math.min(this.selStartY, this.selEndY) + (Math.abs(this.selEndY - this.selStartY) + 1) / 2;
				}
				else if (this.selectionMode == SelectMode.MOVE) {
					this.anchorX = canvasX;
					this.anchorY = canvasY;
					// In MOVE mode the copy follows the pointer, redrawn around the new anchor.
					this.applyTransform();
				}

				this.refreshSelectionOutline();
			}
			else if (EditorScreen.moveToolButton.active) {
				int frameIdx = this.frameIndex;
				// A floating shape was committed into the current frame by endTool, so the
				// previous ring slot (frame 4 when the index is 0) still holds the canvas without
				// it.
				if (this.floating) {
					--frameIdx;
					if (frameIdx < 0) {
						frameIdx = this.frames.length - 1;
					}
				}

				this.activePixmap.drawPixmap(this.frames[frameIdx], 0, 0);
				// Offsets are measured from the press point, not from the last move event.
				this.dragDx = canvasX - this.lastX;
				this.dragDy = canvasY - this.lastY;
				if (this.floating) {
					this.drawShape(this.dragStartX + this.dragDx, this.dragStartY + this.dragDy, this.dragEndX + this.dragDx, this.dragEndY + this.dragDy);
				}
				else {
					this.selStartX = this.savedStartX + this.dragDx;
					this.selStartY = this.savedStartY + this.dragDy;
					this.selEndX = this.savedEndX + this.dragDx;
					this.selEndY = this.savedEndY + this.dragDy;
					this.refreshSelectionOutline();
				}
			}
			else if (this.hasPendingTool) {
				EditorScreen.colorPalette.setColor(this.pendingButton, this.activePixmap.getPixel(canvasX, canvasY));
			}
		}

	}

	public void updateScissor() {
		// The widget's screen rectangle is turned into the scissor rectangle using the shared
		// camera and the batch's transform.
		this.scissorArea.set(this.x, this.y, this.width, this.height);
		ScissorStack.calculateScissors(IsoPixGame.camera, IsoPixGame.batch.getTransformMatrix(), this.scissorArea, this.clipBounds);
	}

	void updateGridStep() {
		// Tiles are zoom·16 screen pixels below zoom 8, so zoom 2 gives 32, and from zoom 4 upward
		// every step gives 64.
		if (this.zoom >= 64) {
			this.gridStep = this.zoom;
		}
		else if (this.zoom >= 32) {
			this.gridStep = this.zoom * 2;
		}
		else if (this.zoom >= 16) {
			this.gridStep = this.zoom * 4;
		}
		else if (this.zoom >= 8) {
			this.gridStep = this.zoom * 8;
		}
		else {
			this.gridStep = this.zoom * 16;
		}

	}

	public void zoomIn() {
		this.zoomIn(Layout.width / 2, Layout.height / 2);
	}

	public void zoomOut() {
		this.zoomOut(Layout.width / 2, Layout.height / 2);
	}

	/** One zoom step in about the anchor (screen pixels, y up). */
	public void zoomIn(int anchorX, int anchorY) {
		// Doubles the zoom up to 64; the call goes through EditorScreen.imageCanvas rather than
		// this instance.
		EditorScreen.imageCanvas.setZoom(Math.min(EditorScreen.imageCanvas.zoom * 2, 64), anchorX, anchorY);
		this.refreshOverlay();
	}

	/** One zoom step out about the anchor (screen pixels, y up). */
	public void zoomOut(int anchorX, int anchorY) {
		// Halves the zoom, never below 1.
		EditorScreen.imageCanvas.setZoom(Math.max(EditorScreen.imageCanvas.zoom / 2, 1), anchorX, anchorY);
		this.refreshOverlay();
	}

	public void setZoom(int newZoom, int anchorX, int anchorY) {
		float previousZoom = this.zoom;
		float zoomFactor = newZoom / previousZoom;
		this.zoom = newZoom;
		// Keeps the canvas pixel under the anchor fixed. For example x 100, anchor 300 and zoom 1
		// to 2 give shift -1 and new x -100; the pixel under 300 was 200 and is still (300 + 100)
		// / 2 = 200.
		float anchorShift = -(zoomFactor - 1.0F);
		if (zoomFactor < 1.0F) {
			anchorShift = 1.0F - zoomFactor;
		}

		this.x += (int)((anchorX - this.x) * anchorShift);
		this.y += (int)((anchorY - this.y) * anchorShift);
		this.width = EditorScreen.canvasWidth * newZoom;
		this.height = EditorScreen.canvasHeight * newZoom;
		// These clamps keep the screen centre inside the canvas, so it can never be panned or
		// zoomed fully out of view.
		if (this.x > Layout.width / 2) {
			this.x = Layout.width / 2;
		}

		if (this.y > Layout.height / 2) {
			this.y = Layout.height / 2;
		}

		if (this.x + this.width < Layout.width / 2) {
			this.x = Layout.width / 2 - this.width;
		}

		if (this.y + this.height < Layout.height / 2) {
			this.y = Layout.height / 2 - this.height;
		}

		if (this.color[3] == 0.0F) {
			this.updateGridStep();
			this.updateScissor();
		}

		if (this.zoom != previousZoom) {
			// The info bar shows zoom as a percentage, for example 400 at zoom 4.
			EditorScreen.infoBar.setLabelOptions(null, null, null, Integer.valueOf(this.zoom * 100));
		}

	}

	public void pan(int dx, int dy) {
		this.x += dx;
		// dy is subtracted, so a positive dy moves the canvas down in this y-up screen space.
		this.y -= dy;
		if (this.color[3] == 0.0F) {
			this.updateScissor();
		}

		this.refreshOverlay();
	}

	int screenToCanvasX(int screenX) {
		// Integer division floors toward zero; with x 40 and zoom 4, screen x 57 maps to canvas
		// column 4.
		return (screenX - this.x) / this.zoom;
	}

	int screenToCanvasY(int screenY) {
		// Canvas rows count down from the top edge; with y 0, height 400 and zoom 4, screen y 399
		// maps to row 0.
		return (this.height - (screenY - this.y)) / this.zoom;
	}

	int canvasToScreenX(int canvasX) {
		return this.zoom * canvasX + this.x;
	}

	int canvasToScreenY(int canvasY) {
		// Returns the screen y of the top of the canvas row, the inverse of screenToCanvasY.
		return this.height - this.zoom * canvasY + this.y;
	}

	void drawPenStroke(int x, int y) {
		int penSize = EditorScreen.penButton.penSize;
		// Size 1 draws one line; larger sizes repeat the line at every offset in a square, so size
		// 2 draws 9 lines covering a 3 by 3 brush.
		if (penSize == 1) {
			this.activePixmap.drawLine(x, y, this.lastX, this.lastY);
		}
		else {
			for (int xx = -(penSize - 1); xx <= penSize - 1; ++xx) {
				for (int yy = -(penSize - 1); yy <= penSize - 1; ++yy) {
					this.activePixmap.drawLine(x + xx, y + yy, this.lastX + xx, this.lastY + yy);
				}
			}
		}

		// Each stroke segment is uploaded at once so the user sees it while dragging.
		this.canvasTexture.draw(this.activePixmap, 0, 0);
		this.lastX = x;
		this.lastY = y;
	}

	void drawEraserStroke(int x, int y) {
		int penSize = EditorScreen.eraserButton.penSize;
		if (penSize == 1) {
			this.activePixmap.drawLine(x, y, this.lastX, this.lastY);
		}
		else {
			for (int xx = -(penSize - 1); xx <= penSize - 1; ++xx) {
				for (int yy = -(penSize - 1); yy <= penSize - 1; ++yy) {
					this.activePixmap.drawLine(x + xx, y + yy, this.lastX + xx, this.lastY + yy);
				}
			}
		}

		this.canvasTexture.draw(this.activePixmap, 0, 0);
		this.lastX = x;
		this.lastY = y;
	}

	void drawShape(int startX, int startY, int endX, int endY) {
		// The line tool's size picks the shape: 1 line, 2 angle-snapped line, 3 rectangle, 4
		// slanted box, 5 circle, 6 ellipse.
		switch(EditorScreen.lineShapeButton.penSize) {
		case 1:
			this.activePixmap.drawLine(startX, startY, endX, endY);
			break;
		case 2: {
			int dx = Math.abs(endX - startX);
			int dy = Math.abs(endY - startY);
			int stepX = 1;
			int stepY = 1;
			// Snap the line to the nearest pixel-art angle.
			if (dx != dy) {
				if (dy == 0) {
					stepY = 0;
				}
				else if (dx == 0) {
					stepX = 0;
				}
				else if (dx > dy) {
					// With dx 10 and dy 4, 10 is below 17 but above 5.56, so the line is drawn in
					// 2:1 steps.
					if ((double)dx >= (double)dy * 4.25D) {
						stepY = 0;
					}
					else if ((double)dx >= (double)dy * 1.39D) {
						stepX = 2;
					}
				}
				else if ((double)dy >= (double)dx * 4.25D) {
					stepX = 0;
				}
				else if ((double)dy >= (double)dx * 1.39D) {
					stepY = 2;
				}
			}

			this.drawLine(startX, startY, endX, endY, stepX, stepY);
			break;
		}
		case 3: {
			int dx = Math.abs(endX - startX);
			int dy = Math.abs(endY - startY);
			int minX = endX >= startX ? startX : endX;
			int minY = endY >= startY ? startY : endY;
			// Both corners are included, so the outline is dx + 1 by dy + 1 pixels.
			this.activePixmap.drawRectangle(minX, minY, dx + 1, dy + 1);
			break;
		}
		case 4: {
			int dx = Math.abs(endX - startX);
			// A wide, flat drag becomes one 2:1 line whose end y is derived from its length, not
			// from the pointer.
			if (dx >= Math.abs(endY - startY) * 2) {
				this.drawLine(startX, startY, endX, endY > startY ? startY + dx / 2 : startY - dx / 2, 2, 1);
				break;
			}

			// Otherwise 2:1 lines run from each end, and vertical lines join where they stopped to
			// the opposite corners.
			int firstEnd = this.drawLine(startX, startY, endX, endY, 2, 1);
			int secondEnd = this.drawLine(endX, endY, startX, startY, 2, 1);
			this.drawLine(endX, firstEnd, endX, endY, 0, 1);
			this.drawLine(startX, startY, startX, secondEnd, 0, 1);
			break;
		}
		case 5: {
			// The circle fits the smaller side of the drag box and sits at its top-left corner.
			int radius = Math.min(Math.abs(endX - startX) / 2, Math.abs(endY - startY) / 2);
			int minX = endX >= startX ? startX : endX;
			int minY = endY >= startY ? startY : endY;
			this.activePixmap.drawCircle(minX + radius, minY + radius, radius);
			break;
		}
		case 6:
			// The ellipse is centred on the midpoint of the drag and spans its full width and
			// height.
			this.drawEllipse((startX + endX) / 2, (startY + endY) / 2, Math.abs(endX - startX), Math.abs(endY - startY));
			break;
		default:
			break;
		}

		this.canvasTexture.draw(this.activePixmap, 0, 0);
	}

	/**
	 * Draws a line in steps of stepX by stepY pixels. For uneven steps it returns where the
	 * line stopped: the y reached when x ran out, or the x reached when y ran out; otherwise -1.
	 */
	int drawLine(int startX, int startY, int endX, int endY, int stepX, int stepY) {
		int currentY = -1;
		int dirX;
		if (endX < startX) {
			// Negating the step gives it the line's direction, while dirX and dirY keep the unit
			// direction for the 2:1 paths.
			stepX = -stepX;
			dirX = -1;
		}
		else {
			dirX = 1;
		}

		int dirY;
		if (endY < startY) {
			stepY = -stepY;
			dirY = -1;
		}
		else {
			dirY = 1;
		}

		// Only a vertical path; the loop stops when y equals endY exactly.
		if (stepX == 0) {
			while (startY != endY) {
				this.activePixmap.drawPixel(startX, startY);
				startY += stepY;
			}

			this.activePixmap.drawPixel(startX, startY);
		}
		else if (stepY == 0) {
			while (startX != endX) {
				this.activePixmap.drawPixel(startX, startY);
				startX += stepX;
			}

			this.activePixmap.drawPixel(startX, startY);
		}
		else {
			if (Math.abs(stepX) != Math.abs(stepY)) {
				// The major axis gets two pixels for each step on the other axis. From (0,0) to
				// (4,2) this draws (0,0) (1,0) (2,1) (3,1) (4,2), and returns 2 when the next x
				// would pass 4.
				boolean xMajor = Math.abs(stepX) > Math.abs(stepY);
				currentY = startY;

				while (true) {
					if (xMajor) {
						this.activePixmap.drawPixel(startX, currentY);
						int nextX = startX + dirX;
						if (dirX > 0 ? nextX > endX : nextX < endX) {
							return currentY;
						}

						this.activePixmap.drawPixel(nextX, currentY);
						startX = nextX + dirX;
						currentY += dirY;
					}
					else {
						this.activePixmap.drawPixel(startX, currentY);
						int nextY = currentY + dirY;
						if (dirY > 0 ? nextY > endY : nextY < endY) {
							return startX;
						}

						this.activePixmap.drawPixel(startX, nextY);
						startX += dirX;
						currentY = nextY + dirY;
					}

					if (dirX > 0 ? startX > endX : startX < endX) {
						return currentY;
					}

					if (dirY > 0 ? currentY > endY : currentY < endY) {
						return startX;
					}
				}
			}

			// Equal steps give a diagonal that stops as soon as either coordinate reaches its end.
			while (startX != endX && startY != endY) {
				this.activePixmap.drawPixel(startX, startY);
				startX += stepX;
				startY += stepY;
			}

			this.activePixmap.drawPixel(startX, startY);
		}

		// Still -1 for straight and diagonal paths, which callers do not read.
		return currentY;
	}

	void drawEllipse(int centerX, int centerY, int width, int height) {
		// Walks x across the width, computes the half-height for each column and joins it to the
		// previous point on both halves; width 4 and height 2 give y values 0, 1, 1, 1, 0.
		int lastX = -width / 2;
		int lastY = 0;
		double radiusX = (double)(width / 2);
		double radiusY = (double)(height / 2);

		for (int x = -width / 2; x <= width / 2; ++x) {
			double y = radiusY;
			// x 0 is taken as the full radius directly, which also keeps a width below 2 (radiusX
			// 0) away from dividing by zero.
			if (x != 0) {
				y = (double)Math.round(Math.sqrt(1.0D - (double)x / radiusX * ((double)x / radiusX)) * radiusY);
			}

			this.activePixmap.drawLine(centerX + lastX, centerY + lastY, centerX + x, centerY + (int)y);
			this.activePixmap.drawLine(centerX + lastX, centerY + -lastY, centerX + x, centerY + -((int)y));
			lastX = x;
			lastY = (int)y;
		}

	}

	void floodFill(Pixmap pixmap, int startX, int startY, int fillColor) {
		int sourceColor = pixmap.getPixel(startX, startY);
		// Filling with the colour already there is skipped; every repainted pixel would still
		// match and the queue would never drain.
		if (sourceColor != fillColor) {
			Queue queue = new LinkedList();
			queue.add(new Point(startX, startY));

			while (!queue.isEmpty()) {
				Point node = (Point)queue.remove();
				// Breadth-first over four neighbours; points are queued unchecked and filtered on
				// removal, and repeats are dropped because painted pixels no longer match
				// sourceColor.
				if (node.x < pixmap.getWidth() && node.x >= 0 && node.y < pixmap.getHeight() && node.y >= 0) {
					int nodeColor = pixmap.getPixel(node.x, node.y);
					if (nodeColor == sourceColor) {
						// drawPixel without a colour uses the pixmap's paint colour, which callers
						// set to the fill colour beforehand.
						pixmap.drawPixel(node.x, node.y);
						queue.add(new Point(node.x + 1, node.y));
						queue.add(new Point(node.x - 1, node.y));
						queue.add(new Point(node.x, node.y + 1));
						queue.add(new Point(node.x, node.y - 1));
					}
				}
			}

		}
	}

	void refreshSelectionOutline() {
		if (this.moving) {
			// Forcing the pulse makes sure the paint colour is an outline shade before the border
			// is drawn.
			this.pulseSelection(true);
			this.drawDashedBorder(Math.min(this.selStartX, this.selEndX), Math.min(this.selStartY, this.selEndY), Math.abs(this.selEndX - this.selStartX) + 1, Math.abs(this.selEndY - this.selStartY) + 1);
			this.canvasTexture.draw(this.activePixmap, 0, 0);
		}

	}

	public boolean pulseSelection(boolean forceUpdate) {
		long now = System.currentTimeMillis();
		// Ticks every 100 ms through 0 to 19, so one fade cycle takes 2 seconds.
		int frame = (int)(now / 100L % 20L);
		if (frame == this.blinkFrame && !forceUpdate) {
			return false;
		}
		else if (this.activePixmap == null) {
			if (!this.errorLogged) {
				IsoPixGame.platform.logException(new Exception("activePixmap == null"));
				this.errorLogged = true;
			}

			return false;
		}
		else {
			this.blinkFrame = frame;
			// Fade between the two outline colours and back again.
			float mix;
			// A triangle wave: tick 0 gives mix 0, ticks 9 and 10 give about 0.947, and tick 19
			// returns to 0.
			if (frame <= 9.5F) {
				mix = frame / 9.5F;
			}
			else {
				mix = 1.0F - (frame - 9.5F) / 9.5F;
			}

			this.activePixmap.setColor(this.checkerColors[0][0] * (1.0F - mix) + this.checkerColors[1][0] * mix, this.checkerColors[0][1] * (1.0F - mix) + this.checkerColors[1][1] * mix, this.checkerColors[0][2] * (1.0F - mix) + this.checkerColors[1][2] * mix, 1.0F);
			return true;
		}
	}

	void drawDashedBorder(int x, int y, int width, int height) {
		int dashLength = 10;
		// Long dashes would hide a selection narrower than 10 pixels, so it gets 1-on 1-off dots.
		if (Math.min(width, height) < 10) {
			dashLength = 2;
		}

		int right = x + width - 1;
		int bottom = y + height - 1;
		// The edges are walked in one pass so the dash pattern continues around the corners.
		int counter = 0;
		int px = x;

		do {
			// Pixels are drawn for the first half of each dash period, 5 on and 5 off with length
			// 10.
			if (counter++ % dashLength < dashLength / 2) {
				this.activePixmap.drawPixel(px, y);
			}
			px++;
		} while (px < right);

		int py = y;

		do {
			if (counter++ % dashLength < dashLength / 2) {
				this.activePixmap.drawPixel(px, py);
			}
			py++;
		} while (py < bottom);

		do {
			if (counter++ % dashLength < dashLength / 2) {
				this.activePixmap.drawPixel(px, py);
			}
			px--;
		} while (px > x);

		do {
			if (counter++ % dashLength < dashLength / 2) {
				this.activePixmap.drawPixel(px, py);
			}
			py--;
		} while (py >= y);

	}

	public void copySelection() {
		this.inSelection = true;
		this.selectionMode = SelectMode.MOVE;
		this.hideSelectionButtons();
		this.layoutSelectionOverlay();
		// Corners are put in min/max order because the user can drag in any direction.
		if (this.selEndX > this.selStartX) {
			this.clipMinX = this.selStartX;
			this.clipMaxX = this.selEndX;
		}
		else {
			this.clipMaxX = this.selStartX;
			this.clipMinX = this.selEndX;
		}

		if (this.selEndY > this.selStartY) {
			this.clipMinY = this.selStartY;
			this.clipMaxY = this.selEndY;
		}
		else {
			this.clipMaxY = this.selStartY;
			this.clipMinY = this.selEndY;
		}

		// Shifting the frame by the selection's top-left lands that pixel at (0, 0) in copyPixmap.
		this.copyPixmap.drawPixmap(this.frames[this.frameIndex], -this.clipMinX, -this.clipMinY);
		if (this.clipMaxX > this.canvasWidth - 1) {
			this.clipMaxX = this.canvasWidth - 1;
		}

		if (this.clipMaxY > this.canvasHeight - 1) {
			this.clipMaxY = this.canvasHeight - 1;
		}

		// Converts to origin-based bounds; a selection from 5 to 12 becomes 0 to 7.
		this.clipMaxX -= this.clipMinX;
		this.clipMaxY -= this.clipMinY;
		this.clipMinX = 0;
		this.clipMinY = 0;
		// A fresh copy starts untransformed.
		this.rotation = 0;
		this.mirrorSteps = 0;
	}

	public void fillSelection(boolean clearSelection) {
		int sourceFrame = this.frameIndex;
		// The fill is committed into a new ring slot copied from the current one, so it can be
		// undone.
		this.advanceFrame();
		this.activePixmap = this.frames[this.frameIndex];
		this.activePixmap.drawPixmap(this.frames[sourceFrame], 0, 0);
		this.activePixmap.setColor(this.color[0], this.color[1], this.color[2], this.color[3]);
		// The selected area is filled with the background colour.
		this.activePixmap.fillRectangle(Math.min(this.selStartX, this.selEndX), Math.min(this.selStartY, this.selEndY), Math.abs(this.selEndX - this.selStartX) + 1, Math.abs(this.selEndY - this.selStartY) + 1);
		this.canvasTexture.draw(this.activePixmap, 0, 0);
		if (clearSelection) {
			this.moving = false;
			this.hideSelectionButtons();
		}

	}

	public void cutSelection() {
		this.copySelection();
		this.fillSelection(false);
		// After the area is cleared in a new frame, the scratch shows that frame with the copied
		// pixels floating over it.
		this.tempPixmap.drawPixmap(this.frames[this.frameIndex], 0, 0);
		this.activePixmap = this.tempPixmap;
		this.applyTransform();
	}

	public void endSelection() {
		this.finishSelection(true);
	}

	public void finishSelection(boolean isEndingSelection) {
		this.inSelection = false;
		this.hideSelectionButtons();
		this.selectionMode = SelectMode.SELECT;
		this.moving = false;
		this.activePixmap = this.frames[this.frameIndex];
		// With isEndingSelection false the texture is not re-uploaded.
		if (isEndingSelection) {
			if (this.activePixmap == null) {
				if (!this.errorLogged) {
					IsoPixGame.platform.logException(new Exception("activePixmap == null"));
					this.errorLogged = true;
				}
			}
			else {
				this.canvasTexture.draw(this.activePixmap, 0, 0);
			}
		}

	}

	public void rotate90() {
		// Rotation cycles 0, 90, 180, 270, 0; the scratch is restored from the frame so the old
		// orientation does not remain.
		this.rotation = (this.rotation + 90) % 360;
		this.activePixmap.drawPixmap(this.frames[this.frameIndex], 0, 0);
		this.applyTransform();
		this.refreshSelectionOutline();
	}

	public void mirrorSelection() {
		int selWidth = this.clipMaxX - this.clipMinX + 1;
		int selHeight = this.clipMaxY - this.clipMinY + 1;
		int col;
		int row;
		int colorA;
		int colorB;
		// Flips copyPixmap in place. At 0 and 180 columns are swapped; at 90 and 270 rows are
		// swapped, because those rows appear as columns once rotated. Only half is walked so each
		// pair is swapped once and a middle column or row stays.
		if (this.rotation % 180 == 0) {
			for (col = 0; col < selWidth / 2; ++col) {
				for (row = 0; row < selHeight; ++row) {
					colorA = this.copyPixmap.getPixel(col, row);
					colorB = this.copyPixmap.getPixel(selWidth - 1 - col, row);
					this.copyPixmap.drawPixel(col, row, colorB);
					this.copyPixmap.drawPixel(selWidth - 1 - col, row, colorA);
				}
			}
		}
		else {
			for (col = 0; col < selWidth; ++col) {
				for (row = 0; row < selHeight / 2; ++row) {
					colorA = this.copyPixmap.getPixel(col, row);
					colorB = this.copyPixmap.getPixel(col, selHeight - 1 - row);
					this.copyPixmap.drawPixel(col, row, colorB);
					this.copyPixmap.drawPixel(col, selHeight - 1 - row, colorA);
				}
			}
		}

		this.activePixmap.drawPixmap(this.frames[this.frameIndex], 0, 0);
		this.applyTransform();
		this.refreshSelectionOutline();
	}

	private void applyTransform() {
		int selWidth = this.clipMaxX - this.clipMinX + 1;
		int selHeight = this.clipMaxY - this.clipMinY + 1;
		int drawWidth;
		int drawHeight;
		// A quarter turn swaps the drawn size; a 4 by 2 copy at 90 degrees is drawn 2 by 4, so
		// anchor (10,10) gives corners (9,8) and (10,11).
		if (this.rotation % 180 == 90) {
			drawWidth = selHeight;
		}
		else {
			drawWidth = selWidth;
		}

		if (this.rotation % 180 == 90) {
			drawHeight = selWidth;
		}
		else {
			drawHeight = selHeight;
		}

		this.selStartX = this.anchorX - drawWidth / 2;
		this.selStartY = this.anchorY - drawHeight / 2;
		this.selEndX = this.selStartX + drawWidth - 1;
		this.selEndY = this.selStartY + drawHeight - 1;
		// Pixels in the background colour are left out so the canvas shows through.
		int transparentColor = Color.rgba8888(this.color[0], this.color[1], this.color[2], this.color[3]);
		int outX = this.selStartX;
		int outY = this.selStartY;
		int col;
		int row;
		int rotatedX;
		int rotatedY;
		int pixel;
		int offset;
		// At 90 degrees source column col becomes output row col and source row selHeight - 1 -
		// row becomes output column row.
		if (this.rotation == 90) {
			for (col = 0; col < selWidth; ++col) {
				for (row = 0; row < selHeight; ++row) {
					rotatedX = this.clipMinX + col;
					rotatedY = this.clipMinY + selHeight - 1 - row;
					pixel = this.copyPixmap.getPixel(rotatedX, rotatedY);
					if (pixel != transparentColor) {
						offset = row;
						if (this.mirrorSteps == 1) {
							offset = drawWidth - row;
						}

						this.activePixmap.drawPixel(outX + offset, outY + col, pixel);
					}
				}
			}
		}
		else if (this.rotation == 180) {
			// At 180 degrees both source axes are reversed and output keeps column and row order.
			for (col = 0; col < selWidth; ++col) {
				for (row = 0; row < selHeight; ++row) {
					rotatedX = this.clipMinX + selWidth - 1 - col;
					rotatedY = this.clipMinY + selHeight - 1 - row;
					pixel = this.copyPixmap.getPixel(rotatedX, rotatedY);
					if (pixel != transparentColor) {
						offset = col;
						if (this.mirrorSteps == 1) {
							offset = drawWidth - col;
						}

						this.activePixmap.drawPixel(outX + offset, outY + row, pixel);
					}
				}
			}
		}
		else if (this.rotation == 270) {
			// At 270 degrees source columns are reversed and output swaps axes as at 90.
			for (col = 0; col < selWidth; ++col) {
				for (row = 0; row < selHeight; ++row) {
					rotatedX = this.clipMinX + selWidth - 1 - col;
					rotatedY = this.clipMinY + row;
					pixel = this.copyPixmap.getPixel(rotatedX, rotatedY);
					if (pixel != transparentColor) {
						offset = row;
						if (this.mirrorSteps == 1) {
							offset = drawWidth - row;
						}

						this.activePixmap.drawPixel(outX + offset, outY + col, pixel);
					}
				}
			}
		}
		else {
			for (col = 0; col < selWidth; ++col) {
				for (row = 0; row < selHeight; ++row) {
					rotatedX = this.clipMinX + col;
					rotatedY = this.clipMinY + row;
					pixel = this.copyPixmap.getPixel(rotatedX, rotatedY);
					if (pixel != transparentColor) {
						offset = col;
						if (this.mirrorSteps == 1) {
							offset = drawWidth - col;
						}

						this.activePixmap.drawPixel(outX + offset, outY + row, pixel);
					}
				}
			}
		}

	}

	public void cancelSelection() {
		this.inSelection = false;
		this.moving = false;
		this.selectionMode = SelectMode.SELECT;
		this.hideSelectionButtons();
		// Stamps the floating copy, in its current position and rotation, into a new ring slot
		// copied from the current frame and shows that frame.
		int sourceFrame = this.frameIndex;
		this.advanceFrame();
		this.activePixmap = this.frames[this.frameIndex];
		this.activePixmap.drawPixmap(this.frames[sourceFrame], 0, 0);
		this.applyTransform();
		this.canvasTexture.draw(this.activePixmap, 0, 0);
	}

	public void pasteImage(byte[] data, int width, int height) {
		EditorScreen.hideSubmenus();
		this.tempPixmap.drawPixmap(this.frames[this.frameIndex], 0, 0);
		this.activePixmap = this.tempPixmap;
		if (this.moving) {
			this.hideSelectionButtons();
		}

		// Activating the selection tool with no other tool lets the pasted image be moved straight
		// away.
		EditorScreen.deselectToolsExcept((DrawToolButton)null);
		EditorScreen.selectionButton.activate();
		this.inSelection = true;
		this.moving = true;
		this.selectionMode = SelectMode.MOVE;
		Pixmap image = new Pixmap(data, 0, data.length);
		// The image lands at (0, 0) in copyPixmap; anything larger than the canvas is cropped by
		// the clamps below.
		this.copyPixmap.drawPixmap(image, 0, 0);
		this.disposeQuietly(image);
		if (width > this.canvasWidth) {
			width = this.canvasWidth;
		}

		if (height > this.canvasHeight) {
			height = this.canvasHeight;
		}

		// Centres the paste; canvas width 64 and image width 20 give columns 22 to 41 and anchor
		// 32, and applyTransform recomputes the same start, 32 - 10.
		this.selStartX = this.canvasWidth / 2 - width / 2;
		this.selEndX = this.selStartX + width - 1;
		this.selStartY = this.canvasHeight / 2 - height / 2;
		this.selEndY = this.selStartY + height - 1;
		this.clipMaxX = width - 1;
		this.clipMaxY = height - 1;
		this.clipMinX = 0;
		this.clipMinY = 0;
		this.anchorX = this.canvasWidth / 2;
		this.anchorY = this.canvasHeight / 2;
		this.hideSelectionButtons();
		this.layoutSelectionOverlay();
		this.applyTransform();
	}

	public void switchFrame(int targetFrame) {
		if (this.activePixmap == null) {
			if (!this.errorLogged) {
				IsoPixGame.platform.logException(new Exception("activePixmap == null"));
				this.errorLogged = true;
			}
		}
		else {
			// With a target index, steps backward until it is reached; if the walk comes all the
			// way round without meeting it, it ends one slot after the start.
			if (targetFrame != -1) {
				int startFrame = this.frameIndex;

				while (targetFrame != this.frameIndex) {
					--this.frameIndex;
					if (this.frameIndex < 0) {
						this.frameIndex = this.frames.length - 1;
					}

					// Went all the way round without meeting the target.
					if (this.frameIndex == startFrame) {
						this.frameIndex = (this.frameIndex + 1) % this.frames.length;
						break;
					}
				}
			}
			else {
				// Undo first returns from the move tool to the tool it was moving for, then
				// disables it.
				if (EditorScreen.moveToolButton.active) {
					if (this.floating) {
						EditorScreen.lineShapeButton.activate();
					}
					else {
						EditorScreen.selectionButton.activate();
					}
				}

				EditorScreen.moveToolButton.disable();
				// An undo while a selection is shown only drops the selection; no frame changes.
				if (this.moving) {
					this.endSelection();
					return;
				}

				if (this.cycleStart == -1) {
					this.cycleStart = this.frameIndex;
				}

				int lockedCount = 0;

				int i;
				for (i = 0; i < this.frames.length; ++i) {
					if (this.frameLocked[i]) {
						++lockedCount;
					}
				}

				// With every frame locked the walk below would never stop, so all are unlocked
				// first.
				if (lockedCount == this.frames.length) {
					for (i = 0; i < this.frames.length; ++i) {
						this.frameLocked[i] = false;
					}
				}

				// Steps back to the nearest unlocked frame, wrapping from 0 to 4.
				do {
					--this.frameIndex;
					if (this.frameIndex < 0) {
						this.frameIndex = this.frames.length - 1;
					}
				} while (this.frameLocked[this.frameIndex]);

				// Arriving back at where the run began clears the lock on that frame and closes
				// the run. With the startup locks, undo from frame 0 passes 4, 3, 2, 1 and lands
				// on 0 again.
				if (this.cycleStart == this.frameIndex) {
					for (i = 0; i < this.frames.length; ++i) {
						this.frameLocked[this.frameIndex] = false;
					}

					this.cycleStart = -1;
				}
			}

			this.activePixmap = this.frames[this.frameIndex];
			this.canvasTexture.draw(this.activePixmap, 0, 0);
			if (targetFrame == -1) {
				IsoPixGame.platform.showUndoToast();
			}
		}

	}

	public void refreshOverlay() {
		if (this.moving) {
			if (this.selectionMode == SelectMode.SELECT) {
				this.layoutSelectionButtons();
			}
			else {
				this.layoutSelectionOverlay();
			}
		}

	}

	void layoutSelectionButtons() {
		// The column of four buttons goes beside the selection's end corner, on the side away from
		// the start corner, extending downward when the end is above the start on screen and
		// upward otherwise, then is clamped to the screen.
		int buttonSize = Layout.buttonSize;
		int columnHeight = Layout.buttonSize * 4;
		int leftX = this.canvasToScreenX(this.selStartX);
		int topY = this.canvasToScreenY(this.selStartY);
		int rightX = this.canvasToScreenX(this.selEndX);
		int bottomY = this.canvasToScreenY(this.selEndY);
		int buttonX;
		int buttonY;
		if (bottomY > topY) {
			if (rightX >= leftX) {
				buttonX = rightX + Layout.gap * 3;
				buttonY = bottomY - columnHeight;
			}
			else {
				buttonX = rightX - buttonSize - Layout.gap * 3;
				buttonY = bottomY - columnHeight;
			}
		}
		else if (rightX >= leftX) {
			buttonX = rightX + Layout.gap * 3;
			buttonY = bottomY;
		}
		else {
			buttonX = rightX - buttonSize - Layout.gap * 3;
			buttonY = bottomY;
		}

		if (buttonX + buttonSize > Layout.width) {
			buttonX = Layout.width - buttonSize;
		}

		if (buttonX < 0) {
			buttonX = 0;
		}

		if (buttonY + columnHeight > Layout.height) {
			buttonY = Layout.height - columnHeight;
		}

		if (buttonY < 0) {
			buttonY = 0;
		}

		// Stacked from top to bottom as copy, cut, delete, cancel.
		EditorScreen.copyButton.activate(buttonX, buttonY + buttonSize * 3);
		EditorScreen.cutButton.activate(buttonX, buttonY + buttonSize * 2);
		EditorScreen.deleteButton.activate(buttonX, buttonY + buttonSize * 1);
		EditorScreen.cancelButton.activate(buttonX, buttonY + buttonSize * 0);
	}

	void layoutSelectionOverlay() {
		// Same placement as layoutSelectionButtons, with the transform buttons instead.
		int buttonSize = Layout.buttonSize;
		int columnHeight = Layout.buttonSize * 4;
		int leftX = this.canvasToScreenX(this.selStartX);
		int topY = this.canvasToScreenY(this.selStartY);
		int rightX = this.canvasToScreenX(this.selEndX);
		int bottomY = this.canvasToScreenY(this.selEndY);
		int buttonX;
		int buttonY;
		if (bottomY > topY) {
			if (rightX >= leftX) {
				buttonX = rightX + Layout.gap * 3;
				buttonY = bottomY - columnHeight;
			}
			else {
				buttonX = rightX - buttonSize - Layout.gap * 3;
				buttonY = bottomY - columnHeight;
			}
		}
		else if (rightX >= leftX) {
			buttonX = rightX + Layout.gap * 3;
			buttonY = bottomY;
		}
		else {
			buttonX = rightX - buttonSize - Layout.gap * 3;
			buttonY = bottomY;
		}

		if (buttonX + buttonSize > Layout.width) {
			buttonX = Layout.width - buttonSize;
		}

		if (buttonX < 0) {
			buttonX = 0;
		}

		if (buttonY + columnHeight > Layout.height) {
			buttonY = Layout.height - columnHeight;
		}

		if (buttonY < 0) {
			buttonY = 0;
		}

		EditorScreen.rotateButton.activate(buttonX, buttonY + buttonSize * 3);
		EditorScreen.horizontalFlipButton.activate(buttonX, buttonY + buttonSize * 2);
		EditorScreen.confirmButton.activate(buttonX, buttonY + buttonSize * 1);
		EditorScreen.cancelButton.activate(buttonX, buttonY + buttonSize * 0);
	}

	public void hideSelectionButtons() {
		// Hides both button sets, since only one set is shown at a time and cancel is shared.
		EditorScreen.copyButton.deactivate();
		EditorScreen.cutButton.deactivate();
		EditorScreen.deleteButton.deactivate();
		EditorScreen.rotateButton.deactivate();
		EditorScreen.horizontalFlipButton.deactivate();
		EditorScreen.confirmButton.deactivate();
		EditorScreen.cancelButton.deactivate();
	}

	public void setPendingTool(int buttonId) {
		// Deselecting every tool leaves only the picker branches reachable in the press, drag and
		// release paths.
		EditorScreen.deselectToolsExcept((DrawToolButton)null);
		this.hasPendingTool = true;
		this.pendingButton = buttonId;
	}

	public void clearPendingTool() {
		if (this.hasPendingTool) {
			// Hides the marker on the selected palette slot before the last tool is reactivated.
			EditorScreen.colorPalette.selected().shown = false;
			this.hasPendingTool = false;
			this.activateToolButton();
		}

	}

	public void activateToolButton() {
		// Falls back to the pen when the last tool is not one of the six listed.
		switch(DrawToolButton.lastTool) {
		case PEN_BUTTON:
			EditorScreen.penButton.activate();
			return;
		case ERASER_BUTTON:
			EditorScreen.eraserButton.activate();
			return;
		case FILL_BUTTON:
			EditorScreen.fillButton.activate();
			return;
		case LINE_SHAPE_BUTTON:
			EditorScreen.lineShapeButton.activate();
			return;
		case SELECTION_BUTTON:
			EditorScreen.selectionButton.activate();
			return;
		case MOVE_BUTTON:
			EditorScreen.moveToolButton.activate();
			return;
		default:
			EditorScreen.penButton.activate();
		}
	}

	public void resetToolState() {
		// Restores the last drawing tool only when move mode was on.
		if (EditorFlags.moveMode) {
			EditorFlags.moveMode = false;
			this.activateToolButton();
		}

	}

	public void savePng(String fileName) {
		byte[] pngData = null;

		try {
			// Encodes activePixmap, which during a stroke or selection is the scratch copy with
			// any preview or dashed border on it.
			pngData = PngEncoder.encode(this.activePixmap);
		}
		catch (IOException ex) {
			ex.printStackTrace();
		}

		IsoPixGame.platform.saveImage(pngData, fileName);
	}

	public void setBackgroundColor(int argbColor) {
		float[] newColor = new float[] {
				((argbColor & 0x00FF0000) >>> 16) / 255F, ((argbColor & 0x0000FF00) >>> 8) / 255F, (argbColor & 0x000000FF) / 255F, ((argbColor & 0xFF000000) >>> 24) / 255F,
		};
		// Comparisons use RGBA8888 ints so they match what getPixel returns.
		int oldGdx = Color.rgba8888(this.color[0], this.color[1], this.color[2], this.color[3]);
		int newGdx = Color.rgba8888(newColor[0], newColor[1], newColor[2], newColor[3]);

		// Every buffer swaps old-background pixels for the new colour, so drawn pixels stay and
		// only the background changes; a drawn pixel that exactly equals the old background
		// changes too.
		for (int i = 0; i < this.frames.length; ++i) {
			this.replaceColor(this.frames[i], oldGdx, newGdx);
		}

		this.replaceColor(this.tempPixmap, oldGdx, newGdx);
		this.replaceColor(this.copyPixmap, oldGdx, newGdx);
		this.color[0] = newColor[0];
		this.color[1] = newColor[1];
		this.color[2] = newColor[2];
		this.color[3] = newColor[3];
		// Switching to a transparent background needs the scissor and tile size for the checker
		// pattern.
		if (this.color[3] == 0.0F) {
			this.updateScissor();
			this.updateGridStep();
		}

		this.canvasTexture.draw(this.activePixmap, 0, 0);
	}

	public int getColor() {
		// Repacks the RGBA floats as ARGB, the inverse of the constructor's decoding, truncating
		// each product.
		return (int)(this.color[3] * 255F) << 24 | (int)(this.color[0] * 255F) << 16 | (int)(this.color[1] * 255F) << 8 | (int)(this.color[2] * 255F);
	}

	public void replaceColor(Pixmap pixmap, int targetColor, int replacementColor) {
		pixmap.setColor(replacementColor);

		// Scans every pixel, so the cost is width times height for each call.
		for (int col = 0; col < pixmap.getWidth(); ++col) {
			for (int row = 0; row < pixmap.getHeight(); ++row) {
				if (pixmap.getPixel(col, row) == targetColor) {
					pixmap.drawPixel(col, row);
				}
			}
		}

	}

	private void saveSettings() {
		FileHandle settings = Gdx.files.absolute(this.saveDir + "/values");
		// Holds 20 four-byte values, big-endian by ByteBuffer default: eight ints, four floats,
		// three ints and five lock flags. loadSettings must read them in this order.
		ByteBuffer valueBuffer = ByteBuffer.allocate(80);
		valueBuffer.putInt(this.x);
		valueBuffer.putInt(this.y);
		valueBuffer.putInt(this.width);
		valueBuffer.putInt(this.height);
		valueBuffer.putInt(this.canvasWidth);
		valueBuffer.putInt(this.canvasHeight);
		valueBuffer.putInt(this.textureWidth);
		valueBuffer.putInt(this.textureHeight);
		valueBuffer.putFloat(this.color[0]);
		valueBuffer.putFloat(this.color[1]);
		valueBuffer.putFloat(this.color[2]);
		valueBuffer.putFloat(this.color[3]);
		valueBuffer.putInt(this.frameIndex);
		valueBuffer.putInt(this.zoom);
		valueBuffer.putInt(this.cycleStart);
		valueBuffer.putInt(this.frameLocked[0] ? 1 : 0);
		valueBuffer.putInt(this.frameLocked[1] ? 1 : 0);
		valueBuffer.putInt(this.frameLocked[2] ? 1 : 0);
		valueBuffer.putInt(this.frameLocked[3] ? 1 : 0);
		valueBuffer.putInt(this.frameLocked[4] ? 1 : 0);
		// false means the file is overwritten, not appended to.
		settings.writeBytes(valueBuffer.array(), false);
	}

	private boolean loadSettings() {
		boolean success = true;
		FileHandle settings = Gdx.files.absolute(this.saveDir + "/values");
		if (settings.exists()) {
			try {
				// A file shorter than 80 bytes throws during these reads; fields read before the
				// failure keep their new values.
				ByteBuffer buffer = ByteBuffer.wrap(settings.readBytes());
				this.x = buffer.getInt();
				this.y = buffer.getInt();
				this.width = buffer.getInt();
				this.height = buffer.getInt();
				this.canvasWidth = buffer.getInt();
				this.canvasHeight = buffer.getInt();
				this.textureWidth = buffer.getInt();
				this.textureHeight = buffer.getInt();
				this.color[0] = buffer.getFloat();
				this.color[1] = buffer.getFloat();
				this.color[2] = buffer.getFloat();
				this.color[3] = buffer.getFloat();
				this.frameIndex = buffer.getInt();
				this.zoom = buffer.getInt();
				this.cycleStart = buffer.getInt();
				this.frameLocked[0] = buffer.getInt() == 1;
				this.frameLocked[1] = buffer.getInt() == 1;
				this.frameLocked[2] = buffer.getInt() == 1;
				this.frameLocked[3] = buffer.getInt() == 1;
				this.frameLocked[4] = buffer.getInt() == 1;
			}
			catch (Exception ex) {
				ex.printStackTrace();
				IsoPixGame.platform.onStorageError();
				// Falls back to an opaque white background, matching the constructor's default.
				this.color[0] = 1.0F;
				this.color[1] = 1.0F;
				this.color[2] = 1.0F;
				this.color[3] = 1.0F;
				success = false;
			}
		}
		else {
			IsoPixGame.platform.onStorageError();
			success = false;
		}

		return success;
	}

	private void writePixmap(Pixmap pixmap, String fileName) {
		// Uses the libGDX CIM format, which readPixmap reads back.
		PixmapIO.writeCIM(Gdx.files.absolute(this.saveDir + "/" + fileName), pixmap);
	}

	private Pixmap readPixmap(String fileName, boolean assumeMissing) {
		FileHandle file = Gdx.files.absolute(this.saveDir + "/" + fileName);
		Pixmap pixmap;
		// With assumeMissing set the file is not read and no error is reported, even if it exists.
		if (file.exists() && !assumeMissing) {
			try {
				pixmap = PixmapIO.readCIM(file);
			}
			catch (Exception ex) {
				IsoPixGame.platform.onStorageError();
				ex.printStackTrace();
				// An unreadable or absent file yields a canvas-size pixmap filled with the
				// background colour.
				pixmap = new Pixmap(this.canvasWidth, this.canvasHeight, pixmapFormat);
				pixmap.setColor(this.color[0], this.color[1], this.color[2], this.color[3]);
				pixmap.fill();
			}
		}
		else {
			if (!file.exists() && !assumeMissing) {
				IsoPixGame.platform.onStorageError();
			}

			pixmap = new Pixmap(this.canvasWidth, this.canvasHeight, pixmapFormat);
			pixmap.setColor(this.color[0], this.color[1], this.color[2], this.color[3]);
			pixmap.fill();
		}

		return pixmap;
	}

	public void createTexture() {
		// Texture sides are powers of two; the canvas fills the top-left part and draw selects
		// only that region.
		this.canvasTexture = new Texture(this.textureWidth, this.textureHeight, pixmapFormat);
		// Nearest filtering keeps pixel edges sharp when zoomed.
		this.canvasTexture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
		this.canvasTexture.setWrap(Texture.TextureWrap.ClampToEdge, Texture.TextureWrap.ClampToEdge);
		if (this.activePixmap != null) {
			this.canvasTexture.draw(this.activePixmap, 0, 0);
		}
		else if (!this.errorLogged) {
			IsoPixGame.platform.logException(new Exception("activePixmap == null"));
			this.errorLogged = true;
		}

	}

	private void advanceFrame() {
		// Moving forward unlocks the entered slot. If an undo run is open, the slots after it up
		// to and including cycleStart are locked: undone at frame 3 back to 1, an edit goes to 2
		// and locks 3.
		this.frameIndex = (this.frameIndex + 1) % this.frames.length;
		this.frameLocked[this.frameIndex] = false;
		if (this.cycleStart != -1) {
			if (this.frameIndex != this.cycleStart) {
				int i = this.frameIndex;

				do {
					++i;
					i %= this.frames.length;
					this.frameLocked[i] = true;
				} while (i != this.cycleStart);
			}

			this.cycleStart = -1;
		}

	}

	public void backupSelection() {
		this.snapSelStartX = this.selStartX;
		this.snapSelStartY = this.selStartY;
		this.snapSelEndX = this.selEndX;
		this.snapSelEndY = this.selEndY;
		// snapView and snapCenter hold the drag start and end points.
		this.snapViewX = this.dragStartX;
		this.snapViewY = this.dragStartY;
		this.snapCenterX = this.dragEndX;
		this.snapCenterY = this.dragEndY;
		this.snapAnchorX = this.anchorX;
		this.snapAnchorY = this.anchorY;
		this.snapDx = this.dragDx;
		this.snapDy = this.dragDy;
		this.snapFloating = this.moving;
		this.snapSelecting = this.inSelection;
		this.snapMode = this.selectionMode;
	}

	public void restoreSelection() {
		this.selStartX = this.snapSelStartX;
		this.selStartY = this.snapSelStartY;
		this.selEndX = this.snapSelEndX;
		this.selEndY = this.snapSelEndY;
		this.dragStartX = this.snapViewX;
		this.dragStartY = this.snapViewY;
		this.dragEndX = this.snapCenterX;
		this.dragEndY = this.snapCenterY;
		this.anchorX = this.snapAnchorX;
		this.anchorY = this.snapAnchorY;
		this.dragDx = this.snapDx;
		this.dragDy = this.snapDy;
		// The selection display is rebuilt only if a selection was shown when the snapshot was
		// taken; otherwise only coordinates come back.
		if (this.snapFloating) {
			this.tempPixmap.drawPixmap(this.frames[this.frameIndex], 0, 0);
			this.activePixmap = this.tempPixmap;
			this.moving = this.snapFloating;
			this.inSelection = this.snapSelecting;
			this.selectionMode = this.snapMode;
			if (this.selectionMode == SelectMode.SELECT) {
				this.layoutSelectionButtons();
			}
			else {
				this.applyTransform();
				this.layoutSelectionOverlay();
			}
		}

	}

	private void disposeQuietly(Pixmap pixmap) {
		try {
			try {
				pixmap.dispose();
			}
			catch (GdxRuntimeException ex) {
				// A second dispose is tolerated and only printed; any other failure, including a
				// null pixmap, reaches the outer catch and is logged, not thrown.
				if (!ex.getMessage().equals("Pixmap already disposed!")) {
					throw ex;
				}

				ex.printStackTrace();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			IsoPixGame.platform.logException(e);
		}

	}

	public void setGridColor(int color) {
		this.grid.setColor(color);
	}

	public void setGridSteps(int colStep, int rowStep) {
		this.grid.setStep(colStep, rowStep);
	}

	private void detectTransparency() {
		// Any pixel with alpha below 255 switches the background to fully transparent; break ends
		// only the current column, so the scan goes on but the result is the same.
		for (int x = 0; x < this.activePixmap.getWidth(); ++x) {
			for (int y = 0; y < this.activePixmap.getHeight(); ++y) {
				if ((this.activePixmap.getPixel(x, y) & 255) < 255) {
					this.color[0] = 0.0F;
					this.color[1] = 0.0F;
					this.color[2] = 0.0F;
					this.color[3] = 0.0F;
					break;
				}
			}
		}

	}

	public boolean saveSnapshot(int snapshotWidth, int snapshotHeight) {
		boolean success = true;
		// Produces a new image of the requested size: background fill, then the active image at
		// the top-left, encoded to PNG and handed to EditorScreen.loadImage with the current
		// background colour.
		Pixmap snapshot = new Pixmap(snapshotWidth, snapshotHeight, pixmapFormat);
		snapshot.setColor(this.color[0], this.color[1], this.color[2], this.color[3]);
		snapshot.fill();
		snapshot.drawPixmap(this.activePixmap, 0, 0);
		byte[] snapshotData = null;

		try {
			snapshotData = PngEncoder.encode(snapshot);
		}
		catch (IOException ex) {
			ex.printStackTrace();
			// On an encoding failure it returns false before EditorScreen.loadImage is called.
			return false;
		}

		this.disposeQuietly(snapshot);
		EditorScreen.loadImage(snapshotData, snapshotWidth, snapshotHeight, this.getColor());
		return success;
	}
}
