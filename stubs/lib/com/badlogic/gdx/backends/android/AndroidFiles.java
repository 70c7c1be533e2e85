/*
 * Stand-in for libGDX's Android backend AndroidFiles (gdx-backend-android): internal files are
 * the app's assets, read through Android's AssetManager; external files live on external storage,
 * local files in the app's files folder; absolute and classpath files are libGDX's own.
 */
package com.badlogic.gdx.backends.android;

import android.content.res.AssetManager;
import android.os.Environment;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Gdx.files of the stand-in backend.
 */
public class AndroidFiles implements Files {

    private final AssetManager assets;
    private final String localPath;

    public AndroidFiles(AssetManager assets, String localPath) {
        this.assets = assets;
        this.localPath = localPath.endsWith("/") ? localPath : localPath + "/";
    }

    @Override
    public FileHandle getFileHandle(String path, FileType type) {
        return type == FileType.Internal ? new AssetFileHandle(path) : new StorageFileHandle(path, type);
    }

    @Override
    public FileHandle classpath(String path) {
        return getFileHandle(path, FileType.Classpath);
    }

    @Override
    public FileHandle internal(String path) {
        return getFileHandle(path, FileType.Internal);
    }

    @Override
    public FileHandle external(String path) {
        return getFileHandle(path, FileType.External);
    }

    @Override
    public FileHandle absolute(String path) {
        return getFileHandle(path, FileType.Absolute);
    }

    @Override
    public FileHandle local(String path) {
        return getFileHandle(path, FileType.Local);
    }

    @Override
    public String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    }

    @Override
    public boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    @Override
    public String getLocalStoragePath() {
        return localPath;
    }

    @Override
    public boolean isLocalStorageAvailable() {
        return true;
    }

    /** A file handle on libGDX's own file types (its constructor is protected). */
    private static class StorageFileHandle extends FileHandle {
        StorageFileHandle(String path, FileType type) {
            super(path, type);
        }
    }

    /** An app asset, streamed from the AssetManager. */
    private class AssetFileHandle extends FileHandle {

        AssetFileHandle(String path) {
            super(path, FileType.Internal);
        }

        @Override
        public InputStream read() {
            try {
                return assets.open(path());
            } catch (IOException e) {
                throw new GdxRuntimeException("Error reading asset: " + path(), e);
            }
        }

        /**
         * Only opening the path as a file counts here, so an asset folder reports false; libGDX's
         * Android file handle also counts a path as existing when AssetManager.list finds entries
         * under it.
         */
        @Override
        public boolean exists() {
            try {
                read().close();
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public FileHandle child(String name) {
            return new AssetFileHandle(path().isEmpty() ? name : path() + "/" + name);
        }

        @Override
        public FileHandle parent() {
            int slash = path().lastIndexOf('/');
            return new AssetFileHandle(slash < 0 ? "" : path().substring(0, slash));
        }
    }
}
