// Stand-in for libGDX's Files: internal(path) is an asset of the app, absolute(path) a file of the
// file system.
package com.badlogic.gdx;

import android.content.res.AssetManager;

import com.badlogic.gdx.files.FileHandle;

import java.io.File;

public class Files {
	private final AssetManager assets;

	public Files(AssetManager assets) {
		this.assets = assets;
	}

	public FileHandle internal(String path) {
		return new FileHandle(assets, path);
	}

	public FileHandle absolute(String path) {
		return new FileHandle(new File(path));
	}
}
