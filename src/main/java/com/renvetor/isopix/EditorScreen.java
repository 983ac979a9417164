/*
 * Builds the editor's full widget set and keeps it in static fields: a pixel canvas plus edit,
 * tool, option, bottom-bar and palette controls. All of them sit in one actors list that is
 * updated and drawn from its last entry back to its first. createImageCanvas must run before
 * createUi, which appends the canvas as the final actor; loadImage later swaps that last slot for
 * a freshly built canvas. Static option values on OptionButton decide which size and shape buttons
 * get applied, and show/hide helpers toggle each tool's option row. The move and zoom buttons
 * enter or leave the actors list only through the wide and compact bottom-bar layouts.
 */
package com.renvetor.isopix;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.renvetor.isopix.canvas.EditAction;
import com.renvetor.isopix.canvas.OptionButton;
import com.renvetor.isopix.canvas.PixelCanvas;
import com.renvetor.isopix.canvas.DrawToolButton;
import com.renvetor.isopix.canvas.ToolKind;
import com.renvetor.isopix.canvas.ToolOption;
import com.renvetor.isopix.canvas.Tool;
import com.renvetor.isopix.canvas.Widget;

public class EditorScreen {

	/**
	 * Canvas size in pixels used by createImageCanvas. loadImage overwrites both values, so a
	 * later createImageCanvas reuses the last loaded image's size.
	 */
	public static int canvasWidth = 256;
	public static int canvasHeight = 256;
	/**
	 * Background color passed to the canvas built by createImageCanvas; loadImage passes its own
	 * bgcolor argument instead.
	 */
	public static int backgroundColor = -1;
	
	/**
	 * Every widget to update and draw. Index order sets draw stacking, and the canvas must stay at
	 * the last index.
	 */
	public static Array<Widget> actors = new Array<Widget>();
	public static PixelCanvas imageCanvas = null;
	
	/**
	 * True only when createUi placed the menu and back buttons centred at the bottom; both
	 * bottom-bar layouts read it to pick positions.
	 */
	static boolean isMenuCentered = false;
	
	public static com.renvetor.isopix.canvas.EditButton copyButton;
	public static com.renvetor.isopix.canvas.EditButton cutButton;
	public static com.renvetor.isopix.canvas.EditButton deleteButton;
	public static com.renvetor.isopix.canvas.EditButton rotateButton;
	public static com.renvetor.isopix.canvas.EditButton horizontalFlipButton;
	public static com.renvetor.isopix.canvas.EditButton confirmButton;
	public static com.renvetor.isopix.canvas.EditButton cancelButton;
	public static com.renvetor.isopix.canvas.EditButton colorChooserButton;
	public static com.renvetor.isopix.canvas.EditButton colorPickerButton;
	
	public static com.renvetor.isopix.canvas.ToolButton menuButton;
	public static com.renvetor.isopix.canvas.ToolButton backButton;
	public static com.renvetor.isopix.canvas.ToolButton moveButton;
	public static com.renvetor.isopix.canvas.ToolButton zoomInButton;
	public static com.renvetor.isopix.canvas.ToolButton zoomOutButton;
	
	public static com.renvetor.isopix.canvas.ColorPalette colorPalette;
	public static com.renvetor.isopix.canvas.FileNameLabel infoBar;
	
	public static com.renvetor.isopix.canvas.DrawToolButton penButton;
	public static com.renvetor.isopix.canvas.DrawToolButton eraserButton;
	public static com.renvetor.isopix.canvas.DrawToolButton lineShapeButton;
	public static com.renvetor.isopix.canvas.DrawToolButton fillButton;
	public static com.renvetor.isopix.canvas.DrawToolButton selectionButton;
	public static com.renvetor.isopix.canvas.DrawToolButton moveToolButton;
	
