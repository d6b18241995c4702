/*
 * Lazily loads and caches the app's image assets in static fields, so every caller shares one
 * instance per asset. Most getters follow the same pattern: when the field is null, they load the
 * file through FileUtil.getResolutionResolvedBitmap, wrap it where needed, and store it. Some
 * assets are derived from others: the flipped indicator reuses the cached indicator, and the icon
 * drawable wraps the cached icon bitmap. Others are processed on first use, namely the blurred
 * default image, the nine-patch search background, and the looping radial-menu animations built
 * from numbered frame files.
 */
package com.talmevo.app.resourceManager;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;

import com.talmevo.app.App;
import com.talmevo.app.util.FileUtil;
import com.talmevo.app.util.Helper;
import com.talmevo.app.util.ImageUtils;
import com.talmevo.app.util.NinePatchBitmapFactory;

/**
 * This class provides the access to custom assets.
 */

public class AssetHolder {

	/**
	 * Each field stays null until its getter first runs. After that it holds the one shared
	 * instance returned to every caller.
	 */
	private static AnimationDrawable radialMenu, radialMenuFavorite;
	private static Bitmap bitmapIcon, bitmapNoProduct, disIndicator, disIndicatorHighlighted;
	private static Bitmap bitmapDefault, bitmapDefaultCover, bitmapNoProfile, disIndicatorHeader;
	private static BitmapDrawable bitmapBackButton, checkmarkSelected, checkmarkUnselected;
	private static Bitmap blurredDefaultImage, disIndicatorFlipped;
	private static Bitmap favoriteButton, favoriteButtonSelected;
	private static BitmapDrawable drawableIcon, mapLabelBackground, mapLabelBackgroundFavorite;
	private static BitmapDrawable mapLabelBackgroundHighlighted, mapLabelBackgroundFavoriteHighlighted, nameLabelBackground;
	private static BitmapDrawable nameLabelBackgroundHighlighted, textFieldBackgroundImage, barButtonSearch;
	private static StateListDrawable checkmarkStateListDrawable;
	private static NinePatchDrawable searchBackground;


	/**
	 * The private constructor prevents instances; all access goes through the static getters.
	 */
	private AssetHolder() {
		super();
	}

	/**
	 * If loading yields null, the field stays null and the next call tries the load again.
	 */
	public static Bitmap getBitmapIcon() {
		if (bitmapIcon == null) {
			bitmapIcon = FileUtil.getResolutionResolvedBitmap("Icon.png");
		}
		return bitmapIcon;
	}

	public static BitmapDrawable getBackButtonImage() {
		if (bitmapBackButton == null) {
			bitmapBackButton = new BitmapDrawable(App.getContext().getResources(), FileUtil.getResolutionResolvedBitmap("BackButtonImage.png"));
		}
		return bitmapBackButton;
	}
	/**
	 * Loads the same file as getBitmapNoProduct, but each keeps its own cache, so the two return
	 * separate Bitmap objects.
	 */
	public static Bitmap getBitmapDefault() {

		if (bitmapDefault == null) {
			bitmapDefault = FileUtil.getResolutionResolvedBitmap("PlaceholderAttachment.png");
		}
		return bitmapDefault;
	}

	public static Bitmap getBitmapNoProduct() {

		if (bitmapNoProduct == null) {
			bitmapNoProduct = FileUtil.getResolutionResolvedBitmap("PlaceholderAttachment.png");
		}
		return bitmapNoProduct;
	}

	public static Bitmap getBitmapNoProfile() {
		if (bitmapNoProfile == null) {
			bitmapNoProfile = FileUtil.getResolutionResolvedBitmap("PlaceholderAttachmentProfile.png");
		}
		return bitmapNoProfile;
	}

	public static Bitmap getBitmapDefaultCover() {
		if (bitmapDefaultCover == null) {
			bitmapDefaultCover = FileUtil.getResolutionResolvedBitmap("PlaceholderAttachmentCover.png");
		}
		return bitmapDefaultCover;
	}

	public static Bitmap getDisclosureIndicator() {
		if (disIndicator == null) {
			disIndicator = FileUtil.getResolutionResolvedBitmap("DisclosureIndicator.png");
		}
		return disIndicator;
	}

	/**
	 * Built from the cached unflipped indicator, loading it first if needed, so both share one
	 * source file.
	 */
	public static Bitmap getDisclosureIndicatorFlipped() {
		if (disIndicatorFlipped == null) {
			// Create matrix for the manipulation
			Matrix matrix = new Matrix();
			// Flip horizontally
			matrix.preScale(-1, 1);
			Bitmap disIndicator = getDisclosureIndicator();
			// The matrix passed to createBitmap applies a scale of -1 on x, which mirrors the
			// image left to right while keeping its size.
			disIndicatorFlipped = Bitmap.createBitmap(disIndicator, 0, 0, disIndicator.getWidth(), disIndicator.getHeight(), matrix, false);
			// Copying the source density makes the flipped copy scale on screen exactly like the
			// original.
			disIndicatorFlipped.setDensity(disIndicator.getDensity());
		}
		return disIndicatorFlipped;
	}

