/*
 * Map scene configuration with no fields of its own. Copying runs the no-argument superclass
 * constructor, then copies the five inherited scene fields.
 */
package com.talmevo.app.interfaceKit;

public class IKMapConfig extends IKSceneNodeConfig
{
	
	public IKMapConfig ()
	{
		super();
	}
	
	public IKMapConfig (IKMapConfig fromConfig)
	{
		title = fromConfig.title;
		subtitle = fromConfig.subtitle;
		backgroundImageName = fromConfig.backgroundImageName;
		offsetFactorX = fromConfig.offsetFactorX;
		offsetFactorY = fromConfig.offsetFactorY;		
	}
	
	public IKMapConfig deepCopy()
	{
		return new IKMapConfig(this);
	}
	
}
