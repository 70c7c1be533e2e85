package com.talvolio.freemusic.UIMain.ulti;

import java.io.File;

public class FileUtils {

    /**
     * Deletes the folder with everything inside it; false when something could not be deleted.
     */
    public static boolean deleteDirectory(File directory) {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDirectory(file);
                } else {
                    file.delete();
                }
            }
        }
        return directory.delete();
    }
}
