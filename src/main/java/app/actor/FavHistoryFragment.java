/*
 * Shows a two-pane leanback page with a kind list on the left (favourites and history) and a
 * three-column grid of saved movies on the right. onCreate builds the presenters, adapters,
 * listeners, handler and consumers, each holding a back-reference to the fragment. onCreateView
 * binds the views and sends message 1, and the handler then fills the kind list and reselects the
 * current kind. Selecting a kind sends message 5, which replaces the scan task with one filtered
 * and ordered by favourite or history timestamp. Its pages and deletions return through the two
 * consumers, and release() clears every back-reference so later callbacks hit their null checks
 * and return.
 */
package app.actor;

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
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.base.BaseActivity;
import com.cherry.cr.R;
import com.data.db.FavHisBeanDao;
import com.data.db.cls.DBMgr;
import com.vallarex.AbsScanMoviesTask;
import com.vallarex.FavHisBean;
import com.vallarex.KindBean;
import com.vallarex.MovieBean;
import com.vallarex.ScanFavHistoryDatasTask;
import com.linklib.listeners.OnAdapterItemListener;
import com.linklib.utils.Utils;
import com.zalvetor.DetailActivity;

import app.base.BaseFragment;
import app.adapter.FavHisPresenter;
import app.presenter.KindPresenter;
import app.util.FragmentSet;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class FavHistoryFragment extends BaseFragment {
    /**
     * The class hash code serves as the request code, so onActivityResult only acts on results
     * carrying it, as from the detail screen opened in ContentItemListener.onItemClick.
     */
    public static final int REQUEST_CODE = FavHistoryFragment.class.hashCode();

    public FavHistoryHandler handler;
    public KindPresenter kindPresenter;
    public KindItemListener kindItemListener;
    public ScanFavHistoryDatasTask scanTask;
    public FavHisPresenter contentPresenter;
    public ContentItemListener contentItemListener;
    public ContentScrollListener contentScrollListener;
    /**
     * Kind whose items are shown. selectKind sets it, and the handler, both consumers, the scroll
     * listener and onActivityResult read its name.
     */
    public KindBean currentKind;
    /**
     * -1 means no kind is selected. selectKind compares a new position against this value to skip
     * reloading the kind already shown.
     */
    public AtomicInteger selectedKindIndex = new AtomicInteger(-1);
    /**
     * Position of the last clicked item, kept so onActivityResult can act on that item after the
     * detail screen closes.
     */
    public AtomicInteger selectedItemIndex = new AtomicInteger(-1);
    public DataResultConsumer dataResultConsumer;
    public DeleteResultConsumer deleteResultConsumer;

    /**
     * focusedKindView is the kind row that was left with DPAD_RIGHT, so DPAD_LEFT from the first
     * grid column can return to it. focusedListView records which list holds focus, and
     * DataResultConsumer moves focus only when that list is the content grid.
     */
    public View focusedKindView, focusedListView;
    public View rootView;
    public RelativeLayout kindRootLayout, contentRootLayout;
    public TextView titleView;
    public VerticalGridView kindListView, contentListView;
    public ArrayObjectAdapter kindObjectAdapter, contentItemAdapter;
    public ItemBridgeAdapter kindAdapter;
    /**
     * Bridge adapter for the content grid. It is set on the grid only when the first page of a
     * kind arrives, not here.
     */
    public FavHisPresenter.FavHisSelectionListener contentBridgeAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Context context = getContext();

        handler = new FavHistoryHandler(this);

        kindItemListener = new KindItemListener(this);
        kindPresenter = new KindPresenter(context);
        kindPresenter.addListener(kindItemListener);
        // Kinds and contents each use their presenter for their own adapter.
        kindObjectAdapter = new ArrayObjectAdapter(kindPresenter);
        kindAdapter = new ItemBridgeAdapter(kindObjectAdapter);


        contentPresenter = new FavHisPresenter(context);
        contentItemAdapter = new ArrayObjectAdapter(contentPresenter);
        // The bridge adapter is given the content adapter as a separate step, and it is later set on
        // the grid.
        contentBridgeAdapter = new FavHisPresenter.FavHisSelectionListener(contentPresenter);
        contentBridgeAdapter.setAdapter(contentItemAdapter);

        contentItemListener = new ContentItemListener(this);
        contentPresenter.addListener(contentItemListener);
        // The scroll listener is attached to the content grid in onCreateView, where it updates
        // the title as the selection moves.
        contentScrollListener = new ContentScrollListener(this);

        // These consumers are handed to every new scan task in message 5, so they outlive
        // individual tasks.
        dataResultConsumer = new DataResultConsumer(this);
        deleteResultConsumer = new DeleteResultConsumer(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideBottomUIMenu();
        }

        // Each view is looked up only while its field is null. A repeated onCreateView therefore
        // reuses the same rootView and does not add the scroll listener a second time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fav_history_page_layout, container, false);
        }

        if (kindRootLayout == null) {
            kindRootLayout = rootView.findViewById(R.id.fav_history_page_kind_root_v);
        }
        if (contentRootLayout == null) {
            contentRootLayout = rootView.findViewById(R.id.fav_history_page_content_root_v);
        }

        if (titleView == null) {
            titleView = rootView.findViewById(R.id.fav_history_page_content_title_v);
        }

        if (kindListView == null) {
            kindListView = rootView.findViewById(R.id.fav_history_page_kind_list_v);
        }
        if (contentListView == null) {
            contentListView = rootView.findViewById(R.id.fav_history_page_content_list_v);
            // Three columns. ContentItemListener's position % 3 check and the scan task's three
            // items per line both rely on this count.
            contentListView.setNumColumns(3);
            contentListView.setVerticalSpacing((int) getResources().getDimension(R.dimen.movies_item_vertical_spacing));
            contentListView.addOnChildViewHolderSelectedListener(contentScrollListener);
        }
        // kindAdapter is always set by onCreate by this point, so every onCreateView sends message
        // 1 to rebuild the kind list and reselect currentKind.
        if (kindAdapter != null) {
            kindAdapter.notifyDataSetChanged();
            Utils.sendMsg(handler, 1);
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // Drops the back-references held by helpers so the fragment can be collected.
    @Override
    public void release() {
        FragmentSet.getInstance().remove(this);
        AbsScanMoviesTask.releaseTask(scanTask);

        // Detaching both adapters stops the grids from binding items through presenters whose
        // listeners are about to be cleared.
        kindListView.setAdapter(null);
        contentListView.setAdapter(null);
        focusedKindView = null;
        if (dataResultConsumer != null) {
            dataResultConsumer.fragment = null;
            dataResultConsumer = null;
        }
        if (deleteResultConsumer != null) {
            deleteResultConsumer.fragment = null;
            deleteResultConsumer = null;
        }
        if (contentPresenter != null) {
            // Each holder has its owner cleared before it is dropped, so a view that is still
            // alive keeps no path back to the presenter.
            contentPresenter.listeners.clear();
            contentPresenter.listeners = null;
            contentPresenter.clickListener.presenter = null;
            contentPresenter.clickListener = null;
            contentPresenter.longClickListener.presenter = null;
            contentPresenter.longClickListener = null;
            contentPresenter.keyListener.presenter = null;
            contentPresenter.keyListener = null;
            contentPresenter = null;
        }
        if (kindPresenter != null) {
            kindPresenter.release();
            kindPresenter = null;
        }
        if (kindItemListener != null) {
            kindItemListener.fragment = null;
            kindItemListener = null;
        }
        if (contentItemListener != null) {
            contentItemListener.fragment = null;
            contentItemListener = null;
        }
        if (contentScrollListener != null) {
            contentScrollListener.fragment = null;
            contentScrollListener = null;
        }
        // Queued messages are removed before the handler loses its fragment, so a pending message
        // 1 or 5 does not run against a released page.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.fragment = null;
            handler = null;
        }
    }

    @Override
    public void refresh() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // In the favourites kind only, returning from the detail screen sends the last clicked
        // item through the long-click path. That path hands the item to the scan task's delData
        // for this kind.
        if (REQUEST_CODE == requestCode) {
            if (currentKind.getName().equals(getString(R.string.fav_jl))) {
                if (contentItemListener != null) {
                    contentItemListener.onItemLongClick(null, selectedItemIndex.get());
                }
            }
        }
    }

    /*
     *    ======== Listener Class ==========
     */
    public static final class KindItemListener implements OnAdapterItemListener {
        /**
         * Cleared by release(), after which every callback returns at once.
         */
        public FavHistoryFragment fragment;

        public KindItemListener(FavHistoryFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Both a click and a selection go through selectKind, so moving the highlight is enough to
         * switch kinds.
         */
        @Override
        public void onItemClick(View v, int position) {
            selectKind(v, position);
        }

        @Override
        public void onItemSelected(View v, int position) {
            selectKind(v, position);
        }

        public void selectKind(View v, int position) {
            if (fragment == null) {
                return;
            }

            // A null view forces a reload, and message 1 relies on this because it has already
            // stored pos. Otherwise only a different position reloads. The new kind is read from
            // the adapter before message 5 rebuilds the grid.
            if (v == null || position != fragment.selectedKindIndex.get()) {
                fragment.selectedKindIndex.set(position);
                fragment.currentKind = (KindBean) fragment.kindObjectAdapter.get(position);
                Utils.sendMsg(fragment.handler, 5, 100L);
            }
        }

        @Override
        public void onItemLongClick(View v, int position) {
        }

        @Override
        public void onItemKeyCode(View v, int keyCode, KeyEvent event, int position) {
            if (fragment == null) {
                return;
            }

            // Moving right into the grid records this row and gives it the selected-but-unfocused
            // background, so DPAD_LEFT can find it and restore it.
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                fragment.focusedKindView = v;
                fragment.focusedListView = fragment.contentListView;
                v.setBackgroundResource(R.drawable.main_kind_item_sel_nof_bg);
            }
        }
    }

    public static final class ContentItemListener implements OnAdapterItemListener {
        public FavHistoryFragment fragment;

        public ContentItemListener(FavHistoryFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(View v, int position) {
            if (fragment == null) {
                return;
            }

            // Stored before the lookup so onActivityResult can refer to the same position later.
            fragment.selectedItemIndex.set(position);
            FavHisBean movie = (FavHisBean) fragment.contentItemAdapter.get(position);

            // The detail screen needs the full movie record, looked up by this item's id. When the
            // database has no match, nothing opens.
            final MovieBean data = DBMgr.Ins().queryMoviesById(movie.getId());
            if (data != null) {
                FragmentActivity activity = fragment.getActivity();
                Intent intent = new Intent(activity, DetailActivity.class);
                intent.putExtra("data", data);
                fragment.startActivityForResult(intent, REQUEST_CODE, null);
            }
        }

        @Override
        public void onItemSelected(View v, int position) {
        }

        /**
         * The view may be null, as when called from onActivityResult. The item leaves the adapter
         * only when DeleteResultConsumer receives it back from the task.
         */
        @Override
        public void onItemLongClick(View v, int position) {
            if (fragment != null && fragment.scanTask != null) {
                fragment.scanTask.delData(fragment.getContext()
                        , fragment.currentKind.getName()
                        , (FavHisBean) fragment.contentItemAdapter.get(position));
            }
        }

        @Override
        public void onItemKeyCode(View v, int keyCode, KeyEvent event, int position) {
            if (fragment == null) {
                return;
            }

            // The scan task decides from the position whether to load the next page. It was
            // configured in message 5 with three items per line and a 0.5 percentage.
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (fragment.scanTask != null) {
                    fragment.scanTask.checkAndLoadNext(position);
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Only items in the first column hand focus back to the kind list.
                if (position % 3 == 0) {
                    View kindView = fragment.focusedKindView;
                    if (kindView != null) {
                        fragment.focusedListView = fragment.kindListView;
                        // Restores the kind row's normal background, replacing the one set when
                        // focus left it with DPAD_RIGHT.
                        kindView.setBackgroundResource(R.drawable.main_kind_bg2);
                        fragment.focusedKindView.post(new tasks.DispatchTask(this, 3));
                    }
                }
            }
        }
    }

    /**
     * Keeps the title in step with the grid selection.
     */
    public static final class ContentScrollListener extends OnChildViewHolderSelectedListener {
        public FavHistoryFragment fragment;

        public ContentScrollListener(FavHistoryFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child
                , int position, int subposition) {
            if (fragment == null) {
                return;
            }

            // The title uses a 1-based position against the task's total. For example, selecting
            // the fifth of 12 items passes 5 and 12 to formatTitle.
            fragment.titleView.setText(fragment.formatTitle(fragment.currentKind.getName()
                    , position + 1
                    , fragment.scanTask.getItemCount()));
        }
    }

    /*
     *    ======== Handler Class ==========
     */
    public static final class FavHistoryHandler extends Handler {
        /**
         * Cleared by release(), and handleMessage checks it before every message.
         */
        public FavHistoryFragment fragment;

        public FavHistoryHandler(FavHistoryFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragment == null) {
                return;
            }

            switch (msg.what) {
                // Builds the kind list and reselects the current kind.
                case 1: {
                    // Two fixed kinds: favourites at index 0 and history at index 1. Their names
                    // are also what case 5 and onActivityResult compare against.
                    ArrayList<KindBean> items = new ArrayList<>(2);
                    KindBean kind = new KindBean();
                    kind.setName(fragment.getString(R.string.fav_jl));
                    items.add(kind);

                    KindBean his = new KindBean();
                    his.setName(fragment.getString(R.string.history_jl));
                    items.add(his);

                    fragment.kindObjectAdapter.clear();
                    fragment.kindObjectAdapter.addAll(0, items);
                    fragment.kindListView.setAdapter(fragment.kindAdapter);
                    int pos = -1;
                    boolean found = false;
                    // The index is reset to -1 first. If the current kind's name matches neither
                    // entry, it stays -1 and the method returns without loading contents or moving
                    // focus.
                    fragment.selectedKindIndex.set(pos);
                    KindItemListener kindListener = fragment.kindItemListener;

                    int sz = items.size();
                    for (int i = 0; i < sz; i++) {
                        String name = items.get(i).getName();
                        if (name.equals(fragment.currentKind.getName())) {
                            found = true;
                            pos = i;
                            break;
                        }
                    }

                    if (!found) {
                        return;
                    }

                    // The index is already pos here, so selectKind is called with a null view to
                    // force message 5 anyway.
                    fragment.selectedKindIndex.set(pos);
                    if (kindListener != null)
                        kindListener.selectKind(null, pos);
                    // Posted to the list so getChildAt runs on a later pass of the UI thread,
                    // after setAdapter has had the chance to create the row views.
                    fragment.kindListView.post(new ViewFocusTask(this, pos, 0));
                    break;
                }
                // Reloads the contents of the current kind.
                case 5: {
                    String kindName = fragment.currentKind.getName();

                    // Clearing makes DataResultConsumer see an empty adapter, so the next page it
                    // receives counts as the first. That page then sets the bridge adapter, the
                    // title and the focus.
                    fragment.contentItemAdapter.clear();

                    // The previous task is released before it is replaced, so only one task feeds
                    // the two consumers at a time.
                    AbsScanMoviesTask.releaseTask(fragment.scanTask);

                    fragment.scanTask = new ScanFavHistoryDatasTask();
                    // Three items per line matches the grid's three columns. Next-page loading is
                    // tuned with a 0.5 percentage.
                    fragment.scanTask.setUiItemCountEachLine(3);
                    fragment.scanTask.setLoadNextPagePercentage(0.5F);
                    // Favourites show only items with FavTs > 0, newest favourite first. History
                    // does the same with HistoryTs.
                    if (fragment.currentKind.getName().equals(fragment.getString(R.string.fav_jl))) {
                        fragment.scanTask.setWhereCondition(FavHisBeanDao.Properties.FavTs.gt(0));
                        fragment.scanTask.setOrderDescProperties(FavHisBeanDao.Properties.FavTs);
                    } else {
                        fragment.scanTask.setWhereCondition(FavHisBeanDao.Properties.HistoryTs.gt(0));
                        fragment.scanTask.setOrderDescProperties(FavHisBeanDao.Properties.HistoryTs);
                    }

                    // Both consumers are shared with every task, and their fragment field is what
                    // release() clears.
                    fragment.scanTask.setTaskConsumer(fragment.dataResultConsumer);
                    fragment.scanTask.setDelDataTaskConsumer(fragment.deleteResultConsumer);
                    fragment.scanTask.loadPage(false
                            , 0L
                            , TimeUnit.MILLISECONDS);
                }
            }
        }
    }

    /*
     *    ======== Data Load Consumer Class ==========
     */
    public static final class DataResultConsumer implements io.reactivex.functions.Consumer {
        /**
         * Cleared by release(), after which incoming pages are dropped.
         */
        public FavHistoryFragment fragment;

        public DataResultConsumer(FavHistoryFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void accept(Object obj) {
            List<FavHisBean> items = (List<FavHisBean>) obj;
            if (fragment == null) {
                return;
            }

            // first is true only when the adapter was empty, as right after message 5. Later pages
            // are just appended at the end.
            boolean first = fragment.contentItemAdapter.size() <= 0;
            fragment.contentItemAdapter.addAll(fragment.contentItemAdapter.size(), items);
            if (!first) {
                return;
            }

            // On the first page, the title shows position 1 of the task's total. For example, 12
            // items out of 40 give 1 and 40, and an empty page gives 0 and the total.
            fragment.contentListView.setAdapter(fragment.contentBridgeAdapter);
            String kindName = fragment.currentKind.getName();
            long max = fragment.scanTask.getItemCount();
            fragment.titleView.post(new app.ui.TextRunnable(this
                    , fragment.formatTitle(kindName, items.isEmpty() ? 0 : 1, max)
                    , 2));

            // Focus moves only while the grid is the focused list. An empty page sends focus back
            // to the remembered kind row (FocusTask mode 1), otherwise focus goes to the grid's
            // first child (mode 0).
            if (fragment.focusedListView != fragment.contentListView) {
                return;
            }

            if (!items.isEmpty()) {
                fragment.contentListView.post(new FocusTask(this, 0));
                return;
            }

            if (fragment.focusedKindView != null) {
                fragment.contentListView.post(new FocusTask(this, 1));
            }
        }
    }

    /*
     *    ======== Delete Consumer Class ==========
     */
    public static final class DeleteResultConsumer implements io.reactivex.functions.Consumer {
        public FavHistoryFragment fragment;

        public DeleteResultConsumer(FavHistoryFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void accept(Object obj) {
            FavHisBean bean = (FavHisBean) obj;
            if (fragment == null) {
                return;
            }

            // The deleted bean is removed by equality. The title is then redrawn as position 1 of
            // the task's current count.
            fragment.contentItemAdapter.remove(bean);

            String kindName = fragment.currentKind.getName();
            long max = fragment.scanTask.getItemCount();
            fragment.titleView.post(new app.ui.TextRunnable(this
                    , fragment.formatTitle(kindName, 1, max)
                    , 1));
        }
    }
}
