package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the two layout/list pairs of this screen as final fields, so they are fixed once the
 * binding is built.
 */
public abstract class KindChallengeBaseBinding extends ViewDataBinding {
  public final LinearLayout chalLayout;

  public final RecyclerView chalList;

  public final LinearLayout kindLayout;

  public final RecyclerView kindList;

  public KindChallengeBaseBinding(View _root, LinearLayout chalLayout,
      RecyclerView chalList, LinearLayout kindLayout, RecyclerView kindList) {
    // No binding component and no observable fields, so nothing is ever watched for changes.
    super(null, _root, 0);
    this.chalLayout = chalLayout;
    this.chalList = chalList;
    this.kindLayout = kindLayout;
    this.kindList = kindList;
  }
}
