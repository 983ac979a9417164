/*
 * libGDX application listener that drives the editor. The constructor registers one bridge object
 * per platform callback, and each bridge posts its work to the render thread. create builds the
 * camera, sprite batch, assets, canvas and UI and installs the input processor; render throttles
 * to about 30 frames per second, clears to the app background colour, then draws and updates the
 * editor actors. State is kept in public static fields shared with EditorScreen and the canvas
 * widgets, and syncSettings re-reads platform preferences after create, resize and resume.
 */
package com.renvetor.isopix;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class IsoPixGame implements ApplicationListener
{
    /**
     * Set by the constructor; other classes reach platform callbacks through this static.
     */
    public static ActivityListener platform;
    
    /**
     * Input processor installed in create; pause reaches it again through Gdx.input and casts it
     * back.
     */
    public static EditorFlags        screen;
    public static OrthographicCamera camera;  
    public static SpriteBatch        batch;       
    
    /**
     * Clear colour components in 0..1, derived by setClearColor and also read by SelectionFrame to
     * paint its background.
     */
    public static float clearRed, clearGreen, clearBlue;
    
    private static String appName = "IsoPix";
    
    private long lastFrameTime;
    /**
     * Target gap between the end of one frame and the start of the next.
     */
    private final long frameMillis = 30; // ~=1000/33

    /**
     * Each set call installs one bridge; those bridges post Runnables through Gdx.app, so their
     * handlers run on the render thread rather than the caller's.
     */
    public IsoPixGame(ActivityListener listener)
    {
        platform = listener;
        
        platform.setImageLoader(new ImageDataListener(this));
        platform.setPasteHandler(new PixelDataListener(this));
        platform.setToolListener(new IntListener(this));
        platform.setGridListener(new RegionListener(this));
        platform.setImageSaver(new TextListener(this));
        platform.setPaletteSaver(new LabelListener(this));
        platform.setColorButtonsPanel(new FlagListener(this));
        platform.setStatusListener(new GameStatusListener(this));
        platform.setCanvasListener(new GameCanvasListener(this));
        platform.setMenuListener(new GameMenuListener(this));
    }
    
    @Override
    public void create()
    {
        // create camera
        camera = new OrthographicCamera();
        // The viewport follows Layout.width and Layout.height, which resize later recomputes and
        // reapplies.
        camera.setToOrtho(false, Layout.width, Layout.height);

        // sprite batch
        batch = new SpriteBatch();
        // This factor pair expects colours already multiplied by alpha.
        batch.setBlendFunction(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA); // enable transparency blending
        
        UiAtlas.loadAssets();
        EditorScreen.createImageCanvas();
        EditorScreen.createUi();
        
        screen = new EditorFlags();
        // EditorFlags receives all touch and key input from here on.
        Gdx.input.setInputProcessor(screen);
        
        // Back key events go to the input processor instead of closing the app.
        Gdx.input.setCatchBackKey(true);
        
        // Must follow createImageCanvas and createUi, because it writes fields of imageCanvas,
        // infoBar and colorPalette.
        syncSettings(); // apply platform settings
    }
    
    /**
     * Shifts the canvas by half the size change so it keeps its place relative to the centre,
     * clamps it so it still reaches the screen centre, then rebuilds UI, camera and scissor.
     */
    @Override
    public void resize(int width, int height)
    {
        // the first call only records the initial size
        if (Layout.previousWidth == 0)
        {
            Layout.previousWidth = width;
            Layout.previousHeight = height;
            return;
        }
        
        // Runs before createUi rebuilds the widgets further down.
        platform.saveColorButtonColors();
        // The old size must be saved before Layout.update overwrites width and height.
        Layout.previousWidth = Layout.width; Layout.previousHeight = Layout.height;
        Layout.update(width, height);
        
        // recalculate image canvas layout
        EditorScreen.imageCanvas.x += (Layout.width - Layout.previousWidth)/2;
        // Half the change keeps centring: a width change from 800 to 1000 moved x by 100 above,
        // and height works the same way.
        EditorScreen.imageCanvas.y += (Layout.height - Layout.previousHeight)/2;

        // These four checks keep the canvas overlapping the screen centre: its left or bottom edge
        // may not pass the middle, nor its right or top edge fall short of it.
        if (EditorScreen.imageCanvas.x > Layout.width/2)
          EditorScreen.imageCanvas.x = Layout.width/2;
        if (EditorScreen.imageCanvas.y > Layout.height/2)
          EditorScreen.imageCanvas.y = Layout.height/2;
        
        // Example: with Layout.width 1000 and a 200-wide canvas, x ends between 300 and 500.
        if (EditorScreen.imageCanvas.x + EditorScreen.imageCanvas.width < Layout.width/2)
          EditorScreen.imageCanvas.x = Layout.width/2 - EditorScreen.imageCanvas.width;
        if (EditorScreen.imageCanvas.y + EditorScreen.imageCanvas.height < Layout.height/2)
          EditorScreen.imageCanvas.y = Layout.height/2 - EditorScreen.imageCanvas.height;
        
        EditorScreen.createUi();
        // Rebuilt after Layout.update so the viewport matches the new size.
        camera.setToOrtho(false, Layout.width, Layout.height);
        EditorScreen.imageCanvas.updateScissor();
        
        // reapply settings
        syncSettings();
    }

    // =====================================================================
    // draw and update
    // =====================================================================

    @Override
    public void render()
    {
        // sleep to have ~30 fps
        long millisDiff = (lastFrameTime + frameMillis) - System.currentTimeMillis();
        // Sleeps only if the last frame ended less than frameMillis ago; example: it ended at
        // 1000, now is 1010, so it sleeps 20 ms. On the first frame lastFrameTime is 0, so there
        // is no sleep.
        if (millisDiff > 0)
        {
            // An interrupt just ends the sleep early; the frame is still drawn.
            try { Thread.sleep(millisDiff); } catch (InterruptedException e) {};
        }
        
        // clear screen
        Gdx.gl.glDisable(GL10.GL_DITHER);
        Gdx.gl.glDisable(GL10.GL_BLEND);
        // Alpha is fixed at 1, so the background is opaque.
        Gdx.gl.glClearColor(clearRed, clearGreen, clearBlue, 1);
        Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        batch.setProjectionMatrix(camera.combined);

        batch.begin();
        EditorScreen.drawActors(batch);
        batch.end();

        // Actors update after drawing, so changes made here show on the next frame.
        EditorScreen.updateActors();
        
        // Taken after drawing, so the sleep gap counts from the end of this frame.
        lastFrameTime = System.currentTimeMillis();
    }
    
    // =====================================================================

    @Override
    public void pause()
    {
        ((EditorFlags) Gdx.input.getInputProcessor()).pending = 0;
        // The canvas is saved here and reloaded by resume.
        EditorScreen.imageCanvas.save();
    }

    @Override
    public void resume()
    {
        // Restores what pause saved, then re-reads the platform settings.
        EditorScreen.imageCanvas.reload();
        syncSettings();
    }

    @Override
    public void dispose()
    {
        // An IllegalArgumentException from disposing the batch is logged through the platform and
        // does not stop the remaining cleanup.
        try
        {
            batch.dispose();
        }
        catch (IllegalArgumentException ignore)
        {
            platform.logException(ignore);
        }
        
        UiAtlas.disposeAssets();
        EditorScreen.updateCanvas();
    }

    // =====================================================================

    private void setClearColor(int color)
    {
        // Reads red from bits 16-23, green from 8-15 and blue from 0-7, ignoring the top byte;
        // example: 0x00FF8000 gives 1.0, about 0.502, and 0.0.
        clearRed = ((color & 0x00FF0000) >> 16) / 255.0f;
        clearGreen = ((color & 0x0000FF00) >> 8) / 255.0f;
        clearBlue = (color & 0x000000FF) / 255.0f;
    }
    
    /**
     * Copies the platform's current preferences into the clear colour, grid overlay, info bar and
     * palette; called at the end of create, resize and resume.
     */
    private void syncSettings ()
    {
        setClearColor(platform.getAppBackgroundColor());
        
        EditorScreen.imageCanvas.gridVisible = platform.isShowGrid();
        EditorScreen.imageCanvas.setGridColor(platform.getGridColor());
        EditorScreen.imageCanvas.setGridSteps(platform.getGridWidth(), platform.getGridHeight());
        
        EditorScreen.infoBar.visible = platform.isShowInfoBar();
        EditorScreen.colorPalette.setVariant(platform.isShowPaletteSlots() ? 18 : 6);
    }
    
}
