/*
 * Keeps JSON configuration text in a private SharedPreferences file, using each asset file name as
 * the key, and answers theme and per-class configuration lookups from it. The single instance is
 * created lazily by getInstance. Its constructor copies every asset named in configFiles into
 * preferences if no text is stored for it yet. Each getter rereads the stored string on every call
 * and wraps it in a new ConfigObject. So a later updateConfig or setConfigFiles(true) is seen by
 * the very next lookup, and no parsed state is held between calls. The nested classes only hold
 * the key strings and asset names that callers pass to these methods.
 */
package com.talmevo.app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;

import com.talmevo.app.App;
import com.talmevo.app.util.FileUtil;
import com.talmevo.app.util.Helper;

public class Configurator
{
    /**
     * The one shared instance. It stays null until the first getInstance call, and that call runs
     * the constructor, which may read assets and write preferences.
     */
    private static Configurator configurator;
    /**
     * Assets copied into preferences by setConfigFiles. Any name added here must exist as a
     * non-empty asset, or getConfigFileFromAssets throws while the constructor runs.
     * appconfig.json is not listed, so its text is present only after updateConfig stores it under
     * Files.FILE_APPCONFIG.
     */
    public static final String[] configFiles =
            {
                    Files.FILE_THEME
            };
    /**
     * Backed by "config.prefs" in private mode. Each key is an asset file name such as
     * "Theme.json", and each value is that file's whole text, not a parsed form.
     */
    private SharedPreferences prefs;
    public static final String INSTANCE_CONFIG = "instance_config";

    /**
     * App.getContext() must already return a usable context when getInstance is first called.
     * Seeding with forceReload false keeps any text already stored, so values written earlier by
     * updateConfig survive a new process.
     */
    private Configurator()
    {
        prefs = App.getContext().getSharedPreferences("config.prefs", Context.MODE_PRIVATE);
        setConfigFiles(false);
    }

    /**
     * Creates the instance on first use and hands back the same object afterwards. The first call
     * can throw the RuntimeException from getConfigFileFromAssets if the theme asset is missing
     * and nothing is stored yet.
     */
    public static Configurator getInstance()
    {
        if (configurator == null)
        {
            configurator = new Configurator();
        }
        return configurator;
    }

    /**
     * Parses the stored appconfig.json text and returns the child object named className. The
     * preference default is "", which is what gets parsed when that text has never been stored.
     * The whole string is parsed again on every call.
     */
    public ConfigObject getAppConfigForClass(String className)
    {
        return new ConfigObject(prefs.getString(Files.FILE_APPCONFIG, "")).getConfigObject(className);
    }

    /**
     * Reads from the "ThemeKit" child object of the stored theme, not from the top level. For
     * example, passing Theme.TEXT_TITLE_FONT_SIZE looks up "text_title_font_size" inside ThemeKit.
     * The string getters and the color getters share this path.
     */
    public String getThemeStringValueForKey(String key)
    {
        return new ConfigObject(prefs.getString(Files.FILE_THEME, "")).getConfigObject("ThemeKit").getString(key);
    }

    /**
     * Converts a ThemeKit entry to a float. A stored "16.5" returns 16.5f. A null or empty value
     * falls back to 14f, because TextUtils.isEmpty treats both the same way. Text that
     * Float.parseFloat cannot read, such as "16px", throws NumberFormatException instead of
     * falling back.
     */
    public float getThemeTextSizeForKey(String key)
    {
        String sizeStr = getThemeStringValueForKey(key);
        if (!TextUtils.isEmpty(sizeStr))
        {
            return Float.parseFloat(sizeStr);
        }
        return 14f;
    }

    /**
     * Fetches the same ThemeKit string as getThemeStringValueForKey and passes it through
     * Helper.rgbaToargb. getThemeColorIntForKey relies on this to hand Color.parseColor a string
     * it can read.
     */
    public String getThemeColorValueForKey(String key)
    {
        return Helper.rgbaToargb(new ConfigObject(prefs.getString(Files.FILE_THEME, "")).getConfigObject("ThemeKit").getString(key));
    }

