/*
 * Carries the settings for a web content screen: four HTML source fields (URL, snippet, file,
 * string), a content type, and two flags about links and the browser. instantiate hands the whole
 * config to an HTMLViewController fragment under the "config" key. deepCopy goes through a copy
 * constructor that copies every field and then calls init.
 */
package com.talmevo.app.interfaceKit;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talmevo.app.fragments.HTMLViewController;

public class IKHtmlViewConfig extends IKViewConfig
{

    /**
     * Defaults are true for internalBrowser and false for loadHttpLinksInternally; the no-argument
     * constructor sets the same values again.
     */
    public boolean				            internalBrowser						= true;
    public boolean						        loadHttpLinksInternally	            = false;
    public String							    htmlUrl								= null;
    public String							    htmlSnippet							= null;
    public String							    htmlFile								= null;
    public String							    htmlString							= null;
    public String							    webContentType	                    = null;


    public IKHtmlViewConfig()
    {
        super();
        internalBrowser 			= true;
        loadHttpLinksInternally 	= false;
    }

    protected IKHtmlViewConfig(IKHtmlViewConfig originConfig)
    {
        super(originConfig);
        internalBrowser             = originConfig.internalBrowser;
        loadHttpLinksInternally     = originConfig.loadHttpLinksInternally;
        htmlUrl                     = originConfig.htmlUrl;
        htmlSnippet                 = originConfig.htmlSnippet;
        htmlFile                    = originConfig.htmlFile;
        htmlString                  = originConfig.htmlString;
        webContentType              = originConfig.webContentType;
        init();
    }

    public Fragment instantiate(Context context)
    {
        Fragment currentFragment  = new HTMLViewController();
        Bundle bundle = new Bundle();
        bundle.putParcelable("config", this);
        currentFragment.setArguments(bundle);
        return currentFragment;
    }


    public IKHtmlViewConfig deepCopy()
    {
        return new IKHtmlViewConfig(this);
    }

    /**
     * Returns the stored URL as is, with no check or normalisation.
     */
    public String getHtmlUrl()
    {
        return htmlUrl;
    }
}
