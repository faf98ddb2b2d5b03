/*
 * Holds typed references to the views of the activity_preview_scene layout, so callers can reach
 * them without their own findViewById calls. There are two ways in: inflate builds the layout and
 * hands its root to bind, or bind can be called on a root that is already inflated. bind looks up
 * each required id in a fixed order and throws a NullPointerException naming the first one it
 * cannot find. Only when every lookup succeeds does it call the private constructor. The root must
 * be a FrameLayout, because both bind and the constructor treat it as one, and every field is
 * final and assigned once.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.prisaren.vfx.movie.editor.R;
import com.prisaren.videoeffect.widgets.AccessibleImageView;
import com.github.ybq.android.spinkit.SpinKitView;
import com.vaibhavlakhera.circularprogressview.CircularProgressView;

/**
 * Instances come only from bind, since the constructor is private; both inflate overloads also end
 * in bind.
 */
public final class PreviewSceneBinding {
  /**
   * The view given to bind; getRoot returns it, and the public rootFrame field holds the same
   * object.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View viewProgressBackground;

  @NonNull
  public final LinearLayout llSceneInfo;

  @NonNull
  public final LinearLayout llBottomControls;

  @NonNull
  public final Button btnApplyDelayTimePicker;

  @NonNull
  public final Button btnApplyMoveAndScaleEffect;

  @NonNull
  public final Button btnCancelMoveAndScaleEffect;

  @NonNull
  public final Button btnCloseDelayTimePicker;

  @NonNull
  public final Button btnCloseTutorialMoveAndScaleEffect;

  @NonNull
  public final Button btnCreateVideo;

  @NonNull
  public final ImageView btnMoveAndScaleEffect;

  @NonNull
  public final Button btnResetMoveAndScaleEffect;

  @NonNull
  public final View btnSetStateMedia;

  @NonNull
  public final TextView btnShowDelayTimePicker;

  @NonNull
  public final CheckBox cbDoNotShowAgain;

  @NonNull
  public final CircularProgressView circularProgressView;

  @NonNull
  public final FrameLayout flDelayTimeHolder;

  @NonNull
  public final FrameLayout flMoveAndScaleFunctionsHolder;

  @NonNull
  public final FrameLayout flNativeAdHolder;

  /**
   * The same object as rootView, exposed under the root's own id name; bind takes it from the root
   * by cast instead of looking it up.
   */
  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final AccessibleImageView ivAnimationPlayer;

  @NonNull
  public final ImageView ivTutorialMoveAndScaleEffect;

  @NonNull
  public final LinearLayout llDelayTimePickerFrame;

  @NonNull
  public final LinearLayout llExtraFunctionsHolder;

  @NonNull
  public final LinearLayout llTutorialMoveAndScaleEffectHolder;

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
  public final TextView tvCurrentSceneText;

  @NonNull
  public final TextView tvMoveScaleMode;

  @NonNull
  public final TextView tvPercentProgress;

  @NonNull
  public final View viewTransparentBlack;

