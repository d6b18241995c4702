// Stand-in for Universal Image Loader 1.7's ImageScaleType (the registry serves only 1.8.4, whose API differs).
package com.nostra13.universalimageloader.core.assist;

public enum ImageScaleType {
    EXACTLY_STRETCHED
}
