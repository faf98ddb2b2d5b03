/*
 * Wraps the view tree inflated from the activity_record_video layout in one object whose public
 * final fields hold 30 child views found by id, plus the root FrameLayout returned by getRoot.
 * Control runs from inflate to bind. Both inflate overloads build the layout without letting the
 * inflater attach it, add it to the parent when asked, and pass the new root to bind. bind looks
 * up each child in a fixed order and calls the private constructor only after every lookup
 * succeeded, so an instance never holds a null view. Each bind call makes a new instance over the
 * tree it is given.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;

import androidx.viewbinding.ViewBindings;

import com.prisaren.vfx.movie.editor.R;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBarWrapper;

/**
 * Instances come only from bind, because the constructor is private; the class keeps references to
 * views and never creates or changes them itself.
 */
public final class RecordVideoBinding {
  /**
   * The same object that bind received, cast to FrameLayout; getRoot hands it back so the caller
   * can show it or add it to a container.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * An ImageView although the name starts with btn; the assignment in bind checks the found view's
   * class, so a layout element that is not an ImageView fails there with ClassCastException.
   */
  @NonNull
  public final ImageView btnAutoRecord;

  @NonNull
  public final Button btnBrightness;

  @NonNull
  public final Button btnChooseCountdownTimer;

  @NonNull
  public final Button btnCloseTutorialVideo;

  @NonNull
  public final Button btnCurrentStyle;

  @NonNull
  public final Button btnDefaultStyle;

  @NonNull
  public final Button btnFreeStyle;

  @NonNull
  public final Button btnOpacity;

  @NonNull
  public final Button btnRecord;

  /**
   * Typed as ImageView like btnAutoRecord, so Button or TextView methods are not available on it.
   */
  @NonNull
  public final ImageView btnReshoot;

  @NonNull
  public final Button btnStopRecord;

  @NonNull
  public final Button btnSwitchCamera;

  @NonNull
  public final Button btnTutorialVideo;

  @NonNull
  public final PreviewView cameraPreviewView;

  @NonNull
  public final CheckBox cbDoNotShowAgain;

  @NonNull
  public final FrameLayout flAlpha;

  @NonNull
  public final FrameLayout flOpacityContainer;

  @NonNull
  public final ImageView ivShowThumbnail;

  @NonNull
  public final ImageView ivTutorial;

  @NonNull
  public final LinearLayout llIconsContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final VerticalSeekBar seekBarBrightness;

  /**
   * Bar and wrapper are separate required fields because bind looks up each id on its own; both
   * must exist under the root, whatever their nesting.
   */
  @NonNull
  public final VerticalSeekBarWrapper seekBarBrightnessWrapper;

  @NonNull
  public final VerticalSeekBar seekBarOpacity;

  @NonNull
  public final VerticalSeekBarWrapper seekBarOpacityWrapper;

  @NonNull
  public final TextureView textureView;

  @NonNull
  public final TextureView textureViewTutorial;

  @NonNull
  public final TextView tvCountdownTimer;

  @NonNull
  public final TextView tvCurrentScene;

  @NonNull
  public final TextView tvCurrentSceneText;

