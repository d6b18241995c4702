/*
 * Sets up a paginated list of Post objects and builds the fragment that shows it. Both
 * constructors end with setupDefaults, which installs the post cell template, the sorted data
 * source and the refresh settings. instantiate then hands this config to IKPostTableViewFragment
 * through the fragment's arguments Bundle.
 */
package com.talmevo.app.interfaceKit;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.fragments.IKPostTableViewFragment;

import java.util.ArrayList;

public class IKPostTableViewConfig extends IKListTableViewConfig {
	boolean displaysPostButton;

  public IKPostTableViewConfig() {
    this.displaysPostButton = true;
    this.setupDefaults();
  }

  /**
   * setupDefaults runs after super(copiedFrom), so whatever the base copy put into cellPrototype,
   * dataArray and dataRefreshing is replaced by fresh defaults; only displaysPostButton is taken
   * from the source here.
   */
  protected IKPostTableViewConfig(IKPostTableViewConfig copiedFrom) {
    super(copiedFrom);
    this.displaysPostButton = copiedFrom.displaysPostButton;
    this.setupDefaults();
  }

  public IKPostTableViewConfig deepCopy() {
    return new IKPostTableViewConfig(this);
  }

  private void setupDefaults() {
    IKPostCellConfig cellConfig = new IKPostCellConfig();
    cellConfig.author = "@dataObject.author_name";
    cellConfig.commentInfo = "@dataObject.commentInfo";
    cellConfig.subject = "@dataObject.subject_name";
    cellConfig.subjectImageAttachmentsGroup = "subject_profile_image";
    cellConfig.time = "@dataObject.createdAtString";
    cellConfig.timelineImageAttachmentsGroup = "timeline_image";
    cellConfig.imageAttachmentsGroup = "author_profile_image";
    cellConfig.roundImageMask = true;
    cellConfig.title = "@dataObject.message";

    this.cellPrototype = cellConfig;

    DKDataArray dataArray = new DKDataArray();
    dataArray.entityName = "Post";
    dataArray.paginatedLoading = true;
    // Rows sort by sort_string descending first, and equal sort_string values are then ordered by
    // message, whose ascending flag keeps the SortDescriptor default.
    dataArray.sortDescriptors = new ArrayList<SortDescriptor>();

    SortDescriptor sortDescriptor = new SortDescriptor();
    sortDescriptor.ascending = false;
    sortDescriptor.sortKeyPath = "sort_string";
    dataArray.sortDescriptors.add(sortDescriptor);

    sortDescriptor = new SortDescriptor();
    sortDescriptor.sortKeyPath = "message";
    dataArray.sortDescriptors.add(sortDescriptor);

    this.dataArray = dataArray;

    // These refresh settings are the same for every post list: the EveryAppearance policy, the
    // OnlineData type, and the refresh UI shown.
    IKDataRefreshing dataRefreshing = new IKDataRefreshing();
    dataRefreshing.policy = IKDataRefreshing.Policy.EveryAppearance;
    dataRefreshing.type = IKDataRefreshing.Type.OnlineData;
    dataRefreshing.displayUI = true;

    this.dataRefreshing = dataRefreshing;
  }

  /**
   * Fragment.instantiate builds the fragment by reflection from the class name, and the arguments
   * are attached before the fragment is returned.
   */
  public Fragment instantiate(Context context) {
    IKPostTableViewFragment pvf = (IKPostTableViewFragment) Fragment.instantiate(context, IKPostTableViewFragment.class.getName());

    // A non-null internDataArray replaces dataArray on this config itself before it is parceled,
    // so the fragment receives that array and the swap stays in place after the call.
    if (this.internDataArray != null) {
      this.dataArray = this.internDataArray;
    }

    Bundle args = new Bundle();
    args.putParcelable("config", this);
    args.putLong("dataObjectId", this.dataObjectId);
    args.putString("dataObjectEntity", this.dataObjectEntity);
    pvf.setArguments(args);

    return pvf;
  }
}