    /**
     * Turns the converted color string into a packed int. A null or empty string gives
     * Color.BLACK. A string that Color.parseColor does not accept throws IllegalArgumentException,
     * so a bad theme value fails loudly rather than falling back.
     */
    public int getThemeColorIntForKey(String key)
    {
        String colorStr = getThemeColorValueForKey(key);
        if (!TextUtils.isEmpty(colorStr))
        {
            return Color.parseColor(colorStr);
        }
        return android.graphics.Color.BLACK;
    }


    /**
     * Unlike the string and color getters, this one reads the key from the top level of the theme
     * JSON, not from inside ThemeKit. A key that exists only under ThemeKit is not found by this
     * method.
     */
    public int getThemeIntValueForKey(String key)
    {
        return new ConfigObject(prefs.getString(Files.FILE_THEME, "")).getInt(key);
    }

    /**
     * For each asset in configFiles, stores the asset text when no text is stored yet or when
     * forceReload is true. Forcing a reload replaces any theme text written through updateConfig
     * with the bundled asset. With forceReload false, a value that is present but empty is also
     * replaced, because the check compares against "".
     */
    public void setConfigFiles(boolean forceReload)
    {
        SharedPreferences.Editor editor = prefs.edit();
        for (String fileName : configFiles)
        {
            // A missing key and a key stored as "" both count as absent here, because getString
            // returns the "" default for a missing key.
            if (prefs.getString(fileName, "").equals("") || forceReload)
            {
                String file = getConfigFileFromAssets(fileName);
                editor.putString(fileName, file);
                // Committing inside the loop writes each file synchronously before the next asset
                // is read. If a later asset throws, the ones already handled stay saved.
                editor.commit();
            }
        }
    }

    /**
     * Synchronously replaces the stored text under keyname. The getters read only the
     * Files.FILE_THEME and Files.FILE_APPCONFIG keys, so other key names are stored but never read
     * by this class. A later setConfigFiles(true) overwrites an updated theme with the asset copy.
     * setConfigFiles(false) keeps the update, because the stored value is then non-empty.
     */
    public void updateConfig(String keyname, String newconfigData)
    {
        prefs.edit().putString(keyname, newconfigData).commit();

    }

    /**
     * Loads an asset's full text through FileUtil. It treats a null result and an empty string
     * alike as a missing file, throwing an unchecked RuntimeException that names the file. Callers
     * do not catch it, so it reaches whoever called setConfigFiles or getInstance.
     */
    private String getConfigFileFromAssets(String fileName)
    {
        String config = FileUtil.readFileFromAssets(fileName, App.getContext());
        if (config == null || config.equals(""))
        {
            throw new RuntimeException("Unable to find config file: " + fileName);
        }
        return config;
    }

    /**
     * Key names inside the ThemeKit object, used as Configurator.Theme.X with the theme getters.
     * The constants are compile-time strings, so they can be read without any instance, and the
     * private constructor keeps the class from being instantiated outside Configurator. Each value
     * must match the JSON field name exactly, including case.
     */
    public final class Theme
    {
        private Theme()
        {
        }

