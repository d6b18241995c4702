// Stand-in for ZBar's ZBarScannerView (the served 1.9.8 loads Android's native iconv and cannot load on
// the JVM; a camera device): an empty view with no camera behind it, so it never scans anything;
// a scan result reaches the app only by calling its ResultHandler.handleResult directly.
package me.dm7.barcodescanner.zbar;

import android.content.Context;
import android.view.View;

public class ZBarScannerView extends View {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    public ZBarScannerView(Context context) {
        super(context);
    }

    /**
     * The handler is dropped, unlike the library, which calls it with each scan.
     */
    public void setResultHandler(ResultHandler resultHandler) {
    }

    public void startCamera() {
    }

    public void stopCamera() {
    }

    public void resumeCameraPreview(ResultHandler resultHandler) {
    }
}
