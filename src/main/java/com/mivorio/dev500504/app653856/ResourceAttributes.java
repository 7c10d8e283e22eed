package com.mivorio.dev500504.app653856;

/**
 * The attribute sets that the app's own views read.
 */
final class ResourceAttributes {
    private ResourceAttributes() {
    }

    static final class Styleables {
        /**
         * Ratio flags, parent view id, width ratio, height ratio, in that order.
         */
        static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;

        private Styleables() {
        }
    }
}
