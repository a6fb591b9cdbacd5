/*
 * Gives typed references to the views of the activity_splash layout: two glow views, a logo, a
 * loading row with a progress bar and text, and title, tagline and version texts. The inflate
 * overloads build the tree and pass the root to bind, which finds each child by id in a fixed
 * order and only then runs the private constructor. The root must be a ConstraintLayout and is
 * stored both for getRoot and as splashRoot. An absent child ends binding with a
 * NullPointerException naming its id.
 */
package com.qualato.schoolerp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualato.schoolerp.AppResources;

public final class ActivitySplashBinding implements ViewBinding {
  /**
   * The root handed to bind, cast to ConstraintLayout; splashRoot is the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View glowBottom;

  @NonNull
  public final View glowTop;

  @NonNull
  public final ImageView ivSplashLogo;

  @NonNull
  public final LinearLayout llSplashLoading;

  @NonNull
  public final ProgressBar pbSplash;

  /**
   * Taken from the root itself, not from an id lookup.
   */
  @NonNull
  public final ConstraintLayout splashRoot;

  @NonNull
  public final TextView tvSplashLoading;

  @NonNull
  public final TextView tvSplashTagline;

  @NonNull
  public final TextView tvSplashTitle;

  @NonNull
  public final TextView tvSplashVersion;

  /**
   * Private, so instances exist only once bind has found every required view.
   */
  private ActivitySplashBinding(@NonNull ConstraintLayout rootView, @NonNull View glowBottom,
      @NonNull View glowTop, @NonNull ImageView ivSplashLogo, @NonNull LinearLayout llSplashLoading,
      @NonNull ProgressBar pbSplash, @NonNull ConstraintLayout splashRoot,
      @NonNull TextView tvSplashLoading, @NonNull TextView tvSplashTagline,
      @NonNull TextView tvSplashTitle, @NonNull TextView tvSplashVersion) {
    this.rootView = rootView;
    this.glowBottom = glowBottom;
    this.glowTop = glowTop;
    this.ivSplashLogo = ivSplashLogo;
    this.llSplashLoading = llSplashLoading;
    this.pbSplash = pbSplash;
    this.splashRoot = splashRoot;
    this.tvSplashLoading = tvSplashLoading;
    this.tvSplashTagline = tvSplashTagline;
    this.tvSplashTitle = tvSplashTitle;
    this.tvSplashVersion = tvSplashVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a parent.
   */
  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; the addView below does that, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(AppResources.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id and the block is left.
    int id;
    // Lookup order fixes which id is reported: with glow_top and tv_splash_version both missing,
    // the message names glow_top.
    missingId: {
      id = AppResources.id.glow_bottom;
      View glowBottom = ViewBindings.findChildViewById(rootView, id);
      if (glowBottom == null) {
        break missingId;
      }

      id = AppResources.id.glow_top;
      View glowTop = ViewBindings.findChildViewById(rootView, id);
      if (glowTop == null) {
        break missingId;
      }

      id = AppResources.id.iv_splash_logo;
      ImageView ivSplashLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivSplashLogo == null) {
        break missingId;
      }

      id = AppResources.id.ll_splash_loading;
      LinearLayout llSplashLoading = ViewBindings.findChildViewById(rootView, id);
      if (llSplashLoading == null) {
        break missingId;
      }

      id = AppResources.id.pb_splash;
      ProgressBar pbSplash = ViewBindings.findChildViewById(rootView, id);
      if (pbSplash == null) {
        break missingId;
      }

      // The root is cast, not looked up; a root of another type throws ClassCastException here,
      // after the lookups above have succeeded.
      ConstraintLayout splashRoot = (ConstraintLayout) rootView;

      id = AppResources.id.tv_splash_loading;
      TextView tvSplashLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvSplashLoading == null) {
        break missingId;
      }

      id = AppResources.id.tv_splash_tagline;
      TextView tvSplashTagline = ViewBindings.findChildViewById(rootView, id);
      if (tvSplashTagline == null) {
        break missingId;
      }

      id = AppResources.id.tv_splash_title;
      TextView tvSplashTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSplashTitle == null) {
        break missingId;
      }

      id = AppResources.id.tv_splash_version;
      // Assignment casts the result to TextView, so a view of another class under this id throws
      // ClassCastException rather than the missing-view error.
      TextView tvSplashVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvSplashVersion == null) {
        break missingId;
      }

      return new ActivitySplashBinding((ConstraintLayout) rootView, glowBottom, glowTop,
          ivSplashLogo, llSplashLoading, pbSplash, splashRoot, tvSplashLoading, tvSplashTagline,
          tvSplashTitle, tvSplashVersion);
    }
    // Reached only through a break; getResourceName turns the failed id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
