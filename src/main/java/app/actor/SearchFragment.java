/*
 * Builds a search input page: an EditText, a grid of on-screen keys, a one-column grid of past
 * searches, and a deleteButton whose click submits the typed text. Presenters, adapters and
 * listeners are made once in onCreate. The view is inflated once and kept, while both data loads
 * restart on each onCreateView and are disposed in onDestroyView. Key items edit the text, and
 * D-pad keys move focus through posted SearchKeyFocusTask runs. performSearch is the shared exit:
 * it stores the text as a record, publishes it as a fragment result and pops the back stack.
 */
package app.actor;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.ShadowOverlayHelper;

import app.util.FragmentSet;

import app.base.BaseFragment;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.LambdaObserver;
import app.adapter.InputKeyPresenter;
import presenters.RecordPresenter;
import androidx.leanback.system.Settings;
import io.reactivex.internal.operators.observable.ObservableCreate;
import tasks.DispatchTask;
import io.reactivex.schedulers.Schedulers;
import app.ui.TextRunnable;

import com.cherry.cr.R;
import com.coorchice.library.SuperTextView;
import com.data.db.cls.DBMgr;
import com.vallarex.InputKeyData;
import com.vallarex.Record;
import com.linklib.listeners.OnAdapterItemListener;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 输入页面,搜索界面
 */

public class SearchFragment extends BaseFragment {


    public static final int DEFAULT_PAGE = 0;
    /**
     * Class does not override hashCode, so this is an identity hash that can differ from one
     * process run to the next.
     */
    public static final int REQUEST_CODE = SearchFragment.class.hashCode();

    public String[] titles;

    public AtomicInteger selectedIndex = new AtomicInteger(-1);

    /**
     * Adapter position at or after which DPAD_DOWN on a key posts DispatchTask 5. While it stays
     * -1, every position qualifies. With 30, position 35 qualifies and 12 does not.
     */
    public int lastKeyRow = -1;

    public View rootView;
    public SuperTextView deleteButton;
    public EditText searchInput;//输入的可编辑文本控件
    public VerticalGridView keyGrid;//键盘网格
    public VerticalGridView recordGrid;//历史记录网格
    public androidx.leanback.widget.ArrayObjectAdapter keyAdapter;
    public androidx.leanback.widget.ArrayObjectAdapter recordAdapter;
    public List<InputKeyData>[] keyLists = new List[2];//输入键盘数据
    public InputKeyPresenter.InputKeySelectionListener keyBridgeAdapter;
    public RecordPresenter.RecordBridgeAdapter recordBridgeAdapter;

    public SearchClickListener clickListener;//点击事件监听器
    public SearchKeyListener keyListener;//键盘监听器
    public EditorActionListener editorListener;//输入法监听器
    public SearchFocusListener focusListener;//view焦点状态监听
    public InputKeyPresenter keyPresenter;
    public RecordPresenter recordPresenter;
    public KeyGridItemListener keyItemListener;//按键网格项的点击事件
    public RecordGridItemListener recordItemListener;//历史记录网格项点击事件

    /**
     * Used by SearchFocusListener to scale deleteButton as its focus changes.
     */
    public androidx.viewpager2.widget.FocusZoom focusHelper;



    /**
     * Kept so that a running load can be disposed before a new one starts and when the view is
     * destroyed.
     */
    public LambdaObserver keyLoadSubscription;//键盘数据加载对象
    public LambdaObserver recordLoadSubscription;//历史记录数据加载对象


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();

        clickListener = new SearchClickListener(this);
        keyListener = new SearchKeyListener(this);
        focusListener = new SearchFocusListener(this);
        focusHelper = androidx.viewpager2.widget.FocusZoom.getInstance();
        keyItemListener = new KeyGridItemListener(this);
        recordItemListener = new RecordGridItemListener(this);


