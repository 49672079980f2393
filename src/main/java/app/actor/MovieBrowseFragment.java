/*
 * Builds a two-pane browser: a category list on the left and a three-column movie grid on the
 * right. The handler's message 1 delivers the category list, fills the category adapter and
 * selects position 0. That selection goes through KindListener, which stores the chosen kind and
 * sends message 5. Message 5 replaces the scan task with one filtered by that kind, and the task's
 * pages reach ContentConsumer. ContentConsumer appends each page, and on the first page it
 * attaches the grid adapter, sets the title and may move focus. focusedList and focusedKindItem
 * record how focus crossed between the panes, and release() detaches every helper by nulling its
 * owner field.
 */
package app.actor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFragment;
import app.loader.HomeDataLoader;
import app.presenter.KindPresenter;
import app.presenter.MoviePresenter;
import tasks.DispatchTask;
import app.ui.TextRunnable;
import app.util.FragmentSet;

import com.base.BaseActivity;
import com.cherry.cr.R;
import com.data.db.MovieBeanDao;
import com.vallarex.AbsScanMoviesTask;
import com.vallarex.KindBean;
import com.vallarex.MovieBean;
import com.vallarex.ScanMoviesTask;
import com.linklib.listeners.OnAdapterItemListener;
import com.linklib.utils.Utils;
import com.zalvetor.DetailActivity;

