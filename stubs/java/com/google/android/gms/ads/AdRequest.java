// Stand-in for AdMob's AdRequest (AdMob is not served by any registry reached here).
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
