/*
 * Shows an interactive 3D venue map inside a fragment, with an overlay of labels, a top bar of
 * controls and a bottom routing panel. onCreateView builds the layer stack once and hands the
 * navigation graph from the database to the map engine; after that, most work happens in
 * TDOMCallback methods the engine calls. When a controller becomes visible it gets a label, label
 * positions are updated by the engine, selecting a scene node creates its booth content, and
 * finished pathfinding fills the routing panel. Location updates move an "AVATAR" location and
 * recompute an active route. The shared state is the route endpoints, the current navigation path,
 * the pending label taps and the scene breadcrumbs.
 */
package com.talmevo.app.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.talmevo.app.App;
import com.talmevo.app.activities.AppKitActivity;
import com.talmevo.app.beaconmanager.BeaconComponent;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.dataKit.DKDataSource;
import com.talmevo.app.dataKit.IGAttachment;
import com.talmevo.app.fragments.base.IKBaseFragment;
import com.talmevo.app.headingcomponent.HeadingManager;
import com.talmevo.app.interfaceKit.IKActionConfig;
import com.talmevo.app.interfaceKit.IKContentConfig;
import com.talmevo.app.interfaceKit.IKEngineViewConfig;
import com.talmevo.app.interfaceKit.IKLocationConfig;
import com.talmevo.app.locationmanager.LocationComponent;
import com.talmevo.app.resourceManager.ResourceManager;
import com.talmevo.app.showguide.R;
import com.talmevo.app.util.FileUtil;
import com.talmevo.app.util.Helper;
import com.talmevo.app.util.NinePatchBitmapFactory;
import com.talmevo.app.util.TextToImage;
import com.talmevo.app.util.TypefaceSpan;
import com.talmevo.app.widget.ClassicMapLabel;
import com.talmevo.app.widget.ExtendedMapLabel;
import com.talmevo.app.widget.MapLabel;
import com.talmevo.app.widget.OutlineMapLabel;
import com.talmevo.app.widget.RoutingControls;
import com.talmevo.models.Beacon;
import com.talmevo.models.Event;
import com.talmevo.models.Exhibitor;
import com.talmevo.models.NavigationNode;
import com.talmevo.models.NavigationNodeDao;
import com.talmevo.models.PointOfInterest;
import com.talmevo.models.SceneNode;
import com.talmevo.models.SceneNodeDao;
import com.talmevo.models.TdomLoc;
import com.talmevo.models.TdomLocDao;
import com.talmevo.tdom.TDOMCallback;
import com.talmevo.tdom.TDOMJNILib;
import com.talmevo.tdom.TDOMView;
import com.talmevo.tdom.data.TDOMControllerType;
import com.talmevo.tdom.data.TDOMMeshType;
import com.talmevo.tdom.data.TDOMNavigationNodeData;
import com.talmevo.tdom.data.TDOMNavigationPath;
import com.talmevo.tdom.data.TDOMNavigationStep;
import com.talmevo.tdom.data.floatVec2;
import com.talmevo.tdom.data.floatVec3;

