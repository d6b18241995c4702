/*
 * Configures one list row and drives its view. Subclasses inflate the view in createViewIntern,
 * and createView then calls onViewCreated to wire the holder's indicator views and set the height
 * and margins. Data is resolved lazily: init turns the configured dataObject into the inherited
 * internDataObject once, guarded by isInitialized, and loads dataArray. populateView, isEnabled
 * and the single-argument processAction all read internDataObject, so they call init first or use
 * it. processAction writes resolved title and subtitle values into the action config before
 * running it.
 */
package com.talmevo.app.interfaceKit;

import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.talmevo.app.App;
import com.talmevo.app.actions.AddToFavorites;
import com.talmevo.app.appkit.R;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.resourceManager.AssetHolder;
import com.talmevo.app.themeKit.TKThemeManager;
import com.talmevo.app.util.BaseViewHolder;
import com.talmevo.app.util.Helper;

import java.lang.ref.WeakReference;

import org.apache.commons.lang.StringUtils;

public abstract class IKRowConfig extends IKConfig {

    /**
     * "class" is a Java keyword and cannot be a field name, so Gson maps that JSON key onto this
     * field.
     */
    @SerializedName("class")
    public String                   clazz                                   = "IKDefaultCellConfig";
    public String                   title                                   = null;
    public String                   subtitle                                = null;
    public boolean                  separatorLine                           = false;
    public boolean                  disclosureIndicator                     = false;

    /**
     * Read through getNumberOfLines, which turns 0 into Integer.MAX_VALUE, so a configured 0 means
     * unlimited lines.
     */
    private int                     numberOfLines                           = Integer.MAX_VALUE;
    private int                     numberOfLinesSubtitle                   = 1;
    public IKActionConfig           action                                  = null;
    public DKDataArray              dataArray                               = null;
    /**
     * A value of 0 keeps the inflated layout's height unless inheritFromListTableViewConfig fills
     * it from the list.
     */
    public int                      height                                  = 0; // dp
    /**
     * When true, onViewCreated leaves the layout height alone even if height is set; it is only
     * taken from the list config when the row has no height of its own.
     */
    private boolean                 automaticRowHeight                      = false;
    public int                      paddingTop                              = 0; // dp
    public int                      paddingBottom                           = 0; // dp
    /**
     * Fallback for paddingTop and paddingBottom when they are not positive. All three values
     * become layout margins in onViewCreated, not view padding.
     */
    public int                      padding                                 = 0; // dp
    public boolean                  enabled                                 = true;
    /**
     If this property is set, we enable the row only if the attribute evaluates to a non-empty String or a positive Integer.
     */
    public String                   enabledAttribute                        = null;
    /**
     * When true, populateView skips both the favorite star and the favorite indicator handling.
     */
    public boolean                  favoriteDisabled                        = false;
    public int                      imageWidth                              = 80;
    public String                   imageAttachmentsGroup                   = null;
    public String                   imageTransformation                     = null;
    public String                   imageName                               = null;
    public String                   imageUrl                               = null;
    /**
     * Describes which data object this row needs. init resolves it into internDataObject, and
     * while it is set isEnabled stays false until that resolution succeeds.
     */
    public DataObject               dataObject;
    /**
     * Chooses between the tappable star and the passive indicator in populateView. The copy
     * constructor takes it from the App setting rather than from the source row.
     */
    private boolean                 starFavorite                            = false;
    /**
     When forwardedDataObject is configured and evaluates to no dataObject, drop the favoriteIndicator
     */
    public boolean                  forwardedDataObject                     = false;
    public String                   webContentType                          = null;
    public boolean                  disabledUnlessRemoteContentAvailable    = false;
    public boolean                  centered                                = false;
    public boolean                  roundImageMask;
    public int                      imageSize;
    /**
     * Column width (width of each cell)
     */
    public int                      columnWidth                            = 0;

    /**
     * Theme values for text, built by getThemeObject. textSizeString holds the raw setting and
     * textSize the parsed value, where 0 means no size is applied.
     */
    protected class ThemeObject {
        public String textColor;
        public String textColorSelected;
        public String textColorDisabled;
        public String typeface;
        public String textSizeString;
        public float textSize;
    }

