package com.WelsaLin.Nepali.model;

/**
 * One video of the API's lists, deserialized by Gson from the server's field names.
 */
public class Video {
    private String videoid;
    private String title;

    public String getVideoid() {
        return videoid;
    }

    public String getTitle() {
        return title;
    }
}
