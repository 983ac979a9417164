// Stand-in for the obfuscated libGDX build's Files: b(path) is an internal file (an asset of the
// app), c(path) an external one (an absolute path as given, a relative one under the external
// storage root).
package com.badlogic.gdx;

import android.content.res.AssetManager;
import android.os.Environment;

import com.badlogic.gdx.files.FileHandle;

import java.io.File;

public class Files {
	private final AssetManager assets;

	public Files(AssetManager assets) {
		this.assets = assets;
	}

	/** internal */
	public FileHandle b(String path) {
		return new FileHandle(assets, path);
	}

	/** external */
	public FileHandle c(String path) {
		File file = new File(path);
		return new FileHandle(file.isAbsolute() ? file : new File(Environment.getExternalStorageDirectory(), path));
	}
}
