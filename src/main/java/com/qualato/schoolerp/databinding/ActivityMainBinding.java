/*
 * Gives typed references to the views of the activity_main layout, including a WebView, a
 * SwipeRefreshLayout, two progress bars and a no-internet panel with a retry button. The inflate
 * overloads build the tree and pass its root to bind, which looks up each child by id in a fixed
 * order and builds the binding through the private constructor only when all are present. The root
 * must be a ConstraintLayout and serves as both getRoot's value and mainRoot. The first absent
 * child ends binding with a NullPointerException carrying that id's resource name.
 */
package com.qualato.schoolerp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualato.schoolerp.AppResources;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to ConstraintLayout; mainRoot holds the same reference.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final ImageView ivNoInternet;

  @NonNull
  public final LinearLayout layoutNoInternet;

  @NonNull
  public final LinearLayout layoutWebLoading;

  /**
   * Filled with the root itself, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout mainRoot;

  @NonNull
  public final ProgressBar pbInitialLoad;

  @NonNull
  public final ProgressBar pbWebview;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvNoInternetMsg;

  @NonNull
  public final TextView tvNoInternetTitle;

  @NonNull
  public final WebView webview;

  /**
   * Private; bind calls it only once every required view has been found.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnRetry,
      @NonNull ImageView ivNoInternet, @NonNull LinearLayout layoutNoInternet,
      @NonNull LinearLayout layoutWebLoading, @NonNull ConstraintLayout mainRoot,
      @NonNull ProgressBar pbInitialLoad, @NonNull ProgressBar pbWebview,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextView tvNoInternetMsg,
      @NonNull TextView tvNoInternetTitle, @NonNull WebView webview) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.ivNoInternet = ivNoInternet;
    this.layoutNoInternet = layoutNoInternet;
    this.layoutWebLoading = layoutWebLoading;
    this.mainRoot = mainRoot;
    this.pbInitialLoad = pbInitialLoad;
    this.pbWebview = pbWebview;
    this.swipeRefresh = swipeRefresh;
    this.tvNoInternetMsg = tvNoInternetMsg;
    this.tvNoInternetTitle = tvNoInternetTitle;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached and parentless, so the root carries no layout params from a parent.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, and the addView below attaches instead, so parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(AppResources.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id and the block is left.
    int id;
    // The order of these lookups decides which id is reported: with btn_retry and webview both
    // missing, the message names btn_retry.
    missingId: {
      id = AppResources.id.btn_retry;
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = AppResources.id.iv_no_internet;
      ImageView ivNoInternet = ViewBindings.findChildViewById(rootView, id);
      if (ivNoInternet == null) {
        break missingId;
      }

      id = AppResources.id.layout_no_internet;
      LinearLayout layoutNoInternet = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoInternet == null) {
        break missingId;
      }

      id = AppResources.id.layout_web_loading;
      LinearLayout layoutWebLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutWebLoading == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a root of any other type throws ClassCastException
      // here, even though the lookups above have already succeeded.
      ConstraintLayout mainRoot = (ConstraintLayout) rootView;

      id = AppResources.id.pb_initial_load;
      ProgressBar pbInitialLoad = ViewBindings.findChildViewById(rootView, id);
      if (pbInitialLoad == null) {
        break missingId;
      }

      id = AppResources.id.pb_webview;
      ProgressBar pbWebview = ViewBindings.findChildViewById(rootView, id);
      if (pbWebview == null) {
        break missingId;
      }

      id = AppResources.id.swipe_refresh;
      // Assignment casts the found view to SwipeRefreshLayout, so an id that belongs to another
      // view class fails with ClassCastException instead of the missing-view message.
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = AppResources.id.tv_no_internet_msg;
      TextView tvNoInternetMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvNoInternetMsg == null) {
        break missingId;
      }

      id = AppResources.id.tv_no_internet_title;
      TextView tvNoInternetTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNoInternetTitle == null) {
        break missingId;
      }

      id = AppResources.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field; this cannot fail, because the same
      // cast already passed at mainRoot.
      return new ActivityMainBinding((ConstraintLayout) rootView, btnRetry, ivNoInternet,
          layoutNoInternet, layoutWebLoading, mainRoot, pbInitialLoad, pbWebview, swipeRefresh,
          tvNoInternetMsg, tvNoInternetTitle, webview);
    }
    // Only reached through a break; id still holds the failed lookup's id, which getResourceName
    // renders as package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
