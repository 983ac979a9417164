// Stand-in for libGDX's FileHandle. It wraps
// either an asset of the app (internal, read-only) or a java.io.File (external).
package com.badlogic.gdx.files;

import android.content.res.AssetManager;

import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileHandle {
	private final AssetManager assets;
	private final String assetPath;
	private final File file;

	public FileHandle(AssetManager assets, String assetPath) {
		this.assets = assets;
		this.assetPath = assetPath;
		this.file = null;
	}

	public FileHandle(File file) {
		this.assets = null;
		this.assetPath = null;
		this.file = file;
	}

	/** The app's assets for an internal file, null for an external one. */
	public AssetManager assets() {
		return assets;
	}

	/** The asset path of an internal file, the absolute path of an external one. */
	public String path() {
		return file == null ? assetPath : file.getAbsolutePath();
	}

	/** An asset of the given name in the same folder as this asset. */
	public FileHandle sibling(String name) {
		// Internal files only here, as assetPath is null for external ones; libGDX's sibling works
		// for every file type.
		int slash = assetPath.lastIndexOf('/');
		return new FileHandle(assets, slash < 0 ? name : assetPath.substring(0, slash + 1) + name);
	}

	public InputStream read() {
		try {
			return file == null ? assets.open(assetPath) : new FileInputStream(file);
		}
		catch (IOException e) {
			throw new GdxRuntimeException("Error reading file: " + path(), e);
		}
	}

	public boolean exists() {
		if (file != null) return file.exists();
		try {
			assets.open(assetPath).close();
			return true;
		}
		catch (IOException e) {
			return false;
		}
	}

	public byte[] readBytes() {
		InputStream in = read();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		}
		catch (IOException e) {
			throw new GdxRuntimeException("Error reading file: " + path(), e);
		}
		finally {
			try { in.close(); } catch (IOException ignored) { }
		}
	}

	/** Writes the bytes, creating missing parent folders; assets cannot be written. */
	public void writeBytes(byte[] bytes, boolean append) {
		if (file == null) throw new GdxRuntimeException("Cannot write to an internal file: " + assetPath);
		File parent = file.getParentFile();
		if (parent != null) parent.mkdirs();
		try {
			OutputStream out = new FileOutputStream(file, append);
			try {
				out.write(bytes);
			}
			finally {
				out.close();
			}
		}
		catch (IOException e) {
			throw new GdxRuntimeException("Error writing file: " + file, e);
		}
	}
}
