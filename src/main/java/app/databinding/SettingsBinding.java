/*
 * Binds the activity_settings layout, whose LinearLayout root holds 19 required children: a back
 * button, three check boxes, three image views, a plain divider view, nine LinearLayout rows, a
 * SpinKitView and a version text view. inflate builds the tree without letting the inflater attach
 * it and passes the root to bind. bind looks up every child in field order and builds the binding
 * only when all are present. Otherwise it throws a NullPointerException naming the first missing
 * id. Each instance only holds references, so listeners and checked states live in whatever code
 * uses the fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;

import com.prisaren.vfx.movie.editor.R;
import com.github.ybq.android.spinkit.SpinKitView;

public final class SettingsBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final CheckBox cbFastMode;

  @NonNull
  public final CheckBox cbPreviewHd;

  @NonNull
  public final CheckBox cbXplayerMode;

  @NonNull
  public final ImageView ivAnimPremium;

  @NonNull
  public final ImageView ivPremiumAccount;

  @NonNull
  public final ImageView ivPremiumEffect;

  /**
   * Typed as plain View, so any view class carrying the line_reset_gdpr id passes bind without a
   * class check failing.
   */
  @NonNull
  public final View lineResetGdpr;

  /**
   * The nine LinearLayout fields share one type, so mixing up two of them compiles and binds
   * without error.
   */
  @NonNull
  public final LinearLayout llCheckUpdate;

  @NonNull
  public final LinearLayout llFastMode;

  @NonNull
  public final LinearLayout llGiveAdvice;

  @NonNull
  public final LinearLayout llPreviewHd;

  @NonNull
  public final LinearLayout llRateUs;

  @NonNull
  public final LinearLayout llResetGdprAdmob;

  @NonNull
  public final LinearLayout llShareApp;

  @NonNull
  public final LinearLayout llTutorial;

  @NonNull
  public final LinearLayout llXplayerMode;

  /**
   * R.id.spin_kit is the same id name the search layout uses; bind only searches under this root,
   * so it finds this layout's own spinner.
   */
  @NonNull
  public final SpinKitView spinKit;

  @NonNull
  public final TextView tvVersionName;

  /**
   * Argument order in bind must match these parameters exactly, because the nine LinearLayouts and
   * three CheckBoxes could be swapped without a compile error.
   */
  private SettingsBinding(@NonNull LinearLayout root, @NonNull Button btnBack,
      @NonNull CheckBox cbFastMode, @NonNull CheckBox cbPreviewHd, @NonNull CheckBox cbXplayerMode,
      @NonNull ImageView ivAnimPremium, @NonNull ImageView ivPremiumAccount,
      @NonNull ImageView ivPremiumEffect, @NonNull View lineResetGdpr,
      @NonNull LinearLayout llCheckUpdate, @NonNull LinearLayout llFastMode,
      @NonNull LinearLayout llGiveAdvice, @NonNull LinearLayout llPreviewHd,
      @NonNull LinearLayout llRateUs, @NonNull LinearLayout llResetGdprAdmob,
      @NonNull LinearLayout llShareApp, @NonNull LinearLayout llTutorial,
      @NonNull LinearLayout llXplayerMode, @NonNull SpinKitView spinKit,
      @NonNull TextView tvVersionName) {
    this.root = root;
    this.btnBack = btnBack;
    this.cbFastMode = cbFastMode;
    this.cbPreviewHd = cbPreviewHd;
    this.cbXplayerMode = cbXplayerMode;
    this.ivAnimPremium = ivAnimPremium;
    this.ivPremiumAccount = ivPremiumAccount;
    this.ivPremiumEffect = ivPremiumEffect;
    this.lineResetGdpr = lineResetGdpr;
    this.llCheckUpdate = llCheckUpdate;
    this.llFastMode = llFastMode;
    this.llGiveAdvice = llGiveAdvice;
    this.llPreviewHd = llPreviewHd;
    this.llRateUs = llRateUs;
    this.llResetGdprAdmob = llResetGdprAdmob;
    this.llShareApp = llShareApp;
    this.llTutorial = llTutorial;
    this.llXplayerMode = llXplayerMode;
    this.spinKit = spinKit;
    this.tvVersionName = tvVersionName;
  }

  /**
   * Returns the root passed to bind, which after inflate(inflater) still has no parent.
   */
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout size attributes are dropped until the caller attaches it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; with false the inflater returns the new root, which is
    // what bind needs rather than the parent.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // Every required child is looked up in order; the first missing one ends in an exception.
    int id;
    missingId: {
      id = R.id.btn_back;
      // The first lookup; if btn_back is missing, the exception names it even when later ids are
      // also absent.
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.cb_fast_mode;
      CheckBox cbFastMode = ViewBindings.findChildViewById(rootView, id);
      if (cbFastMode == null) {
        break missingId;
      }

      id = R.id.cb_preview_hd;
      CheckBox cbPreviewHd = ViewBindings.findChildViewById(rootView, id);
      if (cbPreviewHd == null) {
        break missingId;
      }

      id = R.id.cb_xplayer_mode;
      CheckBox cbXplayerMode = ViewBindings.findChildViewById(rootView, id);
      if (cbXplayerMode == null) {
        break missingId;
      }

      id = R.id.iv_anim_premium;
      ImageView ivAnimPremium = ViewBindings.findChildViewById(rootView, id);
      if (ivAnimPremium == null) {
        break missingId;
      }

      id = R.id.iv_premium_account;
      ImageView ivPremiumAccount = ViewBindings.findChildViewById(rootView, id);
      if (ivPremiumAccount == null) {
        break missingId;
      }

      id = R.id.iv_premium_effect;
      ImageView ivPremiumEffect = ViewBindings.findChildViewById(rootView, id);
      if (ivPremiumEffect == null) {
        break missingId;
      }

      // Matches any view class, so this check only fails when no view with the id exists under the
      // root.
      id = R.id.line_reset_gdpr;
      View lineResetGdpr = ViewBindings.findChildViewById(rootView, id);
      if (lineResetGdpr == null) {
        break missingId;
      }

      id = R.id.ll_check_update;
      LinearLayout llCheckUpdate = ViewBindings.findChildViewById(rootView, id);
      if (llCheckUpdate == null) {
        break missingId;
      }

      id = R.id.ll_fast_mode;
      LinearLayout llFastMode = ViewBindings.findChildViewById(rootView, id);
      if (llFastMode == null) {
        break missingId;
      }

      id = R.id.ll_give_advice;
      LinearLayout llGiveAdvice = ViewBindings.findChildViewById(rootView, id);
      if (llGiveAdvice == null) {
        break missingId;
      }

      id = R.id.ll_preview_hd;
      LinearLayout llPreviewHd = ViewBindings.findChildViewById(rootView, id);
      if (llPreviewHd == null) {
        break missingId;
      }

      id = R.id.ll_rate_us;
      LinearLayout llRateUs = ViewBindings.findChildViewById(rootView, id);
      if (llRateUs == null) {
        break missingId;
      }

      id = R.id.ll_reset_gdpr_admob;
      LinearLayout llResetGdprAdmob = ViewBindings.findChildViewById(rootView, id);
      if (llResetGdprAdmob == null) {
        break missingId;
      }

      id = R.id.ll_share_app;
      LinearLayout llShareApp = ViewBindings.findChildViewById(rootView, id);
      if (llShareApp == null) {
        break missingId;
      }

      id = R.id.ll_tutorial;
      LinearLayout llTutorial = ViewBindings.findChildViewById(rootView, id);
      if (llTutorial == null) {
        break missingId;
      }

      id = R.id.ll_xplayer_mode;
      LinearLayout llXplayerMode = ViewBindings.findChildViewById(rootView, id);
      if (llXplayerMode == null) {
        break missingId;
      }

      // A SpinKitView from the SpinKit library; the assignment fails with ClassCastException if
      // the view with this id is another class.
      id = R.id.spin_kit;
      SpinKitView spinKit = ViewBindings.findChildViewById(rootView, id);
      if (spinKit == null) {
        break missingId;
      }

      id = R.id.tv_version_name;
      TextView tvVersionName = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionName == null) {
        break missingId;
      }

      // Reached only after all 19 lookups returned non-null; the cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new SettingsBinding((LinearLayout) rootView, btnBack, cbFastMode, cbPreviewHd,
          cbXplayerMode, ivAnimPremium, ivPremiumAccount, ivPremiumEffect, lineResetGdpr,
          llCheckUpdate, llFastMode, llGiveAdvice, llPreviewHd, llRateUs, llResetGdprAdmob,
          llShareApp, llTutorial, llXplayerMode, spinKit, tvVersionName);
    }
    // id holds whichever lookup failed first; getResourceName gives its package:type/entry name,
    // and throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never receive a binding with any null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
