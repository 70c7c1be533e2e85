package com.talvolio.freemusic.data.model.theme;

import java.io.Serializable;

/**
 * One file of a theme's download_config: its name inside the theme folder and its size in bytes.
 * Serializable, as it sits inside the serializable themes.
 */
public class DownloadFile implements Serializable {
    private String fileName;
    private int size;

    public DownloadFile(String fileName, int size) {
        this.fileName = fileName;
        this.size = size;
    }

    public String getFileName() {
        return fileName;
    }

    public int getSize() {
        return size;
    }

    @Override
    public String toString() {
        return "DownloadFile{" +
                "fileName='" + fileName + '\'' +
                ", size=" + size +
                '}';
    }
}