        /**
         * Keys are grouped by UI element. Names ending in _font_size hold text that
         * getThemeTextSizeForKey must be able to parse as a float. Names containing _color_ go
         * through the color getters.
         */
        public static final String TILE_MENU_FONT_SIZE = "tile_menu_font_size";
        public static final String TILE_MENU_FONT_FAMILY = "tile_menu_font_family";
        public static final String TILE_MENU_COLOR_FOR_TEXT_NORMAL = "tile_menu_color_for_text_normal";
        public static final String TILE_MENU_COLOR_FOR_TEXT_SELECTED = "tile_menu_color_for_text_selected";
        public static final String TILE_MENU_BACKGROUND_COLOR_FOR_BACKGROUND = "tile_menu_background_color_for_background";
        public static final String TILE_MENU_COLOR_FOR_BACKGROUND = "tile_menu_color_for_background";
        public static final String SEPARATOR_COLOR_FOR_BACKGROUND = "separator_color_for_background";
        public static final String SECTION_HEADER_FONT_FAMILY = "section_header_font_family";
        public static final String SECTION_HEADER_FONT_SIZE = "section_header_font_size";
        public static final String SECTION_HEADER_COLOR_FOR_TEXT = "section_header_color_for_text";
        public static final String SECTION_HEADER_COLOR_FOR_BACKGROUND = "section_header_color_for_background";
        public static final String RADIAL_BUTTON_TITLE_COLOR_FOR_TINT_SELECTED = "radial_button_title_color_for_tint_selected";
        public static final String RADIAL_BUTTON_TITLE_COLOR_FOR_TINT_NORMAL = "radial_button_title_color_for_tint_normal";
        public static final String RADIAL_BUTTON_TITLE_COLOR_FOR_TEXT_NORMAL = "radial_button_title_color_for_text_normal";
        public static final String RADIAL_BUTTON_TITLE_COLOR_FOR_TEXT_SELECTED = "radial_button_title_color_for_text_selected";
        public static final String NAVIGATION_BUTTON_TITLE_FONT_FAMILY = "navigation_button_title_font_family";
        public static final String NAVIGATION_BUTTON_TITLE_FONT_SIZE = "navigation_button_title_font_size";
        public static final String NAVIGATION_BUTTON_TITLE_COLOR_FOR_TEXT_NORMAL = "navigation_button_title_color_for_text_normal";
        public static final String NAVIGATION_BUTTON_TITLE_COLOR_FOR_TEXT_DISABLED = "navigation_button_title_color_for_text_disabled";
        public static final String NAVIGATION_BUTTON_TITLE_COLOR_FOR_TEXT_SELECTED = "navigation_button_title_color_for_text_selected";
        public static final String NAVIGATION_BUTTON_SUBTITLE_FONT_FAMILY = "navigation_button_subtitle_font_family";
        public static final String NAVIGATION_BUTTON_SUBTITLE_FONT_SIZE = "navigation_button_subtitle_font_size";
        public static final String NAVIGATION_BUTTON_SUBTITLE_COLOR_FOR_TEXT_NORMAL = "navigation_button_subtitle_color_for_text_normal";
        public static final String NAVIGATION_BUTTON_SUBTITLE_COLOR_FOR_TEXT_DISABLED = "navigation_button_subtitle_color_for_text_disabled";
        public static final String NAVIGATION_BUTTON_SUBTITLE_COLOR_FOR_TEXT_SELECTED = "navigation_button_subtitle_color_for_text_selected";
        public static final String NAVIGATION_BUTTON_NAME_FONT_FAMILY = "navigation_button_name_font_family";
        public static final String NAVIGATION_BUTTON_NAME_FONT_SIZE = "navigation_button_name_font_size";
        public static final String NAVIGATION_BUTTON_NAME_COLOR_FOR_TEXT_NORMAL = "navigation_button_name_color_for_text_normal";
        public static final String NAVIGATION_BUTTON_NAME_COLOR_FOR_TEXT_DISABLED = "navigation_button_name_color_for_text_disabled";
        public static final String NAVIGATION_BUTTON_NAME_COLOR_FOR_TEXT_SELECTED = "navigation_button_name_color_for_text_selected";
        public static final String NAVIGATION_BUTTON_FIRSTNAME_FONT_FAMILY = "navigation_button_firstname_font_family";
        public static final String NAVIGATION_BUTTON_FIRSTNAME_FONT_SIZE = "navigation_button_firstname_font_size";
        public static final String NAVIGATION_BUTTON_FIRSTNAME_COLOR_FOR_TEXT_NORMAL = "navigation_button_firstname_color_for_text_normal";
        public static final String NAVIGATION_BUTTON_FIRSTNAME_COLOR_FOR_TEXT_DISABLED = "navigation_button_firstname_color_for_text_disabled";
        public static final String NAVIGATION_BUTTON_FIRSTNAME_COLOR_FOR_TEXT_SELECTED = "navigation_button_firstname_color_for_text_selected";
        public static final String NAVIGATION_BUTTON_EVENT_BEGIN_FONT_FAMILY = "navigation_button_event_begin_font_family";
        public static final String NAVIGATION_BUTTON_EVENT_BEGIN_FONT_SIZE = "navigation_button_event_begin_font_size";
        public static final String NAVIGATION_BUTTON_EVENT_BEGIN_COLOR_FOR_TEXT_NORMAL = "navigation_button_event_begin_color_for_text_normal";
        public static final String NAVIGATION_BUTTON_EVENT_BEGIN_COLOR_FOR_TEXT_DISABLED = "navigation_button_event_begin_color_for_text_disabled";
        public static final String NAVIGATION_BUTTON_EVENT_BEGIN_COLOR_FOR_TEXT_SELECTED = "navigation_button_event_begin_color_for_text_selected";
        public static final String NAVIGATION_BUTTON_EVENT_SUBTITLE_FONT_FAMILY = "navigation_button_event_subtitle_font_family";
        public static final String NAVIGATION_BUTTON_EVENT_SUBTITLE_FONT_SIZE = "navigation_button_event_subtitle_font_size";
        public static final String NAVIGATION_BUTTON_EVENT_SUBTITLE_COLOR_FOR_TEXT_NORMAL = "navigation_button_event_subtitle_color_for_text_normal";
        public static final String NAVIGATION_BUTTON_EVENT_SUBTITLE_COLOR_FOR_TEXT_DISABLED = "navigation_button_event_subtitle_color_for_text_disabled";
        public static final String NAVIGATION_BUTTON_EVENT_SUBTITLE_COLOR_FOR_TEXT_SELECTED = "navigation_button_event_subtitle_color_for_text_selected";
        public static final String NAVIGATION_BUTTON_EVENT_TITLE_FONT_FAMILY = "navigation_button_event_title_font_family";
        public static final String NAVIGATION_BUTTON_EVENT_TITLE_FONT_SIZE = "navigation_button_event_title_font_size";
        public static final String NAVIGATION_BUTTON_EVENT_TITLE_COLOR_FOR_TEXT_NORMAL = "navigation_button_event_title_color_for_text_normal";
        public static final String NAVIGATION_BUTTON_EVENT_TITLE_COLOR_FOR_TEXT_DISABLED = "navigation_button_event_title_color_for_text_disabled";
        public static final String NAVIGATION_BUTTON_EVENT_TITLE_COLOR_FOR_TEXT_SELECTED = "navigation_button_event_title_color_for_text_selected";
        public static final String NAVIGATION_BUTTON_EVENT_END_FONT_FAMILY = "navigation_button_event_end_font_family";
        public static final String NAVIGATION_BUTTON_EVENT_END_FONT_SIZE = "navigation_button_event_end_font_size";
        public static final String NAVIGATION_BUTTON_EVENT_END_COLOR_FOR_TEXT_NORMAL = "navigation_button_event_end_color_for_text_normal";
        public static final String NAVIGATION_BUTTON_EVENT_END_COLOR_FOR_TEXT_DISABLED = "navigation_button_event_end_color_for_text_disabled";
        public static final String NAVIGATION_BUTTON_EVENT_END_COLOR_FOR_TEXT_SELECTED = "navigation_button_event_end_color_for_text_selected";
        public static final String NAVIGATION_BUTTON_EVENT_SEPARATOR_COLOR_FOR_BACKGROUND = "navigation_button_event_separator_color_for_background";
        public static final String NAVIGATION_BUTTON_SCROLLING_TITLE_FONT_FAMILY = "navigation_button_scrolling_title_font_family";
        public static final String NAVIGATION_BUTTON_SCROLLING_TITLE_FONT_SIZE = "navigation_button_scrolling_title_font_size";
        public static final String NAVIGATION_BUTTON_SCROLLING_TITLE_COLOR_FOR_TEXT_NORMAL = "navigation_button_scrolling_title_color_for_text_normal";
        public static final String NAVIGATION_BUTTON_SCROLLING_TITLE_COLOR_FOR_TEXT_DISABLED = "navigation_button_scrolling_title_color_for_text_disabled";
        public static final String NAVIGATION_BUTTON_SCROLLING_TITLE_COLOR_FOR_TEXT_SELECTED = "navigation_button_scrolling_title_color_for_text_selected";
        /**
         * The map, headline, grouped-table, function-bar and external-button keys that follow use
         * the same naming pattern. Their values are looked up by exact string, so renaming a
         * constant's value breaks the lookup even if the Java name stays the same.
         */
        public static final String MODAL_VIEW_OVERLAY_COLOR_FOR_BACKGROUND = "modal_view_overlay_color_for_background";
        public static final String MAP_HUD_FONT_SIZE = "map_hud_font_size";
        public static final String MAP_HUD_FONT_FAMILY = "map_hud_font_family";
        public static final String MAP_HUD_COLOR = "map_hud_color";
        public static final String MAP_HUD_COLOR_FOR_TEXT = "map_hud_color_for_text";
        public static final String MAP_HUD_BACKGROUND_COLOR = "map_hud_background_color";
        public static final String HEADLINE_BUTTON_TITLE_FONT_SIZE = "headline_button_title_font_size";
        public static final String HEADLINE_BUTTON_TITLE_FONT_FAMILY = "headline_button_title_font_family";
        public static final String HEADLINE_BUTTON_TITLE_COLOR_FOR_TEXT_NORMAL = "headline_button_title_color_for_text_normal";
        public static final String HEADLINE_BUTTON_TITLE_COLOR_FOR_TEXT_DISABLED = "headline_button_title_color_for_text_disabled";
        public static final String HEADLINE_BUTTON_TITLE_COLOR_FOR_TEXT_SELECTED = "headline_button_title_color_for_text_selected";
        public static final String GROUPED_TABLE_SECTION_HEADER_FONT_SIZE = "grouped_table_section_header_font_size";
        public static final String GROUPED_TABLE_SECTION_HEADER_FONT_FAMILY = "grouped_table_section_header_font_family";
        public static final String GROUPED_TABLE_SECTION_HEADER_COLOR_FOR_TEXT = "grouped_table_section_header_color_for_text";
        public static final String GROUPED_TABLE_COLOR_FOR_BACKGROUND = "grouped_table_color_for_background";
        public static final String FUNCTION_BAR_COLOR_FOR_BACKGROUND = "function_bar_color_for_background";
        public static final String FUNCTION_BAR_COLOR_FOR_TEXT = "function_bar_color_for_text";
        public static final String EXTERNAL_BUTTON_TITLE_FONT_SIZE = "external_button_title_font_size";
        public static final String EXTERNAL_BUTTON_TITLE_FONT_FAMILY = "external_button_title_font_family";
        public static final String EXTERNAL_BUTTON_TITLE_COLOR_FOR_TEXT_NORMAL = "external_button_title_color_for_text_normal";
        public static final String EXTERNAL_BUTTON_TITLE_COLOR_FOR_TEXT_DISABLED = "external_button_title_color_for_text_disabled";
        public static final String EXTERNAL_BUTTON_TITLE_COLOR_FOR_TEXT_SELECTED = "external_button_title_color_for_text_selected";
        public static final String COLOR_FOR_FAVORITE = "color_for_favorite";
        public static final String CONTENT_COLOR_FOR_BACKGROUND = "content_color_for_background";
        /**
         * This key's stored value is a plain string, so it is read through
         * getThemeStringValueForKey rather than the float or color getters.
         */
        public static final String CONTENT_IMAGE_FOR_BACKGROUND = "content_image_for_background";
        public static final String CAROUSEL_COLOR_FOR_BACKGROUND = "carousel_color_for_background";
        public static final String TEXT_LABEL_FONT_SIZE = "text_label_font_size";
        public static final String TEXT_LABEL_FONT_FAMILY = "text_label_font_family";
        public static final String TEXT_LABEL_COLOR_FOR_TEXT = "text_label_color_for_text";
        public static final String TEXT_TITLE_FONT_SIZE = "text_title_font_size";
        public static final String TEXT_TITLE_FONT_FAMILY = "text_title_font_family";
        public static final String TEXT_TITLE_COLOR_FOR_TEXT = "text_title_color_for_text";
        public static final String TEXT_SUBTLE_FONT_SIZE = "text_subtle_font_size";
        public static final String TEXT_SUBTLE_FONT_FAMILY = "text_subtle_font_family";
        public static final String TEXT_SUBTLE_COLOR_FOR_TEXT = "text_subtle_color_for_text";
        public static final String TEXT_PLAIN_FONT_SIZE = "text_plain_font_size";
        public static final String TEXT_PLAIN_FONT_FAMILY = "text_plain_font_family";
        public static final String TEXT_PLAIN_COLOR_FOR_TEXT = "text_plain_color_for_text";
        public static final String TEXT_NOTE_FONT_SIZE = "text_note_font_size";
        public static final String TEXT_NOTE_FONT_FAMILY = "text_note_font_family";
        public static final String TEXT_NOTE_COLOR_FOR_TEXT = "text_note_color_for_text";
        public static final String TEXT_NAME_FONT_SIZE = "text_name_font_size";
        public static final String TEXT_NAME_FONT_FAMILY = "text_name_font_family";
        public static final String TEXT_NAME_COLOR_FOR_TEXT = "text_name_color_for_text";
        public static final String TEXT_FIRSTNAME_FONT_SIZE = "text_firstname_font_size";
        public static final String TEXT_FIRSTNAME_FONT_FAMILY = "text_firstname_font_family";
        public static final String TEXT_FIRSTNAME_COLOR_FOR_TEXT = "text_firstname_color_for_text";
        public static final String CALENDAR_ITEM_FONT_SIZE = "calendar_item_font_size";
        public static final String CALENDAR_ITEM_FONT_FAMILY = "calendar_item_font_family";
        public static final String CALENDAR_ITEM_COLOR_FOR_TEXT = "calendar_item_color_for_text";
        public static final String CALENDAR_ITEM_COLOR = "calendar_item_color";
        public static final String BAR_TAB_FONT_SIZE = "bar_tab_font_size";
        public static final String BAR_TAB_FONT_FAMILY = "bar_tab_font_family";
        /**
         * These two keys follow the _font_size and _font_family pattern used above, and they are
         * distinct fields from BAR_TAB_FONT_SIZE and BAR_TAB_FONT_FAMILY.
         */
        public static final String BAR_TAB_COLOR_FONT_SIZE = "bar_tab_color_font_size";
        public static final String BAR_TAB_COLOR_FONT_FAMILY = "bar_tab_color_font_family";
        public static final String BAR_TAB_COLOR_FOR_TEXT_SELECTED = "bar_tab_color_for_text_selected";
        public static final String BAR_TAB_COLOR_FOR_TEXT_NORMAL = "bar_tab_color_for_text_normal";
        public static final String BAR_FONT_FAMILY = "bar_font_family";
        public static final String BAR_COLOR_FOR_TEXT = "bar_color_for_text";
        public static final String BAR_COLOR_FOR_BACKGROUND = "bar_color_for_background";
        public static final String BAR_BUTTON_FONT_SIZE = "bar_button_font_size";
        public static final String BAR_BUTTON_FONT_FAMILY = "bar_button_font_family";
        public static final String BAR_BUTTON_COLOR_FOR_TEXT = "bar_button_color_for_text";
        public static final String ACTION_BUTTON_TITLE_FONT_SIZE = "action_button_title_font_size";
        public static final String ACTION_BUTTON_TITLE_FONT_FAMILY = "action_button_title_font_family";
        public static final String ACTION_BUTTON_TITLE_COLOR_FOR_TINT_SELECTED = "action_button_title_color_for_tint_selected";
        public static final String ACTION_BUTTON_TITLE_COLOR_FOR_TINT_NORMAL = "action_button_title_color_for_tint_normal";
        public static final String ACTION_BUTTON_TITLE_COLOR_FOR_TEXT_NORMAL = "action_button_title_color_for_text_normal";
        public static final String ACTION_BUTTON_TITLE_COLOR_FOR_TEXT_DISABLED = "action_button_title_color_for_text_disabled";
        public static final String ACTION_BUTTON_TITLE_COLOR_FOR_TEXT_SELECTED = "action_button_title_color_for_text_selected";
        public static final String ACTION_BUTTON_SUBTITLE_FONT_SIZE = "action_button_subtitle_font_size";
        public static final String ACTION_BUTTON_SUBTITLE_FONT_FAMILY = "action_button_subtitle_font_family";
        public static final String ACTION_BUTTON_SUBTITLE_COLOR_FOR_TEXT_NORMAL = "action_button_subtitle_color_for_text_normal";
        public static final String ACTION_BUTTON_SUBTITLE_COLOR_FOR_TEXT_DISABLED = "action_button_subtitle_color_for_text_disabled";
        public static final String ACTION_BUTTON_SUBTITLE_COLOR_FOR_TEXT_SELECTED = "action_button_subtitle_color_for_text_selected";
        /**
         * The carousel keys mix font sizes and families for four text slots.
         * CAROUSEL_COLOR_FOR_TEXT is a single color shared by all of them, and
         * CAROUSEL_COLOR_FOR_BACKGROUND is declared among the content keys above.
         */
        public static final String CAROUSEL_SUBTITLE2_FONT_SIZE = "carousel_subtitle2_font_size";
        public static final String CAROUSEL_SUBTITLE2_FONT_FAMILY = "carousel_subtitle2_font_family";
        public static final String CAROUSEL_TITLE_FONT_SIZE = "carousel_title_font_size";
        public static final String CAROUSEL_TITLE_FONT_FAMILY = "carousel_title_font_family";
        public static final String CAROUSEL_TOP_FONT_SIZE = "carousel_top_font_size";
        public static final String CAROUSEL_TOP_FONT_FAMILY = "carousel_top_font_family";
        public static final String CAROUSEL_SUBTITLE_FONT_SIZE = "carousel_subtitle_font_size";
        public static final String CAROUSEL_SUBTITLE_FONT_FAMILY = "carousel_subtitle_font_family";
        public static final String CAROUSEL_COLOR_FOR_TEXT = "carousel_color_for_text";

    }

