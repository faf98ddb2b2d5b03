/*
 * Wraps the views of the video detail layout as typed fields. inflate inflates the layout, may add
 * it to a parent, and hands the root to bind. bind looks up each required child by id, then either
 * builds the binding through the private constructor or throws with the first id it could not
 * find. Once a binding exists, every field refers to a view that was present, so callers use the
 * fields without null checks.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.prisaren.vfx.movie.editor.R;

/**
 * Typed references to the views of R.layout.activity_video_detail, with a LinearLayout root.
 */
public final class ActivityVideoDetailBinding {
  /**
   * The inflated root itself; bind casts the view it is given to LinearLayout, so a layout with
   * another root type fails there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBackActivity;

  @NonNull
  public final ImageView btnCopyVideoIntoGallery;

  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final Button btnHidden;

  @NonNull
  public final ImageView btnShare;

  @NonNull
  public final FrameLayout flVideoPlayerContainer;

  @NonNull
  public final LinearLayout layoutRelationEffect2;

  @NonNull
  public final LinearLayout layoutRelationEffect3;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final VideoView videoView;

  /**
   * Only bind calls this, after every lookup has succeeded, so no field is ever null.
   */
  private ActivityVideoDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnBackActivity,
      @NonNull ImageView btnCopyVideoIntoGallery,
      @NonNull ImageView btnDelete,
      @NonNull Button btnHidden,
      @NonNull ImageView btnShare,
      @NonNull FrameLayout flVideoPlayerContainer,
      @NonNull LinearLayout layoutRelationEffect2,
      @NonNull LinearLayout layoutRelationEffect3,
      @NonNull ProgressBar progressBar,
      @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.btnBackActivity = btnBackActivity;
    this.btnCopyVideoIntoGallery = btnCopyVideoIntoGallery;
    this.btnDelete = btnDelete;
    this.btnHidden = btnHidden;
    this.btnShare = btnShare;
    this.flVideoPlayerContainer = flVideoPlayerContainer;
    this.layoutRelationEffect2 = layoutRelationEffect2;
    this.layoutRelationEffect3 = layoutRelationEffect3;
    this.progressBar = progressBar;
    this.videoView = videoView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, nothing is attached and the root's layout params are not resolved against a
   * container.
   */
  @NonNull
  public static ActivityVideoDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards keeps the returned view the
    // layout's own root, whereas attaching inside inflate would return the parent; the parent is
    // still passed so the root gets layout params of the parent's type.
    View root = inflater.inflate(R.layout.activity_video_detail, parent, false);
    // attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every child below is required; the first missing one ends in an exception that names it.
   */
  @NonNull
  public static ActivityVideoDetailBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed.
    int id;
    missingId: {
      // Lookups run in this fixed order; if both btn_delete and video_view were absent, the
      // message would name btn_delete.
      id = R.id.btn_back_activity;
      // findChildViewById searches below the root, and its generic result is cast to the declared
      // type on assignment.
      ImageView btnBackActivity = ViewBindings.findChildViewById(rootView, id);
      if (btnBackActivity == null) {
        break missingId;
      }

      id = R.id.btn_copy_video_into_gallery;
      ImageView btnCopyVideoIntoGallery = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyVideoIntoGallery == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_hidden;
      Button btnHidden = ViewBindings.findChildViewById(rootView, id);
      if (btnHidden == null) {
        break missingId;
      }

      id = R.id.btn_share;
      ImageView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.fl_video_player_container;
      FrameLayout flVideoPlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (flVideoPlayerContainer == null) {
        break missingId;
      }

      id = R.id.layout_relation_effect_2;
      LinearLayout layoutRelationEffect2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutRelationEffect2 == null) {
        break missingId;
      }

      id = R.id.layout_relation_effect_3;
      LinearLayout layoutRelationEffect3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutRelationEffect3 == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.video_view;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned a view.
      return new ActivityVideoDetailBinding((LinearLayout) rootView, btnBackActivity, btnCopyVideoIntoGallery, btnDelete, btnHidden, btnShare, flVideoPlayerContainer, layoutRelationEffect2, layoutRelationEffect3, progressBar, videoView);
    }
    // getResourceName gives the full package:type/name form of the id left by the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
