/*
 * Gives typed access to the views of the activity_introduction layout, whose root is a
 * FrameLayout. Both inflate overloads end in bind, which looks up each required view in turn,
 * throws a NullPointerException naming the first one absent, and otherwise passes them to the
 * private constructor. The root has no public field, so getRoot is the only way to reach it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBindings;

import com.prisaren.vfx.movie.editor.R;

public final class ActivityIntroductionBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final ImageView dot1;

  @NonNull
  public final ImageView dot2;

  @NonNull
  public final ImageView dot3;

  @NonNull
  public final LinearLayout llSlideDots;

  @NonNull
  public final ViewPager2 vpIntroduction;

  private ActivityIntroductionBinding(@NonNull FrameLayout rootView, @NonNull Button btnContinue,
      @NonNull ImageView dot1, @NonNull ImageView dot2, @NonNull ImageView dot3,
      @NonNull LinearLayout llSlideDots, @NonNull ViewPager2 vpIntroduction) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.dot1 = dot1;
    this.dot2 = dot2;
    this.dot3 = dot3;
    this.llSlideDots = llSlideDots;
    this.vpIntroduction = vpIntroduction;
  }

  /**
   * bind casts the root to FrameLayout only after every lookup succeeds, so a root of another type
   * surfaces as ClassCastException only once all views are found.
   */
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIntroductionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIntroductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, inflate returns the layout root rather than the parent, which is what
    // bind must receive.
    View root = inflater.inflate(R.layout.activity_introduction, parent, false);
    // parent must be non-null here, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIntroductionBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set for the error below.
    int id;
    // Only the first missing view, in the order written, is reported.
    missingId: {
      id = R.id.btn_continue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.dot1;
      ImageView dot1 = ViewBindings.findChildViewById(rootView, id);
      if (dot1 == null) {
        break missingId;
      }

      id = R.id.dot2;
      ImageView dot2 = ViewBindings.findChildViewById(rootView, id);
      if (dot2 == null) {
        break missingId;
      }

      id = R.id.dot3;
      ImageView dot3 = ViewBindings.findChildViewById(rootView, id);
      if (dot3 == null) {
        break missingId;
      }

      id = R.id.ll_slide_dots;
      LinearLayout llSlideDots = ViewBindings.findChildViewById(rootView, id);
      if (llSlideDots == null) {
        break missingId;
      }

      id = R.id.vp_introduction;
      ViewPager2 vpIntroduction = ViewBindings.findChildViewById(rootView, id);
      if (vpIntroduction == null) {
        break missingId;
      }

      return new ActivityIntroductionBinding((FrameLayout) rootView, btnContinue, dot1, dot2, dot3,
          llSlideDots, vpIntroduction);
    }
    // If dot2 were absent, the checks stop there with id equal to R.id.dot2, and the message ends
    // in :id/dot2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
