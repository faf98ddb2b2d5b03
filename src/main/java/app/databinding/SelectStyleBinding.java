/*
 * Binds the activity_select_style layout, which needs only a btn_continue Button and an
 * rv_style_effect RecyclerView under a FrameLayout root. inflate builds the tree and passes its
 * root to bind, which finds both children or throws a NullPointerException naming the first
 * missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import com.prisaren.vfx.movie.editor.R;

public final class SelectStyleBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final RecyclerView rvStyleEffect;

  private SelectStyleBinding(@NonNull FrameLayout root, @NonNull Button btnContinue,
      @NonNull RecyclerView rvStyleEffect) {
    this.root = root;
    this.btnContinue = btnContinue;
    this.rvStyleEffect = rvStyleEffect;
  }

  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static SelectStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from parent and
    // keeps the returned view as the root itself.
    View root = inflater.inflate(R.layout.activity_select_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectStyleBinding bind(@NonNull View rootView) {
    // Every required child is looked up in order; the first missing one ends in an exception.
    int id;
    missingId: {
      id = R.id.btn_continue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.rv_style_effect;
      RecyclerView rvStyleEffect = ViewBindings.findChildViewById(rootView, id);
      if (rvStyleEffect == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; a root that is not a FrameLayout fails this
      // cast.
      return new SelectStyleBinding((FrameLayout) rootView, btnContinue, rvStyleEffect);
    }
    // id is btn_continue or rv_style_effect, whichever lookup broke out of the block first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
