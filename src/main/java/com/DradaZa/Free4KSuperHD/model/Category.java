/*
 * Data holder for one category. The category grid passes its link to Click.toPlayStore, and Gson
 * leaves a field null when the JSON lacks that key.
 */
package com.DradaZa.Free4KSuperHD.model;

/**
 * One category from the API: Gson fills the fields from the JSON keys of the same names. The link
 * is the package name of the app that holds the category.
 */
public class Category {

    private String title;
    private String thumb;
    private String link;

    /** Used by Gson. */
    public Category() {
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getLink() {
        return link;
    }
}
