// Stand-in for Universal Image Loader 1.7's HashCodeFileNameGenerator (the registry serves only 1.8.4, whose API differs):
// names a disc-cache file after the hash code of the image URL.
package com.nostra13.universalimageloader.cache.disc.naming;

public class HashCodeFileNameGenerator {

    public String generate(String imageUri) {
        return String.valueOf(imageUri.hashCode());
    }
}
