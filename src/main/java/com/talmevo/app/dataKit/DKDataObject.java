package com.talmevo.app.dataKit;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.TextUtils;

import com.talmevo.app.Account.ACAccountCentral;
import com.talmevo.app.App;
import com.talmevo.app.bus.BusProvider;
import com.talmevo.app.bus.RefreshEvent;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.util.Inflector;

import de.bellavo.android.util.Log;
import de.greenrobot.dao.AbstractDao;

import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DKDataObject {

    protected static SharedPreferences _sharedPreferences = null;

    public static DKDataObject getDataObject(long dao_id, String className) {
        DKDataObject dataObject = null;
        try {
            AbstractDao dao = DKDataSource.getInstance().daoSession.getDao(Class.forName(className));
            dataObject = (DKDataObject) dao.loadByRowId(dao_id);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }

        return dataObject;
    }

    public static DKDataObject getDataObject(String insideId, String entityName) {
        DKDataArray dataArray = new DKDataArray();
        // single quotes are doubled so the id stays inside the SQL string literal
        dataArray.predicateFormat = "WHERE T.INSIDE_ID = '" + String.valueOf(insideId).replace("'", "''") + "'";
        dataArray.entityName = entityName;
        dataArray.fetch();


        DKDataObject dataObject = dataArray.size() > 0 ? dataArray.get(0) : null;
        return dataObject;
    }

    public String _db_id() {
        String contentId = (String) valueForKeyPath("inside_id");

        if (contentId == null) {
            //try identifier method
            try {
                Method idMethod = this.getClass().getMethod("getIdentifier");
                contentId = (String) idMethod.invoke(this);
            } catch (Exception e) {
                throw new RuntimeException("Could not get identifier");
            }
        }

        return contentId;
    }

    public String getEntityName() {
        return this.getClass().getSimpleName();
    }

    public String getEntityNameWithPackage() {
        return this.getClass().getName();
    }

    public abstract Long getId();

    public String getDefaultTitle() {
        String title = null;
        String[] lookupKeys = {"title", "fullName", "inside_id"};
        for (String key : lookupKeys) {
            Object titleCandidate = valueForKeyPath(key);
            if (titleCandidate != null && titleCandidate instanceof String && !TextUtils.isEmpty((String) titleCandidate)) {
                title = (String) titleCandidate;
                break;
            }
        }
        return title;
    }

    public String indexRouteName() {
        Inflector inflector = Inflector.getInstance();
        String className = this.getEntityName();
        String classNameAsPlural = inflector.pluralize(className);
        String classNameAsRouteName = inflector.underscore(classNameAsPlural);

        return classNameAsRouteName;
    }

    public String detailRouteName() {
        String classNameAsRouteName = indexRouteName();
        String instanceId = (String) valueForKeyPath("inside_id");

        classNameAsRouteName += "/";
        classNameAsRouteName += instanceId;

        return classNameAsRouteName;
    }

    public String getValueForMethod(String methodValue) {
        Object resolvedValue = getObjectForMethod(methodValue);
        if (resolvedValue != null) {
            return resolvedValue.toString();
        }
        return null;
    }

    public Object getObjectForMethod(String methodValue) {
        if (methodValue != null && methodValue.contains("@dataObject.")) {
            int firstDotPosition = methodValue.indexOf(".");
            String attributeCall = methodValue.substring(firstDotPosition + 1);
            return valueForKeyPath(attributeCall);
        } else if (methodValue != null && methodValue.contains("@precedingDataObject.")) {
            throw new AssertionError("@precedingDataObject isn't implemented properly (only for RelatedImagesCell / attachmentsGroup)!");
        }
        return methodValue;
    }

    public static Object valueForUndefinedKey(Object jsonSearch, String[] keys) {
        Object value = null;
        try {
            JSONObject jSonObject = null;
            if (jsonSearch instanceof JSONObject) {
                jSonObject = (JSONObject) jsonSearch;
            } else if (jsonSearch instanceof DKJsonWrapper) {
                //liste mit der Node ab Index 0
                if (keys.length > 1) {
                    return valueForUndefinedKey(((DKJsonWrapper) jsonSearch).getValue(keys[0]), Arrays.copyOfRange(keys, 1, keys.length));
                } else {
                    return ((DKJsonWrapper) jsonSearch).getValue(keys[0]);
                }
            } else {
                Method dataMethod = jsonSearch.getClass().getMethod("getData");
                String data = (String) dataMethod.invoke(jsonSearch);
                jSonObject = new JSONObject(data);
            }
            Object jsonObject = null;
            Object current = jSonObject;
            for (String key : keys) {
                if (current instanceof JSONObject) {
                    jsonObject = ((JSONObject) current).opt(key);
                } else {
                    jsonObject = null;
                    break;
                }
                current = jsonObject;
            }
            value = jsonObject;
        } catch (Exception e) {
        }

        return value;
    }

    //kind of KVC ;-)
    public Object valueForKeyPath(String recursiveString) {
        String[] keys = recursiveString.split("\\.");
        Object searchObject = this;
        for (int i = 0; i < keys.length && searchObject != null; i++) {
            String key = keys[i];
            if (searchObject instanceof String && key.equals("firstChar")) {
                searchObject = ("" + ((String) searchObject).charAt(0)).toUpperCase();
            } else {

                Method getterMethod = methodForPathElement(searchObject, key);

                Object innerObject = null;
                if (getterMethod != null) {
                    innerObject = invokeMethod(searchObject, getterMethod);
                }
                if (innerObject == null) {
                    searchObject = valueForUndefinedKey(searchObject, Arrays.copyOfRange(keys, i, keys.length));
                    break; //stop loop
                }
                searchObject = innerObject;
            }

        }

        return (searchObject == this || searchObject == null) ? null : searchObject;
    }

    private Object invokeMethod(Object obj, Method getterMethod) {
        // falls back to the target object itself if the call fails
        Object value = obj;

        try {
            value = getterMethod.invoke(obj);
        } catch (Exception e) {
        }

        return value;
    }

    private Method methodForPathElement(Object obj, String getter) {
        Method getterMethod = null;
        try {
            if (getter.length() > 1) {
                String underscore = getter.substring(1); //from index 1 to end
                String capitalized = getter.substring(0, 1).toUpperCase();
                String getterName = "get";
                getterName = getterName + capitalized;
                getterName = getterName + underscore;
                getterMethod = obj.getClass().getMethod(getterName);
            }
        } catch (NoSuchMethodException e1) {
            try {
                getterMethod = obj.getClass().getMethod(getter);
            } catch (NoSuchMethodException e2) {

                try {
                    getterMethod = obj.getClass().getMethod("get" + Inflector.getInstance().upperCamelCase(getter));
                } catch (NoSuchMethodException e4) {
                    Log.d("Cannot find a method for the path element " + getter);
                }
            }
        }
        return getterMethod;
    }

    /*
    attachments grouped by their json key (without "_narrow" / "_wide" suffix)
     */

    private HashMap<String, List<IGAttachment>> attachmentGroups() {
        HashMap<String, List<IGAttachment>> groups = new HashMap<String, List<IGAttachment>>();

        try {
            Method getDataMethod = this.getClass().getMethod("getData");
            String data = (String) getDataMethod.invoke(this);
            JSONObject json = new JSONObject(data);

            for (Iterator<String> iterator = json.keys(); iterator.hasNext(); ) {
                String key = iterator.next();
                Object jsonObject = json.get(key);
                if (jsonObject instanceof JSONArray) {
                    JSONArray jsonArray = json.getJSONArray(key);
                    boolean isNarrowOrWide = key.toLowerCase().contains("_narrow");
                    boolean isAdditionalOrWide = key.toLowerCase().contains("_wide");
                    key = key.replace("_narrow", ""); //DEFAULT for image is _narrow as well
                    key = key.replace("_wide", "");
                    List<IGAttachment> attachments = groups.get(key);

                    if (attachments == null) {
                        attachments = new ArrayList<IGAttachment>();
                        groups.put(key, attachments);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject attachmentJSON = jsonArray.getJSONObject(i);
                            if (attachmentJSON instanceof JSONObject && attachmentJSON.getString("type") != null) {
                                IGAttachment attachmentS3 = new IGAttachment(attachmentJSON, this);
                                attachments.add(attachmentS3);
                            }
                        }
                    }

                    int jIndex = 0;
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject attachmentDictJSON = jsonArray.getJSONObject(j);
                        if (jIndex >= attachments.size()) {
                            new AssertionError("Error resolving responsive attachment...");
                            break;
                        }

                        IGAttachment tmp = attachments.get(jIndex);
                        if (isNarrowOrWide) {
                            tmp.addDefaultData(attachmentDictJSON);
                        } else if (isAdditionalOrWide) {
                            tmp.addWideData(attachmentDictJSON);
                        }
                        jIndex++;
                    }
                }
            }
        } catch (Exception e) {
        }

        return groups;
    }

    public IGAttachment defaultImageAttachment() {
        List<IGAttachment> attachments = attachmentsOfGroup(null);
        return (attachments.size() > 0) ? attachments.get(0) : null;
    }

    public IGAttachment firstImageAttachment(String group) {
        if (group != null) {
            List<IGAttachment> attachments = attachmentsOfGroup(group);
            if (attachments.size() > 0) {
                return attachments.get(0);
            }
        }
        return null;
    }

    public List<IGAttachment> attachmentsOfGroup(String group) {

        if (group == null || group.length() == 0) {
            group = "profile_image";
        }

        HashMap<String, List<IGAttachment>> groups = attachmentGroups();
        List<IGAttachment> groupAttachments = groups.get(group);

        return groupAttachments == null ? new ArrayList<IGAttachment>() : groupAttachments;
    }

    public IGAttachment randomAttachmentOfGroup(String group) {
        List<IGAttachment> attachments = attachmentsOfGroup(group);
        if (attachments.size() == 0) {
            return null;
        }
        int randomIndex = new Random().nextInt(attachments.size());
        return attachments.get(randomIndex);
    }

    public String urlForWebContentType(String webContentType) {
        String urlForWebContentType = null;
        if (!TextUtils.isEmpty(webContentType)) {
            urlForWebContentType = String.format("%s/%s/%s/%s/%s", App.configuration.webAppUrl(),
                                    "mobile/web-content", getClass().getSimpleName(), valueForKeyPath("inside_id"), webContentType);
        }
        return urlForWebContentType;

    }

    public String listViewTitle() {
        return LanguageManager.getInstance().getString(getEntityName()) + " " + LanguageManager.getInstance().getString("List");
    }

    public String detailViewTitle() {
        return LanguageManager.getInstance().getString(getEntityName() + " Details");
    }


    protected boolean refreshing = false;

    public boolean isFavorite() {
        return App.userStore.isFavorite(this._db_id(), this.getEntityName());
    }

    public boolean supportsFavorite() {
        return false;
    }

    public void addToFavorites() {
        App.userStore.addToFavorites(this._db_id(), this.getEntityName());
    }

    public void removeFromFavorites() {
        App.userStore.removeFromFavorites(this._db_id(), this.getEntityName());
    }

    public boolean supportsUserData() {
        return true;
    }

    public boolean supportsCalendar() {
        return false;
    }

    public boolean supportsAddressBook() {
        return false;
    }


    public String getColumnTitle() {
        return "";
    }

    protected boolean disabled = false;
    protected boolean reserved = false;
    protected String stateName = "disabled";

    /*
   my photos
    */
    public String myPhotosInfo() {
        SharedPreferences sharedPreferences = App.getContext().getSharedPreferences("photos.prefs", Context.MODE_PRIVATE);
        int photoCount = 0;
        try {
            JSONArray jsonArray = new JSONArray(sharedPreferences.getString(_db_id(), "[]"));
            photoCount = jsonArray.length();
        } catch (JSONException e) {
        }

        return (photoCount > 0) ? photoCount + " " + LanguageManager.getInstance().getString("photo(s)") : "";
    }

    /*
     my notes
     */
    public String note() {
        SharedPreferences sharedPreferences = App.getContext().getSharedPreferences("notes.prefs", Context.MODE_PRIVATE);
        String noteString = "";
        if (sharedPreferences.contains(_db_id())) {
            try {
                JSONObject jsonObject = new JSONObject(sharedPreferences.getString(_db_id(), ""));
                noteString = jsonObject.getString("note");
            } catch (JSONException e) {
            }
        }
        //migrate a locally stored note to the user store
        if (!TextUtils.isEmpty(noteString)) {
            setNote(noteString);
            sharedPreferences.edit().remove(_db_id()).commit();
        }

        return App.userStore.noteFor(_db_id(), this.getEntityName());
    }

    public void setNote(String note) {
        App.userStore.setNoteFor(note, _db_id(), this.getEntityName());
    }

    public String myNotesInfo() {
        return (!note().isEmpty() ? LanguageManager.getInstance().getString("My notes") : "");
    }


    /*
    appointment info (String / nil)
    */
    public String appointmentInfo() {
        String date = App.userStore.appointmentDateFor(_db_id(), this.getEntityName());
        String status = App.userStore.appointmentStatusFor(_db_id(), this.getEntityName());

        String returnAppointmentInfo = null;

        if (date != null && status != null) {
            final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ"; //work with "Z" at the end
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.US);
            try {

                date = date.replace("Z", "+0000"); //"Z" suffix as numeric offset for the pattern
                Date appointmentDate = sdf.parse(date);

                DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
                String timezone = App.configuration.timezone();
                df.setTimeZone(TimeZone.getTimeZone(timezone.length() == 0 ? "CET" : timezone));


                returnAppointmentInfo = df.format(appointmentDate);
                returnAppointmentInfo = returnAppointmentInfo + " / ";
                returnAppointmentInfo = returnAppointmentInfo + status;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return returnAppointmentInfo;
    }

    @Deprecated
    public String getSearchText() {
        HashMap<String, String> searchKeys = new HashMap<String, String>();
        searchKeys.put("Project", "product.producer.title");

        String searchString = searchKeys.get(getClass().getSimpleName());
        if (searchString == null) {
            searchString = "title";
        }

        return (String) valueForKeyPath(searchString);
    }

    public Double getSort_order() {
        return 1000.0;
    }

    public void refreshFromApi() {
        new DKDataApiClient().get(this);
    }

    protected void updateFromData(JSONObject data) {
    }

    public void refreshWithData(JSONObject data, boolean updateIconState) {
        updateFromData(data);
        setRefreshing(false);
        if (updateIconState) {
            triggerReservationStateUpdate();
        }
    }

    public void triggerReservationStateUpdate() {
        BusProvider.getInstance().post(new RefreshEvent());
    }

    public boolean supportsReservation() {
        return false;
    }

    public boolean isReserved() {
        return supportsReservation() && ACAccountCentral.getInstance().isDataObjectReserved(this);
    }

    public boolean isCurrentUser() {
        return false;
    }

    public boolean isDisabled() {
        return supportsReservation() && disabled;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public void toggleReservation() {
        if (supportsReservation()) {
            setRefreshing(true);
            if (isReserved()) {
                new DKDataApiClient().cancelReservation(this);
            } else {
                new DKDataApiClient().reserve(this);
            }
        }
    }

    public DKReservationState reservationState() {
        return DKReservationState.Reservable;
    }

    public String apiCollectionPath() {
        return "event_groups";
    }

    public String apiInstancePath() {
        return apiCollectionPath() + "/" + _db_id();
    }


    public boolean hasWebContentOfType(String contentType) {
        return Boolean.TRUE.equals(valueForKeyPath("web_content_types." + contentType));
    }

    public String toPlainText(String htmlString) {
        if (htmlString == null) {
            return null;
        }
        String noBreakSpaceRegExp = "[" +
                "\\u0009\\u000B\\u000C" + //tab, vertical tab, form feed
                "\\u0020" + //usual spaces
                "\\u00A0" + //no-break space
                "\\u1680" +
                "\\u180E" +
                "\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200A" + //miniaturized spaces
                "\\u2028\\u2029" + //line / paragraph separator
                "\\u202F" +
                "\\u205F" + //medium mathematical space
                "\\u3000" + //ideographic space
                "\\uFFFC" + //object replacement character
                "]";

        String tmpBrTag = "br2n";
        htmlString.replaceAll("(?i)<br[^>]*>", tmpBrTag);

        String fromHtml = Html.fromHtml(htmlString).toString();

        fromHtml = fromHtml.replaceAll(noBreakSpaceRegExp, " ").trim();
        fromHtml.replaceAll(tmpBrTag, "\n");

        return fromHtml;
    }

    public String reservationStateString() {
        String string = reservationState().stateText();

        string = LanguageManager.getInstance().getString(string);

        return string;
    }

    public String followersInfo() {
        Integer followers = (Integer) valueForKeyPath("followers_count");

        if (followers == null) {
            return null;
        } else {
            return LanguageManager.getInstance().getString("Followers: " + followers);
        }
    }

    public String followedsInfo() {
        Integer followeds = (Integer) valueForKeyPath("followeds_count");

        if (followeds == null) {
            return null;
        } else {
            return LanguageManager.getInstance().getString("Following: " + followeds);
        }

    }

    public DKDataObject getGroup() {
        return this;
    }

}
