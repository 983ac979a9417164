/*
 * Builds the centred info line "name  |  W x H  |  Z%" and draws it near the top of the screen
 * with a one-pixel dark shadow, but only while visible. When the line is wider than the screen
 * minus two margins, fitText trims the file name, keeping its extension, until the line fits.
 */
package com.renvetor.isopix.canvas;

import com.renvetor.isopix.IsoPixGame;
import com.renvetor.isopix.Layout;
import com.renvetor.isopix.UiAtlas;

public class FileNameLabel extends Widget {

	
	/* full text that is actually drawn */
	String text = "";

	public String fileName = "untitled";
	int zoomPercent = 100;
	int gridWidth = 16;
	int gridHeight = 16;	
	
	com.badlogic.gdx.graphics.g2d.BitmapFont.TextBounds textLayout;
	
	public boolean visible = false;
	
	public FileNameLabel(int x, int y, int width, int height) {
		super(x, y, width, height);

		refreshText();
		visible = IsoPixGame.platform.isShowInfoBar();
	}

	@Override
	public void update() {
		

	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.SpriteBatch batch) {

		if (visible) {
			// draw shadow	
			UiAtlas.uiFont.setColor(0.1f, 0.1f, 0.1f, 1f);
			UiAtlas.uiFont.draw(
					batch, 
					text, 		
					((Layout.screenWidth - textLayout.width) / 2.0f) + 1, 
					Layout.screenHeight - Layout.margin - 1); 

			// draw text
			UiAtlas.uiFont.setColor(1f, 1f, 1f, 1f);
			UiAtlas.uiFont.draw(
					batch, 
					text, 
					(Layout.screenWidth - textLayout.width) / 2.0f, 
					Layout.screenHeight - Layout.margin); 
		}
	}
	
	void refreshText() {
		fitText(fileName + "  |  " + gridWidth + " x " + gridHeight + "  |  " + zoomPercent + "%");
	}

	public void setLabelOptions(String newFilename, Integer newWidth, Integer newHeight, Integer newZoom) {
		// A null argument keeps the current value, so a caller can change one field alone.
		if (newFilename != null) this.fileName = newFilename;
		if (newWidth != null) this.gridWidth = newWidth;
		if (newHeight != null) this.gridHeight = newHeight;
		if (newZoom != null) this.zoomPercent = newZoom; 

		refreshText();
	}

	void fitText(String initialText) {
		this.text = initialText;

		textLayout = UiAtlas.uiFont.getBounds(text);
		String baseFileName = fileName;
		// With no dot, lastIndexOf gives -1 and ext is the whole name, which the check below then
		// clears. For "photo.png" the base is "photo" and ext is "png"; for ".png", ext is cleared
		// and the base keeps ".png".
		String ext = baseFileName.substring(baseFileName.lastIndexOf(".")+1);
		if (ext.length() > 0) {
			if (baseFileName.length() - ext.length() - 1 > 0) {
				baseFileName = baseFileName.substring(0, baseFileName.length() - ext.length() - 1);
			} else {
				ext = "";
			}
		}
			
		// Each pass cuts two characters and adds "~", so "photo" becomes "pho~", then "ph~", "p~",
		// "~" and finally "". The loop stops when the text fits or when the base reaches the empty
		// literal.
		while (textLayout.width > Layout.screenWidth - (Layout.margin * 2) && baseFileName != "") {
			if (baseFileName.length() >= 2) {
				baseFileName = baseFileName.substring(0, baseFileName.length() - 2) + "~";	
			} else {
				baseFileName = "";
			}
			text = baseFileName + ((ext.length() > 0) ? "." : "") + ext + "  |  " + gridWidth + " x " + gridHeight + "  |  " + zoomPercent + "%"; 
			textLayout = UiAtlas.uiFont.getBounds(text);
		}
	}
}