import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class MovieBrowseFragment extends BaseFragment {
    // UI组件
    public RelativeLayout kindRoot;
    public RelativeLayout contentRoot;
    public TextView contentTitle;
    public VerticalGridView kindList;
    public VerticalGridView contentList;
    public View rootView;

    // 数据与逻辑处理
    public KindPresenter kindPresenter;
    public androidx.leanback.widget.ArrayObjectAdapter kindObjectAdapter;
    public androidx.leanback.widget.ItemBridgeAdapter kindAdapter;
    public MoviePresenter contentPresenter;
    public androidx.leanback.widget.ArrayObjectAdapter contentObjectAdapter;
    public MoviePresenter.BridgeAdapter contentBridgeAdapter;
    public ScanMoviesTask scanTask;
    public ContentScrollListener scrollListener;
    public ContentListener contentListener;
    public KindListener kindItemListener;
    public ContentConsumer taskConsumer;
    // 状态管理
    public KindBean selectedKind;
    /**
     * Starts at -1 so that the first selection, at position 0, is never taken for a repeat.
     */
    public AtomicInteger focusedPosition = new AtomicInteger(-1);
    /**
     * This is the category view that held focus when DPAD_RIGHT moved into the grid. It is used to
     * send focus back on a left press from the first column, or when the new kind has no movies.
     */
    public View focusedKindItem;
    /**
     * Set to contentList or kindList by key presses. ContentConsumer moves focus into the grid
     * only when this is contentList.
     */
    public View focusedList;

    // Handler用于处理UI更新
    public MovieBrowseHandler uiHandler;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listeners and the handler hold the fragment in a plain owner field that release()
        // clears, so late callbacks see null and return instead of touching a dead page.
        uiHandler = new MovieBrowseHandler(this);
        kindItemListener = new KindListener(this);
        contentListener = new ContentListener(this);
        scrollListener = new ContentScrollListener(this);
        Context context = getContext();
        kindPresenter = new KindPresenter(context);
        // The presenter is given the listener before any adapter wraps it, so every category row
        // bound later reports clicks, selections and keys to KindListener.
        kindPresenter.addListener(kindItemListener);
        kindObjectAdapter = new androidx.leanback.widget.ArrayObjectAdapter(kindPresenter);
        kindAdapter = new androidx.leanback.widget.ItemBridgeAdapter(kindObjectAdapter);
        contentPresenter = new MoviePresenter(context);
        contentObjectAdapter = new androidx.leanback.widget.ArrayObjectAdapter(contentPresenter);
        contentBridgeAdapter = new MoviePresenter.BridgeAdapter(contentPresenter);
        // The bridge adapter reads from contentObjectAdapter, so pages appended there by
        // ContentConsumer appear in the grid once the bridge is attached.
        contentBridgeAdapter.setAdapter(contentObjectAdapter);
        contentPresenter.addListener(contentListener);
        taskConsumer = new ContentConsumer(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        // 隐藏底部UI菜单
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideBottomUIMenu();
        }

        // 初始化主视图
        if (rootView == null) {
            // The view and its children are created and looked up only once. If onCreateView runs
            // again on the same fragment, it reuses them, and the grid setup and scroll-listener
            // registration below are not repeated.
            rootView = inflater.inflate(R.layout.main_fragment, container, false);
        }

        // 初始化UI组件
        if (kindRoot == null) {
            kindRoot = rootView.findViewById(R.id.main_kind_l_root);
        }
        if (contentRoot == null) {
            contentRoot = rootView.findViewById(R.id.main_content_root);
        }
        if (contentTitle == null) {
            contentTitle = rootView.findViewById(R.id.main_content_title_v);
        }
        if (kindList == null) {
            kindList = rootView.findViewById(R.id.main_kind_l_list);
        }
        if (contentList == null) {
            contentList = rootView.findViewById(R.id.main_content_list);
            // Three columns match setUiItemCountEachLine(3) on the scan task and the position % 3
            // and row checks in the key handlers.
            contentList.setNumColumns(3);
            contentList.setVerticalSpacing((int) getResources().getDimension(R.dimen.movies_item_vertical_spacing));
            contentList.addOnChildViewHolderSelectedListener(scrollListener);
        }

        // 加载电影类型数据
        if (kindAdapter != null) {
            // HomeDataLoader is a shared singleton holding one kind-loading future. An earlier
            // load that is still pending is cancelled with interruption before the new task is
            // submitted with this fragment's handler.
            HomeDataLoader homeDataLoader = HomeDataLoader.getInstance();
            MovieBrowseHandler handler = uiHandler;
            Context context = getContext();
            // 取消之前的加载任务后重新提交
            Future<?> kindFuture = homeDataLoader.kindFuture;
            if (kindFuture != null) {
                kindFuture.cancel(true);
                homeDataLoader.kindFuture = null;
            }
            homeDataLoader.kindFuture = homeDataLoader.submit(new HomeDataLoader.KindLoadTask(handler, context));
        }
        return rootView;
    }

    @Override
    public final void release() {
        // Each helper's owner is cleared here, so a callback that was already queued finds null
        // and returns instead of touching a released page.
        super.release();
        FragmentSet.getInstance().remove(this);
        AbsScanMoviesTask.releaseTask(scanTask);
        kindList.setAdapter(null);
        contentList.setAdapter(null);
        // 清理焦点状态
        focusedKindItem = null;
        if (taskConsumer != null) {
            taskConsumer.owner = null;
            taskConsumer = null;
        }
        // 释放数据源
        if (contentPresenter != null) {
            contentPresenter.release();
            contentPresenter = null;
        }
        if (kindPresenter != null) {
            kindPresenter.release();
            kindPresenter = null;
        }

        // 清理监听器
        if (kindItemListener != null) {
            kindItemListener.owner = null;
            kindItemListener = null;
        }
        if (contentListener != null) {
            contentListener.owner = null;
            contentListener = null;
        }
        if (scrollListener != null) {
            scrollListener.owner = null;
            scrollListener = null;
        }
        // 清理Handler
        if (uiHandler != null) {
            // Dropping pending messages stops a queued message 5 from building a new scan task
            // after the page is gone.
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler.owner = null;
            uiHandler = null;
        }

    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * 电影类型列表项监听器
     */
    public static final class KindListener implements OnAdapterItemListener {
        /**
         * Not final, so release() can clear it and turn later callbacks into no-ops.
         */
        public MovieBrowseFragment owner;

        public KindListener(MovieBrowseFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onItemClick(View view, int pos) {
            handleKindSelection(view, pos);
        }

        @Override
        public void onItemSelected(View view, int pos) {
            // Selection is routed the same way as a click, so moving focus onto a category loads
            // its movies without pressing it.
            handleKindSelection(view, pos);
        }

        @Override
        public void onItemKeyCode(View view, int keyCode, KeyEvent event, int position) {
            if (owner == null) {
                return;
            }
            // 右键按下时记录当前分类项并切换到内容列表
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // The item and the target pane are recorded before focus leaves, so a left press
                // from the grid knows where to return.
                owner.focusedKindItem = view;
                owner.focusedList = owner.contentList;
                // Gives the category a selected-but-unfocused background, so the chosen kind stays
                // marked while the grid has focus.
                view.setBackgroundResource(R.drawable.main_kind_item_sel_nof_bg);
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {
        }

        /**
         * A null view marks a call made by code rather than by the user. Such a call skips the
         * repeat check, so handler message 1 can always force position 0.
         */
        public final void handleKindSelection(View view, int position) {
            if (owner == null) {
                return;
            }
            // 避免重复处理同一个位置的选择事件
            if (view != null && position == owner.focusedPosition.get()) {
                return;
            }
            owner.focusedPosition.set(position);
            owner.selectedKind = (KindBean) owner.kindObjectAdapter.get(position);
            // Message 5 makes the handler discard the current scan task and start one for
            // selectedKind.
            Utils.sendMsg(owner.uiHandler, 5, 100);
        }
    }

    /**
     * 电影内容列表项监听器
     */
    public static final class ContentListener implements OnAdapterItemListener {
        public MovieBrowseFragment owner;

        public ContentListener(MovieBrowseFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onItemClick(View view, int position) {
            if (owner == null) {
                return;
            }
            // Grid positions index straight into the object adapter, because pages are only ever
            // appended to it in order.
            MovieBean data = (MovieBean) owner.contentObjectAdapter.get(position);
            if (data != null) {
                Activity context = owner.getActivity();
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("data", data);
                context.startActivity(intent);
            }

        }

        @Override
        public void onItemSelected(View view, int position) {
        }

        @Override
        public void onItemKeyCode(View view, int keyCode, KeyEvent event, int position) {
            if (owner == null) {
                return;
            }
            // 处理键盘事件
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // The focused position is passed so the scan task can decide whether the next page
                // is needed.
                if (owner.scanTask != null) {
                    // 按下键时检查并加载更多数据
                    owner.scanTask.checkAndLoadNext(position);
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // 左键在每行第一个位置时返回到分类列表
                boolean isFirstInRow = (position % 3) == 0;
                if (isFirstInRow && owner.focusedKindItem != null) {
                    owner.focusedList = owner.kindList;
                    // Switches the remembered category back to its normal background as focus
                    // heads back to the list.
                    owner.focusedKindItem.setBackgroundResource(R.drawable.main_kind_bg2);
                    owner.focusedKindItem.post(new DispatchTask(this, 9));
                }
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {
        }
    }

    /**
     * 内容列表滚动监听器
     */
    public static final class ContentScrollListener extends androidx.leanback.widget.OnChildViewHolderSelectedListener {
        public MovieBrowseFragment owner;

        public ContentScrollListener(MovieBrowseFragment owner) {
            this.owner = owner;
        }

        @Override
        public final void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
            if (owner == null) {
                return;
            }
            // Shows a 1-based position, so selecting index 0 displays 1 against the task's item
            // count. This relies on selectedKind and scanTask being set, which holds once the grid
            // has an adapter.
            owner.contentTitle.setText(owner.formatTitle(owner.selectedKind.getName(), position + 1, owner.scanTask.getItemCount()));
        }
    }

    /**
     * UI更新处理Handler
     */
    public static final class MovieBrowseHandler extends Handler {
        public MovieBrowseFragment owner;

        public MovieBrowseHandler(MovieBrowseFragment owner) {
            // The no-argument Handler constructor binds to the looper of the thread creating it,
            // here the main thread from onCreate.
            super();
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            if (owner == null) {
                return;
            }

            switch (msg.what) {
                case 1: {
                    // 处理电影类型数据加载完成
                    Bundle data = msg.getData();
                    // The bundle key is the text of the load_datas string resource, so the sender
                    // must use that same resource.
                    List<KindBean> kindList = data.getParcelableArrayList(owner.getString(R.string.load_datas));
                    // A missing or empty list leaves the current categories and grid untouched.
                    if (kindList != null && !kindList.isEmpty()) {
                        owner.kindObjectAdapter.clear();
                        owner.kindObjectAdapter.addAll(0, kindList);
                        owner.kindList.setAdapter(owner.kindAdapter);
                        // The position is reset before selecting 0, so a reload still triggers a
                        // fresh content load even if position 0 was selected before.
                        owner.focusedPosition.set(-1);
                        // 触发第一个选项的选择事件
                        if (owner.kindItemListener != null) {
                            owner.kindItemListener.handleKindSelection(null, 0);
                        }
                        owner.kindList.post(new DispatchTask(this, 8));
                    }
                    break;
                }
                case 5: {
                    // 初始化并加载电影内容
                    owner.contentObjectAdapter.clear();
                    AbsScanMoviesTask.releaseTask(owner.scanTask);
                    owner.scanTask = new ScanMoviesTask();
                    owner.scanTask.setUiItemCountEachLine(3); // 设置每行显示3个
                    owner.scanTask.setLoadNextPagePercentage(0.5f);
                    // Restricts the scan to movies whose Cid equals the selected kind's id.
                    owner.scanTask.setWhereCondition(MovieBeanDao.Properties.Cid.eq(owner.selectedKind.getId()));
                    owner.scanTask.setTaskConsumer(owner.taskConsumer);
                    owner.scanTask.loadPage(false,0,TimeUnit.MILLISECONDS);
                    break;
                }
            }
        }
    }

    /**
     * 内容数据加载完成后的消费者
     */
    public static final class ContentConsumer implements io.reactivex.functions.Consumer {
        public MovieBrowseFragment owner;

        public ContentConsumer(MovieBrowseFragment owner) {
            this.owner = owner;
        }

        @Override
        public void accept(Object o) {
            // The task delivers each page as a List, and pages are appended to the end in arrival
            // order.
            List objectList = (List) o;
            if (owner != null) {
                // 适配器为空时说明是第一页数据
                 boolean isFirstPage = owner.contentObjectAdapter.size() <= 0;
                owner.contentObjectAdapter.addAll(owner.contentObjectAdapter.size(), objectList);
                // 第一页数据到达时设置适配器并更新标题
                if (isFirstPage) {
                    // The adapter is attached only when data arrives, so the grid stays empty
                    // until the first page. The title is set through a posted TextRunnable in mode
                    // 4.
                    owner.contentList.setAdapter(owner.contentBridgeAdapter);
                    // The first number is 1 when the page has movies and 0 when it has none. For
                    // example, a kind with no movies shows 0 against the task's item count.
                    String text = owner.formatTitle(owner.selectedKind.getName(), !objectList.isEmpty() ? 1 : 0, owner.scanTask.getItemCount());
                    owner.contentTitle.post(new TextRunnable(this, text, 4));
                    // Focus is moved only if the user had pressed right into the grid. While the
                    // user browses categories, focus stays on the list.
                    if (owner.focusedList == owner.contentList) {
                        if (!objectList.isEmpty()) {
                            owner.contentList.post(new FocusRunnable(this, 0));
                        } else {
                            // 没有数据时让分类项重新获取焦点
                            if (owner.focusedKindItem != null) {
                                owner.contentList.post(new FocusRunnable(this, 1));
                            }
                        }

                    }
                }

            }

        }

    }

}