	public static Bitmap getDisclosureIndicatorHighlighted() {
		if (disIndicatorHighlighted == null) {
			disIndicatorHighlighted = FileUtil.getResolutionResolvedBitmap("DisclosureIndicatorHighlighted.png");
		}
		return disIndicatorHighlighted;
	}

	public static Bitmap getDisclosureIndicatorHeader() {
		if (disIndicatorHeader == null) {
			disIndicatorHeader = FileUtil.getResolutionResolvedBitmap("DisclosureIndicatorHeader.png");
		}
		return disIndicatorHeader;
	}

	public static BitmapDrawable getCheckmarkSelected() {
		if (checkmarkSelected == null) {
			checkmarkSelected = new BitmapDrawable(App.getContext().getResources(), FileUtil.getResolutionResolvedBitmap("CheckmarkSelected.png"));
		}
		return checkmarkSelected;
	}

	public static BitmapDrawable getCheckmarkUnselected() {
		if (checkmarkUnselected == null) {
			checkmarkUnselected = new BitmapDrawable(App.getContext().getResources(), FileUtil.getResolutionResolvedBitmap("CheckmarkUnselected.png"));
		}
		return checkmarkUnselected;
	}

	/**
	 * appDark only takes effect on the first call. Later calls return the cached result whatever
	 * value they pass.
	 */
	public static Bitmap getBlurredDefaultImage(boolean appDark) {

		if (blurredDefaultImage == null) {
			// Workaround to receive a dark or bright blurred default image.
			Bitmap image = FileUtil.getResolutionResolvedBitmap("Default");
			float contrast = 1;
			// Contrast stays at 1. Brightness is 100 for a dark app and 50 otherwise.
			float brightness = appDark ? 100 : 50;
			Bitmap brightnessContrastBitmap = ImageUtils.changeBitmapContrastBrightness(image, contrast, brightness);
			blurredDefaultImage = ImageUtils.blur(App.getContext(), brightnessContrastBitmap);
		}
		return blurredDefaultImage;
	}

	public static Bitmap getFavoriteButton() {
		if (favoriteButton == null) {
			favoriteButton = FileUtil.getResolutionResolvedBitmap("FavoriteButton.png");
		}
		return favoriteButton;
	}

	public static Bitmap getFavoriteButtonSelected() {
		if (favoriteButtonSelected == null) {
			favoriteButtonSelected = FileUtil.getResolutionResolvedBitmap("FavoriteButtonSelected.png");
		}
		return favoriteButtonSelected;
	}

	/**
	 * true selects the "_favorite" frame files and false the plain ones. Each variant is built
	 * once and cached separately.
	 */
	public static AnimationDrawable getRadialMenuAnimation(boolean favorite) {
		AnimationDrawable radialMenuAnimation;
		if (favorite) {
			if (radialMenuFavorite == null) {
				radialMenuFavorite = getAnimation("_favorite");
			}
			radialMenuAnimation = radialMenuFavorite;
		} else {
			if (radialMenu == null) {
				radialMenu = getAnimation("");
			}
			radialMenuAnimation = radialMenu;
		}
		return radialMenuAnimation;
	}

	/**
	 * Builds a looping animation from files named actionbutton_big<namePart>-<n>.png. It first
	 * finds the zero-padded width of the frame numbers, then adds frames 1, 2, 3 and so on until a
	 * file is missing. If frame 1 is missing, the animation has no frames.
	 */
	private static AnimationDrawable getAnimation(String namePart) {
		AnimationDrawable animationDrawable = new AnimationDrawable();
		int minFrameNumberLength = 1;
		int frameNumber = 1;
		// Find the digit count used in the frame file names; both variants need a first frame.
		while (true) {
			// Widths 1 to 4 are tried. If none gives a frame 1 for both variants, width 1 is used.
			// For example, files named actionbutton_big-001.png fail at "1" and "01" and succeed
			// at "001", so the width is 3.
			if (minFrameNumberLength >= 5) {
				minFrameNumberLength = 1;
				break;
			}
			Bitmap defaultFrameImage = FileUtil.getResolutionResolvedBitmap("actionbutton_big-" +
					leftPad(frameNumber, minFrameNumberLength) + ".png");
			Bitmap favoriteFrameImage = FileUtil.getResolutionResolvedBitmap("actionbutton_big_favorite-" +
					leftPad(frameNumber, minFrameNumberLength) + ".png");
			// Both the plain and the favorite frame 1 must exist at the same width, so both
			// animations use the same numbering.
			if (defaultFrameImage != null && favoriteFrameImage != null) {
				break;
			}
			minFrameNumberLength++;
		}
		Bitmap currentFrameImage = FileUtil.getResolutionResolvedBitmap("actionbutton_big" + namePart + "-" +
				leftPad(frameNumber, minFrameNumberLength) + ".png");
		// A null bitmap marks the first missing frame number and ends the sequence. Gaps after it
		// are never reached.
		while (currentFrameImage != null) {
			// Each frame is shown for 100 ms, so a 10-frame sequence takes one second per loop.
			animationDrawable.addFrame(new BitmapDrawable(App.getContext().getResources(), currentFrameImage), 100);
			frameNumber++;
			currentFrameImage = FileUtil.getResolutionResolvedBitmap("actionbutton_big" + namePart + "-" + leftPad(frameNumber, minFrameNumberLength) + ".png");
		}
		// Let the animation loop
		animationDrawable.setOneShot(false);
		return animationDrawable;
	}

