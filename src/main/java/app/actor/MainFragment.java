/*
 * Shows an entry page with a clock and four option tiles, and sends a click on a tile to another
 * screen. The view is inflated once and kept in rootView, so returning to the page reuses it and
 * its listeners. selectedView holds the tile clicked last, and both onCreateView and refresh post
 * a DispatchTask on it. updateTime draws the clock when the page resumes and again on each time
 * broadcast the receiver gets.
 */
package app.actor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.base.BaseFragment;
import tasks.DispatchTask;

import com.base.BaseActivity;
import com.cherry.cr.R;
import com.live.cherrytv.MainActivity;

import java.util.Calendar;
import java.util.Locale;

/**
 * 入口界面,含有选项
 */


public class MainFragment extends BaseFragment {

    public static final int DEFAULT_PAGE = 0;

    public View rootView;
    public TextView timeView;//时间
    public TextView amPmView;//AM or PM

    public FrameLayout optionOne;
    public FrameLayout optionTwo;//搜索
    public FrameLayout optionThree;
    public FrameLayout optionFour;//演员

    /**
     * Defaults to optionOne the first time a view is created. MenuClickListener replaces it before
     * navigating, so the focus task lands on the tile chosen last.
     */
    public View selectedView;//当前选中的view

    public MenuClickListener optionClickListener;//item的点击事件接收

    /**
     * Created once per fragment in onCreate, so the same instance is passed to registerReceiver
     * and unregisterReceiver on every resume and pause.
     */
    public TimeTickReceiver timeTickReceiver;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered while the page is resumed (onResume to onPause).
        timeTickReceiver = new TimeTickReceiver(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, lookups and listener wiring run only on the first call. Later calls return
        // the same rootView with its listeners already set.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.main_page_layout, container, false);
            timeView = rootView.findViewById(R.id.main_page_time_v);
            amPmView = rootView.findViewById(R.id.main_Page_am_v);
            optionOne = rootView.findViewById(R.id.main_page_op1_v);
            optionTwo = rootView.findViewById(R.id.main_page_op2_v);
            optionThree= rootView.findViewById(R.id.main_page_op3_v);
            optionFour = rootView.findViewById(R.id.main_page_op4_v);
            optionClickListener = new MenuClickListener(this);
            optionOne.setOnClickListener(optionClickListener);
            optionTwo.setOnClickListener(optionClickListener);
            optionThree.setOnClickListener(optionClickListener);
            optionFour.setOnClickListener(optionClickListener);
        }
        if (selectedView == null){
            selectedView =  optionOne;
        }
        // View.post queues the task on the UI thread instead of running it now, so it runs after
        // this method has returned the view.
        selectedView.post(new DispatchTask(this, 7));


        return rootView;
    }

    //手动更新时间
    public final void updateTime(){
        // HOUR_OF_DAY is 0 to 23, so 14:05 shows as 14:05 with PM beside it, not 02:05. Locale.US
        // keeps the digits ASCII.
        Calendar instance = Calendar.getInstance();
        int hour = instance.get(Calendar.HOUR_OF_DAY);
        int minute = instance.get(Calendar.MINUTE);
        timeView.setText(String.format(Locale.US, "%02d:%02d", hour, minute));
        int ampm = instance.get(Calendar.AM_PM);
        switch (ampm){
            case Calendar.AM:
                amPmView.setText("AM");
                break;
            case Calendar.PM:
                amPmView.setText("PM");
                break;
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Paired with the registration in onResume. unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, so the two calls must
        // stay balanced.
        requireContext().unregisterReceiver(timeTickReceiver);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Updating before registering covers the time that passed while paused, when no broadcasts
        // were received.
        updateTime();
        // ACTION_TIME_TICK arrives each minute. The other two actions catch a manual clock change
        // or a zone change between ticks.
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        requireContext().registerReceiver(timeTickReceiver, filter);
    }

    // Shown again when the page over it has gone (its view was kept): focus goes back to the
    // option chosen last, as on view recreation.
    @Override
    public final void refresh() {
        selectedView.post(new DispatchTask(this, 7));
    }

    //刷新时间
    public static final class TimeTickReceiver extends BroadcastReceiver {
        public MainFragment fragment;

        public TimeTickReceiver(MainFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if(fragment == null){ return;}
            String action = intent.getAction();
            if (Intent.ACTION_TIME_TICK.equals(action) || Intent.ACTION_TIME_CHANGED.equals(action) || Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
                fragment.updateTime();
            }
        }
    }

    //跳转事件
    public static final class MenuClickListener implements View.OnClickListener {
        public MainFragment fragment;

        public MenuClickListener(MainFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onClick(View v) {
            if(fragment == null){return;}

            fragment.selectedView = v;
            // The cast requires the hosting activity to be a BaseActivity, whose changeFragment
            // swaps in the chosen page.
            BaseActivity activity = (BaseActivity) fragment.getActivity();

            if(fragment.optionOne == v){
                activity.changeFragment(new MovieBrowseFragment());
            }else if(fragment.optionTwo == v){
                // The search option opens SearchResultsFragment, not SearchFragment.
                activity.changeFragment(new SearchResultsFragment());
            }else if(fragment.optionThree == v){
                // The third option opens a new MainActivity instead of swapping fragments.
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
            }else if(fragment.optionFour == v){
                activity.changeFragment(new ActorsFragment());
            }
        }
    }

}
