/*
 * Detail table config for profiles that removes the inherited header view and always reports
 * online data refreshing with the refresh UI shown.
 */
package com.talmevo.app.interfaceKit;

public class IKProfileViewConfig extends IKDetailTableViewConfig {
  public IKProfileViewConfig() {
    super();

    // Only the no-argument constructor clears headerView; the copy constructor leaves that field
    // to super.
    this.headerView = null;
  }

  public IKProfileViewConfig(IKProfileViewConfig copiedFrom) {
    super(copiedFrom);
  }

  public IKProfileViewConfig deepCopy() {
    return new IKProfileViewConfig(this);
  }

  public boolean displayDataRefreshingUI() {
    return true;
  }

  public IKDataRefreshing.Type dataRefreshingType() {
    return IKDataRefreshing.Type.OnlineData;
  }

}
