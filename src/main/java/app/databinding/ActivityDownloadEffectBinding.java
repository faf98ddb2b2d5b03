/*
 * Holds typed references to the views of the activity_download_effect layout so callers need no
 * lookups of their own. Both inflate overloads end in bind, which looks up each required view
 * below the root, throws a NullPointerException naming the first one absent, and otherwise passes
 * them all to the private constructor. The root must be a LinearLayout; it is stored as the
 * private root and again as rootContainer. btnPremium alone is found by the constructor itself,
 * outside bind's checks.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.prisaren.vfx.movie.editor.R;
import com.vaibhavlakhera.circularprogressview.CircularProgressView;

public final class ActivityDownloadEffectBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled by the constructor's own lookup, not by bind, so no required-view check covers it.
   */
  @NonNull
  public final FrameLayout btnPremium;

  @NonNull
  public final Button btnDownloadZipFile;

  @NonNull
  public final ImageView btnHelp;

  @NonNull
  public final ImageView btnRestorePurchased;

  @NonNull
  public final CircularProgressView circularProgressView;

  @NonNull
  public final ImageButton ibEnvironment;

  @NonNull
  public final ImageView ivAnimPremium;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivPremiumEffect;

  /**
   * Same object as the root returned by getRoot; bind assigns the cast root here instead of
   * searching by id.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final FrameLayout playerContainer;

  @NonNull
  public final TextView tvNameEffect;

  @NonNull
  public final TextView tvPercent;

  @NonNull
  public final VideoView videoViewDownload;

  private ActivityDownloadEffectBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnDownloadZipFile, @NonNull ImageView btnHelp,
      @NonNull ImageView btnRestorePurchased, @NonNull CircularProgressView circularProgressView,
      @NonNull ImageButton ibEnvironment, @NonNull ImageView ivAnimPremium,
      @NonNull ImageView ivCover, @NonNull ImageView ivPremiumEffect,
      @NonNull LinearLayout rootContainer, @NonNull FrameLayout playerContainer,
      @NonNull TextView tvNameEffect, @NonNull TextView tvPercent,
      @NonNull VideoView videoViewDownload) {
    this.rootView = rootView;
    // Searched from the root passed in; since bind never checks btn_premium, a layout lacking it
    // still binds.
    this.btnPremium = ViewBindings.findChildViewById(rootView, R.id.btn_premium);
    this.btnDownloadZipFile = btnDownloadZipFile;
    this.btnHelp = btnHelp;
    this.btnRestorePurchased = btnRestorePurchased;
    this.circularProgressView = circularProgressView;
    this.ibEnvironment = ibEnvironment;
    this.ivAnimPremium = ivAnimPremium;
    this.ivCover = ivCover;
    this.ivPremiumEffect = ivPremiumEffect;
    this.rootContainer = rootContainer;
    this.playerContainer = playerContainer;
    this.tvNameEffect = tvNameEffect;
    this.tvPercent = tvPercent;
    this.videoViewDownload = videoViewDownload;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDownloadEffectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDownloadEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so inflate returns the layout's own root, which bind needs; the
    // parent only supplies layout params, and any attaching is done by addView below.
    View root = inflater.inflate(R.layout.activity_download_effect, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDownloadEffectBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set for the error below.
    int id;
    // Lookups run in the order written, so when several views are missing only the first in this
    // sequence is named.
    missingId: {
      id = R.id.btn_download_zip_file;
      // The result goes straight into a typed local, so a view of another class under this id
      // throws ClassCastException here instead of breaking out.
      Button btnDownloadZipFile = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadZipFile == null) {
        break missingId;
      }

      id = R.id.btn_help;
      ImageView btnHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnHelp == null) {
        break missingId;
      }

      id = R.id.btn_restore_purchased;
      ImageView btnRestorePurchased = ViewBindings.findChildViewById(rootView, id);
      if (btnRestorePurchased == null) {
        break missingId;
      }

      id = R.id.circular_progress_view;
      CircularProgressView circularProgressView = ViewBindings.findChildViewById(rootView, id);
      if (circularProgressView == null) {
        break missingId;
      }

      id = R.id.ib_environment;
      ImageButton ibEnvironment = ViewBindings.findChildViewById(rootView, id);
      if (ibEnvironment == null) {
        break missingId;
      }

      id = R.id.iv_anim_premium;
      ImageView ivAnimPremium = ViewBindings.findChildViewById(rootView, id);
      if (ivAnimPremium == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_premium_effect;
      ImageView ivPremiumEffect = ViewBindings.findChildViewById(rootView, id);
      if (ivPremiumEffect == null) {
        break missingId;
      }

      // The root itself serves as rootContainer; if it is not a LinearLayout this cast throws
      // ClassCastException before the remaining views are checked.
      LinearLayout rootContainer = (LinearLayout) rootView;

      id = R.id.player_container;
      FrameLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }

      id = R.id.tv_name_effect;
      TextView tvNameEffect = ViewBindings.findChildViewById(rootView, id);
      if (tvNameEffect == null) {
        break missingId;
      }

      id = R.id.tv_percent;
      TextView tvPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvPercent == null) {
        break missingId;
      }

      id = R.id.video_view_download;
      VideoView videoViewDownload = ViewBindings.findChildViewById(rootView, id);
      if (videoViewDownload == null) {
        break missingId;
      }

      // Reached only when every lookup found its view; the root is passed both as rootView and as
      // rootContainer.
      return new ActivityDownloadEffectBinding((LinearLayout) rootView, btnDownloadZipFile,
          btnHelp, btnRestorePurchased, circularProgressView, ibEnvironment, ivAnimPremium,
          ivCover, ivPremiumEffect, rootContainer, playerContainer, tvNameEffect, tvPercent,
          videoViewDownload);
    }
    // Converts the id left by the break into its resource name; for example, with btn_help absent
    // the message ends in :id/btn_help.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