        // Presenters and adapters are created here once per fragment instance, so they and their
        // prepared flags outlive a rebuilt view. Each bridge adapter is bound to its
        // ArrayObjectAdapter, and each presenter reports item events to its grid listener.
        keyPresenter = new InputKeyPresenter(context);
        keyAdapter = new androidx.leanback.widget.ArrayObjectAdapter(keyPresenter);
        keyBridgeAdapter = new InputKeyPresenter.InputKeySelectionListener(keyPresenter);
        keyBridgeAdapter.setAdapter(keyAdapter) ;
        keyPresenter.addListener(keyItemListener);
        recordPresenter = new RecordPresenter(context);
        recordAdapter = new androidx.leanback.widget.ArrayObjectAdapter(recordPresenter);
        recordBridgeAdapter = new RecordPresenter.RecordBridgeAdapter(recordPresenter);
        recordBridgeAdapter.setAdapter(recordAdapter);
        recordPresenter.addListener(recordItemListener);
        editorListener = new EditorActionListener(this);




    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.input_page_layout, container, false);
            searchInput = rootView.findViewById(R.id.input_page_edit_v);
            deleteButton = rootView.findViewById(R.id.input_page_edit_del_v);
            keyGrid = rootView.findViewById(R.id.input_page_key_rv);
            recordGrid = rootView.findViewById(R.id.input_page_records_rv);
            Resources resources = getResources();
            // Ten keys per row. The record grid below uses a single column.
            keyGrid.setNumColumns(10);
            keyGrid.setVerticalSpacing((int) resources.getDimension(R.dimen.input_page_key_item_ver_space));
            //为键盘网格准备阴影和焦点高亮，只执行一次
            // The prepared flag keeps the shadow and focus-highlight setup to a single run per
            // presenter, even if the view is rebuilt.
            if (!keyPresenter.prepared) {
                keyPresenter.prepared = true;
                Context context = keyGrid.getContext();
                if (keyPresenter.shadowHelper == null) {
                    ShadowOverlayHelper.Builder builder = new ShadowOverlayHelper.Builder();
                    builder.needsOverlay(keyPresenter.useDimmer);
                    builder.needsShadow(keyPresenter.needsShadow);
                    builder.needsRoundedCorner(keyPresenter.needsRoundedCorner);
                    builder.preferZOrder(!Settings.getInstance(context).preferStaticShadows());
                    builder.keepForegroundDrawable(false);
                    ShadowOverlayHelper.Options options = ShadowOverlayHelper.Options.DEFAULT;
                    // Only the key grid overrides the option's value, here with 20. It changes the
                    // shared Options.DEFAULT instance in place, so the record grid below receives the
                    // same object with that value.
                    options.roundedCornerRadius(com.blankj.utilcode.util.SizeUtils.dp2px(20.0F));
                    builder.options(options);
                    ShadowOverlayHelper helper = builder.build(context);
                    keyPresenter.shadowHelper = helper;
                    // The item wrapper is created only when the helper reports that items need
                    // one.
                    if (helper.needsWrapper()) {
                        keyPresenter.shadowWrapper = new androidx.leanback.widget.ItemBridgeAdapterShadowOverlayWrapper(helper);
                    }
                }
                keyBridgeAdapter.setWrapper(keyPresenter.shadowWrapper);
                // Static shadows pad each item, so the grid lays out by optical bounds rather than
                // by the shadow-padded bounds.
                if (keyPresenter.shadowHelper.getShadowType() == ShadowOverlayHelper.SHADOW_STATIC) {
                    keyGrid.setLayoutMode(ViewGroup.LAYOUT_MODE_OPTICAL_BOUNDS);
                }
                // With static or no shadows, the focused item is drawn last so it overlaps its
                // neighbours. Dynamic shadows rely on z-order instead, so custom drawing order is
                // turned off.
                keyGrid.setFocusDrawingOrderEnabled(keyPresenter.shadowHelper.getShadowType() != ShadowOverlayHelper.SHADOW_DYNAMIC);
                // Applies the focus zoom, with the presenter's zoomIndex and dimmer setting, to
                // the key items this bridge adapter binds.
                androidx.leanback.widget.FocusHighlightHelper.setupBrowseItemFocusHighlight(keyBridgeAdapter, keyPresenter.zoomIndex, keyPresenter.useDimmer);
            }
            recordGrid.setNumColumns(1);
            recordGrid.setVerticalSpacing((int) resources.getDimension(R.dimen.input_page_records_item_ver_space));
            //为历史记录网格准备阴影和焦点高亮，只执行一次
            if (!recordPresenter.prepared) {
                recordPresenter.prepared = true;
                Context context = recordGrid.getContext();
                if (recordPresenter.shadowHelper == null) {
                    ShadowOverlayHelper.Builder builder = new ShadowOverlayHelper.Builder();
                    builder.needsOverlay(recordPresenter.useDimmer);
                    builder.needsShadow(recordPresenter.needsShadow);
                    builder.needsRoundedCorner(recordPresenter.needsRoundedCorner);
                    builder.preferZOrder(!Settings.getInstance(context).preferStaticShadows());
                    builder.keepForegroundDrawable(false);
                    builder.options(ShadowOverlayHelper.Options.DEFAULT);
                    ShadowOverlayHelper helper = builder.build(context);
                    recordPresenter.shadowHelper = helper;
                    if (helper.needsWrapper()) {
                        recordPresenter.shadowWrapper = new androidx.leanback.widget.ItemBridgeAdapterShadowOverlayWrapper(helper);
                    }
                }
                recordBridgeAdapter.setWrapper(recordPresenter.shadowWrapper);
                if (recordPresenter.shadowHelper.getShadowType() == ShadowOverlayHelper.SHADOW_STATIC) {
                    recordGrid.setLayoutMode(ViewGroup.LAYOUT_MODE_OPTICAL_BOUNDS);
                }
                recordGrid.setFocusDrawingOrderEnabled(recordPresenter.shadowHelper.getShadowType() != ShadowOverlayHelper.SHADOW_DYNAMIC);
                androidx.leanback.widget.FocusHighlightHelper.setupBrowseItemFocusHighlight(recordBridgeAdapter, recordPresenter.zoomIndex, recordPresenter.useDimmer);
            }

            // Listeners are set only here because the view is reused. searchInput gets key, click
            // and editor-action listeners, and deleteButton gets key, click and focus listeners.
            searchInput.setOnKeyListener(keyListener);
            searchInput.setOnClickListener(clickListener);
            searchInput.setOnEditorActionListener(editorListener);
            deleteButton.setOnKeyListener(keyListener);
            deleteButton.setOnClickListener(clickListener);
            deleteButton.setOnFocusChangeListener(focusListener);
        }

        //加载网格数据
        if(keyLoadSubscription != null){
            // The previous load is disposed first so that an earlier load cannot still deliver
            // into the adapter after the new one starts.
            DisposableHelper.dispose(keyLoadSubscription);
            keyLoadSubscription =null;
        }
        // The source and the flatMap step are both KeyboardLoader instances. Work runs on the io
        // scheduler, and results, errors and completion go to the static ListResultConsumer
        // handlers and ContextActionTask 0 on the main thread.
        keyLoadSubscription = (LambdaObserver) new ObservableCreate<>(new KeyboardLoader(this))
                .flatMap(new KeyboardLoader(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ListResultConsumer.LIST_CONSUMER, ListResultConsumer.ERROR_CONSUMER,new ContextActionTask(this, 0));
        if(recordLoadSubscription != null){
            DisposableHelper.dispose(recordLoadSubscription);
            recordLoadSubscription = null;
        }
        // Records load the same way. KindListConsumer gets each result on the main thread, and
        // errors go to RxJava's default error consumer, which hands them to RxJavaPlugins.onError.
        recordLoadSubscription = (LambdaObserver) new ObservableCreate<>(new RecordsSource(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new KindListConsumer(this), Functions.ERROR_CONSUMER, Functions.EMPTY_ACTION);

        // Posted so that it runs after this method has returned the view.
        searchInput.post(new DispatchTask(this, 4));
        return rootView;
    }

    @Override
    public final void release() {
        // The presenters and views still hold the listener objects. Clearing each one's fragment
        // reference makes their null checks turn any later event into a no-op instead of reaching
        // a released fragment.
        super.release();
        FragmentSet.getInstance().remove(this);
        if(keyItemListener != null) {
            keyItemListener.fragment = null;
            keyItemListener = null;
        }
        if(recordItemListener != null){
            recordItemListener.fragment = null;
            recordItemListener=null;
        }
        if(clickListener != null) {
            clickListener.fragment = null;
            clickListener = null;
        }
        if(keyListener != null) {
            keyListener.fragment = null;
            keyListener = null;
        }
        if(focusListener != null) {
            focusListener.fragment = null;
            focusListener = null;
        }
        if(editorListener != null) {
            editorListener.fragment = null;
            editorListener = null;
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Loads are cancelled with the view, and onCreateView starts them again.
        if(keyLoadSubscription != null){
            DisposableHelper.dispose(keyLoadSubscription);
            keyLoadSubscription = null;
        }
        if(recordLoadSubscription != null){
            DisposableHelper.dispose(recordLoadSubscription);
            recordLoadSubscription = null;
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


    //点击事件接收
    public static final class SearchClickListener implements View.OnClickListener{
        public SearchFragment fragment;

        public SearchClickListener(SearchFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onClick(View v) {
            if(fragment == null){
                return;
            }
            // A click on the field focuses it and posts TextRunnable 3 to run after the focus
            // change.
            if(fragment.searchInput == v){
                EditText etInput = (EditText) v;
                etInput.requestFocus();
                etInput.post(new TextRunnable(fragment, etInput, 3));
            }else if(fragment.deleteButton == v){
                // A click on deleteButton submits the current text. An empty field only shows the
                // toast in performSearch.
                String keyWord = fragment.searchInput.getText().toString();
                performSearch(fragment,keyWord);
            }
        }
    }
    //文本框等按键接收对象
    public static final class SearchKeyListener implements View.OnKeyListener {
        public SearchFragment fragment;

        public SearchKeyListener(SearchFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final boolean onKey(View v, int keyCode, KeyEvent event) {
            if(fragment == null){return false;}
            // Acts on any action other than ACTION_UP, and also on a null event. Key-up events
            // fall through to return false.
            if(event == null || event.getAction() != KeyEvent.ACTION_UP){
                switch (keyCode){
                    case KeyEvent.KEYCODE_DPAD_UP:{
                        if(fragment.searchInput == v){
                            // The focus move is posted, and false is returned, so the default
                            // focus search runs first and the posted requestFocus then sets the
                            // final focus.
                            v.post(new SearchKeyFocusTask(this,0));
                        }
                    }
                    break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:{
                        if(fragment.searchInput == v ){
                            // DOWN from the field pops this page without sending a search result.
                            // Returning false lets the event continue.
                            fragment.getActivity().getSupportFragmentManager().popBackStack();
                        }
                        return false;
                    }
                    case KeyEvent.KEYCODE_DPAD_LEFT:{
                        if(fragment.deleteButton == v){
                            v.post(new SearchKeyFocusTask(this,1));
                        }
                    }
                    break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:{
                        if(fragment.searchInput == v){
                            v.post(new SearchKeyFocusTask(this, 2));
                        }
                    }
                    break;
                    case KeyEvent.KEYCODE_DPAD_CENTER:{
                        if(v.getId() == R.id.search_input_v){
                            v.setFocusable(true);
                            v.setFocusableInTouchMode(true);
                            v.requestFocus();
                            // Focuses the view at once, then shows the soft keyboard 200 ms later
                            // through action 3. Returning true consumes the key.
                            v.postDelayed(new SearchKeyFocusTask(this, 3),200L);
                            return true;
                        }
                    }
                    break;
                }
            }
            return false;

        }
    }

    //deleteButton焦点状态监听器
    public static final class SearchFocusListener implements View.OnFocusChangeListener{
        public SearchFragment fragment;

        public SearchFocusListener(SearchFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onFocusChange(View v, boolean hasFocus) {
            if(fragment == null){ return;}
            if(fragment.deleteButton == v) {
                // Only deleteButton is zoomed. Focus changes on other views are ignored.
                fragment.focusHelper.zoom(v ,hasFocus);
            }
        }
    }
    //创建按键网格接收器
    public static final class KeyGridItemListener implements OnAdapterItemListener {
        public SearchFragment fragment;

        public KeyGridItemListener(SearchFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onItemClick(View view, int position) {
            if(fragment == null){
                return;
            }
            // Content type 0 appends the item's text. Type 1 deletes the last character for flag 0
            // and clears the field for flag 1. Other types and flags do nothing.
            InputKeyData data = (InputKeyData) fragment.keyAdapter.get(position);
            switch (data.getContentType()){
                case 0:
                    fragment.searchInput.append(data.getContent());
                    break;
                case 1:
                    switch (data.getFlag()) {
                        case 0:{
                            Editable editable = fragment.searchInput.getText();
                            // Backspace on empty text does nothing. For "abc" it deletes the range
                            // 2 to 3, leaving "ab".
                            if (editable.length() > 0) {
                                editable.delete(editable.length() - 1, editable.length());
                            }
                        }
                        break;
                        case 1:
                            fragment.searchInput.setText("");
                            break;
                    }
                    break;
            }

        }

        @Override
        public final void onItemLongClick(View view, int position) {

        }

        @Override
        public final void onItemSelected(View view, int position) {

        }

        @Override
        public final void onItemKeyCode(View view, int keyCode, KeyEvent event, int position) {
            if(fragment == null){
                return;
            }
            switch (keyCode){
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // DispatchTask 5 is posted on the key's view. The method returns nothing, so
                    // this listener does not consume the event.
                    if(position >=fragment.lastKeyRow){
                        view.post(new DispatchTask(this, 5));
                    }
                    break;
            }
        }
    }
    //创建历史记录网格接收器
    public static final class RecordGridItemListener implements OnAdapterItemListener {
        public SearchFragment fragment;

        public RecordGridItemListener(SearchFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onItemClick(View view, int position) {
            if(fragment != null){
                Record record = (Record) fragment.recordAdapter.get(position);
                // A record click searches its stored text, which performSearch passes to
                // insertRecord again.
                performSearch(fragment, record.getText());
            }
        }

        @Override
        public final void onItemLongClick(View view, int position) {
            if(fragment != null){
                // Deletes the record from the database first, then removes it from the adapter at
                // the same position, so the list matches what is stored.
                DBMgr.Ins().deleteRecord((Record) fragment.recordAdapter.get(position));
                //从适配器中移除这一条记录
                androidx.leanback.widget.ArrayObjectAdapter adapter = fragment.recordAdapter;
                // Removes at most one item. For example, with 3 items and position 2 the count is
                // 1, and with a position past the end the count is at most 0 and nothing is
                // removed.
                // Tells observers about the removed range so the grid updates without a full
                // refresh.
                adapter.removeItems(position, 1);
                // Once the last record is gone, DispatchTask 6 is posted on the clicked view.
                if(fragment.recordAdapter.size() == 0){//记录全部删除后
                    view.post(new DispatchTask(this, 6));
                }
            }
        }

        @Override
        public final void onItemSelected(View view, int position) {

        }

        @Override
        public final void onItemKeyCode(View view, int keyCode, KeyEvent event, int position) {

        }
    }
    //创建输入法按键监听器
    public static final class EditorActionListener implements TextView.OnEditorActionListener{
        public SearchFragment fragment;

        public EditorActionListener(SearchFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if(fragment == null){ return false;}
            // Only the search action is handled. False is returned in every case, so the editor's
            // default handling also runs.
            switch (actionId){
                case EditorInfo.IME_ACTION_SEARCH:{
                    // Hides the soft keyboard before performSearch pops the page.
                    InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(fragment.searchInput.getWindowToken(), 0);
                    String keyWord = v.getText().toString();
                    performSearch(fragment, keyWord);
                }
                break;
            }
            return false;
        }
    }



    public static void performSearch(SearchFragment fragment,String keyWord){
        // isEmpty is true for null and "", so both cases only show a centered toast. Nothing is
        // stored and the page stays open.
        if(TextUtils.isEmpty(keyWord)){
            com.blankj.utilcode.util.ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(fragment.getString(R.string.search_content_cannot_empty));
            return;
        }
        // The text is stored before the result is sent, so the record exists whether or not a
        // listener reads the result.
        DBMgr.Ins().insertRecord(keyWord);//创建历史记录
        Bundle searchBundle = new Bundle();
        // The same string serves as the bundle key and the result request key, so a listener must
        // use it for both.
        searchBundle.putString("EXTRA_SEARCH_TEXT_REQUEST_KEY", keyWord);
        //监听者已启动时直接交付结果，否则先保存结果
        // The result is delivered straight away only to a listener whose lifecycle is at least
        // STARTED. Otherwise it is stored in the pending-results map for later delivery, replacing
        // any earlier unsent search.
        fragment.getParentFragmentManager().setFragmentResult("EXTRA_SEARCH_TEXT_REQUEST_KEY", searchBundle);
        // popBackStack is queued and runs asynchronously, after the result has already been set.
        fragment.getActivity().getSupportFragmentManager().popBackStack();
    }

}
