/*
 * Shows the photos saved for one entity as a swipeable, zoomable gallery and lets the user delete
 * the photo on screen. The photo list is a JSON array of objects with a "path" entry, stored in
 * the "photos.prefs" preferences under the entity id taken from the "_db_id" argument. onCreate
 * loads that array, ImagePageAdapter reads it to build one PhotoView per entry, and deletePhoto
 * removes the file, the entry and the stored copy together before rebuilding the pager. The static
 * helpers create the temporary JPEG file for a new photo and remember its absolute path for a
 * later getTempFilename call.
 */
package com.talmevo.app.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.talmevo.app.appkit.R;
import com.talmevo.app.bus.BusProvider;
import com.talmevo.app.bus.RefreshEvent;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.fragments.base.IKBaseFragment;
import com.talmevo.app.interfaceKit.IKViewConfig;
import com.talmevo.app.widget.HackyViewPager;

import de.bellavo.android.util.Log;
import de.bellavo.android.util.Utils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

import uk.co.senab.photoview.PhotoView;

public class IKMediaViewController extends IKBaseFragment {
    private MenuItem itemDelete;
    HackyViewPager mViewPager;

    /**
     * Preferences file holding one JSON array string per entity id; deletePhoto writes the updated
     * array back here.
     */
    SharedPreferences photos;
    String entityId;

    public static final String ID = "id";
    public static final String ENTITY = "entity";
    public static final String PATH = "path";

    /**
     * In-memory copy of the entity's photo list; the pager adapter reads it on every call, so it
     * must stay in step with the pager.
     */
    private JSONArray images;
    /**
     * Set only by createTempPhotoFile and shared across all instances, so getTempFilename returns
     * null until a temp file has been created.
     */
    private static String PHOTO_TEMP_FILENAME;
    public static final int PHOTO_REQUEST_CODE = 1256;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // get entityId
        entityId = getArguments().getString("_db_id");

        // get images array
        try {
            photos = getActivity().getSharedPreferences("photos.prefs", Context.MODE_PRIVATE);
            // A missing key yields "[]", so an entity with no photos gets an empty gallery rather
            // than an error.
            images = new JSONArray(photos.getString(entityId, "[]"));
        } catch (JSONException e) {
            // A stored value that is not a valid JSON array is also treated as no photos.
            images = new JSONArray();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_media, container, false);

        mViewPager = (HackyViewPager) view.findViewById(R.id.view_pager);
        mViewPager.setAdapter(new ImagePageAdapter());

