/*
 * Holds the settings for a grid of items (prototype, row and column counts, tap action, data
 * array), can deep-copy them, and builds a native Android grid from them. Each time the native
 * grid becomes visible it drops its adapter and starts a LoaderTask, which fetches a copy of the
 * data array off the main thread and then installs a GridViewAdapter. The adapter shows at most
 * rows × columns cells and splits the grid height evenly between rows. A cell is a video player
 * with a mute button, an image, or a blank view, depending on a random attachment of the item.
 * Taps go to the action config together with the tapped item, and the mute choice is stored in the
 * activity's preferences, so every video cell shares it.
 */
package com.talmevo.app.interfaceKit;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.talmevo.app.activities.AppKitActivity;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.dataKit.IGAttachment;
import com.talmevo.app.util.FileUtil;
import com.talmevo.app.util.Helper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.List;

public class GridView implements DeepCopyable<GridView>
{
	public ItemPrototype itemPrototype = null;
	public int numberOfRows;

	public int numberOfColumns;

	/**
	 * Defaults to a single 1×1 cell with no prototype, action or data.
	 */
	public GridView()
	{
		this.numberOfRows = 1;
		this.numberOfColumns = 1;
	}


	public IKActionConfig action = null;
	public DKDataArray dataArray = null;

	/**
	 * Each non-null reference member is deep-copied and null ones stay null, so the copy shares no
	 * prototype, action or data array with its source.
	 */
	public GridView(GridView source)
	{
		if (source.itemPrototype != null)
		{
			this.itemPrototype = source.itemPrototype.deepCopy();
		}
		this.numberOfRows = source.numberOfRows;
		this.numberOfColumns = source.numberOfColumns;
		if (source.action != null)
		{
			this.action = source.action.deepCopy();
		}
		if (source.dataArray != null)
		{
			this.dataArray = source.dataArray.deepCopy();
		}


	}

	@Override
	public GridView deepCopy()
	{
		return new GridView(this);
	}


	/**
	 * Same as the two-argument form with a null data object.
	 */
	public View createView(LayoutInflater inflater)
	{
		return createView(inflater, null);
	}

