package com.WelsaLin.Nepali.model;

import java.util.ArrayList;

/**
 * Deserialized response of ApiService.getCategoryVideos: the categories, each with its videos.
 */
public class CategoryVideo {
    private ArrayList<Category> categories;

    public ArrayList<Category> getCategories() {
        return categories;
    }
}
