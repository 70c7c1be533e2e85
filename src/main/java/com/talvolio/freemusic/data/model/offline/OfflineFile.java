package com.talvolio.freemusic.data.model.offline;

/**
 * An entry of the file browser: a folder or an audio file. url is its absolute path; songFolder
 * marks a folder that holds songs and hidden one the user has hidden.
 */
public class OfflineFile {
    private String url;
    private String fileName;
    private boolean isFolder;
    private boolean isHidden;
    private boolean isSongFolder;

    public OfflineFile(String url, String fileName, boolean isFolder) {
        this.url = url;
        this.fileName = fileName;
        this.isFolder = isFolder;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isFolder() {
        return isFolder;
    }

    public boolean isHidden() {
        return isHidden;
    }

    public void setIsHidden(boolean isHidden) {
        this.isHidden = isHidden;
    }

    public boolean isSongFolder() {
        return isSongFolder;
    }

    public void setSongFolder(boolean songFolder) {
        isSongFolder = songFolder;
    }
}