  /**
   * Receives views that bind has already checked for null and stores them unchanged. The parameter
   * order must match the argument order in bind's one constructor call, because many parameters
   * share a type and a swapped pair would still compile.
   */
  private RecordVideoBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnAutoRecord,
      @NonNull Button btnBrightness, @NonNull Button btnChooseCountdownTimer,
      @NonNull Button btnCloseTutorialVideo, @NonNull Button btnCurrentStyle,
      @NonNull Button btnDefaultStyle, @NonNull Button btnFreeStyle, @NonNull Button btnOpacity,
      @NonNull Button btnRecord, @NonNull ImageView btnReshoot, @NonNull Button btnStopRecord,
      @NonNull Button btnSwitchCamera, @NonNull Button btnTutorialVideo,
      @NonNull PreviewView cameraPreviewView, @NonNull CheckBox cbDoNotShowAgain,
      @NonNull FrameLayout flAlpha, @NonNull FrameLayout flOpacityContainer,
      @NonNull ImageView ivShowThumbnail, @NonNull ImageView ivTutorial,
      @NonNull LinearLayout llIconsContainer, @NonNull ProgressBar progressBar,
      @NonNull VerticalSeekBar seekBarBrightness,
      @NonNull VerticalSeekBarWrapper seekBarBrightnessWrapper,
      @NonNull VerticalSeekBar seekBarOpacity,
      @NonNull VerticalSeekBarWrapper seekBarOpacityWrapper, @NonNull TextureView textureView,
      @NonNull TextureView textureViewTutorial, @NonNull TextView tvCountdownTimer,
      @NonNull TextView tvCurrentScene, @NonNull TextView tvCurrentSceneText) {
    // Plain copies with no checks, since null views never reach this point.
    this.rootView = rootView;
    this.btnAutoRecord = btnAutoRecord;
    this.btnBrightness = btnBrightness;
    this.btnChooseCountdownTimer = btnChooseCountdownTimer;
    this.btnCloseTutorialVideo = btnCloseTutorialVideo;
    this.btnCurrentStyle = btnCurrentStyle;
    this.btnDefaultStyle = btnDefaultStyle;
    this.btnFreeStyle = btnFreeStyle;
    this.btnOpacity = btnOpacity;
    this.btnRecord = btnRecord;
    this.btnReshoot = btnReshoot;
    this.btnStopRecord = btnStopRecord;
    this.btnSwitchCamera = btnSwitchCamera;
    this.btnTutorialVideo = btnTutorialVideo;
    this.cameraPreviewView = cameraPreviewView;
    this.cbDoNotShowAgain = cbDoNotShowAgain;
    this.flAlpha = flAlpha;
    this.flOpacityContainer = flOpacityContainer;
    this.ivShowThumbnail = ivShowThumbnail;
    this.ivTutorial = ivTutorial;
    this.llIconsContainer = llIconsContainer;
    this.progressBar = progressBar;
    this.seekBarBrightness = seekBarBrightness;
    this.seekBarBrightnessWrapper = seekBarBrightnessWrapper;
    this.seekBarOpacity = seekBarOpacity;
    this.seekBarOpacityWrapper = seekBarOpacityWrapper;
    this.textureView = textureView;
    this.textureViewTutorial = textureViewTutorial;
    this.tvCountdownTimer = tvCountdownTimer;
    this.tvCurrentScene = tvCurrentScene;
    this.tvCurrentSceneText = tvCurrentSceneText;
  }

  /**
   * Returns the root given to bind, not a copy; after inflate(inflater) it has no parent yet, so
   * the caller must attach it, for example through setContentView.
   */
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and attaches nothing, so LayoutInflater drops the root's layout_width
   * and layout_height attributes; they only take effect through whatever container the caller
   * later adds the root to.
   */
  @NonNull
  public static RecordVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, because parent.addView is called on it
   * directly; a null parent is only usable with false.
   */
  @NonNull
  public static RecordVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets LayoutInflater build layout params for the root
    // from parent while keeping it detached, and makes the call return the inflated root itself;
    // with true it would return parent, and bind would then get the wrong view.
    View root = inflater.inflate(R.layout.activity_record_video, parent, false);
    if (attachToParent) {
      // The view is added before bind runs, so if bind throws, the partly checked view is already
      // in parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree that has the required ids, not only one built by inflate, such as a tree
   * shown through setContentView. rootView must be a FrameLayout, which is checked only by the
   * cast at the end, after every lookup has passed.
   */
  @NonNull
  public static RecordVideoBinding bind(@NonNull View rootView) {
    // Every required child is looked up in order; the first missing one ends in an exception.
    int id;
    // The labeled block lets each failed lookup jump past the return to the error code below, with
    // id still holding the id that was not found.
    missingId: {
      id = R.id.btn_auto_record;
      // findChildViewById searches beneath rootView's children, so rootView itself never matches.
      // The assignment checks the result's class, so a view of the wrong type throws
      // ClassCastException instead of being reported as missing.
      ImageView btnAutoRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnAutoRecord == null) {
        break missingId;
      }

      id = R.id.btn_brightness;
      Button btnBrightness = ViewBindings.findChildViewById(rootView, id);
      if (btnBrightness == null) {
        break missingId;
      }

      id = R.id.btn_choose_countdown_timer;
      Button btnChooseCountdownTimer = ViewBindings.findChildViewById(rootView, id);
      if (btnChooseCountdownTimer == null) {
        break missingId;
      }

      id = R.id.btn_close_tutorial_video;
      Button btnCloseTutorialVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseTutorialVideo == null) {
        break missingId;
      }

      id = R.id.btn_current_style;
      Button btnCurrentStyle = ViewBindings.findChildViewById(rootView, id);
      if (btnCurrentStyle == null) {
        break missingId;
      }

      id = R.id.btn_default_style;
      Button btnDefaultStyle = ViewBindings.findChildViewById(rootView, id);
      if (btnDefaultStyle == null) {
        break missingId;
      }

      id = R.id.btn_free_style;
      Button btnFreeStyle = ViewBindings.findChildViewById(rootView, id);
      if (btnFreeStyle == null) {
        break missingId;
      }

      id = R.id.btn_opacity;
      Button btnOpacity = ViewBindings.findChildViewById(rootView, id);
      if (btnOpacity == null) {
        break missingId;
      }

      id = R.id.btn_record;
      Button btnRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.btn_reshoot;
      ImageView btnReshoot = ViewBindings.findChildViewById(rootView, id);
      if (btnReshoot == null) {
        break missingId;
      }

      id = R.id.btn_stop_record;
      Button btnStopRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnStopRecord == null) {
        break missingId;
      }

      id = R.id.btn_switch_camera;
      Button btnSwitchCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchCamera == null) {
        break missingId;
      }

      id = R.id.btn_tutorial_video;
      Button btnTutorialVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnTutorialVideo == null) {
        break missingId;
      }

      id = R.id.camera_preview_view;
      PreviewView cameraPreviewView = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreviewView == null) {
        break missingId;
      }

      id = R.id.cb_do_not_show_again;
      CheckBox cbDoNotShowAgain = ViewBindings.findChildViewById(rootView, id);
      if (cbDoNotShowAgain == null) {
        break missingId;
      }

      id = R.id.fl_alpha;
      FrameLayout flAlpha = ViewBindings.findChildViewById(rootView, id);
      if (flAlpha == null) {
        break missingId;
      }

      id = R.id.fl_opacity_container;
      FrameLayout flOpacityContainer = ViewBindings.findChildViewById(rootView, id);
      if (flOpacityContainer == null) {
        break missingId;
      }

      id = R.id.iv_show_thumbnail;
      ImageView ivShowThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivShowThumbnail == null) {
        break missingId;
      }

      id = R.id.iv_tutorial;
      ImageView ivTutorial = ViewBindings.findChildViewById(rootView, id);
      if (ivTutorial == null) {
        break missingId;
      }

      id = R.id.ll_icons_container;
      LinearLayout llIconsContainer = ViewBindings.findChildViewById(rootView, id);
      if (llIconsContainer == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.seek_bar_brightness;
      VerticalSeekBar seekBarBrightness = ViewBindings.findChildViewById(rootView, id);
      if (seekBarBrightness == null) {
        break missingId;
      }

      id = R.id.seek_bar_brightness_wrapper;
      VerticalSeekBarWrapper seekBarBrightnessWrapper = ViewBindings.findChildViewById(rootView, id);
      if (seekBarBrightnessWrapper == null) {
        break missingId;
      }

      id = R.id.seek_bar_opacity;
      VerticalSeekBar seekBarOpacity = ViewBindings.findChildViewById(rootView, id);
      if (seekBarOpacity == null) {
        break missingId;
      }

      id = R.id.seek_bar_opacity_wrapper;
      VerticalSeekBarWrapper seekBarOpacityWrapper = ViewBindings.findChildViewById(rootView, id);
      if (seekBarOpacityWrapper == null) {
        break missingId;
      }

      id = com.applovin.sdk.R.id.texture_view;
      TextureView textureView = ViewBindings.findChildViewById(rootView, id);
      if (textureView == null) {
        break missingId;
      }

      id = R.id.texture_view_tutorial;
      TextureView textureViewTutorial = ViewBindings.findChildViewById(rootView, id);
      if (textureViewTutorial == null) {
        break missingId;
      }

      id = R.id.tv_countdown_timer;
      TextView tvCountdownTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdownTimer == null) {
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

      // Reached only when all 30 lookups returned non-null; the cast throws ClassCastException if
      // the layout root is not a FrameLayout.
      return new RecordVideoBinding((FrameLayout) rootView, btnAutoRecord, btnBrightness,
          btnChooseCountdownTimer, btnCloseTutorialVideo, btnCurrentStyle, btnDefaultStyle,
          btnFreeStyle, btnOpacity, btnRecord, btnReshoot, btnStopRecord, btnSwitchCamera,
          btnTutorialVideo, cameraPreviewView, cbDoNotShowAgain, flAlpha, flOpacityContainer,
          ivShowThumbnail, ivTutorial, llIconsContainer, progressBar, seekBarBrightness,
          seekBarBrightnessWrapper, seekBarOpacity, seekBarOpacityWrapper, textureView,
          textureViewTutorial, tvCountdownTimer, tvCurrentScene, tvCurrentSceneText);
    }
    // id still holds the failed lookup, for example btn_record when that view is absent.
    // getResourceName turns it into a package:type/entry string and throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown rather than returned as null, so a caller never gets a partly filled
    // binding; the message is the fixed prefix followed by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
