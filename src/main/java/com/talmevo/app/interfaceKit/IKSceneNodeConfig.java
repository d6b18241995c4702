/*
 * Holds display settings for one scene node: title, subtitle, background image name and two float
 * offset factors. deepCopy goes through the copy constructor, which copies those five fields.
 */
package com.talmevo.app.interfaceKit;

public class IKSceneNodeConfig extends IKConfig {

    public String title = null;
    public String subtitle = null;
    public String backgroundImageName = null;
    public float offsetFactorX = 0.0f;
    public float offsetFactorY = 0.0f;

    public IKSceneNodeConfig() {
    }

    public IKSceneNodeConfig(IKSceneNodeConfig config) {
        this.title = config.title;
        this.subtitle = config.subtitle;
        this.backgroundImageName = config.backgroundImageName;
        this.offsetFactorX = config.offsetFactorX;
        this.offsetFactorY = config.offsetFactorY;
    }

    @Override
    public IKSceneNodeConfig deepCopy() {
        return new IKSceneNodeConfig(this);
    }
    
}
