// Stand-in for the obfuscated libGDX build's Files: b(path) is an internal file (an asset of the
// app), c(path) an external one (an absolute path).
package com.badlogic.gdx;

import android.content.res.AssetManager;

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
		return new FileHandle(new File(path));
	}
}