	public static com.renvetor.isopix.canvas.OptionButton penSizeOneButton;
	public static com.renvetor.isopix.canvas.OptionButton penSizeTwoButton;
	public static com.renvetor.isopix.canvas.OptionButton penSizeThreeButton;
	public static com.renvetor.isopix.canvas.OptionButton eraserSizeOneButton;
	public static com.renvetor.isopix.canvas.OptionButton eraserSizeTwoButton;
	public static com.renvetor.isopix.canvas.OptionButton eraserSizeThreeButton;
	public static com.renvetor.isopix.canvas.OptionButton lineButton;
	public static com.renvetor.isopix.canvas.OptionButton isolineButton;
	public static com.renvetor.isopix.canvas.OptionButton rectButton;
	public static com.renvetor.isopix.canvas.OptionButton isoRectButton;
	public static com.renvetor.isopix.canvas.OptionButton circleButton;
	public static com.renvetor.isopix.canvas.OptionButton ellipseButton;
	
	/**
	 * Centres the canvas by halving the spare space. For example, a 480-wide screen and a 256-wide
	 * canvas give x = (480 - 256) / 2 = 112, and a canvas wider than the screen gets a negative
	 * origin.
	 */
	public static void createImageCanvas() {
		imageCanvas = new PixelCanvas(
					(Layout.screenWidth - canvasWidth) / 2, // x
					(Layout.screenHeight - canvasHeight) / 2, // y
					canvasWidth, canvasHeight, // dimensions
					null, backgroundColor
				);
	}
	
