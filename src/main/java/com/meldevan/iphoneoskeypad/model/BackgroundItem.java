package com.meldevan.iphoneoskeypad.model;

/**
 * One bundled background, named by its drawable resource id.
 */
public class BackgroundItem {
    private final int resourceId;

    public BackgroundItem(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
