/*
 * Builds a four-tab color chooser dialog and tracks the chosen color in selectedColor. onCreate
 * assembles a TabHost by hand and registers factory objects, so each tab's content comes from
 * buildPickerTab, buildSliderTab or buildPaletteTab when the tab host asks for it. Slider rows
 * record their seek bars and number boxes in maps keyed by label, and the update methods read
 * those bars back to recompute the color; the OK listeners hand that value to the callback. The
 * palette and the last active tab are read from default shared preferences at the end of onCreate
 * and written back in onStop.
 */
package com.renvetor.common;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import com.renvetor.isopix.IsoPixApplication;
import com.renvetor.isopix.StringResourceIds;

import java.util.HashMap;

public class ColorPickerDialog extends Dialog {

    final String className = this.getClass().getName();

    private TabHost tabHost;
    int spareIntA;
    int spareIntB;
    int spareIntC;
    float spareFloatA;
    /**
     * Receives onColorChanged from the OK buttons and onDismiss from Cancel; it is package-visible
     * so those listener classes can reach it.
     */
    ColorCallback callback;
    int initialFirst;
    int initialSecond;
    int initialThird;
    /**
     * Created once in onCreate and placed by buildPickerTab; refreshFromPalette pushes palette
     * colors into it.
     */
    ColorPickerView colorPickerView;
    /**
     * Holds the saved colors: loadState fills it from preferences and saveState stores its
     * serialized form.
     */
    private PaletteView palettePanel;
    /**
     * Preview views placed under the RGB and HSV slider rows; each is invalidated after its color
     * is recomputed so it redraws with the new value.
     */
    private ColorComparisonView rgbSliders;
    private ColorComparisonView hsvSliders;
    /**
     * The color reported on OK; rewritten by updateColorFromRgb, updateColorFromHsv and
     * refreshFromPalette.
     */
    public int selectedColor;
    /**
     * Defaults used when the tab indicators have no fixed pixel height; otherwise onCreate
     * overwrites both with the shortened indicator height.
     */
    int minTabHeight = 50;
    int tabHeight    = 60;
    
    /**
     * Assigned only in loadState, so saveState writes nothing if loadState never ran.
     */
    private SharedPreferences prefs = null;
    /**
     * Maps a row label such as "R:" or "H:" to its SeekBar; rows are added only when their tab is
     * built, so lookups can return null until then.
     */
    private HashMap seekBarsByLabel = new HashMap(3);
    HashMap editsByLabel     = new HashMap(3);
    /**
     * Index into the tab order set in onCreate: 0 picker, 1 RGB, 2 HSV, 3 palette; restored from
     * and saved to preferences.
     */
    int activeTab = 0;

