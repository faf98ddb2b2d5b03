/*
 * Exposes the views of the activity_main layout as typed fields over a FrameLayout root. Inflation
 * leads into bind, which checks each required view in the order written, throws a
 * NullPointerException naming the first absent one, and otherwise builds the binding. btnPremium
 * differs: the constructor looks it up itself, outside bind's checks.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBindings;

import com.prisaren.vfx.movie.editor.R;
import com.github.ybq.android.spinkit.SpinKitView;

public final class ActivityMainBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Filled by the constructor's own lookup; bind never checks it, so a layout without btn_premium
   * still binds.
   */
  @NonNull
  public final FrameLayout btnPremium;

  @NonNull
  public final Button btnGallery;

  @NonNull
  public final Button btnSettings;

  @NonNull
  public final ImageView ivAnimPremium;

  @NonNull
  public final ImageView ivBlurBg;

  @NonNull
  public final ImageView ivPremiumEffect;

  @NonNull
  public final SpinKitView spinKit;

  @NonNull
  public final ViewPager2 viewpagerMovies;

  private ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull Button btnGallery,
      @NonNull Button btnSettings, @NonNull ImageView ivAnimPremium, @NonNull ImageView ivBlurBg,
      @NonNull ImageView ivPremiumEffect, @NonNull SpinKitView spinKit,
      @NonNull ViewPager2 viewpagerMovies) {
    this.rootView = rootView;
    // Searches the same root that bind already searched for the other views.
    this.btnPremium = ViewBindings.findChildViewById(rootView, R.id.btn_premium);
    this.btnGallery = btnGallery;
    this.btnSettings = btnSettings;
    this.ivAnimPremium = ivAnimPremium;
    this.ivBlurBg = ivBlurBg;
    this.ivPremiumEffect = ivPremiumEffect;
    this.spinKit = spinKit;
    this.viewpagerMovies = viewpagerMovies;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so no container supplies layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns the layout root itself; any attaching is left to
    // addView below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // parent must be non-null when this is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set for the error below.
    int id;
    // Only the first missing view in this sequence is reported, even if later ones are also
    // absent.
    missingId: {
      id = R.id.btn_gallery;
      // The lookup result is assigned to a typed local, so a view of another class at this id
      // throws ClassCastException rather than breaking out.
      Button btnGallery = ViewBindings.findChildViewById(rootView, id);
      if (btnGallery == null) {
        break missingId;
      }

      id = R.id.btn_settings;
      Button btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.iv_anim_premium;
      ImageView ivAnimPremium = ViewBindings.findChildViewById(rootView, id);
      if (ivAnimPremium == null) {
        break missingId;
      }

      id = R.id.iv_blur_bg;
      ImageView ivBlurBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBlurBg == null) {
        break missingId;
      }

      id = R.id.iv_premium_effect;
      ImageView ivPremiumEffect = ViewBindings.findChildViewById(rootView, id);
      if (ivPremiumEffect == null) {
        break missingId;
      }

      id = R.id.spin_kit;
      SpinKitView spinKit = ViewBindings.findChildViewById(rootView, id);
      if (spinKit == null) {
        break missingId;
      }

      id = R.id.viewpager_movies;
      ViewPager2 viewpagerMovies = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerMovies == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after every view is found, so a root of another
      // type fails at this step.
      return new ActivityMainBinding((FrameLayout) rootView, btnGallery, btnSettings,
          ivAnimPremium, ivBlurBg, ivPremiumEffect, spinKit, viewpagerMovies);
    }
    // For example, with spin_kit absent, id still holds R.id.spin_kit and the message ends in
    // :id/spin_kit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
