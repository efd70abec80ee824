// Small working replacement for xUtils3's image options, written for this project from its caller.
package org.xutils.image;

public class ImageOptions {
    private int loadingDrawableId;
    private int failureDrawableId;

    public int getLoadingDrawableId() {
        return loadingDrawableId;
    }

    public int getFailureDrawableId() {
        return failureDrawableId;
    }

    public static class Builder {
        private final ImageOptions options = new ImageOptions();

        /** Accepted for the caller's sake; this loader does not resize. */
        public Builder setSize(int width, int height) {
            return this;
        }

        /** Accepted for the caller's sake; this loader does not round corners. */
        public Builder setRadius(int radius) {
            return this;
        }

        public Builder setLoadingDrawableId(int id) {
            options.loadingDrawableId = id;
            return this;
        }

        public Builder setFailureDrawableId(int id) {
            options.failureDrawableId = id;
            return this;
        }

        public ImageOptions build() {
            return options;
        }
    }
}
