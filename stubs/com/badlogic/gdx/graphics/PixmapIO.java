// Stand-in for libGDX's PixmapIO, with its own CIM format: a deflate
// (zlib) stream of width, height and then every pixel as 0xRRGGBBAA, all big-endian ints.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * Saves a pixmap as a deflated stream and loads it back; unlike libGDX's CIM, no pixel-format int
 * follows width and height, so readCIM always gives an RGBA8888 pixmap.
 */
public class PixmapIO {
	public static void writeCIM(FileHandle file, Pixmap pixmap) {
		int[] pixels = pixmap.pixels();
		ByteBuffer raw = ByteBuffer.allocate(8 + pixels.length * 4);
		raw.putInt(pixmap.getWidth()).putInt(pixmap.getHeight()).asIntBuffer().put(pixels);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			DeflaterOutputStream out = new DeflaterOutputStream(bytes);
			out.write(raw.array());
			out.close();
		}
		catch (IOException e) {
			throw new GdxRuntimeException("Couldn't write Pixmap to file '" + file.path() + "'", e);
		}
		file.writeBytes(bytes.toByteArray(), false);
	}

	public static Pixmap readCIM(FileHandle file) {
		InputStream in = new InflaterInputStream(file.read());
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1; ) {
				bytes.write(buffer, 0, n);
			}
			ByteBuffer raw = ByteBuffer.wrap(bytes.toByteArray());
			Pixmap pixmap = new Pixmap(raw.getInt(), raw.getInt(), Pixmap.Format.RGBA8888);
			raw.asIntBuffer().get(pixmap.pixels());
			return pixmap;
		}
		catch (Exception e) {
			throw new GdxRuntimeException("Couldn't read Pixmap from file '" + file.path() + "'", e);
		}
		finally {
			try { in.close(); } catch (IOException ignored) { }
		}
	}
}