  /**
   * Receives views that bind has already found, in exactly the order bind passes them. Many
   * parameters share a type, so swapping two Buttons here or in the call would still compile but
   * bind the wrong view.
   */
  private PreviewSceneBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnApplyDelayTimePicker, @NonNull Button btnApplyMoveAndScaleEffect,
      @NonNull Button btnCancelMoveAndScaleEffect, @NonNull Button btnCloseDelayTimePicker,
      @NonNull Button btnCloseTutorialMoveAndScaleEffect, @NonNull Button btnCreateVideo,
      @NonNull ImageView btnMoveAndScaleEffect, @NonNull Button btnResetMoveAndScaleEffect,
      @NonNull View btnSetStateMedia, @NonNull TextView btnShowDelayTimePicker,
      @NonNull CheckBox cbDoNotShowAgain, @NonNull CircularProgressView circularProgressView,
      @NonNull FrameLayout flDelayTimeHolder, @NonNull FrameLayout flMoveAndScaleFunctionsHolder,
      @NonNull FrameLayout flNativeAdHolder, @NonNull FrameLayout rootFrame,
      @NonNull AccessibleImageView ivAnimationPlayer,
      @NonNull ImageView ivTutorialMoveAndScaleEffect,
      @NonNull LinearLayout llDelayTimePickerFrame, @NonNull LinearLayout llExtraFunctionsHolder,
      @NonNull LinearLayout llTutorialMoveAndScaleEffectHolder,
      @NonNull FrameLayout nativeAdContainer, @NonNull NumberPicker npDelayTime,
      @NonNull SpinKitView spinKit, @NonNull TextureView textureViewPlayer,
      @NonNull TextView tvCurrentScene, @NonNull TextView tvCurrentSceneText,
      @NonNull TextView tvMoveScaleMode, @NonNull TextView tvPercentProgress,
      @NonNull View viewTransparentBlack) {
    this.rootView = rootView;
    // These three are looked up from rootView here instead of being passed in, so they are not
    // among the ids that bind checks, and bind's error message never names them.
    this.viewProgressBackground = ViewBindings.findChildViewById(rootView, R.id.view_progress_background);
    this.llSceneInfo = ViewBindings.findChildViewById(rootView, R.id.ll_scene_info);
    this.llBottomControls = ViewBindings.findChildViewById(rootView, R.id.ll_bottom_controls);
    this.btnApplyDelayTimePicker = btnApplyDelayTimePicker;
    this.btnApplyMoveAndScaleEffect = btnApplyMoveAndScaleEffect;
    this.btnCancelMoveAndScaleEffect = btnCancelMoveAndScaleEffect;
    this.btnCloseDelayTimePicker = btnCloseDelayTimePicker;
    this.btnCloseTutorialMoveAndScaleEffect = btnCloseTutorialMoveAndScaleEffect;
    this.btnCreateVideo = btnCreateVideo;
    this.btnMoveAndScaleEffect = btnMoveAndScaleEffect;
    this.btnResetMoveAndScaleEffect = btnResetMoveAndScaleEffect;
    this.btnSetStateMedia = btnSetStateMedia;
    this.btnShowDelayTimePicker = btnShowDelayTimePicker;
    this.cbDoNotShowAgain = cbDoNotShowAgain;
    this.circularProgressView = circularProgressView;
    this.flDelayTimeHolder = flDelayTimeHolder;
    this.flMoveAndScaleFunctionsHolder = flMoveAndScaleFunctionsHolder;
    this.flNativeAdHolder = flNativeAdHolder;
    this.rootFrame = rootFrame;
    this.ivAnimationPlayer = ivAnimationPlayer;
    this.ivTutorialMoveAndScaleEffect = ivTutorialMoveAndScaleEffect;
    this.llDelayTimePickerFrame = llDelayTimePickerFrame;
    this.llExtraFunctionsHolder = llExtraFunctionsHolder;
    this.llTutorialMoveAndScaleEffectHolder = llTutorialMoveAndScaleEffectHolder;
    this.nativeAdContainer = nativeAdContainer;
    this.npDelayTime = npDelayTime;
    this.spinKit = spinKit;
    this.textureViewPlayer = textureViewPlayer;
    this.tvCurrentScene = tvCurrentScene;
    this.tvCurrentSceneText = tvCurrentSceneText;
    this.tvMoveScaleMode = tvMoveScaleMode;
    this.tvPercentProgress = tvPercentProgress;
    this.viewTransparentBlack = viewTransparentBlack;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is not attached
   * anywhere.
   */
  @NonNull
  public static PreviewSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToRoot false makes the inflater return the layout's own root, which bind
   * needs. A non-null parent still supplies its layout params, and attaching is then done by hand.
   * If attachToParent is true, parent must be non-null, or addView throws a NullPointerException.
   */
  @NonNull
  public static PreviewSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_preview_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks views in the listed order and reports only the first one that is missing; a later
   * missing view only shows up once the earlier one is present.
   */
  @NonNull
  public static PreviewSceneBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block, which skips the return and falls through
    // to the throw below with id still set to that lookup. For example, if only btn_create_video
    // is absent, the first five lookups succeed, id becomes R.id.btn_create_video, the sixth
    // lookup returns null, and the exception names that resource.
    missingId: {
      id = R.id.btn_apply_delay_time_picker;
      // findChildViewById searches below rootView and returns a result cast to the declared type.
      // A view that has this id but a different class therefore fails with a ClassCastException,
      // not with the missing-view error.
      Button btnApplyDelayTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyDelayTimePicker == null) {
        break missingId;
      }

      id = R.id.btn_apply_move_and_scale_effect;
      Button btnApplyMoveAndScaleEffect = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyMoveAndScaleEffect == null) {
        break missingId;
      }

      id = R.id.btn_cancel_move_and_scale_effect;
      Button btnCancelMoveAndScaleEffect = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelMoveAndScaleEffect == null) {
        break missingId;
      }

      id = R.id.btn_close_delay_time_picker;
      Button btnCloseDelayTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseDelayTimePicker == null) {
        break missingId;
      }

      id = R.id.btn_close_tutorial_move_and_scale_effect;
      Button btnCloseTutorialMoveAndScaleEffect = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseTutorialMoveAndScaleEffect == null) {
        break missingId;
      }

      id = R.id.btn_create_video;
      Button btnCreateVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateVideo == null) {
        break missingId;
      }

      id = R.id.btn_move_and_scale_effect;
      // Declared as ImageView rather than Button, so any ImageView in the layout with this id
      // passes the check.
      ImageView btnMoveAndScaleEffect = ViewBindings.findChildViewById(rootView, id);
      if (btnMoveAndScaleEffect == null) {
        break missingId;
      }

      id = R.id.btn_reset_move_and_scale_effect;
      Button btnResetMoveAndScaleEffect = ViewBindings.findChildViewById(rootView, id);
      if (btnResetMoveAndScaleEffect == null) {
        break missingId;
      }

      id = R.id.btn_set_state_media;
      // Declared as plain View, so a view of any class with this id satisfies the check.
      View btnSetStateMedia = ViewBindings.findChildViewById(rootView, id);
      if (btnSetStateMedia == null) {
        break missingId;
      }

      id = R.id.btn_show_delay_time_picker;
      TextView btnShowDelayTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (btnShowDelayTimePicker == null) {
        break missingId;
      }

      id = R.id.cb_do_not_show_again;
      CheckBox cbDoNotShowAgain = ViewBindings.findChildViewById(rootView, id);
      if (cbDoNotShowAgain == null) {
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

      id = R.id.fl_move_and_scale_functions_holder;
      FrameLayout flMoveAndScaleFunctionsHolder = ViewBindings.findChildViewById(rootView, id);
      if (flMoveAndScaleFunctionsHolder == null) {
        break missingId;
      }

      id = R.id.fl_native_ad_holder;
      FrameLayout flNativeAdHolder = ViewBindings.findChildViewById(rootView, id);
      if (flNativeAdHolder == null) {
        break missingId;
      }

      // The root is used as itself and not searched for, so id keeps its previous value. A root
      // that is not a FrameLayout throws a ClassCastException here, before the remaining lookups
      // run.
      FrameLayout rootFrame = (FrameLayout) rootView;

      id = R.id.iv_animation_player;
      AccessibleImageView ivAnimationPlayer = ViewBindings.findChildViewById(rootView, id);
      if (ivAnimationPlayer == null) {
        break missingId;
      }

      id = R.id.iv_tutorial_move_and_scale_effect;
      ImageView ivTutorialMoveAndScaleEffect = ViewBindings.findChildViewById(rootView, id);
      if (ivTutorialMoveAndScaleEffect == null) {
        break missingId;
      }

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

      id = R.id.ll_tutorial_move_and_scale_effect_holder;
      LinearLayout llTutorialMoveAndScaleEffectHolder = ViewBindings.findChildViewById(rootView, id);
      if (llTutorialMoveAndScaleEffectHolder == null) {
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

      id = R.id.tv_current_scene_text;
      TextView tvCurrentSceneText = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentSceneText == null) {
        break missingId;
      }

      id = R.id.tv_move_scale_mode;
      TextView tvMoveScaleMode = ViewBindings.findChildViewById(rootView, id);
      if (tvMoveScaleMode == null) {
        break missingId;
      }

      id = R.id.tv_percent_progress;
      TextView tvPercentProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvPercentProgress == null) {
        break missingId;
      }

      id = R.id.view_transparent_black;
      View viewTransparentBlack = ViewBindings.findChildViewById(rootView, id);
      if (viewTransparentBlack == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null. rootView is cast again for the
      // private root field, and rootFrame passes the same object.
      return new PreviewSceneBinding((FrameLayout) rootView, btnApplyDelayTimePicker,
          btnApplyMoveAndScaleEffect, btnCancelMoveAndScaleEffect, btnCloseDelayTimePicker,
          btnCloseTutorialMoveAndScaleEffect, btnCreateVideo, btnMoveAndScaleEffect,
          btnResetMoveAndScaleEffect, btnSetStateMedia, btnShowDelayTimePicker, cbDoNotShowAgain,
          circularProgressView, flDelayTimeHolder, flMoveAndScaleFunctionsHolder, flNativeAdHolder,
          rootFrame, ivAnimationPlayer, ivTutorialMoveAndScaleEffect, llDelayTimePickerFrame,
          llExtraFunctionsHolder, llTutorialMoveAndScaleEffectHolder, nativeAdContainer, npDelayTime,
          spinKit, textureViewPlayer, tvCurrentScene, tvCurrentSceneText, tvMoveScaleMode,
          tvPercentProgress, viewTransparentBlack);
    }
    // getResourceName turns the numeric id into its full resource name for the message; if these
    // resources do not know the id, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a layout that lacks a required view fails at bind time, rather than at
    // the first use of a field that would otherwise be null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
