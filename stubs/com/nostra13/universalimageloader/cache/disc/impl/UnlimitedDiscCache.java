// Stand-in for Universal Image Loader 1.7's UnlimitedDiscCache (the registry serves only 1.8.4, whose API differs):
// image files in one folder, named by a HashCodeFileNameGenerator, never evicted.
package com.nostra13.universalimageloader.cache.disc.impl;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

import java.io.File;

public class UnlimitedDiscCache {
    private final File cacheDir;
    private final HashCodeFileNameGenerator fileNameGenerator = new HashCodeFileNameGenerator();

    public UnlimitedDiscCache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    /** The cache file of the image with this URL (it may not exist yet). */
    public File get(String key) {
        cacheDir.mkdirs();
        return new File(cacheDir, fileNameGenerator.generate(key));
    }
}
