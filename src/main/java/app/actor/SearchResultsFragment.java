/*
 * Shows movies matching a search query in a three-column grid, with a search icon that opens the
 * search input page when it gains focus. The query starts as the "all" string, and each new query
 * arrives as a fragment result and goes to loadSearchResults. That method builds a filtered
 * ScanMoviesTask on an I/O thread and installs it on the main thread, replacing the previous task.
 * The task's pages reach SearchResultConsumer, which appends them and, on the first page, attaches
 * the adapter, sets the title and places focus. Helpers reach the fragment through owner fields
 * that release() nulls.
 */
package app.actor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentResultListener;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFragment;
import app.loader.HomeDataLoader;
import app.presenter.MoviePresenter;
import app.ui.TextRunnable;
import app.util.CjkPattern;
import app.util.FragmentSet;

import com.base.BaseActivity;
import com.cherry.cr.R;
import com.data.db.MovieBeanDao;
import com.vallarex.AbsScanMoviesTask;
import com.vallarex.MovieBean;
import com.vallarex.ScanMoviesTask;
import com.linklib.listeners.OnAdapterItemListener;
import com.zalvetor.DetailActivity;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.LambdaObserver;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.greendao.query.WhereCondition;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class SearchResultsFragment extends BaseFragment {
    // UI组件
    public TextView titleView;
    public ImageView searchImage;
    public VerticalGridView resultGrid;
    public FrameLayout headerRoot;
    public View rootView;
    // 数据与逻辑处理
    public MoviePresenter resultPresenter;
    public androidx.leanback.widget.ArrayObjectAdapter resultAdapter;
    public MoviePresenter.BridgeAdapter resultBridgeAdapter;
    public SearchItemListener itemListener;
    public SearchScrollListener scrollListener;
    public SearchFocusListener focusListener;
    public ScanMoviesTask scanTask;
    public SearchResultListener resultListener;
    public androidx.viewpager2.widget.FocusZoom focusHelper;
    public SearchResultConsumer resultConsumer;
    // 当前搜索关键词
    public AtomicReference<String> currentQuery = new AtomicReference<>();
    /**
     * Observer for the latest task-building job. It is disposed before each new search and in
     * release().
     */
    public LambdaObserver searchSubscription;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        // 初始化数据源和适配器
        resultPresenter = new MoviePresenter(context);
        resultBridgeAdapter = new MoviePresenter.BridgeAdapter(resultPresenter);
        resultAdapter = new androidx.leanback.widget.ArrayObjectAdapter(resultPresenter);
        resultBridgeAdapter.setAdapter(resultAdapter);

        // 初始化焦点缩放助手
        focusHelper = androidx.viewpager2.widget.FocusZoom.getInstance();
        focusListener = new SearchFocusListener(this);
        itemListener = new SearchItemListener(this);
        scrollListener = new SearchScrollListener(this);
        // 添加数据源监听器
        resultPresenter.addListener(itemListener);
        // 初始化搜索查询
        currentQuery.set(getString(R.string.all));
        // 初始化搜索结果消费者
        resultConsumer = new SearchResultConsumer(this);
        // 注册搜索结果监听
        getParentFragmentManager().setFragmentResultListener("EXTRA_SEARCH_TEXT_REQUEST_KEY", this, resultListener = new SearchResultListener(this));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 初始化主视图
        if (rootView == null) {
            // The view and its children are set up only once, so the focus and scroll listeners
            // are not attached twice.
            rootView = inflater.inflate(R.layout.search_page_layout, container, false);
            // 初始化UI组件
            headerRoot = rootView.findViewById(R.id.search_page_header_root_v);
            titleView = rootView.findViewById(R.id.search_page_title_v);
            searchImage = rootView.findViewById(R.id.search_page_img_v);
            // Giving focus to this icon opens the search input page, so any focus move onto it,
            // including one made by code, navigates away.
            searchImage.setOnFocusChangeListener(focusListener);
            // 初始化结果网格
            resultGrid = rootView.findViewById(R.id.search_page_container_v);
            resultGrid.setNumColumns(3);
            resultGrid.setVerticalSpacing((int) getResources().getDimension(R.dimen.movies_item_vertical_spacing));
            resultGrid.addOnChildViewHolderSelectedListener(scrollListener);
        }
        return rootView;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Only the first start loads results. Returning from the search page keeps the current
        // task, and a new query comes through SearchResultListener instead.
        if (scanTask == null) {
            loadSearchResults(currentQuery.get());
        }
    }

    @Override
    public final void release() {
        super.release();
        FragmentSet.getInstance().remove(this);
        // 取消搜索订阅
        HomeDataLoader.getInstance();
        if (searchSubscription != null) {
            // Disposes of a pending search, so its callback cannot swap in a new task after the
            // page is gone.
            DisposableHelper.dispose(searchSubscription);
        }
        // 释放扫描任务
        AbsScanMoviesTask.releaseTask(scanTask);
        // 清理监听器
        if (resultConsumer != null) {
            resultConsumer.owner = null;
            resultConsumer = null;
        }
        if (resultListener != null) {
            resultListener.owner = null;
            resultListener = null;
        }

        if (resultPresenter != null) {
            resultPresenter.release();
            resultPresenter = null;
        }
        if (focusListener != null) {
            focusListener.owner = null;
            focusListener = null;
        }
        if (itemListener != null) {
            itemListener.owner = null;
            itemListener = null;
        }
        if (scrollListener != null) {
            scrollListener.owner = null;
            scrollListener = null;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * 加载搜索结果
     *
     * @param searchText 搜索关键词
     */
    public final void loadSearchResults(final String searchText) {
        // 取消现有的搜索订阅
        HomeDataLoader.getInstance();
        // Disposing the earlier job stops a slower, older search from installing its task after a
        // newer one.
        if (searchSubscription != null) {
            DisposableHelper.dispose(searchSubscription);
        }

        ObservableOnSubscribe source = new ObservableOnSubscribe<ScanMoviesTask>() {
            @Override
            public final void subscribe(ObservableEmitter<ScanMoviesTask> emitter) {
                AbsScanMoviesTask<MovieBean> task = new ScanMoviesTask();
                // An empty text or the "all" string adds no condition, so the task scans every
                // movie.
                if (!TextUtils.isEmpty(searchText) && !searchText.equals(SearchResultsFragment.this.getString(R.string.all))) {
                    // 匹配到模式或只有一个字符时按名称搜索，否则按首字母搜索
                    String column = !CjkPattern.CJK_PATTERN.matcher(searchText).find() && searchText.length() != 1
                            ? MovieBeanDao.Properties.Letter.columnName
                            : MovieBeanDao.Properties.Name.columnName;
                    // Both sides are lowered, so the match ignores case. The text is bound as a
                    // parameter wrapped in %, so "ab" matches any value containing "ab", and % or
                    // _ typed by the user act as wildcards.
                    task.setWhereCondition(new WhereCondition.StringCondition("LOWER(" + column + ") LIKE LOWER(?)",
                            "%" + searchText + "%"));
                }
                ObservableEmitter createEmitter = (ObservableEmitter) emitter;
                // A search disposed before this point emits nothing, so its task is never
                // installed.
                if (!createEmitter.isDisposed()) {
                    createEmitter.onNext(task);
                    createEmitter.onComplete();
                }
            }
        };

        // 创建新的搜索订阅
        searchSubscription = (LambdaObserver) new ObservableCreate<>(source).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public final void accept(Object o) {
                        ScanMoviesTask task = (ScanMoviesTask) o;
                        // On the main thread, old results are cleared and the old task released
                        // before the new one starts, so only pages from the new query reach the
                        // adapter.
                        resultAdapter.clear();
                        AbsScanMoviesTask.releaseTask(scanTask);
                        task.setUiItemCountEachLine(3);
                        task.setTaskConsumer(resultConsumer);
                        task.setLoadNextPagePercentage(0.5f);
                        // scanTask is assigned after loading starts, so the scroll and key
                        // handlers keep seeing the previous field value until this returns.
                        task.loadPage(false);
                        scanTask = task;
                    }
                }, Functions.ERROR_CONSUMER, Functions.EMPTY_ACTION);
    }

    /**
     * 搜索结果消费者
     */
    public static final class SearchResultConsumer implements Consumer {
        public SearchResultsFragment owner;

        public SearchResultConsumer(SearchResultsFragment owner) {
            this.owner = owner;
        }

        @Override
        public void accept(Object o) {
            List objectList = (List) o;
            if (owner == null) {
                return;
            }
            // 适配器为空时说明是第一页数据
            boolean isFirstPage = owner.resultAdapter.size() <= 0;
            owner.resultAdapter.addAll(owner.resultAdapter.size(), objectList);

            if (isFirstPage) {
                // 设置适配器
                owner.resultGrid.setAdapter(owner.resultBridgeAdapter);
                // 更新标题
                String text = owner.formatTitle(owner.currentQuery.get(), !objectList.isEmpty() ? 1 : 0, owner.scanTask.getItemCount());
                owner.titleView.post(new TextRunnable(this, text, 5));
                // 设置焦点
                if (!objectList.isEmpty()) {
                    owner.resultGrid.post(new SearchFocusRunnable(this, 0));
                } else {
                    // With no results, focus goes to the search icon, whose focus listener then
                    // opens the search input page again.
                    owner.searchImage.post(new SearchFocusRunnable(this, 1));
                }
            }
        }
    }

    /**
     * 搜索图标焦点变化监听器
     */
    public static final class SearchFocusListener implements View.OnFocusChangeListener {
        public SearchResultsFragment owner;

        public SearchFocusListener(SearchResultsFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onFocusChange(View view, boolean isFocused) {
            if (owner == null) {
                return;
            }
            // 使用焦点缩放助手处理焦点变化
            owner.focusHelper.zoom(view, isFocused);
            if (isFocused) {
                // 打开搜索页面
                ((BaseActivity) owner.getActivity()).changeFragment(new SearchFragment(), true,
                        R.anim.slide_in_bottom, R.anim.slide_out_top,
                        R.anim.slide_in_top, R.anim.slide_out_bottom);
            }
        }
    }

    /**
     * 搜索结果项监听器
     */
    public static final class SearchItemListener implements OnAdapterItemListener {
        public SearchResultsFragment owner;
        /**
         * True while the header is transparent. It makes the background change happen only once,
         * on the first downward press from the top row, until an upward press from row two resets
         * it.
         */
        public boolean titleBgVisible = true;

        public SearchItemListener(SearchResultsFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onItemClick(View view, int pos) {
            if (owner != null && owner.isAdded()) {
                // 跳转到详情页面
                MovieBean data = (MovieBean) owner.resultAdapter.get(pos);
                if (data != null) {
                    Activity context = owner.getActivity();
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtra("data", data);
                    context.startActivity(intent);
                }
            }
        }

        @Override
        public void onItemSelected(View view, int pos) {
        }

        @Override
        public void onItemKeyCode(View view, int keyCode, KeyEvent event, int pos) {
            if (owner == null) {
                return;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // 从第一行向下移动时为标题栏设置背景
                if (titleBgVisible && pos < 3) {
                    owner.headerRoot.setBackgroundResource(R.drawable.main_movies_title_bg);
                    titleBgVisible = false;
                }
                if (owner.scanTask != null) {
                    owner.scanTask.checkAndLoadNext(pos);
                }
            }

            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // 从第二行向上移动时清除标题栏背景
                if (pos / 3 == 1) {
                    owner.headerRoot.setBackgroundColor(Color.TRANSPARENT);
                    titleBgVisible = true;
                }
            }
        }

        @Override
        public void onItemLongClick(View view, int pos) {
        }
    }

    /**
     * 结果网格滚动监听器
     */
    public static final class SearchScrollListener extends androidx.leanback.widget.OnChildViewHolderSelectedListener {
        public SearchResultsFragment owner;

        public SearchScrollListener(SearchResultsFragment owner) {
            this.owner = owner;
        }

        @Override
        public final void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child,
                                              int position, int subposition) {
            if (owner == null) {
                return;
            }
            if (owner.scanTask != null) {
                // 更新标题显示
                owner.titleView.setText(owner.formatTitle(owner.currentQuery.get(), position + 1, owner.scanTask.getItemCount()));
            }
        }
    }

    /**
     * 搜索结果监听器
     */
    public static final class SearchResultListener implements FragmentResultListener {
        public SearchResultsFragment owner;

        public SearchResultListener(SearchResultsFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onFragmentResult(String requestKey, Bundle result) {
            if (owner == null) {
                return;
            }
            // 获取搜索结果
            String searchText = result.getString("EXTRA_SEARCH_TEXT_REQUEST_KEY");
            owner.currentQuery.set(searchText);
            owner.loadSearchResults(searchText);
        }
    }
}
