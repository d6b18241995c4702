/*
 * Shows a dialog for writing a short text post, optionally with a photo taken by the camera, and
 * sends it through the app's shared online data client under a fixed key. Typing updates a
 * countdown from 140 and enables Post only while the text is non-empty. The image button either
 * runs the permission check and camera capture or clears the attached photo. Submitting posts the
 * message and photo either to the post path or to a reply path under a parent object, and a busy
 * overlay shows while the client reports tasks for the key. The listener is registered in
 * onActivityCreated and onResume and removed in onSaveInstanceState; onCompletion dismisses and
 * notifies the target fragment on success, or shows the error in a toast.
 */
package com.talmevo.app.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talmevo.app.App;
import com.talmevo.app.OnlineBatch;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.dataKit.DataApiClient;
import com.talmevo.app.showguide.R;
import com.talmevo.app.themeKit.TKThemeManager;

import de.bellavo.android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Post Create View Fragment
 * <p/>
 * Used to create post on timeline
 *
 */

public class IKPostCreateViewFragment extends AppCompatDialogFragment implements OnlineBatch.Listener {

    /**
     * Callback for the target fragment. onCompletion casts getTargetFragment() to this type, so
     * the target must implement it.
     */
    interface PostHandler {
        void onCreateComplete(boolean success);
    }

    /**
     * Key that ties this fragment's upload tasks and listener on the shared data client together;
     * setBusyStatus queries the same key, so any task queued under it shows the overlay.
     */
    private static final String DATA_CLIENT_KEY = "post_create";
    /**
     * Request code checked in onRequestPermissionsResult to continue into the camera capture.
     */
    private static final int COLLECT_MEDIA_PERMISSION = 1023;

    private EditText composeView;
    private TextView charCounter;
    private Button cancelButton;
    private Button submitButton;
    private Button addImageButton;
    private ImageView imageView;
    /**
     * Photo attached to the post, or null for none. It selects both the image button's label and
     * its action, and it is handed as-is to post().
     */
    private File timelineFoto = null;
    private LinearLayout timelineImageContainer;
    private View timelineImageSeparator;
    /**
     * Visibility flags can be set before the view exists and are applied in onCreateView; by
     * default the image row is shown and the subject row is hidden.
     */
    private boolean enableAddImage = true;
    private boolean enableAddSubject = false;
    private ProgressBar progressBar;
    private View overlay;
    /**
     * When set, the post is sent to this object's reply path instead of the plain post path (see
     * getPath).
     */
    private DKDataObject parentDataObject;

    private Button addSubjectButton;
    private ImageView subjectImageView;
    private View subjectSeparator;
    private LinearLayout subjectContainer;

