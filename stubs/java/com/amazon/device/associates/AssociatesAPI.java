package com.amazon.device.associates;

import android.content.Context;

/**
 * Stand-in for Amazon's Associates API: the affiliate service is not reached here, so it is set
 * up and asked to open a product page, and opens nothing.
 */
public final class AssociatesAPI {

    private static final LinkService LINK_SERVICE = new LinkService();

    public static void initialize(Config config) {
    }

    public static LinkService getLinkService() {
        return LINK_SERVICE;
    }

    public static class Config {
        public Config(String applicationKey, Context context) {
        }
    }

    public static class LinkService {
        public void openRetailPage(OpenProductPageRequest request) {
        }
    }
}
