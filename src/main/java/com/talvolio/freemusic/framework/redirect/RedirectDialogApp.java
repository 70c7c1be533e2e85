package com.talvolio.freemusic.framework.redirect;

import android.graphics.Bitmap;

/**
 * A promoted app shown in a dialog. type 1 is a plain text dialog; other types also show the
 * banner image, whose bitmap is loaded from bannerPath and set before the dialog is shown.
 * percent (0..100) is the chance of showing it when it is picked.
 */
public class RedirectDialogApp {
    private int type;
    private String title;
    private String content;
    private int percent;
    private String bannerPath;
    private String myPackage;
    private Bitmap bitmap;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public String getBannerPath() {
        return bannerPath;
    }

    public void setBannerPath(String bannerPath) {
        this.bannerPath = bannerPath;
    }

    public String getMyPackage() {
        return myPackage;
    }

    public void setMyPackage(String myPackage) {
        this.myPackage = myPackage;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