	public static void createUi() {
		
		// Clearing first lets createUi run again without duplicating actors, since every button
		// below is rebuilt as a new object.
		actors.clear();
		
		// Edit buttons are created at (-1000, -1000), off screen, so they are in the actors list
		// without being seen at creation.
		copyButton = new com.renvetor.isopix.canvas.EditButton(-1000, -1000,
				Layout.buttonSize, Layout.buttonSize, UiAtlas.copyIcon, EditAction.COPY_BUTTON);
		cutButton = new com.renvetor.isopix.canvas.EditButton(-1000, -1000,
				Layout.buttonSize, Layout.buttonSize, UiAtlas.cutIcon, EditAction.CUT_BUTTON);
		deleteButton = new com.renvetor.isopix.canvas.EditButton(-1000, -1000,
				Layout.buttonSize, Layout.buttonSize, UiAtlas.eraserToolButton, EditAction.DELETE_BUTTON);
		
		rotateButton = new com.renvetor.isopix.canvas.EditButton(-1000, -1000,
				Layout.buttonSize, Layout.buttonSize, UiAtlas.rotateIcon, EditAction.ROTATE_BUTTON);
		horizontalFlipButton = new com.renvetor.isopix.canvas.EditButton(-1000, -1000,
				Layout.buttonSize, Layout.buttonSize, UiAtlas.horizontalFlip, EditAction.HORIZONTAL_FLIP_BUTTON);
		
		confirmButton = new com.renvetor.isopix.canvas.EditButton(-1000, -1000,
				Layout.buttonSize, Layout.buttonSize, UiAtlas.tickIcon, EditAction.CONFRIM_BUTTON);
		cancelButton = new com.renvetor.isopix.canvas.EditButton(-1000, -1000,
				Layout.buttonSize, Layout.buttonSize, UiAtlas.crossIcon, EditAction.CANCEL_BUTTON);
		
		actors.add(copyButton);
		actors.add(cutButton);
		actors.add(deleteButton);
		actors.add(rotateButton);
		actors.add(horizontalFlipButton);
		actors.add(confirmButton);
		actors.add(cancelButton);
		
		colorChooserButton = new com.renvetor.isopix.canvas.EditButton(-1000, -1000,
				Layout.buttonSize, Layout.buttonSize, UiAtlas.colorChooserTool, EditAction.COLOR_CHOOSER_BUTTON);
		colorPickerButton = new com.renvetor.isopix.canvas.EditButton(-1000, -1000,
				Layout.buttonSize, Layout.buttonSize, UiAtlas.colorPickerTool, EditAction.COLOR_PICKER_BUTTON);
		
		actors.add(colorChooserButton);
		actors.add(colorPickerButton);
		
		// Create tool buttons
		penButton = new com.renvetor.isopix.canvas.DrawToolButton(Layout.edgeMargin, Layout.topMargin,
				Layout.buttonSize, Layout.buttonSize, UiAtlas.penTool, Tool.PEN_BUTTON);
		
		// Tools form a column below the pen, one buttonSpacing lower per step, so moveToolButton
		// ends up five spacings below penButton.
		eraserButton = new com.renvetor.isopix.canvas.DrawToolButton(penButton.x, penButton.y - Layout.buttonSpacing * 1,
				Layout.buttonSize, Layout.buttonSize, UiAtlas.eraserTool, Tool.ERASER_BUTTON);

		fillButton = new com.renvetor.isopix.canvas.DrawToolButton(penButton.x, penButton.y - Layout.buttonSpacing * 2,
				Layout.buttonSize, Layout.buttonSize, UiAtlas.fillTool, Tool.FILL_BUTTON);		
		
		lineShapeButton = new com.renvetor.isopix.canvas.DrawToolButton(penButton.x, penButton.y - Layout.buttonSpacing * 3,
				Layout.buttonSize, Layout.buttonSize, UiAtlas.lineTool, Tool.LINE_SHAPE_BUTTON);		

		selectionButton = new com.renvetor.isopix.canvas.DrawToolButton(penButton.x, penButton.y - Layout.buttonSpacing * 4,
				Layout.buttonSize, Layout.buttonSize, UiAtlas.selectionTool, Tool.SELECTION_BUTTON);		
		
		moveToolButton = new com.renvetor.isopix.canvas.DrawToolButton(penButton.x, penButton.y - Layout.buttonSpacing * 5,
				Layout.buttonSize, Layout.buttonSize, UiAtlas.moveTool, Tool.MOVE_BUTTON);
		
		// The actor order here differs from the on-screen order (line before fill); it affects
		// only stacking and update order.
		actors.add(penButton);
		actors.add(eraserButton);
		actors.add(lineShapeButton);
		actors.add(fillButton);
		actors.add(selectionButton);
		actors.add(moveToolButton);
		
		// Create tool option buttons

		// Pen options [1][2][3]
		penSizeOneButton = new com.renvetor.isopix.canvas.OptionButton(penButton.x + Layout.buttonSpacing, penButton.y,
				Layout.buttonSize, Layout.buttonSize, UiAtlas.penTool, UiAtlas.sizeOneIndicator, ToolOption.PEN_SIZE_ONE);
		penSizeTwoButton = new com.renvetor.isopix.canvas.OptionButton(penButton.x + Layout.buttonSpacing * 2, penButton.y,
				Layout.buttonSize, Layout.buttonSize, UiAtlas.penTool, UiAtlas.sizeTwoIndicator, ToolOption.PEN_SIZE_TWO);
		penSizeThreeButton = new com.renvetor.isopix.canvas.OptionButton(penButton.x + Layout.buttonSpacing * 3, penButton.y,
				Layout.buttonSize, Layout.buttonSize, UiAtlas.penTool, UiAtlas.sizeThreeIndicator, ToolOption.PEN_SIZE_THREE);
		
		// Each size row starts one spacing right of its tool and shares its y, so option k sits at
		// tool.x + k * buttonSpacing.
		actors.add(penSizeOneButton);
		actors.add(penSizeTwoButton);
		actors.add(penSizeThreeButton);
		
		// Eraser options [1][2][3]
		eraserSizeOneButton = new com.renvetor.isopix.canvas.OptionButton(eraserButton.x + Layout.buttonSpacing, eraserButton.y,
				Layout.buttonSize, Layout.buttonSize, UiAtlas.eraserTool, UiAtlas.sizeOneIndicator, ToolOption.ERASER_SIZE_ONE);
		eraserSizeTwoButton = new com.renvetor.isopix.canvas.OptionButton(eraserButton.x + Layout.buttonSpacing * 2, eraserButton.y,
				Layout.buttonSize, Layout.buttonSize, UiAtlas.eraserTool, UiAtlas.sizeTwoIndicator, ToolOption.ERASER_SIZE_TWO);
		eraserSizeThreeButton = new com.renvetor.isopix.canvas.OptionButton(eraserButton.x + Layout.buttonSpacing * 3, eraserButton.y,
				Layout.buttonSize, Layout.buttonSize, UiAtlas.eraserTool, UiAtlas.sizeThreeIndicator, ToolOption.ERASER_SIZE_THREE);
		
		actors.add(eraserSizeOneButton);
		actors.add(eraserSizeTwoButton);
		actors.add(eraserSizeThreeButton);
		
		// Shape options, two rows of three
		lineButton = new com.renvetor.isopix.canvas.OptionButton(lineShapeButton.x + Layout.buttonSpacing, lineShapeButton.y + (Layout.buttonSpacing / 2),
				Layout.buttonSize, Layout.buttonSize, UiAtlas.lineTool, null, ToolOption.LINE_BUTTON);
		// The two shape rows sit half a spacing above and below the line tool. With buttonSpacing
		// 64, integer division gives offsets of +32 and -32; an odd spacing rounds down.
		isolineButton = new com.renvetor.isopix.canvas.OptionButton(lineShapeButton.x + Layout.buttonSpacing * 2, lineShapeButton.y + (Layout.buttonSpacing / 2),
				Layout.buttonSize, Layout.buttonSize, UiAtlas.isolineTool, null, ToolOption.ISOLINE_BUTTON);
		rectButton = new com.renvetor.isopix.canvas.OptionButton(lineShapeButton.x + Layout.buttonSpacing * 3, lineShapeButton.y + (Layout.buttonSpacing / 2),
				Layout.buttonSize, Layout.buttonSize, UiAtlas.rectTool, null, ToolOption.RECT_BUTTON);
		isoRectButton = new com.renvetor.isopix.canvas.OptionButton(lineShapeButton.x + Layout.buttonSpacing * 1, lineShapeButton.y - (Layout.buttonSpacing / 2),
				Layout.buttonSize, Layout.buttonSize, UiAtlas.isorectTool, null, ToolOption.ISORECT_BUTTON);
		circleButton = new com.renvetor.isopix.canvas.OptionButton(lineShapeButton.x + Layout.buttonSpacing * 2, lineShapeButton.y - (Layout.buttonSpacing / 2),
				Layout.buttonSize, Layout.buttonSize, UiAtlas.circleTool, null, ToolOption.CIRCLE_BUTTON);
		ellipseButton = new com.renvetor.isopix.canvas.OptionButton(lineShapeButton.x + Layout.buttonSpacing * 3, lineShapeButton.y - (Layout.buttonSpacing / 2),
				Layout.buttonSize, Layout.buttonSize, UiAtlas.ellipseTool, null, ToolOption.ELLIPSE_BUTTON);
		
		actors.add(lineButton);
		actors.add(isolineButton);
		actors.add(rectButton);
		actors.add(isoRectButton);
		actors.add(circleButton);
		actors.add(ellipseButton);
		
		isMenuCentered = false;
				
		// Menu and back buttons are built only when the screen is not large or the SDK version
		// exceeds 10. Otherwise they are neither rebuilt nor added, and the fields keep their
		// previous values (null on the first call).
		if (!Layout.isLargeScreen 
				|| com.renvetor.isopix.IsoPixGame.platform.getSdkVersion() > 10) 
		{
			// On large screens too short for the tool column, centre the menu and back buttons;
			// otherwise place them at the bottom corners
			if (Layout.isLargeScreen && Layout.buttonSpacing * 8 > Layout.screenHeight) {
				// With buttonSpacing 100 and screenHeight 720, 8 * 100 = 800 exceeds 720, so menu
				// starts one spacing left of centre and back starts at centre.
				menuButton = new com.renvetor.isopix.canvas.ToolButton(Layout.screenWidth/2 - Layout.buttonSpacing, 
						Layout.bottomMargin,
						Layout.buttonSize, Layout.buttonSize,
						UiAtlas.menuButton, ToolKind.MENU_BUTTON);
				backButton = new com.renvetor.isopix.canvas.ToolButton(Layout.screenWidth/2,
						Layout.bottomMargin,
						Layout.buttonSize, Layout.buttonSize,
						UiAtlas.backButton, ToolKind.BACK_BUTTON);
				isMenuCentered = true;
				
			} else {
				menuButton = new com.renvetor.isopix.canvas.ToolButton(Layout.sideMargin, 
						Layout.bottomMargin,
						Layout.buttonSize, Layout.buttonSize,
						UiAtlas.menuButton, ToolKind.MENU_BUTTON);
				backButton = new com.renvetor.isopix.canvas.ToolButton(Layout.screenWidth
						- Layout.buttonSize - Layout.sideMargin,
						Layout.bottomMargin,
						Layout.buttonSize, Layout.buttonSize,
						UiAtlas.backButton, ToolKind.BACK_BUTTON);
			}
			actors.add(menuButton);
			actors.add(backButton);
		}
		// The move and zoom buttons are built here but not added; layoutWideBottomBar is the only
		// place that inserts them into actors.
		if (!isMenuCentered) {
			// Java multiplies before dividing, so with screenWidth 800 and spacing 64 the move
			// button lands at 400 - 192/2 = 304, zoom in at 368 and zoom out at 432.
			moveButton = new com.renvetor.isopix.canvas.ToolButton(Layout.screenWidth/2 - Layout.buttonSpacing * 3/2,
					Layout.bottomMargin,
					Layout.buttonSize, Layout.buttonSize,
					UiAtlas.moveButton, ToolKind.MOVE_BUTTON);
			zoomInButton  = new com.renvetor.isopix.canvas.ToolButton(moveButton.x + Layout.buttonSpacing,
					Layout.bottomMargin,
					Layout.buttonSize, Layout.buttonSize,
					UiAtlas.zoomInButton, ToolKind.ZOOM_IN_BUTTON);
			zoomOutButton  = new com.renvetor.isopix.canvas.ToolButton(moveButton.x + Layout.buttonSpacing*2,
					Layout.bottomMargin,
					Layout.buttonSize, Layout.buttonSize,
					UiAtlas.zoomOutButton, ToolKind.ZOOM_OUT_BUTTON);		
		} else {
			// With the same numbers, the centred case starts the trio at 400 - 64/2 = 368, leaving
			// room on the left for the menu and back pair that layoutWideBottomBar shifts there.
			moveButton = new com.renvetor.isopix.canvas.ToolButton(Layout.screenWidth/2 - Layout.buttonSpacing * 1/2,
					Layout.bottomMargin,
					Layout.buttonSize, Layout.buttonSize,
					UiAtlas.moveButton, ToolKind.MOVE_BUTTON);
			zoomInButton  = new com.renvetor.isopix.canvas.ToolButton(moveButton.x + Layout.buttonSpacing,
					Layout.bottomMargin,
					Layout.buttonSize, Layout.buttonSize,
					UiAtlas.zoomInButton, ToolKind.ZOOM_IN_BUTTON);
			zoomOutButton  = new com.renvetor.isopix.canvas.ToolButton(moveButton.x + Layout.buttonSpacing*2,
					Layout.bottomMargin,
					Layout.buttonSize, Layout.buttonSize,
					UiAtlas.zoomOutButton, ToolKind.ZOOM_OUT_BUTTON);						
		}
		
		// This must run after the menu and back buttons exist, because the centred wide layout
		// moves them and inserts relative to backButton.
		if (com.renvetor.isopix.IsoPixGame.platform.isMoveZoomButtonsShown()) {
			layoutWideBottomBar();
		} else {
			layoutCompactBottomBar();
		}

		// The palette is three spacings wide and six tall, with its right edge edgeMargin from the
		// screen edge and its y equal to moveToolButton's.
		colorPalette = new com.renvetor.isopix.canvas.ColorPalette(
				Layout.screenWidth - Layout.buttonSpacing * 3 - Layout.edgeMargin,
				moveToolButton.y,
				Layout.buttonSpacing * 3, Layout.buttonSpacing * 6
				);

		actors.add(colorPalette);
		
		infoBar = new com.renvetor.isopix.canvas.FileNameLabel(0,0,0,0);
		actors.add(infoBar);		
		
		// The canvas goes last, at the top index. updateActors and drawActors therefore visit it
		// first, every button draws over it, and loadImage relies on this slot; it must already be
		// non-null.
		actors.add(imageCanvas);

		// Palette and canvas set-up runs only after all actors exist. The move tool's enabled
		// state comes from a static flag on DrawToolButton.
		colorPalette.selectDefault();
		imageCanvas.activateToolButton();
		
		if (com.renvetor.isopix.canvas.DrawToolButton.moveToolEnabled) {
			moveToolButton.enable();
		} else {
			moveToolButton.disable();
		}
		
		// Re-applies the stored pen, eraser and shape options to the freshly built buttons.
		syncToolSelection();
		
		if (EditorFlags.moveMode) {
			imageCanvas.clearPendingTool();
			deselectToolsExcept(null);
			// deselectToolsExcept clears the flag; keep it set
			EditorFlags.moveMode = true;
		}

		// The overlay is refreshed only while the selection tool is active.
		if (selectionButton.active) {
			imageCanvas.refreshOverlay();
		}
		
		com.renvetor.isopix.IsoPixGame.platform.restoreColorButtonColors();
		com.renvetor.isopix.IsoPixGame.platform.refreshUi();
		
	}
	