    /**
     * Only stores the callback and the three values; no views are made here, since the dialog
     * builds its content in onCreate.
     */
    public ColorPickerDialog(Context context, ColorCallback callback, int initialFirst, int initialSecond, int initialThird) {
        super(context);
        this.callback = callback;
        this.initialFirst = initialFirst;
        this.initialSecond = initialSecond;
        this.initialThird = initialThird;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must come before setContentView later in this method, because Android rejects window
        // features requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // The four content views are built before the tabs so the tab factories and loadState can
        // use them; each receives this dialog.
        colorPickerView = new ColorPickerView(this, getContext());
        colorPickerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        
        palettePanel = new PaletteView(this, getContext());
        palettePanel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        
        rgbSliders = new ColorComparisonView(this, getContext());
        rgbSliders.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        
        hsvSliders = new ColorComparisonView(this, getContext());
        hsvSliders.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    	
        LinearLayout dialogWrapper = new LinearLayout(getContext());
        dialogWrapper.setOrientation(LinearLayout.VERTICAL);
    	
    	// A TabHost built in code needs children carrying the framework ids, because setup() finds
    	// the tab strip and the content frame by android.R.id.tabs and android.R.id.tabcontent.
    	tabHost = new TabHost(getContext(), null);
    	tabHost.setId(android.R.id.tabhost);
    	
    	TabWidget tabWidget = new TabWidget(getContext(), null/*attrs*/);
    	tabWidget.setId(android.R.id.tabs);
    	tabHost.addView(tabWidget);
    	
    	FrameLayout tabContent = new FrameLayout(getContext());
    	tabContent.setId(android.R.id.tabcontent);
    	tabHost.addView(tabContent);
    	
        // setup() must run after both children are added and before any addTab call.
        tabHost.setup();

    	// The tag strings only identify the tabs; the content factories receive the tag but do not
    	// use it.
    	TabSpec tab1 = tabHost.newTabSpec("color_picking_tab");
        tab1.setIndicator(getContext().getString(StringResourceIds.color_picker_dialog_pick_a_color_tab_text));
        tab1.setContent(new ColorPickingTabFactory(this));
        
    	TabSpec tab2 = tabHost.newTabSpec("palette_tab");
        tab2.setIndicator(getContext().getString(StringResourceIds.color_picker_dialog_save_load_colors_tab_text));
        tab2.setContent(new PaletteTabFactory(this));
        
    	TabSpec tab3 = tabHost.newTabSpec("rgb_tab");
        tab3.setIndicator("RGB");
        tab3.setContent(new RgbTabFactory(this));

    	TabSpec tab4 = tabHost.newTabSpec("hsv_tab");
        tab4.setIndicator("HSV");
        tab4.setContent(new HsvTabFactory(this));

        // Tabs are added in the order picker, RGB, HSV, palette, so the palette tab, created
        // second, ends up at index 3; activeTab follows this order.
        tabHost.addTab(tab1);
    	tabHost.addTab(tab3);
    	tabHost.addTab(tab4);
    	tabHost.addTab(tab2);
        tabHost.setCurrentTab(0);

        // Lets the tab strip shrink to the shortened indicators instead of keeping its own height.
        tabWidget.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
        	View v = tabHost.getTabWidget().getChildAt(i);
        	if (v != null) {
        		// remove text bottom/top padding
        		v.setPadding(0, 0, 0, 0);

        		// shorten the tabs
        		if (v.getLayoutParams().height != LayoutParams.MATCH_PARENT &&
        			v.getLayoutParams().height != LayoutParams.WRAP_CONTENT) {
        			// Shrinks a fixed-height indicator to about two thirds, e.g. 96 becomes
        			// (int)(96 * 0.66) = 63; MATCH_PARENT and WRAP_CONTENT are negative constants
        			// and are skipped by the check above.
        			v.getLayoutParams().height = (int)(v.getLayoutParams().height * 0.66);
            		// The last indicator with a fixed height decides tabHeight, which becomes the
            		// content's top padding below.
            		tabHeight = v.getLayoutParams().height;
            		minTabHeight = tabHeight;
        		}

        		// find the text title
        		View c = v.findViewById(android.R.id.title);
        		// Centering the title, allowing several lines and letting it fill the indicator's
        		// height means a longer label can wrap within the shortened tab.
        		if (c != null && c instanceof TextView) {
        			((TextView)c).setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        			((TextView)c).setSingleLine(false);
        			c.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        			c.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
        		}
        	}
        }
        // TabHost is a FrameLayout, so the tab strip and the content frame overlap; padding the
        // content by tabHeight pushes it below the strip.
        tabContent.setPadding(0, tabHeight, 0, 0);

        tabHost.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Tab changes are reported to ColorTabListener, which receives this dialog.
        tabHost.setOnTabChangedListener(new ColorTabListener(this));
        
        // put it all together
        dialogWrapper.addView(tabHost);
        
        setContentView(dialogWrapper);
        