    /**
     * Holds no members and is never used by the code shown. Its private constructor keeps it from
     * being instantiated outside Configurator.
     */
    public final class Configuration
    {
        private Configuration()
        {
        }
    }

    /**
     * Field names used inside the objects that getAppConfigForClass returns and in their children.
     * The values mix capitalisation, for example "WithSeparatorLine", "top" and "Views", and
     * lookups are case-sensitive, so each constant must keep its exact spelling.
     */
    public final class AppConfig
    {
        private AppConfig()
        {
        }

        public static final String WITH_SEPARATOR_LINE = "WithSeparatorLine";
        public static final String WITH_DISCLOSURE_INDICATOR = "WithDisclosureIndicator";
        public static final String TOP = "top";
        public static final String TITLE_IMAGES = "titleImages";
        public static final String TITLE_IMAGE = "titleImage";
        public static final String TITLE = "title";
        public static final String TEMPLATE = "template";
        public static final String SUBTITLE = "subtitle";
        public static final String SUBTITLE_2 = "subtitle2";
        public static final String SORT_SELECTOR = "sortSelector";
        public static final String SORT_KEY = "sortKey";
        public static final String SHADOW_STYLE = "shadowStyle";
        public static final String SEPARATOR_LINES = "separatorLines";
        public static final String SECTION_TITLE = "sectionTitle";
        public static final String SECTIONS_ARRAY = "sectionsArray";
        public static final String SECTION_NAME_KEYPATH = "sectionNameKeyPath";
        public static final String SECTIONS = "sections";
        public static final String SEARCH_CATEGORIES = "SearchCategories";
        public static final String ROW_HEIGHT = "rowHeight";
        public static final String ROWS = "rows";
        public static final String RELATION = "relation";
        /**
         * The lookup key includes the literal "~android" suffix. A plain "predicateFormat" field
         * in the JSON is not matched by this constant.
         */
        public static final String PREDICATE_FORMAT = "predicateFormat~android";
        public static final String PADDING = "padding";
        public static final String ONE_LINE = "oneLine";
        public static final String NUMBER_OF_ROWS = "numberOfRows";
        public static final String NUMBER_OF_PAGES = "numberOfPages";
        public static final String NUMBER_OF_COLUMNS = "numberOfColumns";
        public static final String MENU_ITEMS = "menuItems";
        public static final String MARGIN = "margin";
        public static final String LIST_RELATIONS = "listRelations";
        public static final String IS_ANIMATED = "isAnimated";
        public static final String IMAGE_URL_SELECTOR = "imageUrlSelector";
        public static final String IMAGE_NAME = "imageName";
        public static final String IMAGE_ZOOM_ENABLED = "ImageZoomEnabled";
        public static final String HEIGHT = "height";
        public static final String HEADER_VIEW = "headerView";
        public static final String GROUPED_STYLE = "groupedStyle";
        public static final String FOOTER_VIEW = "footerView";
        public static final String EXHIBITORS_XML_DATA_SOURCE = "ExhibitorsXmlDataSource";
        public static final String ENTITY = "entity";
        public static final String ENABLED = "enabled";
        /**
         * This value uses an underscore, unlike the camel-case keys around it, and it must be
         * matched exactly as written.
         */
        public static final String DATA_KEYS = "data_keys";
        public static final String CORE_DATA_VIEW = "coreDataView";
        public static final String CONFIG = "config";
        public static final String COLLECTION_KEY_PATH = "collectionKeyPath";
        public static final String CLASS = "class";
        public static final String CENTERED = "centered";
        public static final String CELL_STYLE = "cellStyle";
        public static final String WEB_CONTENT_TYPE = "webContentType";
        public static final String VIEWS = "Views";
        public static final String URL_PREFIX = "urlPrefix";
        public static final String ATTACHMENTS_GROUP = "attachmentsGroup";
        public static final String ACTION = "action";
    }

