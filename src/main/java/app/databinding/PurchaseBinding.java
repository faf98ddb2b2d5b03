/*
 * Gives typed access to the views of the activity_purchase layout, whose root must be a
 * FrameLayout. inflate builds the layout and passes its root to bind, and bind can also be called
 * directly on a root that already exists. bind finds each required id in turn and throws a
 * NullPointerException naming the first one that is absent; otherwise it builds the binding
 * through the private constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.prisaren.vfx.movie.editor.R;
import com.prisaren.videoeffect.widgets.AutoScrollRecyclerView;

public final class PurchaseBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnBgAnim;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final ImageView btnDismiss;

  @NonNull
  public final Button btnPremiumAccount;

  @NonNull
  public final Button btnPrivacy;

  @NonNull
  public final Button btnRestore;

  @NonNull
  public final ImageView btnSound;

  @NonNull
  public final Button btnTerms;

  @NonNull
  public final FrameLayout flContinueHolder;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final LinearLayout llOldPlansHolder;

  @NonNull
  public final LinearLayout llPlansHolder;

  @NonNull
  public final AutoScrollRecyclerView rvListMovies;

  @NonNull
  public final TextView tvOriginalPrice;

  @NonNull
  public final TextView tvYearlyPrice;

  @NonNull
  public final VideoView videoView;

  /**
   * The parameter order must match the call in bind. Several parameters share a type, so a swap
   * would still compile and silently bind the wrong view.
   */
  private PurchaseBinding(@NonNull FrameLayout rootView, @NonNull Button btnBgAnim,
      @NonNull Button btnContinue, @NonNull ImageView btnDismiss,
      @NonNull Button btnPremiumAccount, @NonNull Button btnPrivacy, @NonNull Button btnRestore,
      @NonNull ImageView btnSound, @NonNull Button btnTerms, @NonNull FrameLayout flContinueHolder,
      @NonNull ImageView ivCover, @NonNull LinearLayout llOldPlansHolder,
      @NonNull LinearLayout llPlansHolder, @NonNull AutoScrollRecyclerView rvListMovies,
      @NonNull TextView tvOriginalPrice, @NonNull TextView tvYearlyPrice,
      @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.btnBgAnim = btnBgAnim;
    this.btnContinue = btnContinue;
    this.btnDismiss = btnDismiss;
    this.btnPremiumAccount = btnPremiumAccount;
    this.btnPrivacy = btnPrivacy;
    this.btnRestore = btnRestore;
    this.btnSound = btnSound;
    this.btnTerms = btnTerms;
    this.flContinueHolder = flContinueHolder;
    this.ivCover = ivCover;
    this.llOldPlansHolder = llOldPlansHolder;
    this.llPlansHolder = llPlansHolder;
    this.rvListMovies = rvListMovies;
    this.tvOriginalPrice = tvOriginalPrice;
    this.tvYearlyPrice = tvYearlyPrice;
    this.videoView = videoView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The same as inflating with no parent: the root gets no parent layout params and is not
   * attached.
   */
  @NonNull
  public static PurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated unattached so that the inflater returns the layout's own root for bind,
   * and it is then added by hand. parent must be non-null when attachToParent is true, or addView
   * throws a NullPointerException.
   */
  @NonNull
  public static PurchaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaseBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A null lookup breaks out of this block, skipping the return, and id then holds that lookup's
    // value. If only btn_restore is missing, five lookups pass, id becomes R.id.btn_restore, and
    // the throw names it.
    missingId: {
      id = R.id.btn_bg_anim;
      // A view with this id but a different class fails the implicit cast with a
      // ClassCastException instead of producing the missing-view message.
      Button btnBgAnim = ViewBindings.findChildViewById(rootView, id);
      if (btnBgAnim == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btn_dismiss;
      ImageView btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.btn_premium_account;
      Button btnPremiumAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnPremiumAccount == null) {
        break missingId;
      }

      id = R.id.btn_privacy;
      Button btnPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacy == null) {
        break missingId;
      }

      id = R.id.btn_restore;
      Button btnRestore = ViewBindings.findChildViewById(rootView, id);
      if (btnRestore == null) {
        break missingId;
      }

      id = R.id.btn_sound;
      ImageView btnSound = ViewBindings.findChildViewById(rootView, id);
      if (btnSound == null) {
        break missingId;
      }

      id = R.id.btn_terms;
      Button btnTerms = ViewBindings.findChildViewById(rootView, id);
      if (btnTerms == null) {
        break missingId;
      }

      id = R.id.fl_continue_holder;
      FrameLayout flContinueHolder = ViewBindings.findChildViewById(rootView, id);
      if (flContinueHolder == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ll_old_plans_holder;
      LinearLayout llOldPlansHolder = ViewBindings.findChildViewById(rootView, id);
      if (llOldPlansHolder == null) {
        break missingId;
      }

      id = R.id.ll_plans_holder;
      LinearLayout llPlansHolder = ViewBindings.findChildViewById(rootView, id);
      if (llPlansHolder == null) {
        break missingId;
      }

      id = R.id.rv_list_movies;
      AutoScrollRecyclerView rvListMovies = ViewBindings.findChildViewById(rootView, id);
      if (rvListMovies == null) {
        break missingId;
      }

      id = R.id.tv_original_price;
      TextView tvOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginalPrice == null) {
        break missingId;
      }

      id = R.id.tv_yearly_price;
      TextView tvYearlyPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvYearlyPrice == null) {
        break missingId;
      }

      id = R.id.video_view;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeed. A root that is not a FrameLayout fails this
      // cast with a ClassCastException, after all the lookups have run.
      return new PurchaseBinding((FrameLayout) rootView, btnBgAnim, btnContinue, btnDismiss,
          btnPremiumAccount, btnPrivacy, btnRestore, btnSound, btnTerms, flContinueHolder, ivCover,
          llOldPlansHolder, llPlansHolder, rvListMovies, tvOriginalPrice, tvYearlyPrice, videoView);
    }
    // getResourceName turns id into its full resource name for the message; an id these resources
    // do not know raises Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