	/**
	 * Only releases the current canvas's resources; the same object stays in imageCanvas and in
	 * actors.
	 */
	public static void updateCanvas() {
		imageCanvas.releaseResources();
	}
	
	/**
	 * Walks from last to first, so the canvas updates before any button.
	 */
	public static void updateActors() {
		for(int i = actors.size - 1; i >= 0; --i) {
			actors.get(i).update();
 		}
	}
	
	/**
	 * Reverse order draws the canvas first and copyButton last, so earlier-added widgets appear on
	 * top.
	 */
	public static void drawActors(SpriteBatch batch) {
		for (int i = actors.size-1; i >= 0; --i) {
			actors.get(i).draw(batch);
		}
	}
	
	/**
	 * Copies the static option values into the tool buttons' penSize fields, then applies the
	 * matching option button for each. Any value outside 1..3, or 1..6 for shapes, falls back to
	 * the first option.
	 */
	public static void syncToolSelection() {
		penButton.penSize = OptionButton.penSize;
		eraserButton.penSize = OptionButton.eraserSize;
		lineShapeButton.penSize = OptionButton.shapeType;
		
		switch (OptionButton.penSize) {
		case 2:
			penSizeTwoButton.apply();
			break;
		case 3:
			penSizeThreeButton.apply();
			break;
		case 1:
		default:
			penSizeOneButton.apply();
			break;
		}

		switch (OptionButton.eraserSize) {
		case 2:
			eraserSizeTwoButton.apply();
			break;
		case 3:
			eraserSizeThreeButton.apply();
			break;
		case 1:
		default:
			eraserSizeOneButton.apply();
			break;
		}

		// Shape codes map 1 line, 2 isoline, 3 rect, 4 isoRect, 5 circle, 6 ellipse. For example,
		// shapeType 5 applies circleButton and gives the line tool the circle icon.
		switch (OptionButton.shapeType) {
		case 2:
			isolineButton.apply();
			lineShapeButton.icon = isolineButton.icon;
			break;
		case 3:
			rectButton.apply();
			lineShapeButton.icon = rectButton.icon;
			break;
		case 4:
			isoRectButton.apply();
			lineShapeButton.icon = isoRectButton.icon;
			break;
		case 5:
			circleButton.apply();
			lineShapeButton.icon = circleButton.icon;
			break;
		case 6:
			ellipseButton.apply();
			lineShapeButton.icon = ellipseButton.icon;
			break;
		case 1:
		default:
			lineButton.apply();
			lineShapeButton.icon = lineButton.icon;
			break;
		}
	}
	
