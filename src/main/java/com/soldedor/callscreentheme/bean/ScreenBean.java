package com.soldedor.callscreentheme.bean;

/**
 * One theme. From screenview.json the folder names the theme's remote folder; for a downloaded
 * theme it holds the file's path.
 */
public class ScreenBean {
    public String folder;
    public String name;

    public ScreenBean(String folder) {
        this.folder = folder;
    }

    public String getFolder() {
        return folder;
    }

    public String getName() {
        return name;
    }
}
