/*
 * Holds the editor's UI graphics in static fields shared across the app. loadAssets opens
 * pack.atlas, looks up each tool, icon, button and indicator region by name, and builds the UI
 * font. Everything stays null until it runs, and because it creates textures it needs a live
 * libGDX graphics context. disposeAssets frees the atlas textures; after that the regions must not
 * be drawn until loadAssets runs again.
 */
package com.renvetor.isopix;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class UiAtlas {
    /**
     * Built by loadAssets from a .fnt file and its matching page image.
     */
    public static BitmapFont uiFont;
    
	/**
	 * Owns the textures behind every region below, so disposing it invalidates them all.
	 */
	public static TextureAtlas atlas;
	
	public static TextureRegion penTool;
	public static TextureRegion eraserTool;
	public static TextureRegion lineTool;
	public static TextureRegion fillTool;
	public static TextureRegion selectionTool;
	public static TextureRegion moveTool;
    public static TextureRegion moveToolDisabled;
	public static TextureRegion isolineTool;
	public static TextureRegion rectTool;
	public static TextureRegion isorectTool;
	public static TextureRegion circleTool;
	public static TextureRegion ellipseTool;
	
    public static TextureRegion copyIcon;
    public static TextureRegion cutIcon;
    /**
     * Filled from the same eraser_tool region as eraserTool, so both draw identical images.
     */
    public static TextureRegion eraserToolButton;
    public static TextureRegion rotateIcon;
    public static TextureRegion horizontalFlip;
    public static TextureRegion verticalFlip;
    public static TextureRegion tickIcon;
    public static TextureRegion crossIcon;
	
    public static TextureRegion buttonBackground;
	public static TextureRegion buttonBackgroundSelected;
	public static TextureRegion buttonBackgroundDisabled;
	/**
	 * Filled from the same button_background region as buttonBackground.
	 */
	public static TextureRegion buttonBackgroundNormal;
	
	public static TextureRegion sizeOneIndicator;
    public static TextureRegion sizeTwoIndicator;
    public static TextureRegion sizeThreeIndicator;
    public static TextureRegion moreIndicator;
    
    public static TextureRegion colorChooserTool;
    public static TextureRegion colorPickerTool;
    
    public static TextureRegion menuButton;
    public static TextureRegion backButton;
    public static TextureRegion moveButton;
    public static TextureRegion moveButtonActive;
    public static TextureRegion zoomInButton;
    public static TextureRegion zoomOutButton;
    
	/**
	 * These two are looked up without Layout.texturePrefix, so every layout shares one copy.
	 */
	public static TextureRegion transparentBackground;
	public static TextureRegion blankImage;
	
	public static void loadAssets() {
		// Internal file inside the app's assets; creating the atlas loads its page textures.
		atlas = new TextureAtlas(Gdx.files.internal("pack.atlas"));
		
		// Each name is Layout.texturePrefix plus a base name, so Layout must be set up first; a
		// name missing from the atlas leaves its field null, since findRegion returns null.
		penTool = atlas.findRegion(Layout.texturePrefix + "pen_tool");
		eraserTool = atlas.findRegion(Layout.texturePrefix + "eraser_tool");
		lineTool = atlas.findRegion(Layout.texturePrefix + "line_tool");
		fillTool = atlas.findRegion(Layout.texturePrefix + "fill_tool");
		selectionTool = atlas.findRegion(Layout.texturePrefix + "selection_tool");
		moveTool = atlas.findRegion(Layout.texturePrefix + "move_tool");
		moveToolDisabled = atlas.findRegion(Layout.texturePrefix + "move_tool_disabled");
		isolineTool = atlas.findRegion(Layout.texturePrefix + "isoline_tool");
		rectTool = atlas.findRegion(Layout.texturePrefix + "rect_tool");
		isorectTool = atlas.findRegion(Layout.texturePrefix + "isorect_tool");
		circleTool = atlas.findRegion(Layout.texturePrefix + "circle_tool");
		ellipseTool = atlas.findRegion(Layout.texturePrefix + "ellipse_tool");
		
		copyIcon = atlas.findRegion(Layout.texturePrefix + "copy");
		cutIcon = atlas.findRegion(Layout.texturePrefix + "cut");
		eraserToolButton = atlas.findRegion(Layout.texturePrefix + "eraser_tool");
		rotateIcon = atlas.findRegion(Layout.texturePrefix + "rotate");
		horizontalFlip = atlas.findRegion(Layout.texturePrefix + "horizontal_flip");
		verticalFlip = atlas.findRegion(Layout.texturePrefix + "vertical_flip");
		tickIcon = atlas.findRegion(Layout.texturePrefix + "tick");
		crossIcon = atlas.findRegion(Layout.texturePrefix + "cross");
		
		buttonBackground = atlas.findRegion(Layout.texturePrefix + "button_background");
		buttonBackgroundSelected = atlas.findRegion(Layout.texturePrefix + "button_background_selected");
		buttonBackgroundDisabled = atlas.findRegion(Layout.texturePrefix + "button_background_disabled");
		buttonBackgroundNormal = atlas.findRegion(Layout.texturePrefix + "button_background");
		
		sizeOneIndicator = atlas.findRegion(Layout.texturePrefix + "size_one_indicator");
		sizeTwoIndicator = atlas.findRegion(Layout.texturePrefix + "size_two_indicator");
		sizeThreeIndicator = atlas.findRegion(Layout.texturePrefix + "size_three_indicator");
		moreIndicator = atlas.findRegion(Layout.texturePrefix + "more_indicator");
		
		colorChooserTool = atlas.findRegion(Layout.texturePrefix + "color_chooser_tool");
		colorPickerTool = atlas.findRegion(Layout.texturePrefix + "color_picker_tool");
		
		menuButton = atlas.findRegion(Layout.texturePrefix + "menu_button");
		backButton = atlas.findRegion(Layout.texturePrefix + "back_button");
		moveButton = atlas.findRegion(Layout.texturePrefix + "move_button");
		moveButtonActive = atlas.findRegion(Layout.texturePrefix + "move_button_active");
		zoomInButton = atlas.findRegion(Layout.texturePrefix + "zoom_in_button");
		zoomOutButton = atlas.findRegion(Layout.texturePrefix + "zoom_out_button");

		transparentBackground = atlas.findRegion("transparent_background");
		blankImage = atlas.findRegion("blank");
		
		// With font suffix s this reads data/droidsans-s.fnt and data/droidsans-s_0.png; false
		// keeps the glyphs unflipped, for a y-up coordinate system.
		uiFont = new BitmapFont(Gdx.files.internal("data/droidsans-" + Layout.fontSuffix +".fnt"), Gdx.files.internal("data/droidsans-" + Layout.fontSuffix +"_0.png"), false);
	}
	
	/**
	 * Releases the atlas textures; the regions keep referring to them and need loadAssets again
	 * before drawing.
	 */
	public static void disposeAssets() {
		atlas.dispose();
	}
}
