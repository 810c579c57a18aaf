/*
 * Holds one listed app's name, banner, subtitle, image and package name, exposed read-only through
 * getters, since no code here assigns the fields.
 */
package com.quarenex.bebase;

public class App {
    private String name;
    private String banner;
    private String subtitle;
    private String image;
    private String package_name;
    public String getPackageName() {
        return package_name;
    }
    public String getName() {
        return name;
    }
    public String getBanner() {
        return banner;
    }
    public String getSubtitle() {
        return subtitle;
    }
    public String getImage() {
        return image;
    }
}