	/**
	 * Deactivates each of the six tool buttons except keep, so passing null deactivates all of
	 * them. Move mode is cleared on every call.
	 */
	public static void deselectToolsExcept(DrawToolButton keep) {
		if (keep != penButton) {
			penButton.deactivate();
		}
		if (keep != eraserButton) {
			eraserButton.deactivate();
		}
		if (keep != lineShapeButton) {
			lineShapeButton.deactivate();
		}
		if (keep != fillButton) {
			fillButton.deactivate();
		}
		if (keep != selectionButton) {
			selectionButton.deactivate();
		}
		if (keep != moveToolButton) {
			moveToolButton.deactivate();
		}
		if (EditorFlags.moveMode) {
			EditorFlags.moveMode = false;
		}
	}
	
	/**
	 * Shows the three pen size options and marks the pen tool active. The hide counterpart resets
	 * toggled, not active.
	 */
	public static void showPenSizeButtons() {
		penSizeOneButton.show();
		penSizeTwoButton.show();
		penSizeThreeButton.show();
		penButton.active = true;
	}
	
	public static void hidePenSizeButtons() {
		// The first option's visibility stands for the whole row: if only later buttons are
		// visible, none are hidden and toggled is not reset.
		if (penSizeOneButton.visible == true) {
			penSizeOneButton.hide();
			penSizeTwoButton.hide();
			penSizeThreeButton.hide();
			penButton.toggled = false;
		}
	}
	