	/**
	 * Requires itemPrototype to be set, because its margin is read below for the spacing. No
	 * adapter is set here; content only arrives through onWindowVisibilityChanged.
	 */
	public View createView(LayoutInflater inflater, DKDataObject dataObject)
	{
		final GridView mSelf = this;
		final android.widget.GridView mGridView = new android.widget.GridView(inflater.getContext())
		{

			/**
			 * Native Android Adapters do only initiate content if the list/grid View is displayed...
			 * we need to force content loading
			 */
			@Override
			protected void onWindowVisibilityChanged(int visibility) {
				super.onWindowVisibilityChanged(visibility);

				// Each time the window becomes visible, the old adapter is cleared and a fresh
				// load starts. The task reads the outer config's fields as they are at that
				// moment, and dataArray must be non-null because the task dereferences it.
				if (visibility == View.VISIBLE)
				{
					setAdapter(null);
					LoaderTask task = new LoaderTask(this, itemPrototype, numberOfColumns, numberOfRows, action);
					task.execute(dataArray);
				}

			}
		};

		mGridView.setFocusable(false);
		mGridView.setFocusableInTouchMode(false);
		mGridView.setNumColumns(numberOfColumns);
		// The prototype margin is given in dip and converted to pixels; the same value is used for
		// both the horizontal and vertical gap.
		mGridView.setHorizontalSpacing(Helper.dipToPx(this.itemPrototype.margin));
		mGridView.setVerticalSpacing(Helper.dipToPx(this.itemPrototype.margin));

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mSelf.action != null)
				{
					// The item is the DKDataObject returned by the adapter's getItem for that
					// position.
					mSelf.action.process(view, (DKDataObject) parent.getItemAtPosition(position));
				}
			}
		});

		return mGridView;

	}


	/**
	 * Worker Classes
	 */

	private static class LoaderTask extends AsyncTask<DKDataArray, Void, List<DKDataObject>>
	{
		/**
		 * A weak reference, so a task that outlives its grid does not keep the grid in memory.
		 */
		WeakReference<android.widget.GridView> mGridView;
		ItemPrototype mPrototype;
		int mNumberOfColumns;
		int mNumberOfRows;
		IKActionConfig mAction;

		private LoaderTask(android.widget.GridView gridView, ItemPrototype prototype, int numberOfColumns, int numberOfRows, IKActionConfig action)
		{
			mGridView = new WeakReference<android.widget.GridView>(gridView);
			mPrototype = prototype;
			mNumberOfColumns = numberOfColumns;
			mNumberOfRows = numberOfRows;
			mAction = action;
		}

		@Override
		protected List<DKDataObject> doInBackground(DKDataArray... params) {
			// Runs on the background thread. It fetches from a deep copy, so the configuration's
			// own array is not the one fetched.
			return params[0].deepCopy().fetch();
		}

		@Override
		protected void onPostExecute(List<DKDataObject> data)
		{
			android.widget.GridView gridView = mGridView.get();
			// If the grid has already been collected, the fetched data is dropped.
			if (gridView != null)
				gridView.setAdapter(new GridViewAdapter(data, mPrototype, mNumberOfColumns, mNumberOfRows, mAction));
		}
	}

	public static class GridViewAdapter extends BaseAdapter
	{
		List<DKDataObject> mData;
		ItemPrototype mPrototype;
		int mNumberOfColumns;
		int mNumberOfRows;
		IKActionConfig mAction;

		public GridViewAdapter(List<DKDataObject> data, ItemPrototype prototype, int numberOfColumns, int numberOfRows, IKActionConfig action)
		{
			mData = data;
			mPrototype = prototype;
			mNumberOfColumns = numberOfColumns;
			mNumberOfRows = numberOfRows;
			mAction = action;
		}

		/**
		 * Reads the activity-private preferences and falls back to 1 (full volume) when nothing
		 * has been stored yet.
		 */
		private float getUserVolume(Activity context)
		{
			SharedPreferences preferences = context.getPreferences(Context.MODE_PRIVATE);
			return preferences.getFloat("VideoVolume", 1f);
		}

		private void setUserVolume(Activity context, float value)
		{
			SharedPreferences preferences = context.getPreferences(Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putFloat("VideoVolume", value);
			// commit writes synchronously, so the value is on disk before the player volume
			// changes.
			editor.commit();
		}

		@Override
		public int getCount() {
			// Caps the number of cells at the grid size. For example, 10 items with 3 columns and
			// 2 rows give 6 cells, while 4 items give 4 cells.
			return Math.min(mData.size(), (mNumberOfColumns * mNumberOfRows));
		}

		@Override
		public DKDataObject getItem(int position) {
			// position is always below getCount, which never exceeds mData.size(), so the lookup
			// stays in range.
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, final View view, final ViewGroup viewGroup) {
			final DKDataObject dataObject = getItem(position);


			// Retrieving the View from the Attachment
			View convertView = null;
			final IGAttachment finalAttachment;
			// viewGroup must be the native grid. For example, 5 cells in 3 columns give ceil(1.67)
			// = 2 rows, and a 600 px tall grid then gives each cell 300 px.
			final int rowCount = (int) Math.ceil(getCount() * 1.0f / ((android.widget.GridView) viewGroup).getNumColumns() * 1.0f);
			final int viewHeight = (viewGroup.getHeight() / rowCount);

			final AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, viewHeight);
			final int padding = Helper.dipToPx(mPrototype.padding);
			// A one-element array lets the anonymous listeners share and flip one flag. It is set
			// when the video view detaches or hides, and onPrepared checks it before starting
			// playback.
			final boolean[] cellHidden = { false };

			// Picks from the prototype's image attachment group. A null result leaves convertView
			// null, which falls through to the blank view below.
			finalAttachment = dataObject.randomAttachmentOfGroup(mPrototype.imageAttachmentsGroup);
			if (finalAttachment != null) {
				if (finalAttachment.type().equals("mp4") || finalAttachment.type().equals("video"))
				{
					//TODO create these objects once and recycle them in the grid view and remove on finalized...
					final LinearLayout containerLayout = new LinearLayout(viewGroup.getContext());
					final MediaPlayer mMediaPlayer = new MediaPlayer();
					final ProgressBar progressBar = new ProgressBar(viewGroup.getContext(), null, android.R.attr.progressBarStyleLarge);
					final MuteButton muteButton = new MuteButton(viewGroup.getContext());
					// The grid's context must be an Activity. The button shows "sound on" for any
					// stored volume above 0.
					float userVolume = getUserVolume((Activity) viewGroup.getContext());
					muteButton.setChecked(userVolume > 0f);
					mMediaPlayer.setVolume(userVolume, userVolume);

					muteButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The new volume is only ever 1 or 0, so after one tap any stored
							// in-between volume becomes either full or mute.
							muteButton.setChecked(!muteButton.checked);
							float volume = (muteButton.isChecked() ? 1f : 0f);
							setUserVolume((Activity) viewGroup.getContext(), volume);
							mMediaPlayer.setVolume(volume, volume);
						}
					});

					// Ties the player's lifetime to this view: detaching releases the player, and
					// becoming hidden stops it. Both mark the cell as hidden.
					final TextureView videoView = new TextureView(viewGroup.getContext())
					{
						@Override
						protected void onDetachedFromWindow() {
							super.onDetachedFromWindow();
							mMediaPlayer.release();
							cellHidden[0] = true;
						}

						@Override
						protected void onWindowVisibilityChanged(int visibility) {
							if (visibility == View.GONE || visibility == View.INVISIBLE)
							{
								mMediaPlayer.stop();
								cellHidden[0] = true;
							}
						}


					};
					videoView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
						Surface outSurface;

						@Override
						public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
							// Playback waits for the surface. The context must be an
							// AppKitActivity, whose proxy rewrites the attachment URL. Preparation
							// is asynchronous, and a player error hides the video view. Any
							// exception thrown during setup is only printed, so the progress bar
							// keeps showing.
							outSurface = new Surface(surfaceTexture);

							try {
								final Uri uri = Uri.parse(finalAttachment.url());
								AppKitActivity parentActivity = ((AppKitActivity) videoView.getContext());
								String proxyUrl = parentActivity.getProxy().getProxyUrl(uri.toString());

								mMediaPlayer.setDataSource(proxyUrl);
								mMediaPlayer.setSurface(outSurface);
								mMediaPlayer.prepareAsync();
								mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
									@Override
									public void onPrepared(MediaPlayer mp) {
										progressBar.setVisibility(View.INVISIBLE);
										if (!cellHidden[0])
											mMediaPlayer.start();
									}
								});
								mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
								mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
									@Override
									public boolean onError(MediaPlayer mp, int what, int extra) {
										videoView.setVisibility(View.GONE);
										return true;
									}
								});


							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
							// Releases the Surface wrapper that was created in
							// onSurfaceTextureAvailable.
							if (outSurface != null)
								outSurface.release();
							return false;
						}

						@Override
						public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i2) {
						}

						@Override
						public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
						}
					});


					videoView.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// A finger lift runs the action with the whole cell layout as the view
							// and consumes the event. A press only reveals the mute button and
							// does not consume the event.
							if (event.getAction() == MotionEvent.ACTION_UP)
							{
								if (mAction != null)
								{
									mAction.process(containerLayout, (DKDataObject) ((android.widget.GridView) viewGroup).getItemAtPosition(position));
								}
								return true;
							}
							else if (event.getAction() == MotionEvent.ACTION_DOWN)
							{
								muteButton.display();
							}
							return false;
						}
					});

					int size = viewGroup.getWidth(); //FIXME gridview without paddings getWith
					// The video is made square, with its side equal to the grid's full width.
					videoView.setLayoutParams(new FrameLayout.LayoutParams(size, size));


					convertView = containerLayout;
					containerLayout.setPadding(padding, padding, padding, padding);

					// Stacks three layers: the video, a progress bar centred over it, and the mute
					// button in the bottom-end corner.
					final RelativeLayout container = new RelativeLayout(viewGroup.getContext());
					container.addView(videoView);

					RelativeLayout.LayoutParams progressLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					progressLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					progressBar.setVisibility(View.VISIBLE);
					container.addView(progressBar, progressLayoutParams);

					RelativeLayout.LayoutParams soundOnConstraints = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					soundOnConstraints.addRule(RelativeLayout.ALIGN_PARENT_END);
					soundOnConstraints.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					container.addView(muteButton, soundOnConstraints);

					containerLayout.addView(container);
					containerLayout.setGravity(Gravity.FILL);

				}
				else
				{

					ImageView imageView = new ImageView(viewGroup.getContext());
					convertView = imageView;
					imageView.setLayoutParams(params);
					imageView.setPadding(padding, padding, padding, padding);
					imageView.setFocusable(false);
					imageView.setFocusableInTouchMode(false);
					ImageLoader.getInstance().displayImage(finalAttachment.urlForSize(600), (ImageView) convertView);
				}

			}

			if (convertView == null)
				convertView = new View(viewGroup.getContext());
			convertView.setLayoutParams(params);

			return convertView;
		}

		/**
		 * An icon button that fades in whenever display is called and fades out again 3 seconds
		 * after the last call.
		 */
		protected class MuteButton extends ImageView
		{
			boolean checked;

			private final Runnable hideRunnable = new Runnable() {
				@Override
				public void run() {
					animate().alpha(0f).setDuration(300);
				}
			};

			public MuteButton(Context context) {
				super(context);
				// Starts showing "sound off", visible, with the hide timer already running.
				setChecked(false);
				display();
			}

			public void setChecked(boolean isChecked)
			{
				this.checked = isChecked;
				if (isChecked)
					setImageBitmap(FileUtil.getResolutionResolvedBitmap("SoundOn.png"));
				else
					setImageBitmap(FileUtil.getResolutionResolvedBitmap("SoundOff.png"));
			}

			public boolean isChecked()
			{
				return this.checked;
			}

			public void display()
			{
				// prolong visibility and restart the hide timer
				animate().alpha(1f).setDuration(300);
				// getHandler is null until the view is attached; in that case only the removal is
				// skipped. Removing a pending hide before scheduling a new one is what lets
				// repeated presses extend the visibility.
				Handler handler = getHandler();
				if (handler != null) {
					handler.removeCallbacks(hideRunnable);
				}
				hideInFuture();
			}

			public void hideInFuture()
			{
				postDelayed(hideRunnable, 3000);
			}

		}
	}
}
