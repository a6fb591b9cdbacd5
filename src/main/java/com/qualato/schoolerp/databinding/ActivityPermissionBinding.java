/*
 * Gives typed references to the views of the activity_permission layout: three buttons, texts, a
 * logo, a scroll container and six permission cards. Each card is wrapped in its own
 * ItemPermissionCardBinding rather than exposed as a plain view, so bind nests one binding per
 * card. The inflate overloads build the tree and hand its root to bind, which checks each child id
 * in a fixed order and calls the private constructor only when every lookup succeeds. The root
 * must be a CoordinatorLayout and is kept as both getRoot's value and permissionRoot; an absent
 * child raises a NullPointerException naming its id.
 */
package com.qualato.schoolerp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualato.schoolerp.AppResources;

public final class ActivityPermissionBinding implements ViewBinding {
  /**
   * The root given to bind, cast to CoordinatorLayout; permissionRoot is the same reference.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnAllowPermissions;

  @NonNull
  public final Button btnLimitedAccess;

  @NonNull
  public final Button btnOpenSettings;

  /**
   * A nested binding built by ItemPermissionCardBinding.bind from the view found under
   * card_camera; the other five card fields follow the same pattern.
   */
  @NonNull
  public final ItemPermissionCardBinding cardCamera;

  @NonNull
  public final ItemPermissionCardBinding cardContacts;

  @NonNull
  public final ItemPermissionCardBinding cardLocation;

  @NonNull
  public final ItemPermissionCardBinding cardNotification;

  @NonNull
  public final ItemPermissionCardBinding cardPhone;

  @NonNull
  public final ItemPermissionCardBinding cardStorage;

  @NonNull
  public final ImageView ivPermLogo;

  @NonNull
  public final LinearLayout llPermButtons;

  /**
   * Set to the root itself rather than found by id.
   */
  @NonNull
  public final CoordinatorLayout permissionRoot;

  @NonNull
  public final NestedScrollView permissionScroll;

  @NonNull
  public final TextView tvPermAppName;

  @NonNull
  public final TextView tvPermDeniedHint;

  @NonNull
  public final TextView tvPermSubtitle;

