/*
 * Binds the views of a permission card layout to typed fields, so callers avoid repeated lookups.
 * Callers either use inflate, which builds the view tree and hands it to bind, or call bind
 * directly on an existing tree. bind looks up each required child by id in a fixed order and fails
 * on the first one it cannot find. getRoot returns the top ConstraintLayout.
 */
package com.qualato.schoolerp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualato.schoolerp.AppResources;

public final class ItemPermissionCardBinding implements ViewBinding {
  /**
   * Top of the layout, returned by getRoot; it is private, so callers reach it through the
   * ViewBinding contract.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flPermIcon;

  @NonNull
  public final ImageView ivPermIcon;

  @NonNull
  public final LinearLayout llPermText;

  @NonNull
  public final TextView tvPermDesc;

  @NonNull
  public final TextView tvPermStatus;

  @NonNull
  public final TextView tvPermTitle;

  private ItemPermissionCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flPermIcon, @NonNull ImageView ivPermIcon,
      @NonNull LinearLayout llPermText, @NonNull TextView tvPermDesc,
      @NonNull TextView tvPermStatus, @NonNull TextView tvPermTitle) {
    this.rootView = rootView;
    this.flPermIcon = flPermIcon;
    this.ivPermIcon = ivPermIcon;
    this.llPermText = llPermText;
    this.tvPermDesc = tvPermDesc;
    this.tvPermStatus = tvPermStatus;
    this.tvPermTitle = tvPermTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPermissionCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPermissionCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the inflater can build fitting layout params, and attaching is done
    // separately below. With attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(AppResources.layout.item_permission_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPermissionCardBinding bind(@NonNull View rootView) {
    // When a view is missing, id still holds the id that was not found.
    int id;
    // Lookups run in declaration order and stop at the first missing view; success returns from
    // inside the block, so the code after it runs only on failure.
    missingId: {
      id = AppResources.id.fl_perm_icon;
      FrameLayout flPermIcon = ViewBindings.findChildViewById(rootView, id);
      if (flPermIcon == null) {
        break missingId;
      }

      id = AppResources.id.iv_perm_icon;
      ImageView ivPermIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPermIcon == null) {
        break missingId;
      }

      id = AppResources.id.ll_perm_text;
      LinearLayout llPermText = ViewBindings.findChildViewById(rootView, id);
      if (llPermText == null) {
        break missingId;
      }

      id = AppResources.id.tv_perm_desc;
      TextView tvPermDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvPermDesc == null) {
        break missingId;
      }

      id = AppResources.id.tv_perm_status;
      TextView tvPermStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPermStatus == null) {
        break missingId;
      }

      id = AppResources.id.tv_perm_title;
      TextView tvPermTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPermTitle == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ItemPermissionCardBinding((ConstraintLayout) rootView, flPermIcon, ivPermIcon,
          llPermText, tvPermDesc, tvPermStatus, tvPermTitle);
    }
    // Turns the numeric id into its full resource name, so the error message says which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
