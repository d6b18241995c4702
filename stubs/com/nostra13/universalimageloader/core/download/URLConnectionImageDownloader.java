// Stand-in for Universal Image Loader 1.7's URLConnectionImageDownloader (the registry serves only 1.8.4, whose API differs):
// opens the image at a URL (http, https, file, ...) with java.net.URLConnection.
package com.nostra13.universalimageloader.core.download;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class URLConnectionImageDownloader {
    private static final int TIMEOUT_MS = 20000;

    public InputStream getStream(String imageUri) throws IOException {
        URLConnection connection = new URL(imageUri).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        return new BufferedInputStream(connection.getInputStream());
    }
}
