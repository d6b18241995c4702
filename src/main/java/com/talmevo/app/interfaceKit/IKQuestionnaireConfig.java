/*
 * Questionnaire screen built on the web app config. instantiate computes htmlUrl, stores it on
 * this config, and passes the config to a new IKQuestionnaireController. webAppPath builds the
 * questionnaire path with a locale prefix and the mobile layout.
 */
package com.talmevo.app.interfaceKit;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talmevo.app.fragments.IKQuestionnaireController;
import com.talmevo.app.util.Helper;

public class IKQuestionnaireConfig extends IKWebAppViewConfig {

  public IKQuestionnaireConfig() {
    super();
  }

  protected IKQuestionnaireConfig(IKQuestionnaireConfig copiedFrom) {
    super(copiedFrom);
  }

  @Override
  public IKQuestionnaireConfig deepCopy() {
    return new IKQuestionnaireConfig(this);
  }

  @Override
  public Fragment instantiate(Context context) {
    IKQuestionnaireController questionnaireController = new IKQuestionnaireController();
    // htmlUrl is set before the config is parceled so the controller receives the computed value,
    // and every call overwrites it on this config.
    this.htmlUrl = this.constructHtmlUrl();
    Bundle args = new Bundle();
    args.putParcelable("config", this);
    questionnaireController.setArguments(args);

    return questionnaireController;
  }

  public String webAppPath() {
    String webAppPath = "view/Questionnaire";

    String languageLocal = Helper.usedLocaleIdentifier() + "/";

    // For example, if the locale identifier is "de", the path becomes "de/view/Questionnaire" and
    // then "de/view/Questionnaire?layout=mobile" in the next step.
    webAppPath = webAppPath.startsWith(languageLocal) ? webAppPath : languageLocal + webAppPath;

    if (!webAppPath.contains("layout=mobile")) {
      Uri.Builder ub = Uri.parse(webAppPath).buildUpon();
      ub.appendQueryParameter("layout", "mobile");
      webAppPath = ub.build().toString();
    }

    return webAppPath;
  }
}
