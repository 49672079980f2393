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

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Search result page: a three-column grid of movies that match the current query, with the search
 * icon opening the query input screen.
 */
public class SearchFragment2 extends BaseFragment {
    // UI组件
    public TextView titleView;
    public ImageView searchImage;
    public VerticalGridView resultGrid;
    public FrameLayout headerRoot;
    public View rootView;
    // 数据与逻辑处理
    public MoviePresenter dataSource;
    public androidx.leanback.widget.a_2 resultAdapter;
    public MoviePresenter.BridgeAdapter dataSourceAdapterWrapper;
    public SearchItemListener itemListener;
    public SearchScrollListener scrollListener;
    public SearchFocusListener focusListener;
    public ScanMoviesTask scanTask;
    public SearchResultListener resultListener;
    public androidx.viewpager2.widget.d_2 scrollHelper;
    public SearchResultConsumer resultConsumer;
    // 当前搜索关键词
    public AtomicReference<String> currentQuery = new AtomicReference<>();
    public y3.c_2 searchSubscription;

    @Override
    public final void B(Bundle savedInstanceState) {
        super.B(savedInstanceState);
        Context context = g();
        // 初始化数据源和适配器
        dataSource = new MoviePresenter(context);
        dataSourceAdapterWrapper = new MoviePresenter.BridgeAdapter(dataSource);
        resultAdapter = new androidx.leanback.widget.a_2(dataSource);
        dataSourceAdapterWrapper.u(resultAdapter);

        // 初始化滚动助手
        scrollHelper = androidx.viewpager2.widget.d_2.a();
        focusListener = new SearchFocusListener(this);
        itemListener = new SearchItemListener(this);
        scrollListener = new SearchScrollListener(this);
        // 添加数据源监听器
        dataSource.addListener(itemListener);
        // 初始化搜索查询
        currentQuery.set(s(R.string.all));
        // 初始化搜索结果消费者
        resultConsumer = new SearchResultConsumer(this);
        // 注册搜索结果监听
        k().c0(this, resultListener = new SearchResultListener(this));
    }