    public IKPostCreateViewFragment() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Detaches from the data client so completion callbacks stop arriving once state is saved;
        // onResume registers again.
        App.getContext().getOnlineDataClient().removeListenerForKey(DATA_CLIENT_KEY, this);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers again and refreshes the overlay, since an upload may have finished or still be
        // running while detached.
        App.getContext().getOnlineDataClient().addListenerForKey(DATA_CLIENT_KEY, this);
        setBusyStatus();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Depends on onCreateView having already created the overlay, which it has by the time
        // onActivityCreated runs.
        App.getContext().getOnlineDataClient().addListenerForKey(DATA_CLIENT_KEY, this);
        setBusyStatus();
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_post_create_view, container, false);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        TKThemeManager.getInstance().applyThemeToToolbar(toolbar);

        charCounter = (TextView) view.findViewById(R.id.char_counter);

        composeView = (EditText) view.findViewById(R.id.compose_view);
        composeView.setHint(LanguageManager.getInstance().getString("What's up?"));
        composeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, 25 characters show 115 and 150 characters show -10; only emptiness
                // affects the Post button.
                int length = composeView.length();

                charCounter.setText(String.valueOf(140 - length));
                setPostButtonStatus(length > 0);
            }
        });

        cancelButton = (Button) view.findViewById(R.id.cancel_button);
        cancelButton.setText(LanguageManager.getInstance().getString("Cancel"));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        submitButton = (Button) view.findViewById(R.id.submit_button);
        submitButton.setText(LanguageManager.getInstance().getString("Post"));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitToServer();
            }
        });

        // Disabled until the first non-empty text arrives through afterTextChanged.
        setPostButtonStatus(false);

        // Opens the soft keyboard for the compose field after 200 ms; the null check skips this if
        // the fragment has been detached by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) return;
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(composeView, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200);

        // Applies only when shown as a dialog; resize mode shrinks the window so the compose field
        // stays above the keyboard.
        if (getDialog() != null && getDialog().getWindow() != null)
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        addSubjectButton = (Button) view.findViewById(R.id.subject_button);
        addSubjectButton.setText(LanguageManager.getInstance().getString("Add Subject"));

        subjectImageView = (ImageView) view.findViewById(R.id.subject_image_view);

        subjectSeparator = view.findViewById(R.id.subject_separator);
        subjectContainer = (LinearLayout) view.findViewById(R.id.subject_container);

        addImageButton = (Button) view.findViewById(R.id.timeline_image_button);
        addImageButton.setText(LanguageManager.getInstance().getString("Add Image"));
        addImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggle: with no photo, start the capture flow; with a photo, hide the preview
                // and drop the reference, which does not delete the file on disk.
                if (timelineFoto == null) {
                    onCollectMedia();
                } else {
                    imageView.setImageURI(null);
                    imageView.setVisibility(View.GONE);
                    timelineFoto = null;
                    setImageButtonStatus();
                }

            }
        });

        imageView = (ImageView) view.findViewById(R.id.timeline_image_view);
        // Sets the initial label; timelineFoto is normally null here, giving "Add Image".
        setImageButtonStatus();

        timelineImageSeparator = view.findViewById(R.id.timeline_image_separator);
        timelineImageContainer = (LinearLayout) view.findViewById(R.id.timeline_image_container);

        overlay = view.findViewById(R.id.overlay);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);

        // Applies flags that may have been set before the view was created.
        applyEnableAddImage();
        applyEnableAddSubject();

        return view;
    }


    public void setParentDataObject(DKDataObject parentDataObject) {
        this.parentDataObject = parentDataObject;
    }

    /**
     * Does nothing before onCreateView, while the views are null; the stored flag is applied once
     * they exist.
     */
    private void applyEnableAddImage() {
        if (timelineImageSeparator != null && timelineImageContainer != null) {
            if (enableAddImage) {
                timelineImageSeparator.setVisibility(View.VISIBLE);
                timelineImageContainer.setVisibility(View.VISIBLE);
            } else {
                timelineImageSeparator.setVisibility(View.GONE);
                timelineImageContainer.setVisibility(View.GONE);
            }
        }
    }


    public void enableAddImage(boolean enable) {
        enableAddImage = enable;
        applyEnableAddImage();
    }


    /**
     * Same null guard as applyEnableAddImage, so calling it early only stores the flag.
     */
    public void applyEnableAddSubject() {
        if (subjectSeparator != null && subjectContainer != null) {
            if (enableAddSubject) {
                subjectSeparator.setVisibility(View.VISIBLE);
                subjectContainer.setVisibility(View.VISIBLE);
            } else {
                subjectSeparator.setVisibility(View.GONE);
                subjectContainer.setVisibility(View.GONE);
            }
        }
    }


    public void enableAddSubject(boolean enable) {
        enableAddSubject = enable;
        applyEnableAddSubject();
    }


    /**
     * With a parent whose inside_id resolves to 42, the path is "posts/42/reply"; without a parent
     * it is "posts".
     */
    private String getPath() {
        String path = "posts";
        if (parentDataObject != null)
            path = "posts/" + parentDataObject.getValueForMethod("@dataObject.inside_id") + "/reply";
        return path;
    }


    /**
     * Sends the message text plus the optional photo file. The activity is passed as the
     * authentication UI only if it implements that interface, otherwise null. The overlay is
     * refreshed after queuing so the new task covers the form.
     */
    private void submitToServer() {
        HashMap<String, String> data = new HashMap<String, String>();

        data.put("type", "posts");
        data.put("message", composeView.getText().toString());

        DataApiClient.AuthenticationUI ui = null;

        if (getActivity() instanceof DataApiClient.AuthenticationUI) {
            ui = (DataApiClient.AuthenticationUI) getActivity();
        }

        App.getContext().getOnlineDataClient().post(DATA_CLIENT_KEY, ui, getPath(), data, timelineFoto, IKPostCreateViewFragment.this);
        setBusyStatus();
    }


    @Override
    public void onCompletion(boolean success, String errorMessage) {
        // Skips all UI work when the fragment is not attached, because getContext() is null then.
        if (getContext() == null) return; // Do not notify when not attached

        setBusyStatus();

        if (success) {
            // On success the dialog is dismissed first, then the target fragment, if any, is told.
            dismiss();
            PostHandler postHandler = (PostHandler) getTargetFragment();

            if (postHandler != null) {
                postHandler.onCreateComplete(true);
            }
        } else {
            Toast.makeText(getContext(), "Error: " + errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onProgressUpdate(float progress) {
        // Ignore for now
    }

    private void setPostButtonStatus(boolean enabled) {
        submitButton.setEnabled(enabled);
    }

    /**
     * Label follows timelineFoto: "Remove Image" when a photo is attached, "Add Image" otherwise.
     */
    private void setImageButtonStatus() {
        final String addImg = LanguageManager.getInstance().getString("Add Image");
        final String removeImg = LanguageManager.getInstance().getString("Remove Image");
        addImageButton.setText(timelineFoto != null ? removeImg : addImg);
    }

    private void setSubjectButtonStatus() {
        final String addImg = LanguageManager.getInstance().getString("Add Subject");
        final String removeImg = LanguageManager.getInstance().getString("Remove Subject");
        addImageButton.setText(timelineFoto != null ? removeImg : addImg);
    }

    /**
     * Overlay visibility mirrors whether the data client has tasks queued under this fragment's
     * key; overlay must already exist.
     */
    private void setBusyStatus() {
        if (App.getContext().getOnlineDataClient().tasksRunningForKey(DATA_CLIENT_KEY)) {
            overlay.setVisibility(View.VISIBLE);
        } else {
            overlay.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a list of only the missing permissions, and asks for camera only if the device has a
     * camera. If nothing is missing it goes straight to capture; otherwise capture waits for
     * onRequestPermissionsResult. Needs an attached activity.
     */
    public void onCollectMedia() {
        int storagePermission = ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int cameraPermission = ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.CAMERA);
        boolean hasCameraHardware = getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);

        List<String> permissions = new ArrayList<>();

        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (cameraPermission != PackageManager.PERMISSION_GRANTED && hasCameraHardware) {
            permissions.add(Manifest.permission.CAMERA);
        }

        if (!permissions.isEmpty()) {
            requestPermissions(permissions.toArray(new String[permissions.size()]), COLLECT_MEDIA_PERMISSION);
        } else {
            presentCollectMediaUI();
        }
    }

    /**
     * If the temp file cannot be created the IOException is logged and no camera is started. The
     * FileProvider authority is the package name plus ".provider", which has to match the provider
     * declared for the app.
     */
    private void presentCollectMediaUI() {
        File file = null;

        try {
            file = IKMediaViewController.createTempPhotoFile(null);
        } catch (IOException e) {
            Log.d(e);
        }

        if (file != null) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider", file));
            startActivityForResult(takePictureIntent, IKMediaViewController.PHOTO_REQUEST_CODE);
        }
    }

    /**
     * Any denied permission ends the flow silently. An empty result array skips the loop and goes
     * on to capture.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == COLLECT_MEDIA_PERMISSION) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }

            presentCollectMediaUI();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The camera wrote to the file passed as EXTRA_OUTPUT, so the path comes from
        // IKMediaViewController's stored temp filename, not from the result Intent.
        if (requestCode == IKMediaViewController.PHOTO_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (IKMediaViewController.getTempFilename() == null) return;
            // The media scanner broadcast registers the new photo with the system media store.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            timelineFoto = new File(IKMediaViewController.getTempFilename());
            Uri contentUri = Uri.fromFile(timelineFoto);

            mediaScanIntent.setData(contentUri);

            if (getActivity() != null)
                getActivity().sendBroadcast(mediaScanIntent);

            // Decodes the full-size file into a bitmap for the preview. If the file is missing,
            // timelineFoto is still set and the label still switches to "Remove Image".
            if (timelineFoto.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(timelineFoto.getAbsolutePath());

                if (imageView != null) {
                    imageView.setImageBitmap(myBitmap);
                    imageView.setVisibility(View.VISIBLE);
                }
            }

            setImageButtonStatus();
        }
    }
}
