/*
 * Binds the views of the activity_gallery layout to typed fields. inflate builds the layout,
 * optionally adds it to a parent, and hands the root to bind, which searches for each required
 * view, throws a NullPointerException naming the first one absent, and otherwise builds the
 * binding through the private constructor. The root must be a LinearLayout and is exposed both by
 * getRoot and as rootContainer.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.prisaren.vfx.movie.editor.R;

public final class ActivityGalleryBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnCancelDeleteGallery;

  @NonNull
  public final ImageView btnMenuGallery;

  @NonNull
  public final FrameLayout flGalleryHeader;

  /**
   * Same object as getRoot's view; bind casts the root rather than searching for it.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final RecyclerView rvGallery;

  @NonNull
  public final TextView tvNoVideoFound;

  private ActivityGalleryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnCancelDeleteGallery, @NonNull ImageView btnMenuGallery,
      @NonNull FrameLayout flGalleryHeader, @NonNull LinearLayout rootContainer,
      @NonNull RecyclerView rvGallery, @NonNull TextView tvNoVideoFound) {
    this.rootView = rootView;
    this.btnCancelDeleteGallery = btnCancelDeleteGallery;
    this.btnMenuGallery = btnMenuGallery;
    this.flGalleryHeader = flGalleryHeader;
    this.rootContainer = rootContainer;
    this.rvGallery = rvGallery;
    this.tvNoVideoFound = tvNoVideoFound;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root; the parent only supplies layout
    // params.
    View root = inflater.inflate(R.layout.activity_gallery, parent, false);
    // parent must be non-null when this is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGalleryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set for the error below.
    int id;
    // The checks run in the order written, so only the first missing view is named even if several
    // are absent.
    missingId: {
      id = R.id.btn_cancel_delete_gallery;
      ImageView btnCancelDeleteGallery = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelDeleteGallery == null) {
        break missingId;
      }

      id = R.id.btn_menu_gallery;
      ImageView btnMenuGallery = ViewBindings.findChildViewById(rootView, id);
      if (btnMenuGallery == null) {
        break missingId;
      }

      id = R.id.fl_gallery_header;
      FrameLayout flGalleryHeader = ViewBindings.findChildViewById(rootView, id);
      if (flGalleryHeader == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top view is not a LinearLayout, before
      // rv_gallery and tv_no_video_found are checked.
      LinearLayout rootContainer = (LinearLayout) rootView;

      id = R.id.rv_gallery;
      RecyclerView rvGallery = ViewBindings.findChildViewById(rootView, id);
      if (rvGallery == null) {
        break missingId;
      }

      id = R.id.tv_no_video_found;
      TextView tvNoVideoFound = ViewBindings.findChildViewById(rootView, id);
      if (tvNoVideoFound == null) {
        break missingId;
      }

      return new ActivityGalleryBinding((LinearLayout) rootView, btnCancelDeleteGallery,
          btnMenuGallery, flGalleryHeader, rootContainer, rvGallery, tvNoVideoFound);
    }
    // For example, a missing rv_gallery leaves id at R.id.rv_gallery, and the message ends in
    // :id/rv_gallery.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