import de.bellavo.android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class MapViewController extends IKBaseFragment implements
        MapLabel.Listener,
        TDOMCallback,
        RoutingDialog.RoutingLister,
        RoutingControls.RoutingControlsListener,
        LocationComponent.Listener,
        HeadingManager.Listener {

    /**
     * Joined with "Button" in createButton, so a config item named "clockButton" produces the
     * clock toggle.
     */
    private static final String CLOCK              = "clock";
    
    /**
     * Name of the content stage controller. Its content items are identified as
     * "ContentStage#<index>", so code that splits on '#' can tell the stage itself (one part) from
     * one of its sets (two parts).
     */
    private static final String CONTENT_STAGE      = "ContentStage";

    private static String FALLBACK_SCENE_NAME = "DemoVenueScene.json";
    
    /**
     * Parcelable read from the "config" fragment argument in onCreate. It supplies the scene name,
     * node selector names and IDs, bar items, location and content prototypes, the content data
     * array and the 2D start flag.
     */
    IKEngineViewConfig config;
    
    /**
     * The host activity must implement this; onActivityCreated throws IllegalArgumentException
     * otherwise, then hands this controller to the activity.
     */
    public interface Delegate {
        void    setMapViewController(MapViewController controller);
    }

    
    /**
     * Assigned in onCreateView. Nearly every method reaches the engine through its getTdomJNI(),
     * so those calls assume the view has been built.
     */
    private TDOMView                mTDOMView;
    /**
     * Route start and end. startRoutingBetween sets them, and they are cleared on cancel or when
     * no path is found. While both are non-null, every location update recomputes the route.
     */
    public  TdomLoc                 startLocation;
    public  TdomLoc                 endLocation;
    /**
     * Stays true from startRoutingBetween until onCurrentClicked. While it is true,
     * updateButtonStates shows only a Start/Continue prompt instead of step details.
     */
    private boolean routingUnstarted = true;
    /**
     * Set by pathfinderFinished and cleared by unselectRoutingButton. The step navigation handlers
     * dereference it without a check.
     */
    private TDOMNavigationPath      navigationPath;
    /**
     * Used only for non-interactive (avatar-started) routing: true shows the whole route, false
     * focuses the current step. onCurrentStepClicked flips it.
     */
    private boolean                 routingOverview = false;
    /**
     * Remembered so that onResume restarts the heading manager after onPause stopped it.
     */
    private boolean                 compassMode = false;
    /**
     * The layout built on the first onCreateView; later calls return the same view instead of
     * recreating the engine.
     */
    private View cachedView = null;
    private boolean needsToInvalidate = false;
    /**
     * Labels reported by onLabelClicked since the last single tap. onSingleTap treats a tap as a
     * label tap only when exactly one entry is present, and then clears the list.
     */
    private List<MapLabel>          tappedLabels;
    /**
     * Created only when the config lists node selector names; its buttons carry IDs of index plus
     * 1234.
     */
    private LinearLayout            nodeSelector;
    private RoutingControls         routingControls;
    /**
     * True from onCreate until the first didLoadEngine, which plays the intro animation; later
     * engine loads reset to the default state instead.
     */
    private boolean firstAppearance;
    private HeadingManager headingManager;
    private ViewGroup hud;

    /**
     * Parent of every MapLabel view. It is emptied whenever another controller is selected,
     * because the labels of the previous node are unregistered at the same time.
     */
    FrameLayout     labelFrameLayout;
    
    /**
     * The three toggles are assigned by createButton only when their item is configured, so each
     * may stay null.
     */
    private ToggleButton    twoDButton;
    private ToggleButton    contentStageButton;
    private ToggleButton    routeButton;
    /**
     * The breadcrumb button at the top left. didSelectController sets its text, and tapping it
     * walks one level up.
     */
    Button infoLabel;
    
    /**
     * Locations queued by highlightTdomLocs before the engine is ready; didLoadEngine shows them
     * and clears the field.
     */
    private List<TdomLoc>           startupLocations;

    /**
     * A single expanded label shared by all map labels. It is attached to at most one parent label
     * at a time, so every new owner first detaches the old one.
     */
    private ExtendedMapLabel extendedMapLabel;
    
    /**
     * The selected controller path split into segments: the "/" parts followed by the '#' parts of
     * the last segment. didTapInfoLabel selects the second-to-last entry to go one level up.
     */
    private List<String> sceneBreadcrumbItems;


    private LocationComponent locationComponent;
    private boolean alreadyDisplayed = false;
    RelativeLayout mainLayout;



    /**
     * A content-stage request from showContentOnMap that could not be applied at once;
     * didLoadEngine applies it and resets the flag.
     */
    private boolean startupShowContentMap = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset on each fragment creation so that the first engine load of this instance plays the
        // intro animation.
        firstAppearance = true;
        // The fragment must be created with a "config" argument; without one, the getArguments()
        // or later config accesses fail.
        config = getArguments().getParcelable("config");

        extendedMapLabel = new ExtendedMapLabel(getActivity());

        tappedLabels = new ArrayList<MapLabel>();

        sceneBreadcrumbItems = new ArrayList<>();

        // This fragment receives the resulting fixes through onLocationUpdate, and heading changes
        // through onHeadingUpdate.
        locationComponent = new LocationComponent(this, this);
        headingManager = new HeadingManager(getActivity(), this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are passed straight to the location component.
        locationComponent.handleOnRequestPermission(requestCode, permissions, grantResults);
    }

    @Override
    public void    onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        // Any host that does not implement Delegate stops the fragment here with an
        // IllegalArgumentException.
        if (activity instanceof Delegate == false)
            throw new IllegalArgumentException("Activity must implement MapViewController.Delegate interface");
        ((Delegate) activity).setMapViewController(this);
        
        // The content data is fetched early so that the content stage can iterate over it when
        // selectedControllerFinishedAnimation creates one item per object.
        if (config.contentDataArray != null)
            config.contentDataArray.fetch();
        
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the layer stack only once. Later calls return the cached layout, keeping the
        // engine view and its loaded scene alive across view recreation.
        if (cachedView == null || needsToInvalidate){
            mainLayout = new RelativeLayout(getActivity());
            labelFrameLayout = new FrameLayout(getActivity());
            FrameLayout.LayoutParams labelFrameLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            labelFrameLayout.setLayoutParams(labelFrameLp);

            // The engine gets the external storage root with a trailing "/" as its base directory,
            // the configured scene file, this fragment as its callback, and the main layout.
            mTDOMView = new TDOMView(App.getContext(), FileUtil.getExternalStorageDirectory().getAbsolutePath() + "/",
                    config.getSceneName(), this, false, mainLayout);
            // The order of addView sets the drawing order: engine at the bottom, then labels, the
            // extended label, the node selector, the bar and the routing panel on top.
            mainLayout.addView(mTDOMView);
            mainLayout.addView(labelFrameLayout);
            // The shared extended label can still belong to a label from an earlier build, so it
            // is detached and hidden before being added to the new layout.
            MapLabel parentLabel = extendedMapLabel.parentLabel;
            if (parentLabel != null)
                parentLabel.setExtendedMapLabel(null);
            extendedMapLabel.setVisibility(View.GONE);
            mainLayout.addView(extendedMapLabel);
            createHUD(mainLayout);
            // Must run after the engine view exists, because the graph is handed over through its
            // JNI object.
            registerNavigationData();
            cachedView = mainLayout;
        }
        return cachedView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the cached view from its old parent lets onCreateView return it again; Android
        // refuses to add a view that already has a parent.
        if (cachedView != null){
            if (cachedView.getParent() != null){
                ((ViewGroup) cachedView.getParent()).removeView(cachedView);
            }
        }
    }
    // Creates the Head Up Display with its bar items
    public void createHUD(RelativeLayout mainLayout){
        // The bar height is 40dp; the node selector buttons, square bar buttons and info label
        // height are all derived from it.
        int margin, barHeight;
        barHeight = Helper.dipToPx(40);
        if (config.getNodeSelectorNodeNames().size() > 0) {
            nodeSelector = new LinearLayout(getContext());
            nodeSelector.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams nodeSelectorLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            margin = Helper.dipToPx(4);
            nodeSelectorLp.setMargins(margin, margin, margin, margin);
            nodeSelector.setLayoutParams(nodeSelectorLp);
            // The ID here is always 1. The bar below uses it in its RelativeLayout BELOW rule.
            nodeSelector.setId(new AtomicInteger(1).get());


            Bitmap bitmap = FileUtil.getResolutionResolvedBitmap("BarButtonBackgroundImage.png");
            int padding = Helper.dipToPx(10);
            // The bar background is stretched as a nine-patch with 10dp caps on each side, so the
            // corners keep their shape at any width.
            NinePatchDrawable npd = NinePatchBitmapFactory.createNinePatchWithCapInsets(
                    getResources(), bitmap, padding, padding, padding, padding,
                    "BarButtonBackgroundImage.png");
            nodeSelector.setBackground(npd);
            int index = 0;

            for (String label : config.getNodeSelectorNodeNames()){
                ToggleButton button = new ToggleButton(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // A weight of 1 with zero width gives every selector button an equal share of the
                // row; for example, four names each get a quarter.
                layoutParams.weight = 1;
                layoutParams.width = 0;
                layoutParams.height = barHeight;
                button.setLayoutParams(layoutParams);
                // The same index-based ID is recomputed in updateNodeSelector to find this button
                // again.
                button.setId(index + 1234);
                button.setText(label);
                button.setTextOn(label);
                button.setTextOff(label);
                // With no background, a button's selection shows only through its text color.
                button.setBackground(null);
                String backgroundColor = Configurator.getInstance().getThemeColorValueForKey("bar_button_color_for_text");
                String backgroundActiveColor = Configurator.getInstance().getThemeColorValueForKey("bar_tab_color_for_text_selected");
                String fontFamily = Configurator.getInstance().getThemeStringValueForKey("map_hud_font_family");

                // The checked/unchecked color list is applied only when both theme colors are
                // non-empty. Color.parseColor throws IllegalArgumentException on a malformed
                // value.
                if (backgroundColor.length() != 0 && backgroundActiveColor.length() != 0){
                    ColorStateList colorState = new ColorStateList(new int[][]{new int[]{android.R.attr.state_checked}, new int[]{} }, new int[]{
                            Color.parseColor(backgroundActiveColor), Color.parseColor(backgroundColor)});
                    button.setTextColor(colorState);
                }

                if (!TextUtils.isEmpty(fontFamily)){
                    button.setTypeface(Typeface.create(fontFamily, Typeface.NORMAL));
                }

                // The index is captured per button so that a click selects the node ID at the same
                // position. The name list and the ID list must therefore be in the same order and
                // of at least the same length.
                final int finalIndex = index;
                final TDOMJNILib jni = mTDOMView.getTdomJNI();

                button.setOnClickListener((new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String path = config.getNodeSelectorNodeIDs().get(finalIndex);

                        jni.selectControllerWithPath(path, true);
                    }
                }));

                nodeSelector.addView(button);
                index++;

                // Dividers go only between buttons: three names give button, divider, button,
                // divider, button.
                if (index < config.getNodeSelectorNodeNames().size()){
                    ImageView imageView = new ImageView(getContext());
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT));

                    Bitmap bitmapDivider = FileUtil.getResolutionResolvedBitmap("BarButtonDividerImage.png");
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setImageBitmap(bitmapDivider);

                    nodeSelector.addView(imageView);
                }
            }
            mainLayout.addView(nodeSelector);
        }

        hud = new FrameLayout(getContext());
        RelativeLayout.LayoutParams hudLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Without a node selector the bar sits at the top of the layout.
        if (nodeSelector != null)
            hudLp.addRule(RelativeLayout.BELOW, nodeSelector.getId());

        hud.setLayoutParams(hudLp);

        // createButton returns this button early with its own nine-patch background, so it gets no
        // toggle images.
        infoLabel = createButton("infolabel");
        margin = Helper.dipToPx(4);

        // The label is shorter than the bar by its two margins: with a 40dp bar and 4dp margins it
        // is 32dp high.
        FrameLayout.LayoutParams infoLabelLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight - 2*margin);
        infoLabelLp.gravity = Gravity.TOP | Gravity.LEFT;
        infoLabelLp.setMargins(margin, margin, margin, margin);
        String backgroundColor = Configurator.getInstance().getThemeColorValueForKey("map_hud_color_for_text");
        String fontSize = Configurator.getInstance().getThemeStringValueForKey("map_hud_font_size");
        String fontFamily = Configurator.getInstance().getThemeStringValueForKey("map_hud_font_family");
        if (backgroundColor.length() > 0){
            infoLabel.setTextColor(Color.parseColor(backgroundColor));
        }

        // The text size defaults to 14 when the theme gives none. A non-numeric theme value makes
        // Float.parseFloat throw NumberFormatException.
        float textSize = 14;
        if (fontSize.length() > 0){
            textSize = Float.parseFloat(fontSize);
        }

        infoLabel.setTextSize(textSize);

        if (fontFamily.length() > 0){
            infoLabel.setTypeface(Typeface.create(fontFamily, Typeface.NORMAL));
        }
        // This padding is in raw pixels, not dp.
        infoLabel.setPadding(5, 5, 5, 5);
        infoLabel.setLayoutParams(infoLabelLp);
        hud.addView(infoLabel);

        // The central item is a square of bar height, centered horizontally.
        if (config.centralItem != null && !config.centralItem.isEmpty()){
            Button button1 = createButton(config.centralItem);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(barHeight, barHeight);
            lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            button1.setLayoutParams(lp);
            hud.addView(button1);
        }

        if (config.rightItems != null && !config.rightItems.isEmpty()){
            LinearLayout hudRightContainer = new LinearLayout(getActivity());
            hudRightContainer.setOrientation(LinearLayout.HORIZONTAL);
            FrameLayout.LayoutParams hudRightLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            hudRightLp.gravity = Gravity.TOP | Gravity.RIGHT;

            hudRightContainer.setLayoutParams(hudRightLp);
            Button button = null;
            // Items for which createButton returns null are skipped: the compass without its
            // prerequisites, and any name it does not recognize.
            for (String method : config.rightItems) {
                button = createButton(method);
                if (button != null)
                    hudRightContainer.addView(button, barHeight, barHeight);

                // Kept so that routing code can uncheck it. Unchecking later fires its
                // checked-change listener.
                if (method.equals("routingButton")){
                    routeButton = (ToggleButton) button;
                }
            }
            hud.addView(hudRightContainer);

        }
        mainLayout.addView(hud);

        //configure Routing Controls
        routingControls = new RoutingControls(getActivity());
        // The routing panel is a 150dp strip at the bottom. It stays hidden until
        // pathfinderFinished finds a route.
        RelativeLayout.LayoutParams lpRc = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Helper.dipToPx(150));
        lpRc.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        routingControls.setLayoutParams(lpRc);
        routingControls.setVisibility(View.GONE);
        mainLayout.addView(routingControls);

    }
    // Creates a Button based on a String
    public Button createButton(String item){
        // An unrecognized item leaves this null and no image names are set, so null is returned.
        Button button = null;
        StateListDrawable stateListDrawable = null;
        String defaultImage = null;
        String pushedImage = null;
        LayoutInflater inflater = getLayoutInflater();

        if (item.equals(CLOCK + "Button")){
            button = (Button) inflater.inflate(R.layout.toggle_button_clock, null);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleClockMode((ToggleButton)v);
                }
            });
            defaultImage = "ClockDisabled";
            pushedImage = "ClockEnabled";

        }else if (item.equals("twoDButton")){
            button = (Button)inflater.inflate(R.layout.toggle_button_2dbutton, null);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleTwoDMode((ToggleButton)v);
                }
            });
            defaultImage = "2D";
            pushedImage = "3D";
            twoDButton = (ToggleButton) button;
        }else if (item.equals("compassButton")){
            // The compass button is created only when the heading manager reports its
            // prerequisites as met; otherwise the caller skips it.
            if (!headingManager.checkPrerequisites())
                return null;
            button = (Button)inflater.inflate(R.layout.toggle_button_compass, null);
            defaultImage = "CompassDisabled";
            pushedImage = "CompassEnabled";
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleCompassMode((ToggleButton)v);
                }
            });
        }else if (item.equals("helpButton")){
            button = (Button)inflater.inflate(R.layout.button_help, null);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleHelp((ToggleButton)v);
                }
            });
        }else if (item.equals("backButton")){
            button = (Button)inflater.inflate(R.layout.button_back, null);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backButtonPressed((Button)v);
                }
            });
        }else if (item.equals("contentStageButton")){
            button = (Button)inflater.inflate(R.layout.toggle_button_content, null);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleContentStage((ToggleButton)v);
                }
            });
            contentStageButton = (ToggleButton) button;
            defaultImage = "ca-toggle-inactive";
            pushedImage = "ca-toggle-active";
        }else if (item.equals("screenshotButton")){
            button = (Button)inflater.inflate(R.layout.button_screenshot, null);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    screenshotButtonPressed((Button) v);
                }
            });
        }else if (item.equals("infolabel")){
            // The info label background is scaled to a 21-unit square by scaledDensity, with
            // 10-unit caps. At density 2.0 that is a 42px bitmap with 20px caps.
            button = (Button) inflater.inflate(R.layout.button_infolabel, null);
            Bitmap bitmapInfo = FileUtil.getResolutionResolvedBitmap("boxbg.png");
            float density = App.getContext().getResources().getDisplayMetrics().scaledDensity;
            bitmapInfo = Bitmap.createScaledBitmap(bitmapInfo,(int)(21*density), (int)(21*density),false);
            int padding = (int) (10 * density);
            NinePatchDrawable npd = NinePatchBitmapFactory.createNinePatchWithCapInsets(
                    getResources(), bitmapInfo, padding, padding, padding, padding,
                    "boxbg.png");
            button.setBackgroundDrawable(npd);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    didTapInfoLabel((Button) v);
                }
            });

            // Returning here skips the toggle state images applied at the end of the method.
            return button;
        }else if(item.equals("routingButton")){
            // A checked-change listener is used, so programmatic setChecked calls act too.
            // Checking opens the routing dialog; unchecking resets pathfinding and hides the
            // routing panel.
            button = (Button) inflater.inflate(R.layout.button_route, null);
            ((ToggleButton)button).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        openRoutingDialog((ToggleButton)buttonView);
                    }else{
                        unselectRoutingButton();
                    }
                }
            });
            defaultImage = "Routing";
            pushedImage = "RoutingActive";
        }
        else if (item.equals("legendButton")){
            // Reuses the routing toggle layout. Both checked states call toggleLegend, which
            // ignores the flag and presents the legend each time.
            button = (Button) inflater.inflate(R.layout.button_route, null);
            ((ToggleButton)button).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (isChecked){
                        toggleLegend((ToggleButton)buttonView, true);
                    }else{
                        toggleLegend((ToggleButton)buttonView, false);
                    }

                }
            });
            defaultImage = "Info";
            pushedImage = "Info";
        }

        // Unchecked state shows the default image and checked state shows the pushed image. Only
        // items that name images get this background.
        stateListDrawable = new StateListDrawable();
        Bitmap bitmap = null;
        BitmapDrawable bitmapFinal;
        if (defaultImage != null){
            // A platform-specific "<name>Android" image is tried first, falling back to the plain
            // name.
            bitmap = FileUtil.getResolutionResolvedBitmap(defaultImage + "Android");
            if (bitmap == null){
                bitmap = FileUtil.getResolutionResolvedBitmap(defaultImage);
            }
            bitmapFinal = new BitmapDrawable(getResources(), bitmap);
            stateListDrawable.addState(new int[]{-android.R.attr.state_checked} , bitmapFinal);
        }

        if (pushedImage != null){
            Bitmap bitmapPushed = FileUtil.getResolutionResolvedBitmap(pushedImage + "Android");
            if (bitmapPushed == null){
                bitmapPushed = FileUtil.getResolutionResolvedBitmap(pushedImage);
            }
            bitmapFinal = new BitmapDrawable(getResources(), bitmapPushed);
            stateListDrawable.addState(new int[]{android.R.attr.state_checked} , bitmapFinal);
        }
        // Help, back and screenshot buttons name no images and keep their layout backgrounds.
        if (defaultImage != null || pushedImage != null){
            button.setBackground(stateListDrawable);

        }
        return button;
    }

    private void toggleLegend(ToggleButton buttonView, boolean b) {
        // An inline action config asks for the "MapLegend" view controller to be presented with
        // the title "Map Legend", using the button as sender.
        IKActionConfig config = new IKActionConfig() {
            @Override
            public IKActionConfig deepCopy() {
                return null;
            }
        };

        config.viewControllerId = "MapLegend";
        config.method = "presentViewController";
        config.title = "Map Legend";

        config.process(buttonView,null);
    }

    public List<TdomLoc> getDaoTdomLocsForMap(String mapName) {
        // greenDAO query for locations whose map field equals the given name.
        return (List<TdomLoc>) DKDataSource.getInstance().daoSession.getDao(TdomLoc.class).queryBuilder()
                .where(TdomLocDao.Properties.Map.eq(mapName)).list();
    }

    public List<TdomLoc> getAllDaoTdomLocs() {
        return (List<TdomLoc>) DKDataSource.getInstance().daoSession.getDao(TdomLoc.class).loadAll();
    }

    public List<NavigationNode> getAllDaoNavigationNodes() {
        // Only navigation nodes linked to a scene node form the navigation graph.
        return (List<NavigationNode>) DKDataSource.getInstance().daoSession.getDao(NavigationNode.class).queryBuilder()
                .where(NavigationNodeDao.Properties.SceneNodeID.isNotNull()).list();
    }

    private List<SceneNode> getSceneNodesForPositioning() {
        // Candidates for positioning are scene nodes whose scene_id ends in "area", "venue" or
        // "floor".
        List<SceneNode> result = (List<SceneNode>) DKDataSource.getInstance().daoSession.getDao(SceneNode.class)
                .queryRawCreate("WHERE scene_id IS NOT NULL AND (scene_id LIKE '%area' OR scene_id LIKE '%venue' OR scene_id LIKE '%floor')").list();
        return result;
    }
    private SceneNode getSceneNode(String controllerPath) {
        SceneNode sceneNode = null;

        // An empty path returns null without a query. greenDAO's unique() returns null for no
        // match and throws if more than one row matches.
        if (! TextUtils.isEmpty(controllerPath)) {
            sceneNode = (SceneNode) DKDataSource.getInstance().daoSession.getDao(SceneNode.class).queryBuilder()
                    .where(SceneNodeDao.Properties.Scene_id.eq(controllerPath)).unique();
        }

        return sceneNode;
    }

    public void highlightTdomLocs(List<TdomLoc> highlightedTdomLocs) {
        // A null or empty list is ignored and leaves any earlier queued list in place.
        if (highlightedTdomLocs == null || highlightedTdomLocs.size() <= 0)
            return;

        startupLocations = highlightedTdomLocs;

    }


    /**
     * Converts the node graph into flat engine records. Each node is identified by its position in
     * allNodes, and its connections become indices into that same list.
     */
    private void registerNavigationData() {
        List<NavigationNode> allNodes = getAllDaoNavigationNodes();
        int nodeCount = allNodes.size();
        ArrayList<TDOMNavigationNodeData> dataNodes = new ArrayList<TDOMNavigationNodeData>();
        for (int nodeIndex=0; nodeIndex < nodeCount; nodeIndex++) {
            NavigationNode node = allNodes.get(nodeIndex);
            String mapName = mapIdForLocation(node);
            // A node with no resolvable map is registered under the map name "fail".
            if (mapName == null)
                mapName = "fail";
            TDOMNavigationNodeData dNode = new TDOMNavigationNodeData(node.getX(), node.getY(), node.getZ(), mapName);
            List<NavigationNode> connections = node.getPaths("");
            dNode.connectionsCount = connections.size();
            // The array is sized for every connection, but only the ones found in the graph are
            // written to the front. For example, three connections with one missing give length 3,
            // count 2 and one unused slot.
            dNode.connections = new int[dNode.connectionsCount];
            int goodConnections = 0;
            for (NavigationNode connection : connections) {
                // indexOf uses equals over the whole node list, so the lookup cost grows with
                // graph size times connections.
                int connectionIndex = allNodes.indexOf(connection);
                if (connectionIndex < 0)
                    continue;   // if connection not in nav graph
                dNode.connections[goodConnections] = connectionIndex;
                goodConnections++;
            }
            dNode.connectionsCount = goodConnections;
            dataNodes.add(dNode);
        }

        TDOMJNILib lib = mTDOMView.getTdomJNI();
        lib.registerNavigationGraphData(dataNodes);


    }

    @Override
    public void onLabelClicked(MapLabel tappedLabel) {
        // Only records the label; onSingleTap decides later whether this was a label tap.
        tappedLabels.add(tappedLabel);
        Log.d("label down");
    }

    // Shows the details of a label: events go to the menu, exhibitors and points of interest extend the label
    public void showDetailsInMenu(MapLabel label) {
        // Labels without a location, or whose location has neither exhibitors nor a point of
        // interest, never expand. In the second case the first related event, if any, opens in the
        // activity menu.
        if (label != null){
            TdomLoc tdomLoc = label.getTDomLoc();
            if (tdomLoc != null){
                List<Exhibitor> exhibitors = tdomLoc.getExhibitors();
                PointOfInterest pointOfInterest = tdomLoc.getPoint_of_interest();
                if (exhibitors.size() <= 0 && pointOfInterest == null){
                    List<Event> events = tdomLoc.getEvents();
                    if (events.size() > 0){
                        FragmentActivity activity = getActivity();
                        if (activity instanceof AppKitActivity) {
                            AppKitActivity appKitActivity = (AppKitActivity)activity;

                            appKitActivity.showDetailsOnMenu(events.get(0));
                        }
                    }
                    return;
                }

                // The shared extended label is moved from its previous owner to this label.
                if (extendedMapLabel.parentLabel != null)
                    extendedMapLabel.parentLabel.setExtendedMapLabel(null);

                label.setExtendedMapLabel(extendedMapLabel);
                label.setVisible(true);
                // Half the physical screen height; half of that again is added below the view
                // center.
                float height = Resources.getSystem().getDisplayMetrics().heightPixels / 2.0f;
                float width = mTDOMView.getWidth();
                float heightView = mTDOMView.getHeight();
                float offsetX = 0.5f;
                float offsetY = 0.5f;
                // Builds engine normalized coordinates: x is always 0 (center). y with a 1000px
                // view and 1000px screen is -((500+250)/1000)*2+1 = -0.5, which
                // updateLabelPosition maps to 750px, three quarters of the way down.
                floatVec2 fv = new floatVec2(width * offsetX/width* 2 - 1, ((heightView * offsetY + height * 0.5f)/ heightView)*-1 * 2 + 1);
                mTDOMView.getTdomJNI().shiftLabelOnControllerToScreenPoint(label.getControllerPath(), fv);

            }
        }
    }

    public void showOnMap(TdomLoc tdomLoc){
        List<TdomLoc> tdomLocs = new ArrayList<>();
        tdomLocs.add(tdomLoc);
        // Wraps a single location in a list for the list version.
        showOnMap(tdomLocs);
    }

    public void showOnMap(List<TdomLoc> tdomLocs) {
        // Any expanded label is closed first so it does not cover the newly shown locations.
        collapseExtendedLabel();

        List<String> controllerPaths = new ArrayList<>();

        for (TdomLoc tdomLoc : tdomLocs) {
            String contentPath = createContentForLocation(tdomLoc);
            // Locations without a resolvable map produce no path and are left out of the engine
            // call.
            if (contentPath != null)
                controllerPaths.add(contentPath);
        }

        mTDOMView.getTdomJNI().showOnMap(controllerPaths);
    }

    private void collapseExtendedLabel() {
        if (extendedMapLabel.isExtended)
            extendedMapLabel.collapse();

        MapLabel parentLabel = extendedMapLabel.parentLabel;
        if (parentLabel != null)
            parentLabel.setExtendedMapLabel(null);
        extendedMapLabel.setVisibility(View.GONE);
    }

    private TdomLoc getTdomLocFromControllerPath(String controllerPath) {
        TdomLoc tdomLoc = null;
        try {
            // Expects "sceneNode#locationIdentifier". Any other number of parts returns null. A
            // scene name with no scene node throws inside the try, which logs it and also returns
            // null.
            String[] parts = controllerPath.split("#");

            if (parts.length == 2) {
                String sceneNodeName = parts[0];
                String locationIdentifier = parts[1];
                List<TdomLoc> tdomLocs = getSceneNode(sceneNodeName).getTdom_locs();
                if (tdomLocs != null
                        && locationIdentifier.length() > 0) {
                    for (TdomLoc tdomLoc2 : tdomLocs) {
                        if (tdomLoc2.locationIdentifier().equals(locationIdentifier)) {
                            tdomLoc = tdomLoc2;
                            break;
                        }
                    }
                }
            }
        } catch(Exception e){
            Log.d("error: " + e.getMessage());
        }

        if (tdomLoc == null)
            Log.d("error getting TdomLoc from controller path: " + controllerPath);

        return tdomLoc;
    }
    private String getControllerPathForTdomLoc(TdomLoc tdomLoc) {
        if (tdomLoc == null)
            return null;

        String mapName = mapIdForLocation(tdomLoc);

        if (mapName == null)
            return null;

        // The controller path is the engine map name and the location identifier joined by '#'.
        String controllerPath = mapName + "#" + tdomLoc.locationIdentifier();

        if (controllerPath == null)
            Log.d("error getting controller path from TdomLoc: " + mapName + " " + tdomLoc.getBooth());

        return controllerPath;
    }

    // Creates Content from TdomLocation and its controllerpath
    private String createContentForLocation(TdomLoc tdomLoc) {
        // Returns the controller path even when only the content was created, so callers can pass
        // it to the engine.
        String controllerPath = getControllerPathForTdomLoc(tdomLoc);
        if (controllerPath != null){
            createContentForLocation(tdomLoc, controllerPath);
        }

        return controllerPath;
    }

    private void createContentForLocation(TdomLoc tdomLoc, final String contentPath) {
        if (tdomLoc == null || contentPath == null)
            return;

        // Missing coordinates are treated as 0.
        final Float x = tdomLoc.getX();
        final Float y = tdomLoc.getY();
        final Float z = tdomLoc.getZ();
        float xF = x != null ? x.floatValue() : 0.0f;
        float yF = y != null ? y.floatValue() : 0.0f;
        float zF = z != null ? z.floatValue() : 0.0f;
        floatVec3 position = new floatVec3(xF, yF, zF);

        boolean hasPolygon = tdomLoc.getPolygon() != null && !tdomLoc.getPolygon().isEmpty();
        // Only locations with a polygon get a mesh; others are created with no mesh.
        TDOMMeshType contentType = hasPolygon ? TDOMMeshType.Polygon : TDOMMeshType.None;

        final IKLocationConfig locationPrototype = config.locationPrototype;
        // The location's color is converted from RGBA order to ARGB before it goes to the engine.
        String color = Helper.rgbaToargb(tdomLoc.getPolygonColor());
        mTDOMView.getTdomJNI().createBooth(contentPath, position, tdomLoc.getPolygon(), locationPrototype.labelUpperOffset, contentType,
                TDOMControllerType.Location, color);

        if (hasPolygon) {
            IGAttachment attachment = tdomLoc.firstImageAttachment(locationPrototype.imageAttachmentsGroup);
            // A polygon location is textured with its first image attachment in the prototype's
            // group, at size 256. A cached image is loaded directly; otherwise it is downloaded on
            // the UI thread, uploaded, and the bitmap is recycled.
            if (attachment != null) {
                final String imageUrl = attachment.urlForSize(256);

                String imageIdentifier = ResourceManager.cachePathForImageIdentifier(imageUrl);

                if (imageIdentifier != null) {
                    mTDOMView.loadGLTextureForContent(contentPath, imageIdentifier, null);
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (imageUrl != null)
                                ResourceManager.downloadAttachmentWithURL(imageUrl,
                                        new ResourceManager.ImageDownloadListener() {
                                            @Override
                                            public void success(String url, Bitmap image) {
                                                if (contentPath != null
                                                        && !contentPath.isEmpty()
                                                        && url != null
                                                        && !url.isEmpty()
                                                        && image != null) {
                                                    mTDOMView.loadGLTextureForContent(contentPath, url, image);
                                                    image.recycle();
                                                }
                                            }

                                            @Override
                                            public void failure() {
                                            }
                                        });
                        }
                    });
                }
            } else {
                // With no image attachment, the prototype's fallback text is drawn into a bitmap
                // by BitmapWorkerTask and cached under that text, so later calls hit the cache.
                final String subtitle = tdomLoc.getValueForMethod(locationPrototype.fallbackBoothTextureString);
                if (subtitle != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String imageIdentifier = ResourceManager.cachePathForImageIdentifier(subtitle);

                            if (imageIdentifier != null) {
                                mTDOMView.loadGLTextureForContent(contentPath, imageIdentifier, null);
                            } else {
                                new BitmapWorkerTask(contentPath).execute(subtitle);
                            }
                        }
                    });
            }
        }
    }

    // Creates content based on path and its given position
    private void createContentWithPath(String contentIdentifier, floatVec3 position) {
        mTDOMView.getTdomJNI().createContent(contentIdentifier, position, TDOMMeshType.None,
                TDOMControllerType.Location);
    }

    private String mapMapNameToEngineName(String mapName) {
        // Reverse mapping from a display map name to an engine name; null when no mapping is
        // configured.
        return config.mapNameMapping != null ? config.mapNameMapping.getMappingReverse(mapName) : null;
    }

    private String mapEngineNameToMapName(String engineName) {
        // The scene node title is preferred; the configured mapping is used only when the title is
        // empty or there is no scene node.
        SceneNode sceneNode = getSceneNode(engineName);

        String title = null;
        if (sceneNode != null)
            title = sceneNode.getTitle();
        if (TextUtils.isEmpty(title) && config.mapNameMapping != null) {
            title = config.mapNameMapping.getMapping(engineName);
        }

        return title;
    }

    /**
     * Resolves the engine map name in this order: the scene node's scene_id, then its title mapped
     * back, then the object's own map field mapped back. Objects other than TdomLoc and
     * NavigationNode get null.
     */
    private String mapIdForLocation(DKDataObject location) {
        if (location == null)
            return null;


        String mapName = null;
        SceneNode sceneNode = null;

        if (location instanceof TdomLoc) {
            TdomLoc tdomLoc = (TdomLoc) location;
            sceneNode = ((TdomLoc) location).getScene_node();
            if (sceneNode != null) {
                mapName = sceneNode.getScene_id();

                if (TextUtils.isEmpty(mapName)) {
                    mapName = sceneNode.getTitle();
                    mapName = mapMapNameToEngineName(mapName);
                }
            }

            if (TextUtils.isEmpty(mapName)) {
                mapName = tdomLoc.getMap();
                mapName = mapMapNameToEngineName(mapName);
            }
        } else if (location instanceof NavigationNode) {
            NavigationNode navigationNode = (NavigationNode) location;
            sceneNode = navigationNode.getScene_node();
            if (sceneNode != null) {
                mapName = sceneNode.getScene_id();

                if (TextUtils.isEmpty(mapName)) {
                    mapName = sceneNode.getTitle();
                    mapName = mapMapNameToEngineName(mapName);
                }
            }

            if (TextUtils.isEmpty(mapName)) {
                mapName = navigationNode.getMap();
                mapName = mapMapNameToEngineName(mapName);
            }
        }

        return mapName;
    }

    @Override
    public void onSingleTap(float x, float y) {
        MapLabel tappedLabel = null;
        // Exactly one pending label counts as a tap on that label; overlapping labels reporting
        // together fall through to the other cases.
        if (tappedLabels.size() == 1)
            tappedLabel = tappedLabels.get(0);

        if (tappedLabel != null) {
            // A scene node label selects its controller; a location label opens its details.
            if (tappedLabel.representsSceneNode())
                mTDOMView.getTdomJNI().selectControllerWithPath(tappedLabel.getControllerPath(), true);
            else
                showDetailsInMenu(tappedLabel);
        } else if (extendedMapLabel.isExtended) {
            extendedMapLabel.collapse();
        } else {
            mTDOMView.getTdomJNI().onSingleTap(x, y);
        }

        // Cleared after every tap so stale labels do not affect the next one.
        tappedLabels.clear();
    }

    @Override
    public void onDoubleTap(float x, float y) {
        mTDOMView.getTdomJNI().onDoubleTap(x, y);
    }

    @Override
    public void transformGestureOccurred(int touchCount) {
        // A multi-finger gesture cancels pending label taps so pinching over a label does not open
        // it.
        if (touchCount > 1)
            tappedLabels.clear();
    }

    public void backButtonPressed(Button sender){
        TDOMJNILib lib = mTDOMView.getTdomJNI();
        // Returns the engine to its default state.
        lib.setDefaultState(true);
    }

    public void screenshotButtonPressed(Button sender){
    }
    public void toggleTwoDMode(ToggleButton sender) {
        if (sender.isChecked() ){
            // The checked state decides the direction, and the flag mirrors it.
            mainNavigationTwoDActive = true;
            mTDOMView.getTdomJNI().setTwoDMode(true, true);

        }else {
            mainNavigationTwoDActive = false;

            mTDOMView.getTdomJNI().setTwoDMode(false, true);
        }
    }
    public void toggleCompassMode(ToggleButton sender){
        if (sender.isChecked()){
            compassMode = true;
            headingManager.start();
        }else{
            compassMode = false;
            headingManager.stop();
        }
    }

    @Override
    public void onHeadingUpdate(float heading) {
        // The compass heading is applied directly as the map's Y rotation.
        mTDOMView.getTdomJNI().setYRotation(heading);
    }

    @Override
    public void onLocationUpdate(Location location) {
        List<SceneNode> sceneNodes = mapsContainingLocation(location);

        // Nothing is updated when no positioning map contains the fix.
        if (sceneNodes.size() < 1)
            return;

        // The host must be an AppKitActivity for the beacon lookup.
        BeaconComponent beaconComponent = ((AppKitActivity)getActivity()).getBeaconComponent();
        Beacon closestBeacon = null;

        if (beaconComponent != null)
            closestBeacon = (Beacon) beaconComponent.closestBeacon();

        SceneNode beaconSceneNode = null;
        if (closestBeacon != null)
            beaconSceneNode = closestBeacon.getScene_node();

        float accuracy = location.getAccuracy();
        // with a poor location accuracy the beacon's scene node is kept
        boolean choseLocation = beaconSceneNode != null && accuracy != 0.0f && accuracy * 2.4f > 30;
        // The beacon node also wins when it is among the maps containing the fix. Otherwise the
        // first map in sorted order is used, including when there is no beacon.
        SceneNode sceneNode = choseLocation || sceneNodes.contains(beaconSceneNode) ? beaconSceneNode : sceneNodes.get(0);
        boolean hasSceneNode =  sceneNode != null;
        PointF locationPoint = sceneNode != null ? sceneNode.pointForGeoLocation(location) : null;
        boolean hasLocationPoint =  hasSceneNode && locationPoint != null;

        // The avatar is kept as a single stored location with config key "AVATAR". The first
        // stored row is reused, and a new one with a random UUID is created when none exists.
        List<TdomLoc> avatarLocs = (List<TdomLoc>) DKDataSource.getInstance().daoSession.getDao(TdomLoc.class)
                .queryBuilder().where(TdomLocDao.Properties.Config_key.eq("AVATAR")).list();
        TdomLoc avatarLoc = avatarLocs.size() > 0 ? avatarLocs.get(0) : null;
        if (avatarLoc == null) {
            avatarLoc = new TdomLoc();
            avatarLoc.setConfig_key("AVATAR");
            avatarLoc.setIdentifier(UUID.randomUUID().toString());
        }
        final TdomLoc finalLoc = avatarLoc;

        float sceneNodeWidth = hasLocationPoint ? sceneNode.getWf() : 0;
        float sceneNodeHeight = hasLocationPoint ? sceneNode.getHf() : 0;

        // The scene node must map the fix to a point and have a non-zero width and height, which
        // also guards the divisions below.
        boolean usable = hasLocationPoint && sceneNodeWidth * sceneNodeHeight != 0;
        if (usable) {
            // Normalizes the point by the node size. For a 100 by 100 node and point (50, -25): x
            // = 0.5 and z = 1 - (-25 / -100) = 0.75.
            avatarLoc.setX(locationPoint.x / sceneNodeWidth);
            avatarLoc.setZ(1.0f - locationPoint.y / -sceneNodeHeight);
            avatarLoc.setScene_node(sceneNode);
            avatarLoc.setMap(sceneNode.getTitle());
        }

        avatarLoc.setBooth(LanguageManager.getInstance().getString("My Location"));
        avatarLoc.setSearch_string(LanguageManager.getInstance().getString("avatar me location here"));
        // A very low sort order and a sort string of repeated "a" characters are set for this
        // entry.
        avatarLoc.setSort_string("aaaaaa");
        avatarLoc.setSort_order(-1000.0);

        final TdomLocDao dao = (TdomLocDao) DKDataSource.getInstance().daoSession.getDao(TdomLoc.class);
        // The database write runs on AsyncTask's shared background executor, so it is not finished
        // when the code below runs.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                dao.insertOrReplace(finalLoc);
            }
        });

        // Content is created even when the fix was unusable, using whatever coordinates the avatar
        // location already has.
        createContentForLocation(avatarLoc);

        mTDOMView.getTdomJNI().displayAvatar(
                usable ? sceneNode.getScene_id() : null,
                usable ? locationPoint.x : 0,
                0,
                usable ? locationPoint.y : 0,
                0,
                50,
                0,
                0,
                1,
                0.6f);
        // A running route is recomputed on each fix after reloading the start location from the
        // database.
        if (startLocation != null && endLocation != null) {
            startLocation.refresh();
            updateRoutingBetween(startLocation, endLocation); //update pathfinding
        }
    }

    private List<SceneNode> mapsContainingLocation(Location location) {
        // Starts from all positioning candidates, removes those not containing the fix, and sorts
        // the rest with the scene node comparator; the first element is the default map.
        List<SceneNode> result = getSceneNodesForPositioning();
        Iterator<SceneNode> iterator = result.iterator();
        while (iterator.hasNext()){
            SceneNode sceneNode = iterator.next();
            if (!sceneNode.containsGeoLocation(location))
                iterator.remove();
        }
        Collections.sort(result, SceneNode.sceneNodeComparator());

        return result;
    }

    public void unselectContentStage() {
        // Re-enables the buttons that selectContentStage disabled.
        if (twoDButton != null)
            twoDButton.setEnabled(true);

        if (routeButton != null) {
            routeButton.setEnabled(true);
        }
    }

    public void showContentOnMap(boolean show){
        // When the button exists and is unchecked, performClick checks it and runs
        // toggleContentStage. In any other case the value is stored for didLoadEngine, which
        // selects the stage if it is true.
        if (show && contentStageButton != null && !contentStageButton.isChecked())
            contentStageButton.performClick();
        else
            startupShowContentMap = show;
    }

    public void toggleClockMode(ToggleButton sender){
    }
    public void selectContentStage(){
        // Requires the content stage button; it is checked without firing its click handler.
        contentStageButton.setChecked(true);

        if (twoDButton != null) {
            // performClick leaves 2D mode through the normal handler before the button is
            // disabled.
            if (twoDButton.isChecked())
                twoDButton.performClick();

            twoDButton.setEnabled(false);
        }

        if (routeButton != null) {
            // Unchecking through performClick fires the checked-change listener, which ends any
            // active route.
            if (routeButton.isChecked()) {
                routeButton.performClick();
            }
            routeButton.setEnabled(false);
        }


        mTDOMView.getTdomJNI().selectControllerWithPath(CONTENT_STAGE, true);
    }

    public void toggleContentStage(ToggleButton sender){
        if (sender.isChecked()){
            selectContentStage();
        }else{
            unselectContentStage();
            resetScene();
        }
    }
    public void toggleHelp(ToggleButton sender){

    }
    public void openRoutingDialog(ToggleButton sender)
    {
        RoutingDialog routingDlg = RoutingDialog.newInstance();
        // The dialog is pre-filled with the current route endpoints, which may be null.
        routingDlg.setStartPos(startLocation);
        routingDlg.setEndPos(endLocation);
        routingDlg.setListener(this);
        routingDlg.show(getFragmentManager(), "routingDialog");
    }

    private void unselectRoutingButton() {
        // Clears the engine path, both endpoints and the stored path, hides the routing panel and
        // switches rendering back on.
        mTDOMView.getTdomJNI().resetPathFinding();

        startLocation = null;
        endLocation = null;

        navigationPath = null;

        routingControls.setVisibility(View.GONE);
        mTDOMView.setRendering(true);
    }

    public void resetScene(){
        // unselect
        collapseExtendedLabel();
        mTDOMView.getTdomJNI().unHighlightAllContent();
        // reset
        mTDOMView.getTdomJNI().setDefaultState(true);

        // fly into 2D mode if configured
        if (config.startsInTwoDMode) {
            // In 2D-start configurations, a reset returns to 2D through the button when it exists
            // so its state stays in sync; otherwise the engine is told directly.
            mainNavigationTwoDActive = true;
            if (twoDButton != null){
                if (!twoDButton.isChecked()){
                    twoDButton.performClick();
                }
            }
            else
                mTDOMView.getTdomJNI().setTwoDMode(true, false);
        }
    }

    public void tabBarItemDoubleTapped() {
        resetScene();
    }

    @Override
    public void didSelectController(String controllerPath, String previousControllerPath) {
        // The node selector is updated first, from the full path.
        updateNodeSelector(controllerPath);

        // Only the last "/" segment names the node. For the path "A/B#7": selected is "B#7" and
        // the breadcrumbs become [A, B, 7].
        String[] splitPath = controllerPath.split("/");
        String[] splitPreviousPath = previousControllerPath.split("/");
        String selectedSceneNodeName = splitPath[splitPath.length - 1];
        String previousSceneNodeName = splitPreviousPath[splitPreviousPath.length - 1];


        // Leaving the content stage while its button is checked re-enables the 2D and route
        // buttons.
        if (previousSceneNodeName.equals(CONTENT_STAGE)) {
            if (contentStageButton.isChecked())
                unselectContentStage();
        }
        if (previousSceneNodeName.equals("clock"))
        {

        }


        String[] labelControllerComponents = splitPath[splitPath.length - 1].split("#");
        sceneBreadcrumbItems.clear();
        for (int scenePathIdx = 0; scenePathIdx < splitPath.length - 1; scenePathIdx++) {
            sceneBreadcrumbItems.add(splitPath[scenePathIdx]);
        }
        for (int labelPathIdx = 0; labelPathIdx < labelControllerComponents.length; labelPathIdx++) {
            sceneBreadcrumbItems.add(labelControllerComponents[labelPathIdx]);
        }

        // All content and labels of the previous node are removed from the engine, and the label
        // layer is emptied to match.
        mTDOMView.getTdomJNI().unregisterLabelsAndDeleteAllContentOnController(previousSceneNodeName, true);
        labelFrameLayout.removeAllViews();
        // update info label
        String translatableSceneString = mapEngineNameToMapName(selectedSceneNodeName);
        // A node with no title or mapping shows an empty label.
        if (translatableSceneString == null) {
            translatableSceneString = "";
        }

        // The "< " prefix marks that there is a level to go back to. With breadcrumbs [A, B, 7]
        // the label reads "< " plus the mapped name of "B#7".
        String infoLabelText = sceneBreadcrumbItems.size() > 1 ? "< " + translatableSceneString : translatableSceneString;
        infoLabel.setText(infoLabelText);

    }

    // Updates the nodeselectors toggle button based on controllerPath
    private void updateNodeSelector(String controllerPath) {
        int index = 0;
        // Requires the node selector to exist whenever node IDs are configured. A button is
        // checked when the path contains its node ID as a substring.
        for (String nodeId : config.getNodeSelectorNodeIDs()){
            ToggleButton button = (ToggleButton)nodeSelector.findViewById(index + 1234);
            button.setChecked(controllerPath.contains(nodeId));
            index++;
        }
    }

    @Override
    public void updateLabelPosition(Object controllerPathObject, floatVec3 transformation, float stageTransition, float fadeStatus) {
        // The engine passes back the view registered for the label. The cast happens before the
        // null check, which is fine for null.
        MapLabel label = (MapLabel) controllerPathObject;
        if (controllerPathObject == null) {
            Log.e("error updateLabelPosition()", "object wasn't of instance " + MapLabel.class.getSimpleName());
            return;
        }

        // Ordinary labels scale with the stage transition. Highlighted, favorite and
        // always-visible labels are brought to the front, fully opaque, and scaled by a factor
        // capped at 1.
        float scaleFactor = stageTransition;

        if (label.isHighlighted()) {
            label.bringToFront();

            // Highlighted labels use 0.85: a transition of 0 gives 0.85, and 0.5 gives 1.275,
            // capped to 1.
            float multiplier = stageTransition + 1.0f;
            multiplier *= 0.85f;
            scaleFactor = multiplier < 1.0f ? multiplier : 1;
            fadeStatus = 1.0f;
        } else if (label.isFavorite()) {
            label.bringToFront();

            // Favorite labels use 0.7, so a transition of 0 gives 0.7.
            float multiplier = stageTransition + 1.0f;
            multiplier *= 0.7f;
            scaleFactor = multiplier < 1.0f ? multiplier : 1;
            fadeStatus = 1.0f;
        } else if (label.isVisibleAtStandardViewingDistance()) {
            label.bringToFront();

            float multiplier = stageTransition + 1.0f;
            multiplier *= 0.7f;
            scaleFactor = multiplier < 1.0f ? multiplier : 1;
            fadeStatus = 1.0f;
        }

        // Labels behind the camera (negative z) or fully faded are hidden.
        if (transformation.z < 0.0f || fadeStatus == 0.0f) {
            label.setVisible(false);
        } else {
            // Converts engine normalized coordinates to pixels with y flipped. In a 1080px-wide
            // view, x = 0.5 gives 810px; in a 1920px-high view, y = 0.5 gives 480px.
            float x = (transformation.x + 1.0f) * 0.5f * mTDOMView.getWidth();
            float y = (-transformation.y + 1.0f) * 0.5f * mTDOMView.getHeight();

            // transform is told whether the label is reappearing; a hidden label is then made
            // visible.
            boolean wasHidden = !label.isVisible();
            label.transform(x, y, scaleFactor, fadeStatus,wasHidden);

            if (wasHidden) {
                label.setVisible(wasHidden);
            }

            label.setAlpha(fadeStatus);
        }
    }

    @Override
    public void selectedControllerFinishedAnimation(String controllerPath, int processId) {
        String[] parts = controllerPath.split("#");

        // Paths without '#' are scene nodes; paths with '#' are content inside them.
        if (parts.length == 1) {
            // selected scene node
            if (parts[0].equals(CONTENT_STAGE)) {

                // Entering the content stage creates one vertical square per content data object,
                // identified by its index. Each is given a position arrangement on the stage, and
                // its first image at size 150 is downloaded and uploaded as a texture.
                final IKContentConfig contentPrototype = config.contentPrototype;

                int contentIndex = 0;
                for (DKDataObject object : config.contentDataArray) {
                    floatVec3 position = new floatVec3(0.0f, 0.0f, 0.0f);

                    final String contentIdentifier = CONTENT_STAGE + "#" + Integer.toString(contentIndex);

                    mTDOMView.getTdomJNI().createContent(contentIdentifier, position, TDOMMeshType.VerticalSquare,
                            TDOMControllerType.Location);
                    mTDOMView.getTdomJNI().setPositionArrangementForIndexOnController(3, controllerPath, contentIndex);

                    if (contentPrototype.imageAttachmentsGroup != null) {
                        IGAttachment attachment = object.firstImageAttachment(contentPrototype.imageAttachmentsGroup);
                        if (attachment != null) {
                            final String url = attachment.urlForSize(150);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ResourceManager.downloadAttachmentWithURL(url,
                                            new ResourceManager.ImageDownloadListener() {

                                                @Override
                                                public void success(String url, Bitmap image) {
                                                    if (contentIdentifier != null
                                                            && !contentIdentifier.isEmpty()
                                                            && url != null
                                                            && !url.isEmpty()
                                                            && image != null) {
                                                        mTDOMView.loadGLTextureForContent(contentIdentifier, url, image);
                                                        image.recycle();
                                                    }
                                                }

                                                @Override
                                                public void failure() {
                                                }
                                            });
                                }
                            });
                        }
                    }

                    contentIndex += 1;
                }

            } else if (controllerPath != null) { // any scene node, currently with all location content registered

                // For any other scene node, content is created for each of its locations.
                SceneNode sceneNode = getSceneNode(controllerPath);
                if (sceneNode == null) {
                    Log.d("No scene node found for controllerPath: " + controllerPath);
                    return;
                }

                List<TdomLoc> tdomLocs = sceneNode.getTdom_locs();
                if (tdomLocs != null) {
                    List<String> createdBoothPaths = new ArrayList<>();

                    for (TdomLoc tdomLoc : tdomLocs) {
                        String mapName = mapIdForLocation(tdomLoc);
                        String tdomLocId = tdomLoc.locationIdentifier();
                        // Locations that resolve to the same map and identifier would create the
                        // same controller twice, so repeats are skipped and logged.
                        String boothPath = mapName + "#" + tdomLocId + "#";
                        if (createdBoothPaths.contains(boothPath)) {
                            Log.d("double entry for " + boothPath);
                            continue;
                        }

                        createdBoothPaths.add(boothPath);
                        createContentForLocation(tdomLoc);
                    }
                } else {
                    Log.d("no locations for controllerPath: " + controllerPath);
                }
            }
        } else {
            // Selecting a content set parses its index from the second part; a non-numeric part
            // makes Integer.parseInt throw. The set's "tdom_locs" are then shown on the map.
            if (parts[0].equals(CONTENT_STAGE)) {
                int setNumber = Integer.parseInt(parts[1]);

                final DKDataObject contentSet = config.contentDataArray.get(setNumber);

                IKActionConfig action = config.contentPrototype.action;

                List<TdomLoc> locationsToShow = (List<TdomLoc>) contentSet.valueForKeyPath("tdom_locs");
                showOnMap(locationsToShow);
            }
        }
    }

    @Override
    public void visibleControllerFinishedAnimation(String controllerPath, int processId, int labelCount) {
        // Each controller gets at most one label; the engine reports whether one is registered.
        if (mTDOMView.getTdomJNI().labelAlreadyRegistered(controllerPath)) {
            return;
        }

        MapLabel label = null;
        String labelText;

        String[] labelControllerComponents;
        labelControllerComponents = controllerPath.split("#");

        if (labelControllerComponents.length == 1) {
            if (labelControllerComponents[0].equals(CONTENT_STAGE))
              return;

            // A scene node label shows the node's mapped name. With results it shows a translated
            // count instead: labelCount 3 uses the key "%d results" and reads "3 results". Only
            // labels with results are highlighted.
            labelText = mapEngineNameToMapName(controllerPath);

            boolean highlighted = true;

            if (labelCount > 0) {
                boolean multipleResults = labelCount > 1;
                String format = multipleResults ? "%d result" : "%d result";
                if (multipleResults)
                    format += "s";
                labelText = String.format(LanguageManager.getInstance().getString(format), labelCount);
            } else {
                highlighted = false;
            }

            label = config.outlineMapLabel ?
                    new OutlineMapLabel(getActivity(), this, controllerPath, labelText, null, false) :
                    new ClassicMapLabel(getActivity(), this, controllerPath, labelText, null, false);

            label.setHighlighted(highlighted);
        } else if (labelControllerComponents.length == 2) {
            if (labelControllerComponents[0].equals(CONTENT_STAGE))
                return;

            // A location label shows the prototype's subtitle and title on separate lines, or
            // whichever of the two exists. It gets no label when both are missing or the location
            // cannot be found.
            TdomLoc tdomLoc = getTdomLocFromControllerPath(controllerPath);

            labelText = null;
            if (tdomLoc != null) {
                IKLocationConfig prototype = config.locationPrototype;
                String title = tdomLoc.getValueForMethod(prototype.title);
                labelText = tdomLoc.getValueForMethod(prototype.subtitle);
                if (title != null)
                    labelText = labelText != null ? labelText + System.getProperty("line.separator") + title : title;
            } else {
                Log.d("error creating label for controllerPath: " + controllerPath);
            }

            if (labelText != null && labelText.length() > 0) {
                // A single result at a location with many equal exhibitors shows as "1 result"
                // instead of the location text.
                if (labelCount == 1 && tdomLoc.hasManyEqualExhibitors())
                    labelText = String.format(LanguageManager.getInstance().getString("%d result"), 1);

                label = config.outlineMapLabel ?
                        new OutlineMapLabel(getActivity(), this, controllerPath, labelText, tdomLoc, false) :
                        new ClassicMapLabel(getActivity(), this, controllerPath, labelText, tdomLoc, false);

                // Favorite state comes from the location's relations; a single result is also
                // highlighted, which affects its scaling in updateLabelPosition.
                label.setFavorite(tdomLoc.favoritesAmongRelations());

                if (labelCount == 1) {
                    label.setHighlighted(true);
                }
            }
        }

        if (label != null) {
            // New labels start hidden and appear on their first position update; registering hands
            // the label view to the engine, which passes it back in updateLabelPosition.
            label.setVisible(false);
            label.addToParentView(labelFrameLayout);
            mTDOMView.getTdomJNI().registerLabel(controllerPath, (View) label);
        }
    }

    /**
     * Draws a text texture in the background and uploads it on the UI thread for the content path
     * given to the constructor.
     */
    class BitmapWorkerTask extends AsyncTask<String, Void, String> {
        private final String contentPathReference;

        public BitmapWorkerTask(String contentReferencePath) {
            contentPathReference = contentReferencePath;
        }

        @Override
        protected String doInBackground(String... params) {
            String imageIdentifier = null;

            String labelText = params[0];

            // The text is drawn into a 256 by 256 bitmap at size 40 in the theme's plain font,
            // cached under the text itself, and recycled after caching.
            Bitmap bitmap = TextToImage.drawTextToBitmap(labelText, 256, 256,
                    Typeface.create(Configurator.getInstance().getThemeStringValueForKey("text_plain_font_family"), Typeface.NORMAL), 40);
            imageIdentifier = ResourceManager.cacheImage(bitmap, labelText);
            bitmap.recycle();

            return imageIdentifier;
        }

        @Override
        protected void onPostExecute(String imageIdentifier) {
            // onPostExecute runs on the UI thread and uploads the cached image by its identifier.
            mTDOMView.loadGLTextureForContent(contentPathReference, imageIdentifier, null);
        }
    }

    @Override
    public void hiddenControllerFinishedAnimation(String controllerPath, int processId) {

    }

    @Override
    public void fadedControllerFinishedAnimation(String controllerPath, int processId) {

    }

    @Override
    public void didFocusCameraPosition(String controllerPath, floatVec3 position, float fov, floatVec3 targetPosition, floatVec3 upDirection) {

    }

    @Override
    public void didLoadModelController(String controllerPath, String previousPath) {

    }

    @Override
    public void sceneWillRender() {

    }

    @Override
    public void sceneDidRender() {

    }

    @Override
    public boolean shouldSelectController(String controllerPath, String previousPath) {
        Thread.currentThread().getName();

        // A path with one '#' is location content inside a node, which is not selected itself. For
        // "venue/hallA#12", the label "hallA#12" is looked up on the UI thread and handled as a
        // single label tap, and false vetoes the selection.
        String[] backgroundControllerComponents = controllerPath.split("#");
        if (backgroundControllerComponents.length == 2) {
            String[] parts = backgroundControllerComponents[0].split("/");
            // A content controller was tapped instead of its label: the tap is forwarded to the label
            if (parts.length > 0){
                String tdomLocControllerPathToShow = parts[parts.length - 1] + "#" + backgroundControllerComponents[backgroundControllerComponents.length - 1];
                final TDOMJNILib jni = mTDOMView.getTdomJNI();

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        MapLabel label = (MapLabel)jni.getLabel(tdomLocControllerPathToShow);
                        if (label != null){
                            onLabelClicked(label);
                            onSingleTap(0, 0);
                        }

                    }
                });

            }

            return false;
        }
        return true;
    }

    public void didTapInfoLabel(Button sender) {
        // With breadcrumbs [A, B, 7] the size is 3, so "B" is selected. With fewer than two
        // entries the scene is reset instead. The back key calls this with a null sender.
        int stepsBack = sceneBreadcrumbItems.size();

        if (stepsBack - 2 >= 0) {
            String sceneNodeName = sceneBreadcrumbItems.get(stepsBack - 2);
            mTDOMView.getTdomJNI().selectControllerWithPath(sceneNodeName, true);
        } else {
            resetScene();
        }
    }

    @Override
    public void onRouteSelected(TdomLoc startPos, TdomLoc endPos) {
        // Identical endpoints show a warning and end routing. Unchecking the route button also
        // fires its listener, which resets pathfinding.
        if (startPos.equals(endPos))
        {
            final LanguageManager fc = LanguageManager.getInstance();
            String title = fc.getString("Start and end are the same!");
            String msg = fc.getString("Please select a different destination");

            AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
            dlg.setTitle(title)
                    .setMessage(msg)
                    .setPositiveButton(android.R.string.yes,  new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {}
                    })
                    .show();

            routeButton.setChecked(false);
            routingControls.setVisibility(View.GONE);
        }
        else
            startRoutingBetween(startPos, endPos);
    }

    private void startRoutingBetween(TdomLoc startPos, TdomLoc endPos)
    {
        // The route starts in overview and unstarted. Both endpoints are shown on the map, and the
        // path request goes to the engine, which answers through pathfinderFinished.
        startLocation = startPos;
        endLocation = endPos;
        routingOverview = true;
        routingUnstarted = true;

        List<TdomLoc> list = new ArrayList<TdomLoc>();
        list.add(startPos);
        list.add(endPos);
        this.showOnMap(list);

        updateRoutingBetween(startPos, endPos);

        // leave 2D mode for routing
        if (twoDButton != null){
            if (twoDButton.isChecked())
                twoDButton.performClick();
        }
        else{
            mTDOMView.getTdomJNI().setTwoDMode(false, true);
        }

        // Returns at once while no navigation path has arrived yet.
        updateButtonStates(true);
    }

    private void updateRoutingBetween(TdomLoc startPos, TdomLoc endPos){
        // Content is created for both endpoints so the engine has controllers to route between; a
        // location without a map yields null.
        String startControllerPath = createContentForLocation(startPos);
        String endControllerPath = createContentForLocation(endPos);

        if (startControllerPath != null && endControllerPath != null)
            mTDOMView.getTdomJNI().findAndDisplayPathBetweenControllers(startControllerPath, endControllerPath);
        else {
            final LanguageManager fc = LanguageManager.getInstance();
            String title = fc.getString("No path found!");

            AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
            dlg.setTitle(title)
                    .setPositiveButton(android.R.string.ok,  new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {}
                    })
                    .show();

            startLocation = null;
            endLocation = null;
            routeButton.setChecked(false);
            routingControls.setVisibility(View.GONE);
            mTDOMView.setRendering(true);
        }
    }

    @Override
    public void onRouteCancelled() {
        // Unchecking fires the route button listener, which also clears the endpoints and path.
        routeButton.setChecked(false);
        routingControls.setVisibility(View.GONE);

        mTDOMView.getTdomJNI().resetPathFinding();
    }

    @Override
    public void updateButtonStates(boolean animated)
    {
        // This local shadows the field: it means the route has not been started yet.
        boolean firstAppearance = routingUnstarted;

        if(navigationPath == null)
            return;

        TDOMNavigationStep step = navigationPath.currentStep();
        if(step == null)
            return;

        routingControls.setPreviousButtonEnabled(navigationPath.canGoBack());
        routingControls.setNextButtonEnabled(navigationPath.canGoForward());

        float angle = step.angle;
        float distance = step.length;
        String tempString = step.parent;
        SceneNode sNode = getSceneNode(tempString);
        String floorName = null;

        if(sNode != null)
            floorName = sNode.getTitle();

        int changeRooms = step.transition;

        String stepActionText;
        String stepStateTask;

        Bitmap iconArrow;
        String stringArrowLabelText;

        // The step angle picks the arrow: below 10 straight, below 70 right 45°, below 180 right,
        // below 290 left, below 350 left 45°, otherwise straight. For example, 100 gives a right
        // turn.
        if (angle < 10) {
            iconArrow = FileUtil.getResolutionResolvedBitmap("RoutingArrowStraight.png");
            stringArrowLabelText = LanguageManager.getInstance().getString("and continue");

        } else if (angle < 70) {
            iconArrow = FileUtil.getResolutionResolvedBitmap("RoutingArrowRight45");
            stringArrowLabelText = LanguageManager.getInstance().getString("then turn right");
        } else if (angle < 180) {
            iconArrow = FileUtil.getResolutionResolvedBitmap("RoutingArrowRight");
            stringArrowLabelText = LanguageManager.getInstance().getString("then turn right");
        } else if (angle < 290) {
            iconArrow = FileUtil.getResolutionResolvedBitmap("RoutingArrowLeft");
            stringArrowLabelText = LanguageManager.getInstance().getString("then turn left");
        } else if (angle < 350) {
            iconArrow = FileUtil.getResolutionResolvedBitmap("RoutingArrowLeft45");
            stringArrowLabelText = LanguageManager.getInstance().getString("then turn left");
        } else {
            iconArrow = FileUtil.getResolutionResolvedBitmap("RoutingArrowStraight");
            stringArrowLabelText = LanguageManager.getInstance().getString("and continue");
        }
        // ---- last step before the destination ---- //////
        if (navigationPath.isPenultimateStep()) {
            iconArrow = FileUtil.getResolutionResolvedBitmap("RoutingArrowEnd");
            stringArrowLabelText = LanguageManager.getInstance().getString("to your destination");
        }

        // The distance is rounded to whole meters: 12.6 prints as "13".
        stepActionText = String.format(LanguageManager.getInstance().getString("Go %.0f meters\n%s"), distance, stringArrowLabelText);

        // --- change Floors --- //////
        if (changeRooms == 1) { // up
            iconArrow = FileUtil.getResolutionResolvedBitmap("RoutingArrowFloorUp");
            stringArrowLabelText = LanguageManager.getInstance().getString("Go up");
            if (floorName != null)
                stringArrowLabelText = LanguageManager.getInstance().getString("Go up to: %s", floorName);
            stepActionText = stringArrowLabelText;
        }
        else if (changeRooms == 2) {// down
            iconArrow = FileUtil.getResolutionResolvedBitmap("RoutingArrowFloorDown");
            stringArrowLabelText = LanguageManager.getInstance().getString("Go down");
            if (floorName != null)
                stringArrowLabelText = LanguageManager.getInstance().getString("Go down to: %s", floorName);
            stepActionText = stringArrowLabelText;
        }
        else if (changeRooms == 3) {// door
            iconArrow = FileUtil.getResolutionResolvedBitmap("RoutingArrowFloorChange");
            stringArrowLabelText = LanguageManager.getInstance().getString("Go through the door");
            if (floorName != null)
                stringArrowLabelText = LanguageManager.getInstance().getString("Go through the door to: %s", floorName);
            stepActionText = stringArrowLabelText;

        }
        ///////

        String stepCounterString;

        String arrowLabelText = null;

        // The last step shows the arrival heading and the destination's full location with its
        // exhibitor names.
        if (navigationPath.isUltimateStep()) {
            iconArrow = FileUtil.getResolutionResolvedBitmap("RoutingArrowEnd");
            arrowLabelText = LanguageManager.getInstance().getString("You have arrived at:");
            if (endLocation != null)
                stepActionText = endLocation.getFullLocation() + "\n" + endLocation.relatedExhibitorNames();
        }

        stepCounterString =
                String.format(LanguageManager.getInstance().getString("Step %d / %d"), navigationPath.getCurrentStepIndex(), navigationPath.getStepCount() - 1);

        // Before the route is started only a Start prompt (on the first step) or a Continue prompt
        // is shown.
        if (firstAppearance) {
            stepCounterString = null;
            iconArrow = null;
            arrowLabelText = null;
            if(navigationPath.isFirstStep())
                stepStateTask = LanguageManager.getInstance().getString("Start");
            else
                stepStateTask = LanguageManager.getInstance().getString("Continue");
            stepActionText = stepStateTask;
        }

        // A route from the avatar shows the mode the current-step button will switch to instead of
        // a step counter.
        if (!interactiveRouting())
        {
            if(routingOverview)
                stepCounterString = LanguageManager.getInstance().getString("Focus Position");
            else
                stepCounterString = LanguageManager.getInstance().getString("Overview");
        }



        routingControls.setStartMode(firstAppearance, interactiveRouting());
        routingControls.setCurrentPosition(stepCounterString, arrowLabelText, stepActionText, iconArrow);
    }

    private boolean interactiveRouting()
    {
        // Routing is non-interactive only when it starts at the avatar location; any other or
        // missing start counts as interactive.
        if(startLocation == null || startLocation.getConfig_key() == null)
            return true;

        if(startLocation.getConfig_key().equals("AVATAR"))
            return false;

        return true;
    }

    @Override
    public void onNextClicked() {
        // Each step handler moves the path's current step, refreshes the panel and focuses the
        // engine camera on that step.
        navigationPath.setNextStepCurrent();

        updateButtonStates(false);

        mTDOMView.getTdomJNI().focusNavigationStep(navigationPath.getCurrentStepIndex());

    }

    @Override
    public void onPreviousClicked() {
        navigationPath.setPreviousStepCurrent();

        updateButtonStates(false);

        mTDOMView.getTdomJNI().focusNavigationStep(navigationPath.getCurrentStepIndex());

    }

    @Override
    public void onStartClicked() {
        navigationPath.setCurrentStepIndex(0);

        updateButtonStates(false);
        mTDOMView.getTdomJNI().focusNavigationStep(navigationPath.getCurrentStepIndex());
    }

    @Override
    public void onDestinationClicked() {

        // Jumps to the last step, the destination.
        navigationPath.setCurrentStepIndex(navigationPath.getStepCount() - 1);

        updateButtonStates(false);
        mTDOMView.getTdomJNI().focusNavigationStep(navigationPath.getCurrentStepIndex());
    }

    @Override
    public void onCurrentClicked() {
        // Focusing the current step starts the route and leaves overview, so the panel switches
        // from the start prompt to step details.
        mTDOMView.getTdomJNI().focusNavigationStep(navigationPath.getCurrentStepIndex());

        routingUnstarted = false;
        routingOverview = false;

        updateButtonStates(false);
    }

    @Override
    public void onCurrentStepClicked() {
        // Interactive routes start or refocus the current step. Avatar routes switch between the
        // focused step and an overview of all highlighted content.
        if(interactiveRouting())
            onCurrentClicked();
        else
        {
            if(routingOverview)
            {
                routingOverview = false;
                mTDOMView.getTdomJNI().focusNavigationStep(navigationPath.getCurrentStepIndex());
            }
            else
            {
                routingOverview = true;
                mTDOMView.getTdomJNI().selectLowestControllerContainingHighlightedContent();
            }

            updateButtonStates(true);
        }
    }

    @Override
    public void didLoadEngine() {
        // The intro animation plays only on the first load of this instance.
        if (firstAppearance) {
            firstAppearance = false;
            mTDOMView.getTdomJNI().startIntroAnimation();
        }
        else {
            mTDOMView.getTdomJNI().setDefaultState(true);
        }

        final TDOMJNILib jni = mTDOMView.getTdomJNI();
        // The 2D start mode goes through runOnUiThread because it may click the 2D toggle.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (config.startsInTwoDMode) {
                    mainNavigationTwoDActive = true;
                    if (twoDButton != null){
                        if (!twoDButton.isChecked()){
                            twoDButton.performClick();
                        }
                    }
                    else
                        jni.setTwoDMode(true, false);
                }
            }
        });

        // Locations queued before the engine was ready are shown now, once.
        if (startupLocations != null && startupLocations.size() > 0) {
            showOnMap(startupLocations);
            startupLocations = null;
        }

        // A content stage request made before loading is applied now and cleared.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (startupShowContentMap) {
                    selectContentStage();
                    startupShowContentMap = false;
                }
            }
        });
    }

    @Override
    public void requestLayout() {
        // The engine asks for layout, so continuous rendering is switched on; didFinishLayout
        // switches it off again.
        mTDOMView.setRendering(true);
    }

    @Override
    public void didFinishLayout() {
        mTDOMView.setRendering(false);
    }

    @Override
    public void pathfinderFinished(TDOMNavigationPath path) {
        Log.d("MapViewController pathfinderFinished");

        navigationPath = path;

        // Even when a path is found, the route is cancelled if its endpoints were cleared while
        // pathfinding ran.
        if (navigationPath.pathFound)
        {
            if (startLocation == null || endLocation == null) {
                onRouteCancelled();
                return;
            }

            String start = startLocation.getFullLocation();
            String end = endLocation.getFullLocation();
            String startLoc = startLocation.relatedExhibitorNames();
            String endLoc = endLocation.relatedExhibitorNames();

            // The panel gets both endpoints with their exhibitor names and this fragment as its
            // listener.
            routingControls.setStartAndEndPosition(start, end, startLoc, endLoc);
            routingControls.setVisibility(View.VISIBLE);
            routingControls.setListener(this);
            updateButtonStates(true);
            boolean interactive = interactiveRouting();
            // An avatar route that is not in overview focuses its current step at once.
            if(!interactive && !routingOverview)
                mTDOMView.getTdomJNI().focusNavigationStep(navigationPath.getCurrentStepIndex());
        }
        else
        {
            final LanguageManager fc = LanguageManager.getInstance();
            String title = fc.getString("No path found!");

            AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
            dlg.setTitle(title)
                    .setPositiveButton(android.R.string.ok,  new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {}
                    })
                    .show();

            // On failure the endpoints are cleared, and unchecking the route button fires its
            // listener.
            startLocation = null;
            endLocation = null;
            routeButton.setChecked(false);
            routingControls.setVisibility(View.GONE);
        }

        // Rendering is switched on in both cases so the path or the reset is drawn.
        mTDOMView.setRendering(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The configured title is translated and given the bar font family, loaded from
        // "<family>.otf".
        Spannable title = new SpannableString(LanguageManager.getInstance().getString(config.title));
        String fontFamily = Configurator.getInstance().getThemeStringValueForKey("bar_font_family");
        if (fontFamily != null) {
            title.setSpan(new TypefaceSpan(getActivity().getApplicationContext(), fontFamily + ".otf"),
                    0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ((AppKitActivity) getActivity()).getSupportActionBar().setTitle(title);

        View view = getView();
        if (view != null) {
            // The view takes focus so that its key listener receives the back key.
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            // the back key walks up the scene breadcrumbs
            view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Back is handled on key up by going one breadcrumb level up, and is consumed
                    // so the activity does not also handle it.
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        didTapInfoLabel(null);
                        return true;
                    }
                    return false;
                }
            });
        }

        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        // Location updates run only while resumed; the compass is restarted only if it was
        // switched on.
        locationComponent.start();
        if (compassMode)
            headingManager.start();
        mTDOMView.setRendering(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        // Location and heading updates stop while the fragment is not visible, and the action bar
        // is shown again.
        locationComponent.stop();
        headingManager.stop();
    }

    @Override
    public IKEngineViewConfig getConfig() {
        return config;
    }

    /**
     * Mirrors whether 2D mode was last turned on through this controller.
     */
    private boolean mainNavigationTwoDActive = false;

}
