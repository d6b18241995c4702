/*
 * Reads a zip stream entry by entry and copies each entry's bytes to the one file path given to
 * the constructor, then closes both the zip stream and the source stream.
 */
package com.talmevo.app.util;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Decompress {
    private String zip;
    private String loc;

    public Decompress(String unzipLocation) {
        this.loc = unzipLocation;
    }

    public void unzip(InputStream stream) throws IOException {
        ZipInputStream zipInputStream = new ZipInputStream(stream);
        ZipEntry zipEntry;
        while ((zipEntry = zipInputStream.getNextEntry()) != null) {
            Log.v("Decompress", "Unzipping " + zipEntry.getName());
            byte[] buffer = new byte[4096];
            // Every entry opens the same loc path and truncates it, so the file ends up holding
            // the last entry's bytes; entry names are only logged.
            FileOutputStream fout = new FileOutputStream(loc);
            BufferedOutputStream bufout = new BufferedOutputStream(fout, buffer.length);
            int size;
            // Copies in 4096-byte chunks until read returns -1 at the end of the current entry.
            while ((size = zipInputStream.read(buffer, 0, buffer.length)) != -1) {
                bufout.write(buffer, 0, size);
            }
            zipInputStream.closeEntry();
            bufout.flush();
            bufout.close();
        }
        zipInputStream.close();
        // The caller's stream is closed here as well, so it cannot be reused afterwards.
        stream.close();
    }
}
