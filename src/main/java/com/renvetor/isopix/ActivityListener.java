package com.renvetor.isopix;

/**
 * Platform services the game calls through IsoPixGame.platform: listener registration, dialogs,
 * file writes, help toasts, session storage and the settings read from preferences.
 */
public interface ActivityListener {
	/**
	 * The set* calls register the game's receivers; the platform calls back through them.
	 */
	void setImageLoader(ImageLoader imageLoader);

	void setPasteHandler(PasteHandler pasteHandler);

	void setToolListener(ToolListener toolListener);

	void setGridListener(GridListener gridListener);

	void setImageSaver(ImageSaver imageSaver);

	void setPaletteSaver(PaletteSaver paletteSaver);

	void setColorButtonsPanel(ColorButtonsPanel colorButtonsPanel);

	void setStatusListener(StatusListener statusListener);

	void setCanvasListener(CanvasListener canvasListener);

	void setMenuListener(MenuListener menuListener);

	/** Opens the colour picker dialog on the UI thread, starting from argbColor. */
	void openColorPicker(int argbColor, ColorPickerRequest requester);

	/** Writes encoded canvas bytes as a PNG file. */
	void saveImage(byte[] png, String absolutePath);

	/**
	 * forPalette marks the bytes as the colour palette rather than the canvas image.
	 */
	void saveImageOrPalette(byte[] png, String absolutePath, boolean forPalette);

	/**
	 * Each show*Toast call gives the help toast for the named tool or button.
	 */
	void showPenToolToast();

	void showEraserToolToast();

	void showFillToolToast();

	void showLineShapeToolToast();

	void showSelectionToolToast();

	void showMoveToolToast();

	void showDisabledMoveToolToast();

	void showColorButtonToast();

	void showUndoToast();

	void showCopyToast();

	void showCutToast();

	void showColorDropperToast();

	void showMoveButtonToast();

	/** A session save or restore failed. */
	void onStorageError();

	/**
	 * Tells the user that an image chosen for loading could not be read.
	 */
	void showImageLoadError();

	void restoreColorButtonColors();

	void saveColorButtonColors();

	/** Remembers the size and background of the image now on the canvas. */
	void setCanvasSize(int width, int height, int argbBackground);

	/** Pushes file name, canvas size and zoom into the info bar. */
	void refreshUi();

	/** Directory of the stored session, or "" when there is none. */
	String getAppStorageDirectory();

	/** Directory to save the session to, or "" when storage is unusable. */
	String getCacheDirectory();

	void setStorageDirectory(String path);

	/** The stored session has been read back, so it is forgotten. */
	void onLoaded();

	/** Opens the options menu. */
	void openMenu();

	/**
	 * Android API level of the device running the app.
	 */
	int getSdkVersion();

	boolean isMoveZoomButtonsShown();

	/** Reports an exception silently. */
	void logException(Exception e);

	/**
	 * These getters return the settings the platform reads from preferences.
	 */
	boolean isShowGrid();

	boolean isShowInfoBar();

	int getGridColor();

	int getGridWidth();

	int getGridHeight();

	int getAppBackgroundColor();

	boolean isShowPaletteSlots();

	/** True when the 18-colour palette is available (Pro). */
	boolean hasFullPalette();
}