	/**
	 * Clears the applied mark on each pen size option.
	 */
	public static void updatePenSizeButtons() {
		penSizeOneButton.clearApplied();
		penSizeTwoButton.clearApplied();
		penSizeThreeButton.clearApplied();
	}
	
	/**
	 * Same pattern as the pen row, applied to the eraser and its three sizes.
	 */
	public static void showEraserSizeButtons() {
		eraserSizeOneButton.show();
		eraserSizeTwoButton.show();
		eraserSizeThreeButton.show();
		eraserButton.active = true;
	}

	public static void hideEraserSizeButtons() {
		// Checks only the first eraser option, like the pen row.
		if (eraserSizeOneButton.visible == true) {
			eraserSizeOneButton.hide();
			eraserSizeTwoButton.hide();
			eraserSizeThreeButton.hide();
			eraserButton.toggled = false;
		}
	}

	public static void updateEraserSizeButtons() {
		eraserSizeOneButton.clearApplied();
		eraserSizeTwoButton.clearApplied();
		eraserSizeThreeButton.clearApplied();
	}
	
	/**
	 * Shows all six shape options, in two rows, and marks the line/shape tool active.
	 */
	public static void showShapeButtons() {
		lineButton.show();
		isolineButton.show();
		rectButton.show();
		isoRectButton.show();
		circleButton.show();
		ellipseButton.show();
		lineShapeButton.active = true;
	}
	
