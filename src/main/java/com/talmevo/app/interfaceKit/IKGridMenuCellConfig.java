/*
 * Builds a table row whose view holds a grid of square action buttons for one data object.
 * createViewIntern inflates the cell layout, and populateView fills the layout's GridView with a
 * ButtonAdapter fed by createButtons. createButtons picks the actions from the object's support
 * flags and location keys. For each position the adapter builds a new Button or ToggleButton,
 * themes it, and on click calls the action's process with the data object. The copy constructor
 * and deepCopy hand all stored state to IKRowConfig.
 */
package com.talmevo.app.interfaceKit;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ToggleButton;

import com.talmevo.app.actions.AddMedia;
import com.talmevo.app.actions.AddNote;
import com.talmevo.app.actions.AddToAddressBook;
import com.talmevo.app.actions.AddToCalendar;
import com.talmevo.app.actions.AddToFavorites;
import com.talmevo.app.actions.IAction;
import com.talmevo.app.actions.Share;
import com.talmevo.app.actions.ShowOnMap;
import com.talmevo.app.appkit.R;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.themeKit.TKThemeManager;
import com.talmevo.app.util.BaseViewHolder;
import com.talmevo.app.util.Helper;

import java.util.ArrayList;
import java.util.List;

public class IKGridMenuCellConfig extends IKRowConfig
{

    public IKGridMenuCellConfig()
    {
        super();
    }

    /**
     * Copy constructor used by deepCopy; it adds no state of its own, so the base class copies
     * everything.
     */
    public IKGridMenuCellConfig(IKGridMenuCellConfig originConfig)
    {
        super(originConfig);
    }

    @Override
    public IKRowConfig deepCopy()
    {
        // Returns this subclass so a copied row still builds the grid view instead of a plain row.
        return new IKGridMenuCellConfig(this);
    }

    @Override
    protected View createViewIntern(LayoutInflater layoutInflater, ViewGroup parent)
    {
        View currentView                                                    = layoutInflater.inflate(R.layout.cell_grid_menu_cell, parent, false);
        // Attaches a new, empty BaseViewHolder as the view's tag.
        currentView.setTag(new BaseViewHolder());
        return currentView;
    }

    @Override
    public boolean isEnabled()
    {
        // Reports the enabled flag inherited from IKRowConfig.
        return enabled;
    }

    @Override
    public void populateView(View view, DKDataObject dataObject)
    {
        // The base population runs first, and only then is the grid filled.
        super.populateView(view, dataObject);
        // The inflated cell_grid_menu_cell layout must contain a GridView with id gridview,
        // otherwise the adapter call below throws a NullPointerException.
        android.widget.GridView gridview                                    = (android.widget.GridView) view.findViewById(R.id.gridview);
        // A new adapter is built on every call, so the buttons always reflect the object's current
        // support flags and location values.
        gridview.setAdapter(new ButtonAdapter(gridview.getContext(), dataObject, createButtons(dataObject)));
    }



    /**
     * Describes one grid button; setting either alternate field makes getView render it as a
     * toggle.
     */
    class ActionButtonHelper
    {
        public		String									titleImage  			= null;
        public 		String									alternateTitleImage		= null;
        public		String									title					= null;
        public 		String									alternateTitle			= null;
        public		IAction									method					= null;
    }


