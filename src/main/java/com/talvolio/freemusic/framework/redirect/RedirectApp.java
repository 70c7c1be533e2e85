package com.talvolio.freemusic.framework.redirect;

/**
 * A promoted app shown as the drawer's promotion row: its name, icon URL and package. count is
 * how many times the drawer has been opened while it was the one shown; RedirectData rotates to
 * the next app at 3.
 */
public class RedirectApp {
    private String name;
    private String imagePath;
    private String myPackage;
    private int count = 0;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getMyPackage() {
        return myPackage;
    }

    public void setMyPackage(String myPackage) {
        this.myPackage = myPackage;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void increaseCount() {
        count++;
    }
}
