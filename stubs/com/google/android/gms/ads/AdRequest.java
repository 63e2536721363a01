package com.google.android.gms.ads;

/** Stand-in for the ads SDK's AdRequest: a request for one ad; the stand-in reads nothing of it. */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
