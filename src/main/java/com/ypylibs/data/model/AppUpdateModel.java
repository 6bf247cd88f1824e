/*
 * Compares the package named in the API's config with the package the caller passes in.
 */
package com.ypylibs.data.model;

/**
 * App config from the API: the package the app is published under and its store link.
 */
public class AppUpdateModel {
    private String packageName;
    private String linkApp;

    public String getLinkApp() {
        return linkApp;
    }

    /**
     * True when the config names another package than the running one: the app has moved there.
     */
    public boolean isNeedUpdateApp(String packageName) {
        // A null or empty config package gives false. For example, config "a.b" against "a.c"
        // gives true, and "a.b" against "a.b" gives false.
        return this.packageName != null && !this.packageName.isEmpty() && !this.packageName.equals(packageName);
    }
}