        return view;
    }

    /**
     * Option Menu
     */

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        itemDelete = menu.add(LanguageManager.getInstance().getString("Delete"));
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        // Only the Delete item is handled; any other item returns false without reaching the
        // superclass.
        if (item == itemDelete) {
            showConfirmDialog();
            handled = true;
        }

        return handled;
    }

    /**
     * Show Dialog
     */

    protected DialogInterface.OnClickListener onDialogButtonClick = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // OK deletes the current photo and Cancel just closes the dialog; any other button
            // value is ignored.
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    deletePhoto();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.cancel();
                    break;
            }
        }
    };

    private void showConfirmDialog() {
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();

        dialog.setTitle(LanguageManager.getInstance().getString("Confirm delete"));
        dialog.setMessage(LanguageManager.getInstance().getString("Are you sure you want to delete this photo?"));

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok), onDialogButtonClick);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.cancel), onDialogButtonClick);

        dialog.show();
    }

    private void deletePhoto(){
        // The photo to delete is the page currently on screen, and its index is also its index in
        // images.
        int position = mViewPager.getCurrentItem();

        try {
            // delete from disk
            String path = images.getJSONObject(position).getString(PATH);
            // The file is removed before the JSON entry, since the entry at position is needed to
            // find its path.
            new File(path).delete();

            // remove from json
            images = Utils.remove(position, images);

            // commit changes to disk
            photos.edit().putString(entityId, images.toString()).commit();

            // A fresh adapter is set because images now refers to a new, shorter array and the
            // page views must be rebuilt from it.
            mViewPager.setAdapter(new ImagePageAdapter());
            mViewPager.getAdapter().notifyDataSetChanged();

            // When the pager holds no page views, the fragment leaves through a back press;
            // otherwise it shows the first page.
            if (mViewPager.getChildCount() == 0){
                // pop backstack
                getActivity().onBackPressed();
            } else {
                // reset to first page
                mViewPager.setCurrentItem(0);
            }


        } catch (JSONException e) {
            Log.e(e);
        }

        // Posted even when the JSON step failed, so listeners refresh in either case.
        BusProvider.getInstance().post(new RefreshEvent());
    }

    class ImagePageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Page count follows the current images array, one page per stored photo.
            return images.length();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());

            try {
                String path = images.getJSONObject(position).getString(PATH);
                // If the entry has no path, the PhotoView is still added, empty, so the page count
                // and pages stay matched.
                photoView.setImageBitmap(getPic(path));
            } catch (JSONException e) {
                Log.e(e);
            }

            container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);

            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Decodes the image at a sample size derived from its size relative to the screen, to limit
     * memory for large photos.
     */
    private Bitmap getPic(String filename) {

        Point size = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);
        int deviceWidth = size.x;
        int deviceHeight = size.y;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels are
        // loaded.
        BitmapFactory.decodeFile(filename, options);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        // Integer division: a 4000x3000 image on a 1080x1920 screen gives 3 and 1.
        int scaleFactorX = imageWidth / deviceWidth;
        int scaleFactorY = imageHeight / deviceHeight;

        int targetScaleFactor = 1;
        // The smaller ratio wins, so in that example the image is decoded at full size (sample
        // size 1), keeping detail along the dimension that fits the screen.
        if (scaleFactorX < scaleFactorY) {
            targetScaleFactor = scaleFactorX;
        }
        else {
            targetScaleFactor = scaleFactorY;
        }

        options.inJustDecodeBounds = false;
        // Sample sizes of 0 or 1 both decode at full resolution.
        options.inSampleSize = targetScaleFactor;
        options.inPurgeable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(filename, options);

        return bitmap;
    }

    private Bitmap decodeSampledBitmapFromResource(String filename,
                                                   int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filename, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filename, options);

    }

    /**
     * Returns 1 when the image already fits within reqWidth by reqHeight; otherwise the smaller of
     * the two rounded size ratios.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // For an image 2000 high and 1000 wide with 500x500 requested, this gives 4 and the
            // width ratio gives 2, so the result is 2.
            final int halfHeight = Math.round((float) height / (float) reqHeight);
            final int halfWidth = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value
            inSampleSize = Math.min(halfHeight, halfWidth);
        }

        return inSampleSize;
    }

    public static String getTempFilename() {
        return PHOTO_TEMP_FILENAME;
    }

    /**
     * The prefix argument is not used; the file name starts with the current timestamp, and
     * createTempFile adds a unique part before ".jpg".
     */
    public static File createTempPhotoFile(String prefix) throws IOException {
        // prefix, suffix, path
        File albumF = getAlbumDir();
        String timeStamp = new SimpleDateFormat("yyyyMMDD_HHmmss").format(new Date());
        File imageF = File.createTempFile(timeStamp, ".jpg", albumF);

        // Stored so the caller can find the photo's path after the capture finishes.
        PHOTO_TEMP_FILENAME = imageF.getAbsolutePath();

        return imageF;
    }

    /**
     * Album folder is the public Pictures directory plus the localized app title with all spaces
     * removed.
     */
    private static File getAlbumDir() {

        String appTitle = LanguageManager.getInstance().getString("App Title").replace(" ", "");

        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), appTitle);
        // mkdir creates only this last level, relying on the Pictures directory already existing.
        if (!storageDir.exists()) {
            storageDir.mkdir();
        }

        return storageDir;
    }

    @Override
    public IKViewConfig getConfig() {
        return null;
    }
}