	/**
	 * The visibility of lineButton alone decides whether the shape rows are hidden and toggled
	 * reset.
	 */
	public static void hideShapeButtons() {
		if (lineButton.visible == true) {
			lineButton.hide();
			isolineButton.hide();
			rectButton.hide();
			isoRectButton.hide();
			circleButton.hide();
			ellipseButton.hide();
			lineShapeButton.toggled = false;
		}
	}
	
	/**
	 * Clears the applied mark on all six shape options.
	 */
	public static void updateShapeButtons() {
		lineButton.clearApplied();
		isolineButton.clearApplied();
		rectButton.clearApplied();
		isoRectButton.clearApplied();
		circleButton.clearApplied();
		ellipseButton.clearApplied();
	}
	
	/**
	 * Closes all three option rows and then flushes palette edits; loadImage calls this before
	 * discarding the old canvas.
	 */
	public static void hideSubmenus() {
		hidePenSizeButtons();
		hideEraserSizeButtons();
		hideShapeButtons();
		colorPalette.flushEdits();
	}
	
	/**
	 * Adds move, zoom in and zoom out to actors at most once; it is skipped when actors is empty
	 * or already holds moveButton. Zoom in is inserted before move and zoom out before zoom in, so
	 * zoom out gets the lowest index and draws last of the three.
	 */
	public static void layoutWideBottomBar() {
		if (actors.size > 0 && !actors.contains(moveButton, true)) {
			if (!isMenuCentered) {
				actors.insert(actors.indexOf(ellipseButton, true), moveButton);
			} else {
				// The centred layout widens to five buttons. With screenWidth 800 and spacing 64,
				// menu moves to 400 - 320/2 = 240 and back to 304, and move is already at 368.
				menuButton.setPosition(Layout.screenWidth/2 - Layout.buttonSpacing * 5/2, Layout.bottomMargin);
				backButton.setPosition(menuButton.x + Layout.buttonSpacing, Layout.bottomMargin);
				actors.insert(actors.indexOf(backButton, true), moveButton);
			}
			actors.insert(actors.indexOf(moveButton, true), zoomInButton);
			actors.insert(actors.indexOf(zoomInButton, true), zoomOutButton);
		}
	}
	
