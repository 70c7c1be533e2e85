/*
 * Callbacks for theme download percent, completion and failure, keyed by theme id.
 */
package com.talvolio.freemusic.blackholeApi.dowloadfilehepler;

public interface DownloadListener {
    void onDownloadingProgress(int themId, int percent);
    void onDownloaded(int themId);
    void onFailed(int themId, Exception e);
}
