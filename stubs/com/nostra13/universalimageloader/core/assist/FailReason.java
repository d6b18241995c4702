// Stand-in for Universal Image Loader 1.7's FailReason (the registry serves only 1.8.4, whose API differs): why a load failed.
package com.nostra13.universalimageloader.core.assist;

public enum FailReason {
    /** The image could not be downloaded or read. */
    IO_ERROR,
    /** The data could not be decoded as a bitmap. */
    DECODING_ERROR
}