	/**
	 * Zero-pads to at least size digits: leftPad(7, 3) gives "007". Longer numbers are not cut, so
	 * leftPad(1234, 2) gives "1234".
	 */
	public static String leftPad(int number, int size) {
		return String.format("%0" + size + "d", number);
	}

	/**
	 * Wraps the cached icon bitmap, so this drawable and getBitmapIcon share one Bitmap.
	 */
	public static BitmapDrawable getIconDrawable() {
		if (drawableIcon == null) {
			drawableIcon = new BitmapDrawable(App.getContext().getResources(), getBitmapIcon());
		}
		return drawableIcon;
	}

	public static BitmapDrawable getMapLabelBackground() {
		if (mapLabelBackground == null) {
			mapLabelBackground = new BitmapDrawable(App.getContext().getResources(), FileUtil.getResolutionResolvedBitmap("Label.png"));
		}
		return mapLabelBackground;
	}

	public static BitmapDrawable getMapLabelBackgroundHighlighted() {
		if (mapLabelBackgroundHighlighted == null) {
			mapLabelBackgroundHighlighted = new BitmapDrawable(App.getContext().getResources(), FileUtil.getResolutionResolvedBitmap("LabelHighlighted.png"));
		}
		return mapLabelBackgroundHighlighted;
	}

	public static BitmapDrawable getMapLabelBackgroundFavorite() {
		if (mapLabelBackgroundFavorite == null) {
			mapLabelBackgroundFavorite = new BitmapDrawable(App.getContext().getResources(), FileUtil.getResolutionResolvedBitmap("LabelFavorite.png"));
		}
		return mapLabelBackgroundFavorite;
	}

	public static BitmapDrawable getMapLabelBackgroundFavoriteHighlighted() {
		if (mapLabelBackgroundFavoriteHighlighted == null) {
			mapLabelBackgroundFavoriteHighlighted = new BitmapDrawable(App.getContext().getResources(), FileUtil.getResolutionResolvedBitmap("LabelFavoriteHighlighted.png"));
		}
		return mapLabelBackgroundFavoriteHighlighted;
	}

	public static BitmapDrawable getNameLabelBackground() {

		if (nameLabelBackground == null) {
			nameLabelBackground = new BitmapDrawable(App.getContext().getResources(), FileUtil.getResolutionResolvedBitmap("NameLabel.png"));
		}
		return nameLabelBackground;
	}

	public static BitmapDrawable getNameLabelBackgroundHighlighted() {

		if (nameLabelBackgroundHighlighted == null) {
			nameLabelBackgroundHighlighted = new BitmapDrawable(App.getContext().getResources(), FileUtil.getResolutionResolvedBitmap("NameLabelHighlighted.png"));
		}
		return nameLabelBackgroundHighlighted;
	}

	public static BitmapDrawable getTextFieldBackgroundImage() {

		if (textFieldBackgroundImage == null) {
			textFieldBackgroundImage = new BitmapDrawable(App.getContext().getResources(), FileUtil.getResolutionResolvedBitmap("LoginFieldBackgroundImage.png"));
		}
		return textFieldBackgroundImage;
	}


	/**
	 * The bitmap is turned into a nine-patch with equal insets on all four sides. The corners
	 * inside those insets are kept unstretched while the middle stretches to fit.
	 */
	public static NinePatchDrawable stretchableSearchBackground() {

		if (searchBackground == null) {
			Bitmap bitmap = FileUtil.getResolutionResolvedBitmap("SearchFieldBackgroundImage.png");
			// The 4 dp inset is converted to pixels for the current screen density before it is
			// used as each cap inset.
			int padding = Helper.dipToPx(4);
			searchBackground = NinePatchBitmapFactory.createNinePatchWithCapInsets(App.getContext().getResources(), bitmap,
					padding, padding, padding, padding, "SearchFieldBackgroundImage.png");
		}
		return searchBackground;
	}

	/**
	 * Follows the same lazy pattern as the label backgrounds: loaded and wrapped on the first
	 * call, then cached.
	 */
	public static BitmapDrawable barButtonSearch() {

		if (barButtonSearch == null) {
			barButtonSearch = new BitmapDrawable(App.getContext().getResources(), FileUtil.getResolutionResolvedBitmap("BarButtonSearch.png"));
		}
		return barButtonSearch;
	}
}