    /**
     * Asset file names. FILE_APPCONFIG and FILE_THEME also serve as the preference keys that the
     * getters read. The image names are file names only, with no path, and are resolved by
     * whatever code loads them.
     */
    public final class Files
    {
        private Files() { }

        /**
         * Not seeded from assets by setConfigFiles. getAppConfigForClass sees real data only after
         * updateConfig stores text under this key.
         */
        public static final String FILE_APPCONFIG = "appconfig.json";
        /**
         * The only entry in configFiles. The constructor therefore needs this asset to be present
         * and non-empty on a fresh install.
         */
        public static final String FILE_THEME = "Theme.json";
        public static final String ICON = "Icon.png";
        public static final String BACK_BUTTON = "BackButtonImage.png";
        public static final String CHECKMARK_SELECTED = "CheckmarkSelected.png";
        public static final String CHECKMARK_UNSELECTED = "CheckmarkUnselected.png";
        public static final String DISCLOSURE_INDICATOR = "DisclosureIndicator.png";
        public static final String DISCLOSURE_INDICATOR_HEADER = "DisclosureIndicatorHeader.png";
        public static final String DISCLOSURE_INDICATOR_HIGHLIGHTED = "DisclosureIndicatorHighlighted.png";
        public static final String FAVORITE_BUTTON = "FavoriteButton.png";
        public static final String FAVORITE_BUTTON_SELECTED = "FavoriteButtonSelected.png";
        public static final String LOGIN_FIELD_BACKGROUND_IMAGE = "LoginFieldBackgroundImage.png";
        public static final String MAGNIFY = "magnify.png";
        public static final String NO_PROFIlE = "PlaceholderAttachmentProfile.png";
        public static final String DEFAULT_COVER = "PlaceholderAttachmentCover.png";
        /**
         * NO_PRODUCT and DEFAULT_PRODUCT hold the same file name, so both constants point at the
         * same asset, and changing one value does not change the other.
         */
        public static final String NO_PRODUCT = "PlaceholderAttachment.png";
        public static final String DEFAULT_PRODUCT = "PlaceholderAttachment.png";
    }
}
