// Stand-in for Universal Image Loader 1.7's FlushedInputStream (the registry serves only 1.8.4, whose API differs):
// an InputStream whose skip() really skips (reads when the wrapped stream skips nothing).
package com.nostra13.universalimageloader.core.assist;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FlushedInputStream extends FilterInputStream {

    public FlushedInputStream(InputStream inputStream) {
        super(inputStream);
    }

    @Override
    public long skip(long n) throws IOException {
        long total = 0;
        while (total < n) {
            long skipped = in.skip(n - total);
            if (skipped == 0) {
                if (read() < 0) {
                    break; // end of stream
                }
                skipped = 1;
            }
            total += skipped;
        }
        return total;
    }
}
