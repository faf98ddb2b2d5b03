/*
 * Binds the activity_search_effects layout, whose LinearLayout root holds seven required children:
 * a search field, two image views, a RecyclerView, a SpinKitView and two text views. inflate
 * builds the tree and passes the root to bind. bind finds the children in field order and stops at
 * the first missing id, which it names in a NullPointerException.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import com.prisaren.vfx.movie.editor.R;
import com.github.ybq.android.spinkit.SpinKitView;

public final class SearchEffectsBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClearText;

  @NonNull
  public final RecyclerView rvSearchEffects;

  @NonNull
  public final SpinKitView spinKit;

  @NonNull
  public final TextView tvEffectNotFound;

  @NonNull
  public final TextView tvTryAgain;

  /**
   * The parameter order must match bind's constructor call, because the ImageView and TextView
   * pairs would still compile if swapped.
   */
  private SearchEffectsBinding(@NonNull LinearLayout root, @NonNull EditText etSearch,
      @NonNull ImageView ivBack, @NonNull ImageView ivClearText,
      @NonNull RecyclerView rvSearchEffects, @NonNull SpinKitView spinKit,
      @NonNull TextView tvEffectNotFound, @NonNull TextView tvTryAgain) {
    this.root = root;
    this.etSearch = etSearch;
    this.ivBack = ivBack;
    this.ivClearText = ivClearText;
    this.rvSearchEffects = rvSearchEffects;
    this.spinKit = spinKit;
    this.tvEffectNotFound = tvEffectNotFound;
    this.tvTryAgain = tvTryAgain;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static SearchEffectsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater ignores the root's own layout size attributes until the
    // caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchEffectsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params; attaching is done by hand below, so bind gets
    // the inflated root and not the parent.
    View root = inflater.inflate(R.layout.activity_search_effects, parent, false);
    // A true attachToParent with a null parent fails at addView before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchEffectsBinding bind(@NonNull View rootView) {
    // Every required child is looked up in order; the first missing one ends in an exception.
    int id;
    missingId: {
      id = R.id.et_search;
      // Checked first, so a layout that lacks et_search reports that id even when later ids are
      // also absent.
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_clear_text;
      ImageView ivClearText = ViewBindings.findChildViewById(rootView, id);
      if (ivClearText == null) {
        break missingId;
      }

      id = R.id.rv_search_effects;
      RecyclerView rvSearchEffects = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchEffects == null) {
        break missingId;
      }

      id = R.id.spin_kit;
      SpinKitView spinKit = ViewBindings.findChildViewById(rootView, id);
      if (spinKit == null) {
        break missingId;
      }

      id = R.id.tv_effect_not_found;
      TextView tvEffectNotFound = ViewBindings.findChildViewById(rootView, id);
      if (tvEffectNotFound == null) {
        break missingId;
      }

      id = R.id.tv_try_again;
      TextView tvTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (tvTryAgain == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new SearchEffectsBinding((LinearLayout) rootView, etSearch, ivBack, ivClearText,
          rvSearchEffects, spinKit, tvEffectNotFound, tvTryAgain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