  /**
   * Private, so every instance comes from bind with every view and every nested card binding
   * already in hand.
   */
  private ActivityPermissionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button btnAllowPermissions, @NonNull Button btnLimitedAccess,
      @NonNull Button btnOpenSettings, @NonNull ItemPermissionCardBinding cardCamera,
      @NonNull ItemPermissionCardBinding cardContacts,
      @NonNull ItemPermissionCardBinding cardLocation,
      @NonNull ItemPermissionCardBinding cardNotification,
      @NonNull ItemPermissionCardBinding cardPhone, @NonNull ItemPermissionCardBinding cardStorage,
      @NonNull ImageView ivPermLogo, @NonNull LinearLayout llPermButtons,
      @NonNull CoordinatorLayout permissionRoot, @NonNull NestedScrollView permissionScroll,
      @NonNull TextView tvPermAppName, @NonNull TextView tvPermDeniedHint,
      @NonNull TextView tvPermSubtitle) {
    this.rootView = rootView;
    this.btnAllowPermissions = btnAllowPermissions;
    this.btnLimitedAccess = btnLimitedAccess;
    this.btnOpenSettings = btnOpenSettings;
    this.cardCamera = cardCamera;
    this.cardContacts = cardContacts;
    this.cardLocation = cardLocation;
    this.cardNotification = cardNotification;
    this.cardPhone = cardPhone;
    this.cardStorage = cardStorage;
    this.ivPermLogo = ivPermLogo;
    this.llPermButtons = llPermButtons;
    this.permissionRoot = permissionRoot;
    this.permissionScroll = permissionScroll;
    this.tvPermAppName = tvPermAppName;
    this.tvPermDeniedHint = tvPermDeniedHint;
    this.tvPermSubtitle = tvPermSubtitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Parentless, unattached inflation, so the root receives no layout params from a parent.
   */
  @NonNull
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; the addView below does it and needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(AppResources.layout.activity_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPermissionBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id and the block is left.
    int id;
    // Ids are checked in this order, so with btn_open_settings and card_phone both absent the
    // message names btn_open_settings.
    missingId: {
      id = AppResources.id.btn_allow_permissions;
      Button btnAllowPermissions = ViewBindings.findChildViewById(rootView, id);
      if (btnAllowPermissions == null) {
        break missingId;
      }

      id = AppResources.id.btn_limited_access;
      Button btnLimitedAccess = ViewBindings.findChildViewById(rootView, id);
      if (btnLimitedAccess == null) {
        break missingId;
      }

      id = AppResources.id.btn_open_settings;
      Button btnOpenSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenSettings == null) {
        break missingId;
      }

      id = AppResources.id.card_camera;
      // The card is fetched as a plain View, since only its nested binding is kept.
      View cardCamera = ViewBindings.findChildViewById(rootView, id);
      if (cardCamera == null) {
        break missingId;
      }
      // Runs as soon as this card is found, before any later id is checked; anything thrown by the
      // nested bind leaves this method directly and skips the missing-id message below.
      ItemPermissionCardBinding binding_cardCamera = ItemPermissionCardBinding.bind(cardCamera);

      id = AppResources.id.card_contacts;
      View cardContacts = ViewBindings.findChildViewById(rootView, id);
      if (cardContacts == null) {
        break missingId;
      }
      ItemPermissionCardBinding binding_cardContacts = ItemPermissionCardBinding.bind(cardContacts);

      id = AppResources.id.card_location;
      View cardLocation = ViewBindings.findChildViewById(rootView, id);
      if (cardLocation == null) {
        break missingId;
      }
      ItemPermissionCardBinding binding_cardLocation = ItemPermissionCardBinding.bind(cardLocation);

      id = AppResources.id.card_notification;
      View cardNotification = ViewBindings.findChildViewById(rootView, id);
      if (cardNotification == null) {
        break missingId;
      }
      ItemPermissionCardBinding binding_cardNotification = ItemPermissionCardBinding.bind(cardNotification);

      id = AppResources.id.card_phone;
      View cardPhone = ViewBindings.findChildViewById(rootView, id);
      if (cardPhone == null) {
        break missingId;
      }
      ItemPermissionCardBinding binding_cardPhone = ItemPermissionCardBinding.bind(cardPhone);

      id = AppResources.id.card_storage;
      View cardStorage = ViewBindings.findChildViewById(rootView, id);
      if (cardStorage == null) {
        break missingId;
      }
      ItemPermissionCardBinding binding_cardStorage = ItemPermissionCardBinding.bind(cardStorage);

      id = AppResources.id.iv_perm_logo;
      ImageView ivPermLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivPermLogo == null) {
        break missingId;
      }

      id = AppResources.id.ll_perm_buttons;
      LinearLayout llPermButtons = ViewBindings.findChildViewById(rootView, id);
      if (llPermButtons == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a root that is not a CoordinatorLayout throws
      // ClassCastException here, after all earlier lookups and the six nested card binds have
      // already run.
      CoordinatorLayout permissionRoot = (CoordinatorLayout) rootView;

      id = AppResources.id.permission_scroll;
      // The result is cast to NestedScrollView on assignment, so a view with this id but of
      // another type throws ClassCastException instead of the missing-view error.
      NestedScrollView permissionScroll = ViewBindings.findChildViewById(rootView, id);
      if (permissionScroll == null) {
        break missingId;
      }

      id = AppResources.id.tv_perm_app_name;
      TextView tvPermAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvPermAppName == null) {
        break missingId;
      }

      id = AppResources.id.tv_perm_denied_hint;
      TextView tvPermDeniedHint = ViewBindings.findChildViewById(rootView, id);
      if (tvPermDeniedHint == null) {
        break missingId;
      }

      id = AppResources.id.tv_perm_subtitle;
      TextView tvPermSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPermSubtitle == null) {
        break missingId;
      }

      // The constructor receives the nested card bindings, not the raw card views found above.
      return new ActivityPermissionBinding((CoordinatorLayout) rootView, btnAllowPermissions,
          btnLimitedAccess, btnOpenSettings, binding_cardCamera, binding_cardContacts,
          binding_cardLocation, binding_cardNotification, binding_cardPhone, binding_cardStorage,
          ivPermLogo, llPermButtons, permissionRoot, permissionScroll, tvPermAppName,
          tvPermDeniedHint, tvPermSubtitle);
    }
    // Reached only through a break, with id left at the failed lookup; getResourceName renders it
    // as package:type/entry, e.g. a name ending in id/card_phone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
