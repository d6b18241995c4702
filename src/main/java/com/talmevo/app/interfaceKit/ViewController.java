package com.talmevo.app.interfaceKit;

/**
 * A navigation link from a page. enabled defaults to true.
 */
public class ViewController implements DeepCopyable<ViewController>{
    /// Whether this connection is enabled to the parent page.
    public boolean enabled = true;
    
    /// The reference ID of the view to navigate to, or null for the return cancel action.
    public String viewControllerId = null;
    
    /// The optional custom image name for this navigation item.
    public String imageName = null;
    
    public ViewController() {}
    /**
     * Copies all three fields; the strings are shared with the source.
     */
    public ViewController(ViewController other) {
        enabled = other.enabled;
        viewControllerId = other.viewControllerId;
        imageName = other.imageName;
    }
    
    public ViewController deepCopy() {
        return new ViewController(this);
    }
}