    @Override
    public final View C(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 初始化主视图
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.search_page_layout, container, false);
            // 初始化UI组件
            headerRoot = rootView.findViewById(R.id.search_page_header_root_v);
            titleView = rootView.findViewById(R.id.search_page_title_v);
            searchImage = rootView.findViewById(R.id.search_page_img_v);
            searchImage.setOnFocusChangeListener(focusListener);
            // 初始化结果网格
            resultGrid = rootView.findViewById(R.id.search_page_container_v);
            resultGrid.setNumColumns(3);
            resultGrid.setVerticalSpacing((int) p().getDimension(R.dimen.movies_item_vertical_spacing));
            resultGrid.addOnChildViewHolderSelectedListener(scrollListener);
        }
        return rootView;
    }

    @Override
    public final void J() {
        super.J();
        // Loads only when no task exists yet, so returning to this page keeps the current results.
        if (scanTask == null) {
            loadSearchResults(currentQuery.get());
        }
    }

    @Override
    public final void onDestroyView() {
        FragmentSet.getInstance().remove2(this);
        // 取消搜索订阅
        HomeDataLoader.getInstance();
        if (searchSubscription != null) {
            // Disposes of a pending search, so its callback cannot swap in a new task after the
            // view is gone.
            w3.a_2.a(searchSubscription);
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

        if (dataSource != null) {
            dataSource.release();
            dataSource = null;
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
    }

    @Override
    public final void I() {
        super.I();
    }

    @Override
    public final void L() {
        super.L();
    }

    /**
     * 加载搜索结果
     *
     * @param searchText 搜索关键词
     */
    public final void loadSearchResults(final String searchText) {
        // 取消现有的搜索订阅
        HomeDataLoader.getInstance();
        if (searchSubscription != null) {
            // A new query cancels the previous one, so only the newest search may set scanTask.
            w3.a_2.a(searchSubscription);
        }

        s3.d_2 source = new s3.d_2<ScanMoviesTask>() {
            @Override
            public final void subscribe(s3.c_2<ScanMoviesTask> emitter) {
                AbsScanMoviesTask<MovieBean> task = new ScanMoviesTask();
                // An empty query or the "all" string adds no where condition, so every movie is
                // listed.
                if (!TextUtils.isEmpty(searchText) && !searchText.equals(SearchFragment2.this.s(R.string.all))) {
                    // 匹配到模式或只有一个字符时按名称搜索，否则按首字母搜索
                    String column = !CjkPattern.CJK_PATTERN.matcher(searchText).find() && searchText.length() != 1
                            ? MovieBeanDao.Properties.Letter.e
                            : MovieBeanDao.Properties.Name.e;
                    // Matching ignores case and finds the text anywhere, e.g. "ab" becomes the
                    // argument "%ab%".
                    task.setWhereCondition(new u5.i_2.c_2("LOWER(" + column + ") LIKE LOWER(?)",
                            "%" + searchText + "%"));
                }
                z3.b_2.a_2 createEmitter = (z3.b_2.a_2) emitter;
                // Emits only if the subscription has not been disposed during the build.
                if (!createEmitter.c()) {
                    createEmitter.f(task);
                    createEmitter.a();
                }
            }
        };

        // 创建新的搜索订阅
        searchSubscription = (y3.c_2) new z3.b_2<>(source).i(f4.a_2.c).f(r3.b_2.b())
                .g(new v3.b_2() {
                    @Override
                    public final void accept(Object o) {
                        ScanMoviesTask task = (ScanMoviesTask) o;
                        resultAdapter.e();
                        // The old task is released and the adapter cleared before the new task
                        // loads, so old pages cannot mix with new results.
                        AbsScanMoviesTask.releaseTask(scanTask);
                        task.setUiItemCountEachLine(3);
                        task.setTaskConsumer(resultConsumer);
                        task.setLoadNextPagePercentage(0.5f);
                        task.loadPage(false);
                        scanTask = task;
                    }
                }, x3.a_2.e, x3.a_2.c);
    }

    /**
     * 搜索结果消费者
     */
    public static final class SearchResultConsumer implements v3.b_2 {
        public SearchFragment2 owner;

        public SearchResultConsumer(SearchFragment2 owner) {
            this.owner = owner;
        }

        @Override
        public void accept(Object o) {
            List objectList = (List) o;
            if (owner == null) {
                return;
            }
            // 适配器为空时说明是第一页数据
            boolean isTopUp = owner.resultAdapter.c() <= 0;
            owner.resultAdapter.d(owner.resultAdapter.c(), objectList);

            if (isTopUp) {
                // 设置适配器
                owner.resultGrid.setAdapter(owner.dataSourceAdapterWrapper);
                // 更新标题
                String text = owner.formatTitle(owner.currentQuery.get(), 1, owner.scanTask.getItemCount());
                owner.titleView.post(new TextRunnable(this, text, 5));
                // 设置焦点
                if (!objectList.isEmpty()) {
                    owner.resultGrid.post(new SearchFocusRunnable(this, 0));
                } else {
                    // With no results, focus returns to the search icon.
                    owner.searchImage.post(new SearchFocusRunnable(this, 1));
                }
            }
        }
    }

    /**
     * 搜索图标焦点变化监听器
     */
    public static final class SearchFocusListener implements View.OnFocusChangeListener {
        public SearchFragment2 owner;

        public SearchFocusListener(SearchFragment2 owner) {
            this.owner = owner;
        }

        @Override
        public void onFocusChange(View view, boolean isFocused) {
            if (owner == null) {
                return;
            }
            // 使用滚动助手处理焦点变化
            owner.scrollHelper.b(view, isFocused);
            // Getting focus alone opens the search screen; no click is needed.
            if (isFocused) {
                // 打开搜索页面
                ((BaseActivity) owner.d()).changeFragment(new SearchFragment(), true,
                        R.anim.slide_in_bottom, R.anim.slide_out_top,
                        R.anim.slide_in_top, R.anim.slide_out_bottom);
            }
        }
    }

    /**
     * 搜索结果项监听器
     */
    public static final class SearchItemListener implements OnAdapterItemListener {
        public SearchFragment2 owner;
        public boolean titleBgVisible = true;

        public SearchItemListener(SearchFragment2 owner) {
            this.owner = owner;
        }

        @Override
        public void onItemClick(View view, int pos) {
            owner.w();
            if (owner != null && owner.w()) {
                // 跳转到详情页面
                MovieBean data = (MovieBean) owner.resultAdapter.a(pos);
                if (data != null) {
                    Activity context = owner.d();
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
    public static final class SearchScrollListener extends androidx.leanback.widget.v_2 {
        public SearchFragment2 owner;

        public SearchScrollListener(SearchFragment2 owner) {
            this.owner = owner;
        }

        @Override
        public final void a(RecyclerView parent, RecyclerView.z_2 child,
                                              int position) {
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
        public SearchFragment2 owner;

        public SearchResultListener(SearchFragment2 owner) {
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
