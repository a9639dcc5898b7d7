package com.WelsaLin.Nepali.model;

/**
 * An ad of ApiService.getAds: its id, which updateAdsSeen sends back, its image and the link it opens.
 */
public class Ad {
    private String adid;
    private String image;
    private String link;

    public String getAdid() {
        return adid;
    }
}
