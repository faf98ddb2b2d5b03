/*
 * Holds typed references to the views of the activity_preview_movie layout, whose root is a
 * FrameLayout. Callers either inflate the layout or pass an already inflated root; both paths
 * reach bind, which looks up each required view in the order written, throws a
 * NullPointerException naming the first one absent, and otherwise hands them all to the private
 * constructor. rootContainer is not looked up but is the root itself, so it and getRoot return the
 * same view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.prisaren.vfx.movie.editor.R;
import com.github.ybq.android.spinkit.SpinKitView;
import com.vaibhavlakhera.circularprogressview.CircularProgressView;

public final class ActivityPreviewMovieBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnApplyDelayTimePicker;

  @NonNull
  public final Button btnCloseDelayTimePicker;

  @NonNull
  public final Button btnCreateVideo;

  /**
   * Declared as TextView, so bind accepts any TextView or subclass found at this id.
   */
  @NonNull
  public final TextView btnShowReshootScenePicker;

  @NonNull
  public final CircularProgressView circularProgressView;

  @NonNull
  public final FrameLayout flDelayTimeHolder;

  @NonNull
  public final FrameLayout flNativeAdHolder;

  /**
   * The root itself, cast in bind; not searched for by id.
   */
  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final LinearLayout llDelayTimePickerFrame;

  @NonNull
  public final LinearLayout llExtraFunctionsHolder;

  @NonNull
  public final FrameLayout nativeAdContainer;

  @NonNull
  public final NumberPicker npDelayTime;

  @NonNull
  public final SpinKitView spinKit;

  @NonNull
  public final TextureView textureViewPlayer;

  @NonNull
  public final TextView tvCurrentScene;

  @NonNull
  public final TextView tvPercentProgress;

  /**
   * Typed as plain View, so any view class at this id passes bind's check.
   */
  @NonNull
  public final View viewTransparentBlack;

  private ActivityPreviewMovieBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnApplyDelayTimePicker, @NonNull Button btnCloseDelayTimePicker,
      @NonNull Button btnCreateVideo, @NonNull TextView btnShowReshootScenePicker,
      @NonNull CircularProgressView circularProgressView, @NonNull FrameLayout flDelayTimeHolder,
      @NonNull FrameLayout flNativeAdHolder, @NonNull FrameLayout rootContainer,
      @NonNull LinearLayout llDelayTimePickerFrame, @NonNull LinearLayout llExtraFunctionsHolder,
      @NonNull FrameLayout nativeAdContainer, @NonNull NumberPicker npDelayTime,
      @NonNull SpinKitView spinKit, @NonNull TextureView textureViewPlayer,
      @NonNull TextView tvCurrentScene, @NonNull TextView tvPercentProgress,
      @NonNull View viewTransparentBlack) {
    this.rootView = rootView;
    this.btnApplyDelayTimePicker = btnApplyDelayTimePicker;
    this.btnCloseDelayTimePicker = btnCloseDelayTimePicker;
    this.btnCreateVideo = btnCreateVideo;
    this.btnShowReshootScenePicker = btnShowReshootScenePicker;
    this.circularProgressView = circularProgressView;
    this.flDelayTimeHolder = flDelayTimeHolder;
    this.flNativeAdHolder = flNativeAdHolder;
    this.rootContainer = rootContainer;
    this.llDelayTimePickerFrame = llDelayTimePickerFrame;
    this.llExtraFunctionsHolder = llExtraFunctionsHolder;
    this.nativeAdContainer = nativeAdContainer;
    this.npDelayTime = npDelayTime;
    this.spinKit = spinKit;
    this.textureViewPlayer = textureViewPlayer;
    this.tvCurrentScene = tvCurrentScene;
    this.tvPercentProgress = tvPercentProgress;
    this.viewTransparentBlack = viewTransparentBlack;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewMovieBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container supplies layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewMovieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns the layout root rather than the parent; the parent, if
    // given, only supplies layout params.
    View root = inflater.inflate(R.layout.activity_preview_movie, parent, false);
    // parent must be non-null when this is true, since addView is called on it; the root is then
    // bound while already in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads end here, so binding an inflated layout and binding an existing root
    // run the same checks.
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewMovieBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set for the error below.
    int id;
    // Because the checks run in the order written, a layout missing both btn_create_video and
    // tv_current_scene is reported as missing btn_create_video only.
    missingId: {
      id = R.id.btn_apply_delay_time_picker;
      // The lookup result is assigned to a typed local, so a view of another class under this id
      // throws ClassCastException here rather than breaking out with its id.
      Button btnApplyDelayTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyDelayTimePicker == null) {
        break missingId;
      }

      id = R.id.btn_close_delay_time_picker;
      Button btnCloseDelayTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseDelayTimePicker == null) {
        break missingId;
      }

      id = R.id.btn_create_video;
      Button btnCreateVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateVideo == null) {
        break missingId;
      }

      id = R.id.btn_show_reshoot_scene_picker;
      TextView btnShowReshootScenePicker = ViewBindings.findChildViewById(rootView, id);
      if (btnShowReshootScenePicker == null) {
        break missingId;
      }

      id = R.id.circular_progress_view;
      CircularProgressView circularProgressView = ViewBindings.findChildViewById(rootView, id);
      if (circularProgressView == null) {
        break missingId;
      }

      id = R.id.flDelayTimeHolder;
      FrameLayout flDelayTimeHolder = ViewBindings.findChildViewById(rootView, id);
      if (flDelayTimeHolder == null) {
        break missingId;
      }

      id = R.id.fl_native_ad_holder;
      FrameLayout flNativeAdHolder = ViewBindings.findChildViewById(rootView, id);
      if (flNativeAdHolder == null) {
        break missingId;
      }

      // Throws ClassCastException if the top view is not a FrameLayout, before the remaining
      // lookups run; the constructor later receives the root twice, once as rootView and once as
      // this.
      FrameLayout rootContainer = (FrameLayout) rootView;

      id = R.id.ll_delay_time_picker_frame;
      LinearLayout llDelayTimePickerFrame = ViewBindings.findChildViewById(rootView, id);
      if (llDelayTimePickerFrame == null) {
        break missingId;
      }

      id = R.id.ll_extra_functions_holder;
      LinearLayout llExtraFunctionsHolder = ViewBindings.findChildViewById(rootView, id);
      if (llExtraFunctionsHolder == null) {
        break missingId;
      }

      id = R.id.native_ad_container;
      FrameLayout nativeAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdContainer == null) {
        break missingId;
      }

      id = R.id.np_delay_time;
      NumberPicker npDelayTime = ViewBindings.findChildViewById(rootView, id);
      if (npDelayTime == null) {
        break missingId;
      }

      id = R.id.spin_kit;
      SpinKitView spinKit = ViewBindings.findChildViewById(rootView, id);
      if (spinKit == null) {
        break missingId;
      }

      id = R.id.texture_view_player;
      TextureView textureViewPlayer = ViewBindings.findChildViewById(rootView, id);
      if (textureViewPlayer == null) {
        break missingId;
      }

      id = R.id.tv_current_scene;
      TextView tvCurrentScene = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentScene == null) {
        break missingId;
      }

      id = R.id.tv_percent_progress;
      TextView tvPercentProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvPercentProgress == null) {
        break missingId;
      }

      id = R.id.view_transparent_black;
      // Last check; reaching the return below means every required view was found.
      View viewTransparentBlack = ViewBindings.findChildViewById(rootView, id);
      if (viewTransparentBlack == null) {
        break missingId;
      }

      // Argument order must follow the constructor's parameters; swapping two views of the same
      // type here, such as the two LinearLayouts, would still compile.
      return new ActivityPreviewMovieBinding((FrameLayout) rootView, btnApplyDelayTimePicker,
          btnCloseDelayTimePicker, btnCreateVideo, btnShowReshootScenePicker, circularProgressView,
          flDelayTimeHolder, flNativeAdHolder, rootContainer, llDelayTimePickerFrame,
          llExtraFunctionsHolder, nativeAdContainer, npDelayTime, spinKit, textureViewPlayer,
          tvCurrentScene, tvPercentProgress, viewTransparentBlack);
    }
    // For example, a missing np_delay_time leaves id at R.id.np_delay_time, and the message is the
    // fixed prefix followed by a resource name ending in :id/np_delay_time.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null: it either returns a complete binding or throws here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
