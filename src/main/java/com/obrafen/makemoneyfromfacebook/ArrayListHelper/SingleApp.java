package com.obrafen.makemoneyfromfacebook.ArrayListHelper;

/**
 * One app of the More Apps grid: its shown name, its store link and its icon URL.
 */
public class SingleApp {
    private String appName;
    private String appLink;
    private String appIcon;

    public SingleApp(String appName, String appLink, String appIcon) {
        this.appName = appName;
        this.appLink = appLink;
        this.appIcon = appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppLink() {
        return appLink;
    }

    public String getAppIcon() {
        return appIcon;
    }
}
