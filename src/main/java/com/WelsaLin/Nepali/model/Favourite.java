package com.WelsaLin.Nepali.model;

import java.util.ArrayList;

/**
 * Whether a video is the user's favourite, with the videos suggested beside it (null from setFavouriteVideo).
 */
public class Favourite {
    private boolean favourite;
    private ArrayList<Video> videos;

    public boolean isFavourite() {
        return favourite;
    }

    public ArrayList<Video> getVideos() {
        return videos;
    }
}
