package com.dorvivio.android.font.free.fragments;

/**
 * One suggested app in the home screen's grid: its icon and the package its tap opens.
 */
public class SuggestionItem {

    private String iconUrl;
    private String packageName;

    public SuggestionItem(String iconUrl, String title, String description, String packageName,
                          int minSdk, int maxSdk) {
        this.iconUrl = iconUrl;
        this.packageName = packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPackageName() {
        return packageName;
    }
}