    /**
     * Resets the same defaults as the field initializers and also clears the inherited
     * internDataObject, so a new row starts with no resolved data.
     */
    public IKRowConfig() {
        internDataObject = null;
        clazz = "IKDefaultCellConfig";
        title = null;
        subtitle = null;
        separatorLine = false;
        disclosureIndicator = false;
        numberOfLines = Integer.MAX_VALUE;
        numberOfLinesSubtitle = 1;
        action = null;
        dataArray = null;
        height = 0; // dp
        automaticRowHeight = false;
        paddingTop = 0; // dp
        paddingBottom = 0; // dp
        padding = 0; // dp
        enabled = true;
        enabledAttribute = null;
        favoriteDisabled = false;
        imageWidth = 80;
        imageAttachmentsGroup = null;
        imageTransformation = null;
        imageName = null;
        imageUrl = null;
        starFavorite = false;
        forwardedDataObject = false;
        webContentType = null;
        disabledUnlessRemoteContentAvailable = false;
        centered = false;
        columnWidth = 0;
    }

    /**
     * action, dataArray and dataObject are deep-copied so that the copy gets its own mutable
     * instances; processAction writes link and checkFax into action. The other fields are copied
     * by assignment.
     */
    public IKRowConfig(IKRowConfig rowConfig) {
        super(rowConfig);
        clazz = rowConfig.clazz;
        title = rowConfig.title;
        subtitle = rowConfig.subtitle;
        separatorLine = rowConfig.separatorLine;
        disclosureIndicator = rowConfig.disclosureIndicator;
        numberOfLines = rowConfig.numberOfLines;
        numberOfLinesSubtitle = rowConfig.numberOfLinesSubtitle;

        IKActionConfig actionConfig = rowConfig.action;
        if (actionConfig != null) {
            action = actionConfig.deepCopy();
        }
        DKDataArray sourceDataArray = rowConfig.dataArray;
        if (sourceDataArray != null) {
            dataArray = sourceDataArray.deepCopy();
        }
        height = rowConfig.height; // dp
        automaticRowHeight = rowConfig.automaticRowHeight;
        paddingTop = rowConfig.paddingTop; // dp
        paddingBottom = rowConfig.paddingBottom; // dp
        padding = rowConfig.padding; // dp
        enabled = rowConfig.enabled;
        enabledAttribute = rowConfig.enabledAttribute;
        favoriteDisabled = rowConfig.favoriteDisabled;
        imageWidth = rowConfig.imageWidth;
        imageAttachmentsGroup = rowConfig.imageAttachmentsGroup;
        imageTransformation = rowConfig.imageTransformation;
        imageName = rowConfig.imageName;
        imageUrl = rowConfig.imageUrl;
        if (rowConfig.dataObject != null) {
            dataObject = rowConfig.dataObject.deepCopy();
        }
        // starFavorite comes from the global App setting here, so a copy follows the current app
        // preference rather than the source row.
        App app = App.getContext();
        starFavorite = app.getStarFavorite();
        webContentType = rowConfig.webContentType;
        disabledUnlessRemoteContentAvailable = rowConfig.disabledUnlessRemoteContentAvailable;
        centered = rowConfig.centered;
        roundImageMask = rowConfig.roundImageMask;
        imageSize = rowConfig.imageSize;
        columnWidth = rowConfig.columnWidth;
    }

    /**
     * Height and automaticRowHeight are inherited together, and only when the row has no own
     * height. Example: height 0 and list rowHeight 60 give height 60, while height 44 stays 44.
     * parentConfig is set in every case.
     */
    public void inheritFromListTableViewConfig(IKListTableViewConfig listTableViewConfig) {
        if (height == 0) {
            height = listTableViewConfig.rowHeight;
            automaticRowHeight = listTableViewConfig.automaticRowHeight;
        }
        parentConfig = listTableViewConfig;
    }

    /**
     * Negative values are returned unchanged; only 0 is mapped to unlimited.
     */
    public int getNumberOfLines() {
        if (numberOfLines == 0)
            return Integer.MAX_VALUE;
        else
            return numberOfLines;
    }

