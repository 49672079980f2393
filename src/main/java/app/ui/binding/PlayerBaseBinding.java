package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.views.medias.IjkVideoView;

/**
 * The video view is a library widget, so its field type ties this binding to that dependency.
 */
public abstract class PlayerBaseBinding extends ViewDataBinding {
  public final TextView loadText;

  public final RelativeLayout rootLayout;

  public final ProgressBar startProgressBar;

  public final IjkVideoView videoView;

  public PlayerBaseBinding(View _root, TextView loadText,
      RelativeLayout rootLayout, ProgressBar startProgressBar, IjkVideoView videoView) {
    // No component and no observed fields, so the four views are just held.
    super(null, _root, 0);
    this.loadText = loadText;
    this.rootLayout = rootLayout;
    this.startProgressBar = startProgressBar;
    this.videoView = videoView;
  }
}
