// Stand-in for com.danikula.videocache's HttpProxyCacheServer (not served by the registry): no local
// caching proxy runs; the URL to play is the video's own URL.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