    /**
     * Builds the buttons in a fixed order: note and image (user data), address book, calendar,
     * favorites, Share (always present), then map. A null object gives an empty list and an empty
     * grid. Example: an object supporting only the calendar with a geo_loc value yields three
     * buttons, Add to Calendar, Share and Show on Map.
     */
    private ArrayList<ActionButtonHelper> createButtons(DKDataObject dataObject)
    {
        ArrayList<ActionButtonHelper> buttons       = new ArrayList<ActionButtonHelper>();

        if(dataObject==null) return buttons;
        if(dataObject.supportsUserData())
        {
            ActionButtonHelper helper = new ActionButtonHelper();
            helper.titleImage = "actionbutton_note.png";
            helper.title = LanguageManager.getInstance().getString("Write note");
            helper.method = new AddNote();
            buttons.add(helper);

            helper = new ActionButtonHelper();
            helper.titleImage = "actionbutton_camera.png";
            helper.title = LanguageManager.getInstance().getString("Add Image");
            helper.method = new AddMedia();
            buttons.add(helper);
        }

        if(dataObject.supportsAddressBook())
        {
            ActionButtonHelper helper = new ActionButtonHelper();
            helper.titleImage = "actionbutton_addressbook.png";
            helper.title = LanguageManager.getInstance().getString("Add to Addressbook");
            helper.method = new AddToAddressBook();
            buttons.add(helper);
        }

        if(dataObject.supportsCalendar())
        {
            ActionButtonHelper helper = new ActionButtonHelper();
            helper.titleImage = "actionbutton_calendar.png";
            helper.title = LanguageManager.getInstance().getString("Add to Calendar");
            helper.method = new AddToCalendar();
            buttons.add(helper);
        }

        if(dataObject.supportsFavorite())
        {
            ActionButtonHelper helper = new ActionButtonHelper();
            helper.titleImage = "actionbutton_favorite.png";
            helper.alternateTitleImage = "actionbutton_favorite_selected.png";
            helper.title = LanguageManager.getInstance().getString("Add to Favorites");
            helper.alternateTitle = LanguageManager.getInstance().getString("Remove from Favorites");
            helper.method = new AddToFavorites();
            buttons.add(helper);
        }

        ActionButtonHelper helper = new ActionButtonHelper();
        helper.titleImage = "actionbutton_share.png";
        helper.title = LanguageManager.getInstance().getString("Share");
        helper.method = new Share();
        buttons.add(helper);

        // These casts are unchecked, so a key holding another type fails with ClassCastException
        // when the list is first used, or at once for geo_loc.
        List<DKDataObject> tdom_locs = (List<DKDataObject>)dataObject.valueForKeyPath("tdom_locs");
        List<DKDataObject> geo_locs = (List<DKDataObject>)dataObject.valueForKeyPath("geo_locs");
        DKDataObject geo_loc = (DKDataObject)dataObject.valueForKeyPath("geo_loc");
        // Any one of the three location sources is enough; an empty list counts as absent.
        if((tdom_locs!= null && tdom_locs.isEmpty()==false) || (geo_locs!= null && geo_locs.isEmpty()==false) || geo_loc!=null)
        {
            ActionButtonHelper mapHelper = new ActionButtonHelper();
            mapHelper.titleImage = "actionbutton_map.png";
            mapHelper.title = LanguageManager.getInstance().getString("Show on Map");
            mapHelper.method = new ShowOnMap();
            buttons.add(mapHelper);
        }
        return buttons;
    }

    /**
     * Adapter over the prepared button list; it keeps the data object so each click acts on the
     * row's object.
     */
    private class ButtonAdapter extends BaseAdapter
    {
        private final Context context;
        private final ArrayList<ActionButtonHelper> buttons;
        private final DKDataObject dataObject;

        public ButtonAdapter(Context context, DKDataObject modelData, ArrayList<ActionButtonHelper> buttons)
        {
            this.context = context;
            this.buttons = buttons;
            this.dataObject =modelData;
        }

        public int getCount() {
            return buttons.size();
        }

        public Object getItem(int position) {
            return buttons.get(position);
        }

        public long getItemId(int position) {
            // The position doubles as the id, so ids only stay stable while the list is unchanged.
            return position;
        }

        // creates a (toggle) button for each action referenced by the adapter
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            final ActionButtonHelper actionButton = buttons.get(position);
            // Only the favorites entry sets alternate fields, so it is the one toggle.
            boolean toggle              = ((actionButton.alternateTitleImage!=null) || (actionButton.alternateTitle!=null));
            Button result;
            if(toggle)
            {
                result = new ToggleButton(context);
                ((ToggleButton)result).setTextOff(actionButton.title);
                ((ToggleButton)result).setTextOn(actionButton.alternateTitle!=null?actionButton.alternateTitle:actionButton.title);
                // A freshly created ToggleButton is unchecked, so this shows textOff; the favorite
                // state is applied after this line.
                result.setText(((ToggleButton)result).isChecked()?(((ToggleButton)result).getTextOn()):(((ToggleButton)result).getTextOff()));

                if(actionButton.method instanceof AddToFavorites) ((ToggleButton)result).setChecked(this.dataObject.isFavorite());
            }
            else
            {
                // convertView is ignored, so every call builds a new button.
                result = new Button(context);
                result.setText(actionButton.title);
            }

            result.setMaxLines(2);
            result.setEllipsize(TextUtils.TruncateAt.END);
            // Clearing the transformation method shows the localized title with its own casing.
            result.setTransformationMethod(null);

            TKThemeManager.applyThemeToActionButton(result, actionButton.titleImage, actionButton.alternateTitleImage, false);

            result.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The action receives null as its first argument, the clicked view, and the
                    // adapter's data object.
                    actionButton.method.process(null, v, dataObject);
                }
            });

            // The 65dp square size is converted to pixels, but the top padding of 15 below is raw
            // pixels.
            result.setWidth(Helper.dipToPx(65));
            result.setHeight(Helper.dipToPx(65));
            result.setPadding(0, 15, 0, 0);
            // Resource id 0 removes the default button background, leaving the themed images.
            result.setBackgroundResource(0);
            return result;
        }

    }

    /**
     * No extra setup is done once the view has been created.
     */
    @Override
    public void onViewCreated(View view)
    {

    }

}