        // loadState runs after the tabs exist, so the restored activeTab can be selected on the
        // next line.
        loadState();
        tabHost.setCurrentTab(activeTab);
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    	// Dialog.onStop also runs after dismiss(), so the palette and active tab are stored
    	// whether the dialog closes through OK, Cancel or otherwise.
    	saveState();
    }
    
    /**
     * Places the shared picker view above an OK/Cancel row; each button sits in its own weight-1
     * wrapper so the two split the row width evenly.
     */
    final View buildPickerTab() {
        
    	LinearLayout mainLayout = new LinearLayout(getContext());
    	mainLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    	mainLayout.setOrientation(LinearLayout.VERTICAL);
    	mainLayout.setGravity(Gravity.CENTER);
    	
        LinearLayout okCancelLayout = new LinearLayout(getContext());
        okCancelLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        okCancelLayout.setOrientation(LinearLayout.HORIZONTAL);
        
        LinearLayout okLayout = new LinearLayout(getContext());
        okLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1));
        LinearLayout cancelLayout = new LinearLayout(getContext());
        cancelLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1));
        
        Button okButton = new Button(getContext());
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(new ConfirmClickListener(this));
        okButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        
        Button cancelButton = new Button(getContext());
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setOnClickListener(new CancelClickListener(this));
        cancelButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        
        okButton.setPadding(0, 0, 0, 0);
        cancelButton.setPadding(0, 0, 0, 0);
        
        okLayout.addView(okButton);
        cancelLayout.addView(cancelButton);

        okCancelLayout.addView(okLayout);
        okCancelLayout.addView(cancelLayout);
        
        mainLayout.addView(colorPickerView);
        mainLayout.addView(okCancelLayout);
        
        return mainLayout;
    }
    
    /**
     * Same two-button layout as the picker tab, with the palette view above a load button handled
     * by ResetClickListener and a save button handled by ApplyClickListener.
     */
    final View buildPaletteTab() {
        
    	LinearLayout mainLayout = new LinearLayout(getContext());
    	mainLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    	mainLayout.setOrientation(LinearLayout.VERTICAL);
    	mainLayout.setGravity(Gravity.CENTER);
    	
        LinearLayout resetSaveLayout = new LinearLayout(getContext());
        resetSaveLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        resetSaveLayout.setOrientation(LinearLayout.HORIZONTAL);
        
        LinearLayout resetLayout = new LinearLayout(getContext());
        resetLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1));
        LinearLayout saveLayout = new LinearLayout(getContext());
        saveLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1));
        
        Button resetButton = new Button(getContext());
        resetButton.setText(getContext().getString(StringResourceIds.color_picker_dialog_load_color_button_text));
        resetButton.setOnClickListener(new ResetClickListener(this));
        resetButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        
        Button saveButton = new Button(getContext());
        saveButton.setText(getContext().getString(StringResourceIds.color_picker_dialog_save_color_button_text));
        saveButton.setOnClickListener(new ApplyClickListener(this));
        saveButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        
        resetButton.setPadding(0, 0, 0, 0);
        saveButton.setPadding(0, 0, 0, 0);
        
        resetLayout.addView(resetButton);
        saveLayout.addView(saveButton);

        resetSaveLayout.addView(resetLayout);
        resetSaveLayout.addView(saveLayout);
        
        mainLayout.addView(palettePanel);
        mainLayout.addView(resetSaveLayout);
        
        return mainLayout;
    }
    
    /**
     * Builds either the RGB rows (0 to 255 each) or the HSV rows (hue 0 to 360, saturation and
     * value 0 to 100), followed by the matching preview view.
     */
    final View buildSliderTab(boolean isRgb) {

        LinearLayout okCancelApplyLayout = new LinearLayout(getContext());
        okCancelApplyLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        okCancelApplyLayout.setOrientation(LinearLayout.HORIZONTAL);
        
        LinearLayout okLayout = new LinearLayout(getContext());
        okLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1));
        LinearLayout cancelLayout = new LinearLayout(getContext());
        cancelLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1));
        
        Button okButton = new Button(getContext());
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(new ConfirmClickListener(this));
        okButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        
        Button cancelButton = new Button(getContext());
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setOnClickListener(new CancelClickListener(this));
        cancelButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        
        okButton.setPadding(0, 0, 0, 0);
        cancelButton.setPadding(0, 0, 0, 0);
        
        okLayout.addView(okButton);
        cancelLayout.addView(cancelButton);

        okCancelApplyLayout.addView(okLayout);
        okCancelApplyLayout.addView(cancelLayout);
        
        LinearLayout sliderLayouts = new LinearLayout(getContext());
        sliderLayouts.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        sliderLayouts.setOrientation(LinearLayout.VERTICAL);
        sliderLayouts.setGravity(Gravity.CENTER);

        // The ad line is added when license.isPro() is false and the OK/Cancel row further down
        // when it is true, so for a given license state exactly one of them appears.
        if (!IsoPixApplication.license.isPro()) {
	        TextView proAdTextView = new TextView(getContext());
	        proAdTextView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	        proAdTextView.setText(StringResourceIds.color_picker_dialog_pro_ad);
	        proAdTextView.setPaintFlags(proAdTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
	        proAdTextView.setGravity(Gravity.CENTER);
	        proAdTextView.setOnClickListener(new ProAdClickListener(this));
	        sliderLayouts.addView(proAdTextView);
        }
        
        if (isRgb) {
        	// RGB
        	LinearLayout seekBarRed   = createSliderRow("R:", 255, isRgb);
	        LinearLayout seekBarGreen = createSliderRow("G:", 255, isRgb);
	        LinearLayout seekBarBlue  = createSliderRow("B:", 255, isRgb);

	        sliderLayouts.addView(seekBarRed);
	        sliderLayouts.addView(seekBarGreen);
	        sliderLayouts.addView(seekBarBlue);
	        sliderLayouts.addView(rgbSliders);
        } else {
        	// HSV
        	LinearLayout seekBarHue = createSliderRow("H:", 360, isRgb);
	        LinearLayout seekBarSat = createSliderRow("S:", 100, isRgb);
	        LinearLayout seekBarVal = createSliderRow("V:", 100, isRgb);
	        
	        sliderLayouts.addView(seekBarHue);
	        sliderLayouts.addView(seekBarSat);
	        sliderLayouts.addView(seekBarVal);
	        sliderLayouts.addView(hsvSliders);
        }

        if (IsoPixApplication.license.isPro()) {
        	sliderLayouts.addView(okCancelApplyLayout);
        }
        
        return sliderLayouts;
    }
    
    /**
     * Builds one label, seek bar and number box row and links bar and box through listeners in
     * both directions; the bar takes the leftover width through zero width and weight 1.
     */
    private LinearLayout createSliderRow(String label, int maxValue, boolean isRgb) {
    	LinearLayout seekRow = new LinearLayout(getContext());
        seekRow.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekRow.setPadding(6, 6, 6, 6);
        seekRow.setOrientation(LinearLayout.HORIZONTAL);
        seekRow.setGravity(Gravity.CENTER_VERTICAL);
        
        TextView seekBarLabel = new TextView(getContext());
        seekBarLabel.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        seekBarLabel.setPadding(0, 0, 6, 0);
        seekBarLabel.setText(label);

        SeekBar seekBar = new SeekBar(getContext());
        seekBar.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        seekBar.setPadding(0, 0, 6, 0);
        // maxValue sets the bar's range 0..maxValue and is also the limit ValueTextWatcher
        // enforces on typed numbers.
        seekBar.setMax(maxValue);
        
        EditText numberBox = new EditText(getContext());
        numberBox.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        numberBox.setPadding(0, 0, 6, 0);
        // The text is set before the watcher is attached, so this initial 128 does not move the
        // bar, which starts at progress 0.
        numberBox.setText("128");
        numberBox.setMinEms(2);
        numberBox.setMaxEms(4);
        numberBox.setSingleLine();
        numberBox.setInputType(InputType.TYPE_CLASS_NUMBER);
        numberBox.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        
        seekBar.setOnSeekBarChangeListener(new ColorSeekBarListener(this, numberBox, isRgb));
		numberBox.addTextChangedListener(new ValueTextWatcher(this, maxValue, seekBar));

        seekRow.addView(seekBarLabel);
        seekRow.addView(seekBar);
        seekRow.addView(numberBox);
         
        // Entries are keyed by the label text, so updateColorFromRgb and updateColorFromHsv depend
        // on these exact strings.
        seekBarsByLabel.put(label, seekBar);
		editsByLabel.put(label, numberBox);

        seekRow.setFocusableInTouchMode(true);
        seekRow.requestFocus();

        IsoPixApplication.license.prepareEditText(numberBox);
        IsoPixApplication.license.prepareSeekBar(seekBar);
        
        return seekRow;
    }
    
    /**
     * Recomputes selectedColor from the three RGB bars, whose progress already lies in Color.rgb's
     * 0..255 range; e.g. 255, 128, 0 gives an opaque color with those channels.
     */
    final void updateColorFromRgb() {
    	// The RGB rows exist only after that tab has been built, so until then the method does
    	// nothing.
    	if (seekBarsByLabel.get("R:") != null) {
	        selectedColor = Color.rgb(
	        		((SeekBar)seekBarsByLabel.get("R:")).getProgress(),
	        		((SeekBar)seekBarsByLabel.get("G:")).getProgress(),
	        		((SeekBar)seekBarsByLabel.get("B:")).getProgress());
	        
	        rgbSliders.invalidate();
        }
    }
    
    /**
     * Hue progress is used directly as degrees, while saturation and value are scaled from 0..100
     * to 0..1, e.g. progress 50 gives 0.5, before Color.HSVToColor.
     */
    final void updateColorFromHsv() {
    	// As with RGB, nothing happens until the HSV tab has been built and its bars registered.
    	if (seekBarsByLabel.get("H:") != null) {
	    	float hsv[]  = new float[3];
	        hsv[0] = ((SeekBar)seekBarsByLabel.get("H:")).getProgress();
	        hsv[1] = ((SeekBar)seekBarsByLabel.get("S:")).getProgress() / 100f;
	        hsv[2] = ((SeekBar)seekBarsByLabel.get("V:")).getProgress() / 100f;
	        selectedColor = Color.HSVToColor(hsv);

	        hsvSliders.invalidate();
    	}
    }
    
    /**
     * Takes the palette's selected color as the new selection, shows it in the picker view and
     * switches tab: to activeTab when license.isPro() is true, otherwise to the picker tab at
     * index 0.
     */
    final void refreshFromPalette() {
        selectedColor = palettePanel.getSelectedColor();
        colorPickerView.setColor(selectedColor);
        
        if (IsoPixApplication.license.isPro()) {
        	tabHost.setCurrentTab(activeTab);
        } else {
        	tabHost.setCurrentTab(0);
        }
        
        colorPickerView.invalidate();
    }
    
    /**
     * Delegates to the palette view's setSelectedToCurrent, then forces a redraw so the change
     * shows.
     */
    final void resetPalette() {
    	palettePanel.setSelectedToCurrent();
        palettePanel.invalidate();
    }

    private void loadState() {
    	prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
    	
    	activeTab = prefs.getInt("color_picker_dialog_last_active_tab", 0);
    	// Only indices 0 to 3 exist for the four tabs; any other stored value falls back to the
    	// picker tab.
    	if (activeTab < 0 || activeTab > 3) {
    		activeTab = 0;
    	}
    	
    	// The stored palette is a comma-separated list led by the color count, e.g. "3,10,20,30"
    	// sets slots 0, 1 and 2 to 10, 20 and 30.
    	String palette = prefs.getString("color_picker_dialog_saved_colors", "");
    	
    	// An empty or missing value leaves the palette as it was created.
    	if (!palette.equals("")) {
    		String[] array = palette.split(",");
    		
    		try {
				int count = Integer.parseInt(array[0]);
				// If the count claims more entries than the string holds, the whole palette is
				// skipped instead of reading past the array end.
				if (count + 1 <= array.length) {
					for (int i = 1; i <= count; i++) {
						palettePanel.setColorAt(i - 1, Integer.parseInt(array[i]));
					}
				}
			} catch (NumberFormatException e) {
				// A non-numeric entry stops loading there; slots filled before it stay set and
				// later slots are not touched.
				e.printStackTrace();
			}
    	}
    }
    
    private void saveState() {
    	if (prefs != null) {
	    	Editor editor = prefs.edit();
	    	// Whatever palettePanel.serialize() returns is stored under the key loadState reads,
	    	// so it has to follow the count-first format parsed there.
	    	editor.putString("color_picker_dialog_saved_colors", palettePanel.serialize());
	    	editor.putInt("color_picker_dialog_last_active_tab", activeTab);
	    	// commit() writes the changes synchronously before returning.
	    	editor.commit();
    	}
    }
}
