/*
 * Gives typed, ready-made references to the views of the activity_intro layout so callers avoid
 * repeated id lookups. Either inflate overload builds the view tree and hands its root to bind,
 * which finds each required child by id in a fixed order and only then calls the private
 * constructor. The root must be a FrameLayout and is kept twice, once for getRoot and once as
 * introRoot. If any child is absent, bind throws a NullPointerException naming that id, so a
 * partly filled binding is never returned.
 */
package com.qualato.schoolerp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualato.schoolerp.AppResources;

public final class ActivityIntroBinding implements ViewBinding {
  /**
   * The view bind was given, cast to FrameLayout; introRoot points at this same object.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View dividerLine;

  /**
   * Not found by id: bind fills it with the root view itself.
   */
  @NonNull
  public final FrameLayout introRoot;

  @NonNull
  public final View lineLeft;

  @NonNull
  public final View lineRight;

  @NonNull
  public final LinearLayout llIntroCenter;

  @NonNull
  public final View star1;

  @NonNull
  public final View star2;

  @NonNull
  public final View star3;

  @NonNull
  public final TextView tvBrandName;

  @NonNull
  public final TextView tvPoweredBy;

  @NonNull
  public final View vignetteOverlay;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private ActivityIntroBinding(@NonNull FrameLayout rootView, @NonNull View dividerLine,
      @NonNull FrameLayout introRoot, @NonNull View lineLeft, @NonNull View lineRight,
      @NonNull LinearLayout llIntroCenter, @NonNull View star1, @NonNull View star2,
      @NonNull View star3, @NonNull TextView tvBrandName, @NonNull TextView tvPoweredBy,
      @NonNull View vignetteOverlay) {
    this.rootView = rootView;
    this.dividerLine = dividerLine;
    this.introRoot = introRoot;
    this.lineLeft = lineLeft;
    this.lineRight = lineRight;
    this.llIntroCenter = llIntroCenter;
    this.star1 = star1;
    this.star2 = star2;
    this.star3 = star3;
    this.tvBrandName = tvBrandName;
    this.tvPoweredBy = tvPoweredBy;
    this.vignetteOverlay = vignetteOverlay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching, so the root gets no parent-derived
   * layout params.
   */
  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the addView below does the attaching, and it needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(AppResources.layout.activity_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIntroBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id and the block is left.
    int id;
    // Lookups run in this order, so when several views are absent the message names the first,
    // e.g. with star2 and tv_powered_by both gone it reports star2.
    missingId: {
      id = AppResources.id.divider_line;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      // The root is cast rather than searched for; a root that is not a FrameLayout fails here
      // with ClassCastException.
      FrameLayout introRoot = (FrameLayout) rootView;

      id = AppResources.id.line_left;
      View lineLeft = ViewBindings.findChildViewById(rootView, id);
      if (lineLeft == null) {
        break missingId;
      }

      id = AppResources.id.line_right;
      View lineRight = ViewBindings.findChildViewById(rootView, id);
      if (lineRight == null) {
        break missingId;
      }

      id = AppResources.id.ll_intro_center;
      LinearLayout llIntroCenter = ViewBindings.findChildViewById(rootView, id);
      if (llIntroCenter == null) {
        break missingId;
      }

      id = AppResources.id.star1;
      View star1 = ViewBindings.findChildViewById(rootView, id);
      if (star1 == null) {
        break missingId;
      }

      id = AppResources.id.star2;
      View star2 = ViewBindings.findChildViewById(rootView, id);
      if (star2 == null) {
        break missingId;
      }

      id = AppResources.id.star3;
      View star3 = ViewBindings.findChildViewById(rootView, id);
      if (star3 == null) {
        break missingId;
      }

      id = AppResources.id.tv_brand_name;
      // The generic result is cast to TextView on assignment, so a view with this id but another
      // type throws ClassCastException rather than the missing-view error.
      TextView tvBrandName = ViewBindings.findChildViewById(rootView, id);
      if (tvBrandName == null) {
        break missingId;
      }

      id = AppResources.id.tv_powered_by;
      TextView tvPoweredBy = ViewBindings.findChildViewById(rootView, id);
      if (tvPoweredBy == null) {
        break missingId;
      }

      id = AppResources.id.vignette_overlay;
      View vignetteOverlay = ViewBindings.findChildViewById(rootView, id);
      if (vignetteOverlay == null) {
        break missingId;
      }

      return new ActivityIntroBinding((FrameLayout) rootView, dividerLine, introRoot, lineLeft,
          lineRight, llIntroCenter, star1, star2, star3, tvBrandName, tvPoweredBy, vignetteOverlay);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name, e.g. a missing line_left yields a name ending in id/line_left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
