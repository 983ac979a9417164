/*
 * Draws the canvas pixel grid as a line mesh in image units, scaled by the canvas zoom at draw
 * time. buildGrid writes one line slot per row boundary and one per column boundary; slots off the
 * step stay zero and form zero-length lines at the origin. setStep disposes the mesh and rebuilds
 * it. The grid draws only when the canvas flag is on and either zoom is at least 4 or both steps
 * reach MAX_STEP.
 */
package com.renvetor.isopix.canvas;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.renvetor.isopix.EditorScreen;
import com.renvetor.isopix.IsoPixGame;

public class GridOverlay
{
    /**
     * Step at which the grid also draws below zoom 4.
     */
    public static int MAX_STEP = 4;
    
    public int rowStep = 2;
    public int colStep = 2;
    
    int canvasX;
    int canvasY;
    
    /**
     * Image size in pixels; the mesh spans gridCols by gridRows units.
     */
    int gridCols;
    int gridRows;
    
    float colorR;
    float colorG;
    float colorB;
    
    Mesh mesh;
    
    public GridOverlay (int canvasX, int canvasY, int gridCols, int gridRows, int colStep, int rowStep, int gridColor)
    {
        this.canvasX = canvasX;
        this.canvasY = canvasY;
        
        this.gridCols = gridCols;
        this.gridRows = gridRows;
        
        this.rowStep = rowStep;
        this.colStep = colStep;
        
        setColor(gridColor);
        buildGrid();
    }
    
    public void draw ()
    {
        // && binds tighter than ||. Example: at zoom 2, steps 2 and 2 hide the grid, while steps 4
        // and 4 show it.
        if (EditorScreen.imageCanvas.gridVisible && (EditorScreen.imageCanvas.zoom >= 4 || rowStep >= MAX_STEP && colStep >= MAX_STEP))
        {
            Gdx.gl10.glColor4f(colorR, colorG, colorB, 1f); // non-transparent
            
            Gdx.gl10.glPushMatrix(); 

            // position and scale to the canvas
            Gdx.gl10.glTranslatef(EditorScreen.imageCanvas.x , EditorScreen.imageCanvas.y , 0);
            // Mesh coordinates are in pixels, so one grid unit becomes zoom screen pixels.
            Gdx.gl10.glScalef(EditorScreen.imageCanvas.zoom, EditorScreen.imageCanvas.zoom, 0);
            
            // Each pair of vertices is drawn as one line segment.
            mesh.render(GL10.GL_LINES);
            
            Gdx.gl10.glPopMatrix(); // restore transform
        }
    }
    
    public void disposeMesh ()
    {
        // Failures are logged, not thrown, so teardown continues.
        try
        {
            mesh.dispose();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            IsoPixGame.platform.logException(e);
        }
    }
    
    private void buildGrid ()
    {
        // There are two x,y vertices per line, with gridCols + 1 vertical and gridRows + 1
        // horizontal lines; example: 16 by 8 gives 26 lines and 52 vertices.
        mesh = new Mesh(false, (gridCols + 1 + gridRows + 1) * 2, 0, new VertexAttribute(0, 2, "a_position"));

        // Four floats per line; entries for lines skipped by the step stay 0.
        final float[] vertices = new float[(gridCols + 1 + gridRows + 1) * 4];
        
        // horizontal lines
        for (int row = 0; row <= gridRows; row++) if (row % rowStep == 0)
        {
            // Row r fills floats 4r to 4r+3.
            final int offset = row << 2;
            vertices[offset] = 0;
            // Row 0 gets the largest y, gridRows, and the last row gets y 0.
            vertices[offset + 1] = gridRows - row;
            vertices[offset + 2] = gridCols;
            vertices[offset + 3] = gridRows - row;
        }
        
        // vertical lines
        for (int col = 0; col <= gridCols; col++) if (col % colStep == 0)
        {
            // Shift binds looser than addition, so this is (gridRows + 1 + col) * 4, after all
            // horizontal slots; example: gridRows 8 and col 2 give 44.
            final int offset = gridRows + 1 + col << 2;
            vertices[offset] = col;
            vertices[offset + 1] = 0;
            vertices[offset + 2] = col;
            vertices[offset + 3] = gridRows;
        }
        
        mesh.setVertices(vertices);
    }
    
    public void setColor (int color)
    {
        // The top byte is ignored; example: 0x00808080 gives about 0.502 for each channel.
        colorR = ((color & 0x00FF0000) >> 16) / 255.0f;
        colorG = ((color & 0x0000FF00) >> 8) / 255.0f;
        colorB = (color & 0x000000FF)/ 255.0f;
    }
    
    /**
     * Changes which lines are drawn: the old mesh is disposed and a new one is built for the same
     * grid size.
     */
    public void setStep (int colStep, int rowStep)
    {
        this.rowStep = rowStep;
        this.colStep = colStep;
        
        try
        {
            // Dispose errors are logged so the rebuild still happens.
            mesh.dispose();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            IsoPixGame.platform.logException(e);
        }
        
        buildGrid();
    }
}
