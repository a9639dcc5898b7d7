package com.WelsaLin.Nepali.model;

import java.util.ArrayList;

/**
 * A category of the API; its videos come only in ApiService.getCategoryVideos.
 */
public class Category {
    private int categoryid;
    private String name;
    private ArrayList<Video> videos;

    public int getCategoryid() {
        return categoryid;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Video> getVideos() {
        return videos;
    }
}
