/*
 * Configuration for one location on a scene. On top of the inherited title, subtitle, background
 * and offsets, it adds a tap action, an image attachment group, a fallback texture string and a
 * label offset.
 */
package com.talmevo.app.interfaceKit;

public class IKLocationConfig extends IKSceneNodeConfig
{
	public IKActionConfig action;
	public String imageAttachmentsGroup;
	public String fallbackBoothTextureString;
	public float labelUpperOffset;


	public IKLocationConfig()
	{
		super();

		action = null;
		imageAttachmentsGroup = null;
		labelUpperOffset = 0.0f;
	}

	/**
	 * The no-argument superclass constructor runs implicitly here. The five inherited scene fields
	 * are then copied by hand, and only the action is deep-copied.
	 */
	public IKLocationConfig(IKLocationConfig fromConfig)
	{
		title = fromConfig.title;
		subtitle = fromConfig.subtitle;
		backgroundImageName = fromConfig.backgroundImageName;
		offsetFactorX = fromConfig.offsetFactorX;
		offsetFactorY = fromConfig.offsetFactorY;

		fallbackBoothTextureString = fromConfig.fallbackBoothTextureString;
		if (fromConfig.action != null)
			action = fromConfig.action.deepCopy();

		imageAttachmentsGroup = fromConfig.imageAttachmentsGroup;

		labelUpperOffset = fromConfig.labelUpperOffset;
	}

	public IKLocationConfig deepCopy()
	{
		return new IKLocationConfig(this);
	}

}
