/*
 * Read-only pair of a URL string and an int from value.
 */
package com.quarenex.bebase;

public class AppUrl {
    private String url;
    private int from;
    public int getFrom() {
        return from;
    }
    public String getUrl() {
        return url;
    }
}
