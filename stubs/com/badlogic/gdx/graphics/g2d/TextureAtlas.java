// Stand-in for libGDX's TextureAtlas. It reads
// a text file in a reduced form of libGDX's atlas format:
//
// pack.png             a line ending in .png opens a page: that image, beside the atlas file
// pen_tool             any other line that is not indented names a region of the current page
//   xy: 0, 0           top-left corner of the region in the page, in pixels (y down)
//   size: 38, 38       width and height of the region, in pixels
//
// Blank lines and lines starting with # are skipped, as are other indented "key: value" lines.
// findRegion returns null for a name the atlas does not hold.
package com.badlogic.gdx.graphics.g2d;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TextureAtlas {
	private final List<Texture> pages = new ArrayList<Texture>();
	private final HashMap<String, TextureRegion> regions = new HashMap<String, TextureRegion>();

	public TextureAtlas(FileHandle packFile) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(packFile.read()));
		try {
			Texture page = null;
			String name = null;
			int[] xy = null, size = null;
			for (String line = reader.readLine(); ; line = reader.readLine()) {
				boolean regionLine = line == null || (!line.trim().isEmpty() && !line.startsWith("#") && !Character.isWhitespace(line.charAt(0)));
				if (regionLine && name != null) {
					regions.put(name, new TextureRegion(page, xy[0], xy[1], size[0], size[1]));
					name = null;
				}
				if (line == null) break;
				String text = line.trim();
				if (text.isEmpty() || text.startsWith("#")) continue;
				if (regionLine) {
					if (text.endsWith(".png")) {
						page = loadPage(packFile.sibling(text));
					}
					else {
						name = text;
						xy = size = null;
					}
				}
				else if (name != null && text.startsWith("xy:")) {
					xy = pair(text);
				}
				else if (name != null && text.startsWith("size:")) {
					size = pair(text);
				}
			}
		}
		catch (IOException e) {
			throw new GdxRuntimeException("Error reading atlas file: " + packFile.path(), e);
		}
		finally {
			try { reader.close(); } catch (IOException ignored) { }
		}
	}

	private Texture loadPage(FileHandle file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		InputStream in = file.read();
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeStream(in, null, options);
		}
		finally {
			try { in.close(); } catch (IOException ignored) { }
		}
		if (bitmap == null) throw new GdxRuntimeException("Couldn't load atlas page: " + file.path());
		Texture page = new Texture(bitmap);
		pages.add(page);
		return page;
	}

	private static int[] pair(String text) {
		String[] parts = text.substring(text.indexOf(':') + 1).split(",");
		return new int[] { Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()) };
	}

	public TextureRegion findRegion(String name) {
		return regions.get(name);
	}

	/** Releases the page images. */
	public void dispose() {
		for (Texture page : pages) page.dispose();
		pages.clear();
	}
}
