/*
 * Content settings: an optional action, plus the image attachments group, image name and image URL
 * as strings.
 */
package com.talmevo.app.interfaceKit;

public class IKContentConfig extends IKConfig {
    public IKActionConfig action = null;

    public String imageAttachmentsGroup = null;
    public String imageName = null;
    public String imageUrl = null;

    public IKContentConfig() {
        super();
    }

    @Override
    public IKContentConfig deepCopy() {
        return new IKContentConfig(this);
    }

    public IKContentConfig(IKContentConfig contentConfig){
        super(contentConfig);
        // The action is deep-copied so each copy owns its own action config, and a null action
        // stays null. The three strings are shared as references.
        if(null != contentConfig.action)
            this.action = contentConfig.action.deepCopy();
        this.imageAttachmentsGroup = contentConfig.imageAttachmentsGroup;
        this.imageName = contentConfig.imageName;
        this.imageUrl = contentConfig.imageUrl;
    }
}