    public int getNumberOfLinesSubtitle() {
        if (numberOfLinesSubtitle == 0)
            return Integer.MAX_VALUE;
        else
            return numberOfLinesSubtitle;
    }

    public void setNumberOfLines(int numberOfLines) {
        this.numberOfLines = numberOfLines;
    }

    public void setNumberOfLinesSubtitle(int numberOfLinesSubtitle) {
        this.numberOfLinesSubtitle = numberOfLinesSubtitle;
    }

    @Override
    public abstract IKRowConfig deepCopy();

    protected abstract View createViewIntern(LayoutInflater inflater, ViewGroup parent);

    /**
     * Template method: createViewIntern must tag the view with a BaseViewHolder, because
     * onViewCreated casts getTag() and dereferences it.
     */
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View rowView = createViewIntern(inflater, parent);
        onViewCreated(rowView);
        return rowView;
    }

    /**
     * Caches the indicator views in the holder so populateView can toggle them without lookups. It
     * also sets the disclosure image and theme once per created view, then applies the fixed
     * height and the margins.
     */
    public void onViewCreated(View rowView) {
        BaseViewHolder holder = (BaseViewHolder) rowView.getTag();
        holder.disclosureIndicator = rowView.findViewById(R.id.disclosure_indicator);
        holder.navigationDisclosureIndicator = rowView.findViewById(R.id.navigationCellDisclosureIndicator);
        holder.favoriteIndicator = rowView.findViewById(R.id.favorite_indicator);
        holder.favoriteStar = rowView.findViewById(R.id.favorite_star);
        setDisclosureIndicatorImageToCell(holder);
        if (holder.favoriteIndicator != null)
            TKThemeManager.applyThemeToFavoritesIndicator(holder.favoriteIndicator);

        ViewGroup.LayoutParams params = rowView.getLayoutParams();
        // The dp height is converted with display metrics; for example, 48 dp at density 2.0
        // becomes 96 px.
        if (!automaticRowHeight && height > 0) {
            params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, rowView.getContext().getResources().getDisplayMetrics());
        }
        // A specific paddingTop wins over padding. For example, paddingTop 0 and padding 8 give an
        // 8 dp top margin, and paddingTop 4 with padding 8 gives 4 dp.
        int topMargin = 0;
        if (paddingTop > 0)
            topMargin = paddingTop;
        else if (padding > 0)
            topMargin = padding;
        if (topMargin > 0) {
            // Margins are only set when the params are LinearLayout params; with any other parent
            // params the top margin is skipped silently.
            if (rowView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                topMargin = Helper.dipToPx(topMargin);
                LinearLayout.LayoutParams topMarginParams = (LinearLayout.LayoutParams) rowView.getLayoutParams();
                topMarginParams.setMargins(topMarginParams.leftMargin, topMargin, topMarginParams.rightMargin, topMarginParams.bottomMargin);
                rowView.setLayoutParams(topMarginParams);
            }
        }
        // Same precedence as the top margin: paddingBottom first, then padding.
        int bottomMargin = 0;
        if (paddingBottom > 0)
            bottomMargin = paddingBottom;
        else if (padding > 0)
            bottomMargin = padding;
        if (bottomMargin > 0) {
            if (rowView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                bottomMargin = Helper.dipToPx(bottomMargin);
                LinearLayout.LayoutParams bottomMarginParams = (LinearLayout.LayoutParams) rowView.getLayoutParams();
                bottomMarginParams.setMargins(bottomMarginParams.leftMargin, bottomMarginParams.topMargin, bottomMarginParams.rightMargin, bottomMargin);
                rowView.setLayoutParams(bottomMarginParams);
            }
        }
        // Sets params last so the computed pixel height is applied to the view after the margin
        // updates.
        rowView.setLayoutParams(params);
    }

    public void applyThemeToImageView(ImageView imageView) {
    }

    /**
     * Runs init first so the row's own resolved object is available, then populates with it; the
     * result may be null.
     */
    public void populateView(View rowView) {
        init();
        populateView(rowView, internDataObject);
    }
    
    /**
     * Disclosure visibility follows the flag. Favorite UI is only touched when there is a data
     * object with a non-empty _db_id that supports favorites, favorites are not disabled, and the
     * forwardedDataObject rule allows it.
     */
    public void populateView(View rowView, DKDataObject dataObject) {
        BaseViewHolder holder = (BaseViewHolder) rowView.getTag();
        if (holder == null) {
            throw new IllegalStateException("View must have a BaseViewHolder as tag");
        }
        if (holder.disclosureIndicator != null) {
            if (disclosureIndicator) {
                holder.disclosureIndicator.setVisibility(View.VISIBLE);
            } else {
                holder.disclosureIndicator.setVisibility(View.GONE);
            }
        }
        boolean allow = true;
        // The check uses the configured this.dataObject field, not the dataObject argument passed
        // in.
        if (forwardedDataObject && this.dataObject == null) {
            allow = false;
        }
        if (allow && dataObject != null && dataObject._db_id().length() > 0 && dataObject.supportsFavorite() && !favoriteDisabled) {
            if (starFavorite) {
                processFavoritesStar(holder, dataObject);
            }
            else {
                processFavoritesIndicator(holder, dataObject);
            }
        }
    }

    /**
     * Returns early when the flag is off, leaving both image views untouched. Both indicator
     * variants receive the same bitmap from AssetHolder.
     */
    public void setDisclosureIndicatorImageToCell(BaseViewHolder holder) {
        if (!disclosureIndicator) return;
        if (holder.navigationDisclosureIndicator != null) {
            holder.navigationDisclosureIndicator.setImageBitmap(AssetHolder.getDisclosureIndicator());
        }
        if (holder.disclosureIndicator != null) {
            holder.disclosureIndicator.setImageBitmap(AssetHolder.getDisclosureIndicator());
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the indicator's space, so the row layout is the same for
     * favorite and non-favorite objects.
     */
    private void processFavoritesIndicator(BaseViewHolder holder, DKDataObject dataObject) {
        if (holder.favoriteIndicator != null) {
            if (dataObject.isFavorite()) {
                holder.favoriteIndicator.setVisibility(View.VISIBLE);
            }
            else {
                holder.favoriteIndicator.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The selected star is shown at full scale and the unselected one at 0.8. A click runs
     * AddToFavorites on the captured object, and the plain indicator is hidden so that only the
     * star is visible.
     */
    private void processFavoritesStar(BaseViewHolder holder, final DKDataObject dataObject) {
        if (holder.favoriteStar != null) {
            // Clears any animation still attached to the star, since populateView can be called
            // again on a view that is already shown.
            holder.favoriteStar.setAnimation(null);
            if (dataObject.isFavorite()) {
                holder.favoriteStar.setImageBitmap(AssetHolder.getFavoriteButtonSelected());
                holder.favoriteStar.setScaleX( 1.0f );
                holder.favoriteStar.setScaleY( 1.0f );
            }
            else {
                holder.favoriteStar.setImageBitmap(AssetHolder.getFavoriteButton());
                holder.favoriteStar.setScaleX(0.8f);
                holder.favoriteStar.setScaleY(0.8f);
            }
            holder.favoriteStar.setVisibility(View.VISIBLE);
            holder.favoriteStar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddToFavorites addToFavorites = new AddToFavorites();
                    addToFavorites.process(null, view, dataObject);
                }
            });
        }
        if (holder.favoriteIndicator != null) {
            holder.favoriteIndicator.setVisibility(View.GONE);
        }
    }
    /**
     * viewId is not used: every view gets the navigation button title colors, font size and font
     * family from the Configurator theme.
     */
    protected ThemeObject getThemeObject(int viewId) {

        ThemeObject result = new ThemeObject();

        result.textColor = Configurator.getInstance().getThemeColorValueForKey("navigation_button_title_color_for_text_normal");
        result.textColorSelected = Configurator.getInstance().getThemeColorValueForKey("navigation_button_title_color_for_text_selected");
        result.textColorDisabled = Configurator.getInstance().getThemeColorValueForKey("navigation_button_title_color_for_text_disabled");

        result.textSizeString = Configurator.getInstance().getThemeStringValueForKey("navigation_button_title_font_size");
        // An empty size string leaves textSize at 0, which applyThemeToTextView treats as unset;
        // "17" parses to 17.0f.
        result.textSize = 0;
        if (result.textSizeString.length() != 0) {
            result.textSize = Float.parseFloat(result.textSizeString);
        }
        result.typeface = Configurator.getInstance().getThemeStringValueForKey("navigation_button_title_font_family");

        return result;
    }


    /**
     * Builds a ColorStateList from the theme colors, sets the text size and looks up the typeface
     * by family name. ColorStateList uses the first state set that matches, so the empty catch-all
     * set must stay last in each table.
     */
    public void applyThemeToTextView(TextView textView) {
        ThemeObject themeObject = getThemeObject(textView.getId());

        // Theme colors
        ColorStateList colorStateList = null;
        // A null disabled color selects the two-state table (pressed and normal). Any non-null
        // value, even an empty one, goes to the three-state branch, where all three colors must be
        // non-empty or no colors are applied.
        if (themeObject.textColorDisabled == null) {
            if (themeObject.textColor.length() != 0 && themeObject.textColorSelected.length() != 0) {

                // Pressed is listed first so it overrides normal; the empty array matches every
                // state.
                int[][] states = new int[][]{
                        new int[]{android.R.attr.state_pressed}, // pressed
                        new int[]{},
                };

                int[] colors = new int[]{
                        Color.parseColor(themeObject.textColorSelected), // selected
                        Color.parseColor(themeObject.textColor), // normal
                };

                colorStateList = new ColorStateList(states, colors);
            }
        } else {
            if (themeObject.textColor.length() != 0 && themeObject.textColorSelected.length() != 0 && themeObject.textColorDisabled.length() != 0) {

                // -state_enabled matches views that are not enabled. Because pressed comes first,
                // a view that is pressed and disabled shows the selected color.
                int[][] states = new int[][]{
                        new int[]{android.R.attr.state_pressed}, // pressed
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{},  // normal
                };

                int[] colors = new int[]{
                        Color.parseColor(themeObject.textColorSelected), // pressed
                        Color.parseColor(themeObject.textColorDisabled), // disabled
                        Color.parseColor(themeObject.textColor), // normal
                };

                colorStateList = new ColorStateList(states, colors);
            }
        }
        if (colorStateList != null) {
            textView.setTextColor(colorStateList);
        }
        // TextView.setTextSize(float) treats the value as sp.
        if (themeObject.textSize > 0) {
            textView.setTextSize(themeObject.textSize);
        }
        // A family name the theme manager cannot resolve returns null and keeps the view's current
        // typeface.
        if (themeObject.typeface.length() != 0) {
            Typeface typeface = TKThemeManager.getInstance().getTypeface(themeObject.typeface, textView.getContext());
            if (typeface != null) {
                textView.setTypeface(typeface);
            }
        }
    }

    /**
     * Uses the row's own resolved object without calling init, so internDataObject must already
     * have been resolved, for example by populateView or isEnabled.
     */
    public void processAction(View sender) {
        processAction(sender, internDataObject);
    }

    public void processAction(View sender, DKDataObject dataObject) {
        processAction(null, sender, dataObject);
    }

    public void processAction(IKRowConfig sectionConfig, View sender, DKDataObject configuredObject) {
        processAction(null, sectionConfig, sender, configuredObject);
    }

    /**
     * Does nothing without an action. Otherwise the title and subtitle expressions are resolved
     * against the data object and written into the action config as link and checkFax, then the
     * action runs with the row's dataArray. The writes stay on the shared action config after the
     * call.
     */
    public void processAction(IKSectionConfig parentSectionConfig, IKRowConfig sectionConfig, View sender, DKDataObject dataObject) {
        if (action != null) {
            // Resolve title and pass to action as link
            if (title != null) {
                if (dataObject != null) {
                    IKActionConfig config = this.action;
                    config.link = dataObject.getValueForMethod(title);
                }
            }

            // Resolve subtitle and pass to action as fax
            if (subtitle != null) {
                if (dataObject != null) {
                    action.checkFax = dataObject.getValueForMethod(subtitle);
                }
            }

            action.process(parentSectionConfig, sectionConfig, sender, dataObject, dataArray);
        }
    }

    /**
     * Combines several conditions with AND. The row starts from enabled, and the title must be
     * non-empty and, when data is present, resolve to a non-empty value. The enabledAttribute must
     * pass, dataArray must have entries, and a configured dataObject must have resolved.
     */
    public boolean isEnabled() {
        boolean result = enabled;

        init();
        if (title != null) {
            if (internDataObject != null) {
                String object = internDataObject.getValueForMethod(title);
                result &= !title.isEmpty();
                result &= object != null && !object.isEmpty();
            } else {
                result &= !title.isEmpty();
            }
        }


        // The attribute is read as the key path "@dataObject." plus the attribute name. A String
        // must be non-empty and an Integer positive, and any other type or null disables the row.
        // For example, Integer 0 gives false and "x" keeps true. The check is skipped when no
        // object is resolved.
        if (result && this.enabledAttribute != null) {
            if (internDataObject != null) {
                String keyPath="@dataObject."+enabledAttribute;
                Object value = internDataObject.getObjectForMethod(keyPath);
                if (value instanceof String) {
                    result &= !StringUtils.isEmpty((String) value);
                }
                else if (value instanceof Integer) {
                    result &= (Integer) value > 0;
                }
                else {
                    result = false;
                }
            }
        }

        if (dataArray != null) {
            result &= dataArray.size() > 0;
        }

        // If we configured a dataObject we need to wait till we have one
        if (dataObject != null) {
            result &= internDataObject != null;
        }

        // No additional check is made for remote content here
        if (disabledUnlessRemoteContentAvailable && webContentType != null) {
            DKDataObject object = internDataObject;
        }

        return result;
    }

    public boolean isSelectable() {
        return action != null;
    }

    /**
     * Runs once until isInitialized is reset. With no entityName but a relation, and an object
     * already present, the related object is read via that key path; otherwise the configured
     * dataObject supplies one. The object is resolved before dataArray so the fetch can use it.
     */
    protected void init() {
        if (!isInitialized) {
            if (dataObject != null) {
                if (internDataObject != null && (dataObject.entityName == null || dataObject.entityName.isEmpty()) && dataObject.relation != null && !dataObject.relation.isEmpty()) {
                    internDataObject = (DKDataObject) internDataObject.valueForKeyPath(dataObject.relation);
                } else {
                    internDataObject =  dataObject.getDKDataObject();
                }
            }

            if (dataArray != null) {
                if (internDataObject != null) {
                    dataArray.setDataObject(internDataObject);
                }
                dataArray.fetch();
            }

            // The flag is set even when nothing resolved, so later calls do not retry.
            isInitialized = true;
        }
    }

    protected static void setAsText(TextView textView, String text, DKDataObject dataObject) {
        setText(textView, text, dataObject, false);
    }

    protected static void setAsHtml(TextView textView, String text, DKDataObject dataObject) {
        setText(textView, text, dataObject, true);
    }

    /**
     * The text is resolved against the data object first. A null or empty result hides the view
     * with GONE, and a non-empty one sets it back to VISIBLE so a view hidden earlier reappears.
     */
    private static void setText(final TextView textView, String text, DKDataObject dataObject, boolean isHtml) {
        String newText = resolveStringValue(text, dataObject);
        if (!TextUtils.isEmpty(newText)) {
            if (isHtml) {
                textView.setText(Html.fromHtml(newText));
            } else {
                textView.setText(newText);
            }
            textView.setVisibility( View.VISIBLE );
        } else {
            textView.setVisibility( View.GONE );
        }
    }

    @Override
    public void setDataObject(DKDataObject dataObject) {
        super.setDataObject(dataObject);
        init();
    }

    private static SharedPreferences prefs;

    /**
     * Callback receiving the clicked view and the view that shows its state.
     */
    public interface CustomListener {
        void onCustomClick(View sender, View stateIndicator);
    }

    /**
     * Held weakly so this config does not keep the listener alive; transient keeps it out of Gson
     * serialization.
     */
    protected transient WeakReference<CustomListener> weakListener;

    /**
     * Replaces any listener set before.
     */
    public void setAdditionalListener(CustomListener listener) {
        weakListener = new WeakReference<>(listener);
    }

}
