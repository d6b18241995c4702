/*
 * Opens a radial action menu over a tapped content view inside a ScrollView. Buttons are collected
 * from what the data object supports, and each one runs another IAction on the same object. The
 * menu sits in a full-screen FrameLayout that fades in a dimmed background over the activity's
 * root view. The ScrollView is scrolled so the menu fits, and the menu is centered on the view's
 * vertical midpoint.
 */
package com.talmevo.app.actions;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.capricorn.ArcMenu;
import com.talmevo.app.activities.AppKitActivity;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.interfaceKit.IKActionConfig;
import com.talmevo.app.showguide.R;
import com.talmevo.app.themeKit.TKThemeManager;
import com.talmevo.app.util.FileUtil;
import com.talmevo.models.GeoLoc;
import com.talmevo.models.TdomLoc;

import java.util.ArrayList;
import java.util.List;

public class ShowMenu extends IAction {
	@Override
	public void process(final IKActionConfig actionConfig, final View view, final DKDataObject dataObject, DKDataArray dataArray) {
		Context context = view.getContext();
		
		// Find the enclosing ScrollView
		ViewParent parent = (ViewParent) view;
		// The walk starts at the view itself and climbs its parents until a ScrollView is found or
		// the top is reached.
		do {
			parent = parent.getParent();
		} while(parent != null && !(parent instanceof ScrollView));
		
		// Without an enclosing ScrollView no menu is shown at all.
		if(!(parent instanceof ScrollView))
			return;
		
		ScrollView scrollView = (ScrollView) parent;
		int[] location = new int[2];
		view.getLocationInWindow(location);
		
		TypedValue typedValue = new TypedValue();
		int actionBarHeight = 0;
		// If the theme does not resolve actionBarSize, the action bar height stays 0.
		if(context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true))
			actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, context.getResources().getDisplayMetrics());
		
		int containerHeight = scrollView.getHeight() + actionBarHeight;
		ArrayList<ActionButtonHelper> buttons = new ArrayList<ShowMenu.ActionButtonHelper>();
		
		// Buttons are added in a fixed order: note, image, address book, calendar, favorites,
		// share, then map. Share is always present.
		if(dataObject.supportsUserData()){
			ActionButtonHelper helper = new ActionButtonHelper();
			helper.image = "actionbutton_note.png";
			helper.label = LanguageManager.getInstance().getString("Write note");
			helper.action = new AddNote();
			buttons.add(helper);
			
			helper = new ActionButtonHelper();
			helper.image = "actionbutton_camera.png";
			helper.label = LanguageManager.getInstance().getString("Add Image");
			helper.action = new AddMedia();
			buttons.add(helper);
		}
		
		if(dataObject.supportsAddressBook() && !actionConfig.hidesAddToAddressBook){
			ActionButtonHelper helper = new ActionButtonHelper();
			helper.image = "actionbutton_addressbook.png";
			helper.label = LanguageManager.getInstance().getString("Add to Addressbook");
			helper.action = new AddToAddressBook();
			buttons.add(helper);
		}

		if(dataObject.supportsCalendar()){
			ActionButtonHelper helper = new ActionButtonHelper();
			helper.image = "actionbutton_calendar.png";
			helper.label = LanguageManager.getInstance().getString("Add to Calendar");
			helper.action = new AddToCalendar();
			buttons.add(helper);
		}
		
		if(dataObject.supportsFavorite()){
			ActionButtonHelper helper = new ActionButtonHelper();
			helper.image = "actionbutton_favorite.png";
			helper.label = LanguageManager.getInstance().getString("Add to Favorites");
			helper.action = new AddToFavorites();
			buttons.add(helper);
		}
		
		ActionButtonHelper helper = new ActionButtonHelper();
		helper.image = "actionbutton_share.png";
		helper.label = LanguageManager.getInstance().getString("Share");
		helper.action = new Share();
		buttons.add(helper);
		
		// The map button appears when the object has a non-empty tdom_locs or geo_locs list, or a
		// geo_loc.
		List<TdomLoc> tdomLocs = (List<TdomLoc>) dataObject.valueForKeyPath("tdom_locs");
		List<GeoLoc> geoLocs = (List<GeoLoc>) dataObject.valueForKeyPath("geo_locs");
		DKDataObject geoLoc = (DKDataObject) dataObject.valueForKeyPath("geo_loc");
				
		if((tdomLocs != null && !tdomLocs.isEmpty()) || (geoLocs != null && !geoLocs.isEmpty()) || (geoLoc != null)){
			helper = new ActionButtonHelper();
			helper.image = "actionbutton_map.png";
			helper.label = LanguageManager.getInstance().getString("Show on Map");
			helper.action = new ShowOnMap();
			buttons.add(helper);
		}

		
		String favorite_postfix = "";
		if(dataObject.isFavorite())
			favorite_postfix = "_favorite";
		
		int size = getHeightOfActionButton(view);
		String image = "actionbutton_big" + favorite_postfix;
		
		// The "-0000.png" image variant is used when it resolves, otherwise "-0.png". For a
		// favorite object the result is, for example, "actionbutton_big_favorite-0000.png".
		if(FileUtil.getResolutionResolvedBitmap(image + "-0000.png") != null){
			image += "-0000.png";
		}else{
			image += "-0.png";
		}
		
		// The last argument is the smaller scroll-view dimension minus 200. For a 1080×1700 view
		// that gives 880.
		final ArcMenu menu = new ArcMenu(context, view, size, image, Math.min(scrollView.getHeight(), scrollView.getWidth()) - 200);
		
		for(final ActionButtonHelper actionButton : buttons){
			Button button = new Button(context);
			button.setText(actionButton.label);
			button.setMaxLines(2);
			button.setEllipsize(TextUtils.TruncateAt.END);
			button.setTransformationMethod(null);
			
			TKThemeManager.applyThemeToActionButton(button, actionButton.image, actionButton.image, true);
			// A tap on the button itself runs the action with a null config and the button as its
			// view.
			button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					actionButton.action.process(null, v, dataObject);					
				}
			});
			
			button.setPadding(0, 15, 0, 0);
			button.setBackgroundResource(0);
			button.setTextSize(11);
			
			// The menu item listener instead passes the action's own config and the original
			// content view.
			menu.addItem(button, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					actionButton.action.process(actionConfig, view, dataObject);
				}
			});
		}
		
		// The menu is switched into its open state before it is added to the overlay.
		menu.switchState();
		final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		final FrameLayout.LayoutParams paramsMenu = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		paramsMenu.gravity = Gravity.CENTER_HORIZONTAL;
		final FrameLayout frame = new FrameLayout(context);
		// Reserved id of the modal overlay
		frame.setId(1000013);
		
		String modal_view_overlay_color = Configurator.getInstance().getThemeColorValueForKey("modal_view_overlay_color_for_background");
		// An empty theme value falls back to translucent black.
		if(modal_view_overlay_color.length() <= 0)
			modal_view_overlay_color = "#BB000000";
		
		int colorTo = Color.parseColor(modal_view_overlay_color);
		// The animation fades from color 0 (fully transparent) to the overlay color over 250 ms,
		// updating the frame background on each frame.
		final ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), 0 , colorTo);
		
		colorAnimation.setDuration(250); // milliseconds
		colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
		    @Override
		    public void onAnimationUpdate(ValueAnimator animator) {
		        frame.setBackgroundColor((Integer)animator.getAnimatedValue());
		    }
		});
		colorAnimation.start();
		
		// Only ACTION_DOWN toggles the menu. Returning true consumes every touch, so nothing
		// beneath the overlay receives it. The frame itself is not removed here.
		frame.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				menu.switchState();
			}
			
			return true;
			}
		});
		
		frame.addView(menu, paramsMenu);
		
		// scrollY is half the menu's height. It is used both to pad the visible band and to center
		// the menu.
		int scrollY = menu.getMenuHeight()/2;
		
		// The visible band runs from topPadding to bottomPadding. With a 56 px action bar, a 400
		// px menu and a 1000 px scroll view: topPadding = 56+200+100 = 356, containerHeight =
		// 1056, and bottomPadding = 1056-200-100 = 756.
		int topPadding = actionBarHeight + scrollY + 100;
		int bottomPadding = containerHeight - scrollY - 100;
		boolean scrolled = false;
		
		// Continuing that example, a view at y=300 scrolls up by 56, a view at y=900 scrolls down
		// by 144, and a view at y=500 does not move.
		if(location[1] <= topPadding){
			scrollView.scrollBy(0, -(topPadding - location[1]));
			scrolled = true;
		}else if(location[1] < bottomPadding){
			// already fully visible, no scrolling needed
		}else{
			scrollView.scrollBy(0, location[1] - bottomPadding);
			scrolled = true;
		}
		
		if(scrolled){
			// After a scroll the view's y position is read again, so the margin below uses where
			// the view is now.
			view.getLocationOnScreen(location);
		}

		FrameLayout.LayoutParams lparams = (FrameLayout.LayoutParams) menu.getLayoutParams();
		
        // The top margin sets the menu's top so that its center lines up with the view's vertical
        // middle: view y minus half the menu height plus half the view's layout height.
        lparams.setMargins(0, location[1] - scrollY + view.getLayoutParams().height/2, 0, 0);
        menu.setLayoutParams(lparams);
        menu.requestLayout();
        
        AppKitActivity activity = (AppKitActivity) view.getContext();
        // The overlay is added at full size to the activity's root view and brought to the front
        // so it covers everything else.
        activity.getRootView().addView(frame, params);
        frame.bringToFront();
	}
	
	
    /**
     * Holds the image name, localized label and action for one menu button until it is built.
     */
    class ActionButtonHelper {
		public String image;
		public String label;

		IAction action;
    }
    
    /**
     * Returns the layout height of the view's image1 child if there is one, otherwise the view's
     * own layout height.
     */
    public int getHeightOfActionButton(View view) {
		ImageView imageButton = (ImageView)view.findViewById(R.id.image1);
		
		if(imageButton != null)
			return imageButton.getLayoutParams().height;
		
		return view.getLayoutParams().height;
	}
}
