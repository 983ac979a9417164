package com.renvetor.isopix;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.i;

/**
 * Holds the UI texture regions and font as statics; loadAssets must run before any of these fields
 * is read.
 */
public class UiAtlas {
    public static BitmapFont uiFont;
    
	public static TextureAtlas atlas;
	
	public static i penTool;
	public static i eraserTool;
	public static i lineTool;
	public static i fillTool;
	public static i selectionTool;
	public static i moveTool;
    public static i moveToolDisabled;
	public static i isolineTool;
	public static i rectTool;
	public static i isorectTool;
	public static i circleTool;
	public static i ellipseTool;
	
    public static i copyIcon;
    public static i cutIcon;
    public static i eraserToolButton;
    public static i rotateIcon;
    public static i horizontalFlip;
    public static i verticalFlip;
    public static i tickIcon;
    public static i crossIcon;
	
    public static i buttonBackground;
	public static i buttonBackgroundSelected;
	public static i buttonBackgroundDisabled;
	public static i buttonBackgroundNormal;
	
	public static i sizeOneIndicator;
    public static i sizeTwoIndicator;
    public static i sizeThreeIndicator;
    public static i moreIndicator;
    
    public static i colorChooserTool;
    public static i colorPickerTool;
    
    public static i menuButton;
    public static i backButton;
    public static i moveButton;
    public static i moveButtonActive;
    public static i zoomInButton;
    public static i zoomOutButton;
    
	public static i transparentBackground;
	public static i blankImage;
	
	public static void loadAssets() {
		// The atlas must be loaded first, because every region below is looked up in it.
		atlas = new TextureAtlas(Gdx.e.b("pack.atlas"));
		
		// Tool and button regions take Layout.texturePrefix, so Layout must be set up before this
		// call.
		penTool = atlas.a(Layout.texturePrefix + "pen_tool");
		eraserTool = atlas.a(Layout.texturePrefix + "eraser_tool");
		lineTool = atlas.a(Layout.texturePrefix + "line_tool");
		fillTool = atlas.a(Layout.texturePrefix + "fill_tool");
		selectionTool = atlas.a(Layout.texturePrefix + "selection_tool");
		moveTool = atlas.a(Layout.texturePrefix + "move_tool");
		moveToolDisabled = atlas.a(Layout.texturePrefix + "move_tool_disabled");
		isolineTool = atlas.a(Layout.texturePrefix + "isoline_tool");
		rectTool = atlas.a(Layout.texturePrefix + "rect_tool");
		isorectTool = atlas.a(Layout.texturePrefix + "isorect_tool");
		circleTool = atlas.a(Layout.texturePrefix + "circle_tool");
		ellipseTool = atlas.a(Layout.texturePrefix + "ellipse_tool");
		
		copyIcon = atlas.a(Layout.texturePrefix + "copy");
		cutIcon = atlas.a(Layout.texturePrefix + "cut");
		// eraserToolButton and eraserTool use the same region name, as do buttonBackgroundNormal
		// and buttonBackground.
		eraserToolButton = atlas.a(Layout.texturePrefix + "eraser_tool");
		rotateIcon = atlas.a(Layout.texturePrefix + "rotate");
		horizontalFlip = atlas.a(Layout.texturePrefix + "horizontal_flip");
		verticalFlip = atlas.a(Layout.texturePrefix + "vertical_flip");
		tickIcon = atlas.a(Layout.texturePrefix + "tick");
		crossIcon = atlas.a(Layout.texturePrefix + "cross");
		
		buttonBackground = atlas.a(Layout.texturePrefix + "button_background");
		buttonBackgroundSelected = atlas.a(Layout.texturePrefix + "button_background_selected");
		buttonBackgroundDisabled = atlas.a(Layout.texturePrefix + "button_background_disabled");
		buttonBackgroundNormal = atlas.a(Layout.texturePrefix + "button_background");
		
		sizeOneIndicator = atlas.a(Layout.texturePrefix + "size_one_indicator");
		sizeTwoIndicator = atlas.a(Layout.texturePrefix + "size_two_indicator");
		sizeThreeIndicator = atlas.a(Layout.texturePrefix + "size_three_indicator");
		moreIndicator = atlas.a(Layout.texturePrefix + "more_indicator");
		
		colorChooserTool = atlas.a(Layout.texturePrefix + "color_chooser_tool");
		colorPickerTool = atlas.a(Layout.texturePrefix + "color_picker_tool");
		
		menuButton = atlas.a(Layout.texturePrefix + "menu_button");
		backButton = atlas.a(Layout.texturePrefix + "back_button");
		moveButton = atlas.a(Layout.texturePrefix + "move_button");
		moveButtonActive = atlas.a(Layout.texturePrefix + "move_button_active");
		zoomInButton = atlas.a(Layout.texturePrefix + "zoom_in_button");
		zoomOutButton = atlas.a(Layout.texturePrefix + "zoom_out_button");

		// These two regions have no prefix and are looked up by their bare names.
		transparentBackground = atlas.a("transparent_background");
		blankImage = atlas.a("blank");
		
		// The font's .fnt file and its _0.png page must share the same Layout.fontSuffix.
		uiFont = new BitmapFont(Gdx.e.b("data/droidsans-" + Layout.fontSuffix +".fnt"), Gdx.e.b("data/droidsans-" + Layout.fontSuffix +"_0.png"), false);
	}
	
	/**
	 * Only the atlas is acted on here; uiFont is left as it is.
	 */
	public static void disposeAssets() {
		atlas.c();
	}
}
