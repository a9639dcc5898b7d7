package com.WelsaLin.Nepali.model;

/**
 * An ad of ApiService.getAds: its id, which updateAdsSeen sends back.
 */
public class Ad {
    private String adid;

    public String getAdid() {
        return adid;
    }
}