	/**
	 * Removes the three bottom buttons if present, resetting the canvas tool state first. It then
	 * returns centred menu and back buttons to the two-button positions used in createUi.
	 */
	public static void layoutCompactBottomBar() {
		if (actors.size > 0) {
			if (actors.contains(moveButton, true)) {
				imageCanvas.resetToolState();
				actors.removeValue(moveButton, true);
				actors.removeValue(zoomInButton, true);
				actors.removeValue(zoomOutButton, true);
			}

			if (isMenuCentered) {
				menuButton.setPosition(Layout.screenWidth/2 - Layout.buttonSpacing, Layout.bottomMargin);
				backButton.setPosition(menuButton.x + Layout.buttonSpacing, Layout.bottomMargin);
			}
		}
	}
	
	/**
	 * Replaces the canvas with one built from imageData at the given size, centred the same way as
	 * in createImageCanvas.
	 */
	public static void loadImage(byte[] imageData, int width, int height, int bgcolor) {
		// Sub-menus are closed and the old canvas released before the reference is overwritten.
		hideSubmenus();
		imageCanvas.releaseResources();
		// Stored in the static size fields so later calls to createImageCanvas use the loaded
		// size.
		canvasWidth = width;
		canvasHeight = height;

		imageCanvas = new PixelCanvas(
				(Layout.screenWidth - canvasWidth) / 2, // x
				(Layout.screenHeight - canvasHeight) / 2, // y
				canvasWidth, canvasHeight, // dimensions
				imageData, bgcolor
			);
		
		// The canvas is the last actor; replace it with the new one
		actors.set(actors.size - 1, imageCanvas);
		
		// The palette selection is committed once the new canvas is in actors. The color sent to
		// the platform is read back from the new canvas, not taken from bgcolor.
		colorPalette.commitSelected();
		
		int paletteBgColor = imageCanvas.getColor();
		
		com.renvetor.isopix.IsoPixGame.platform.setCanvasSize(canvasWidth, canvasHeight, paletteBgColor);
		com.renvetor.isopix.IsoPixGame.platform.refreshUi();
	}
}
