/*
 * Resolves a layout resource id plus its inflated root view, or an array of root views, to the
 * matching generated ViewDataBinding for this module. The static SparseIntArray first turns the
 * resource id into a small index. getDataBinder then switches on that index, checks the root's tag
 * against the expected "layout/<name>_0" string and constructs the binding. Ids not in the table
 * yield null, and collectDependencies names two further mappers. The table is filled once at class
 * load and only read afterwards by both overloads.
 */
package com.zalvetor;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import app.ui.binding.ActivityActorBinding;
import app.ui.binding.ActivityDetailBinding;
import app.ui.binding.BottomLayoutBinding;
import app.ui.binding.CenterLoadLayoutBinding;
import app.ui.binding.DetailPageBinding;
import app.ui.binding.KindChallengeBinding;
import app.ui.binding.LoadingBinding;
import app.ui.binding.MenuBinding;
import app.ui.binding.PlayerBinding;
import app.ui.binding.ScrollTextBinding;
import app.ui.binding.SettingsBinding;

import com.cherry.cr.R;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    // Maps layout resource ids to the internal index used by the switch below.
    public static final SparseIntArray layoutIdLookup = new SparseIntArray(11);
    static {
        // The indices 1 to 11 must stay in step with the case labels in getDataBinder; a layout mapped
        // to a number with no case returns null without an error.
        layoutIdLookup.put(R.layout.activity_actor, 1);
        layoutIdLookup.put(R.layout.activity_detail, 2);
        layoutIdLookup.put(R.layout.bottom_layout, 3);
        layoutIdLookup.put(R.layout.center_load_layout, 4);
        layoutIdLookup.put(R.layout.details_page_layout, 5);
        layoutIdLookup.put(R.layout.list_layout, 6);
        layoutIdLookup.put(R.layout.login_layout, 7);
        layoutIdLookup.put(R.layout.menu_layout, 8);
        layoutIdLookup.put(R.layout.my_anim, 9);
        layoutIdLookup.put(R.layout.scroll_text, 10);
        layoutIdLookup.put(R.layout.settings_page_layout, 11);
    }
    /**
     * Each call builds a fresh list holding new instances of both dependency mappers.
     */
    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // These mappers are consulted for layouts this table does not know, which is why getDataBinder
        // may return null for unknown ids.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.chad.library.DataBinderMapperImpl());
        return result;
    }
    @Override
    public final ViewDataBinding getDataBinder(View view, int layoutId) {
        // SparseIntArray.get returns 0 for an absent key, so an id outside the table, such as a
        // layout from another module, gives 0 and falls through to return null.
        int localizedLayoutId = layoutIdLookup.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag is read only once the id is known, so roots of unknown layouts are never
            // tag-checked here.
            final Object tag = view.getTag();
            if(tag == null) {
                // A known layout whose root carries no tag fails with an exception rather than
                // returning null.
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  1: {
                    // The literal's equals returns false for any non-String tag, so such a tag
                    // reaches the exception below, with its toString in the message.
                    if("layout/activity_actor_0".equals(tag)) {
                        return new ActivityActorBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_actor is invalid. Received: " + tag);
                }
                case  2: {
                    if("layout/activity_detail_0".equals(tag)) {
                        return new ActivityDetailBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_detail is invalid. Received: " + tag);
                }
                case  3: {
                    if("layout/bottom_layout_0".equals(tag)) {
                        return new BottomLayoutBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for bottom_layout is invalid. Received: " + tag);
                }
                case  4: {
                    if("layout/center_load_layout_0".equals(tag)) {
                        return new CenterLoadLayoutBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for center_load_layout is invalid. Received: " + tag);
                }
                case  5: {
                    if("layout/details_page_layout_0".equals(tag)) {
                        return new DetailPageBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for details_page_layout is invalid. Received: " + tag);
                }
                case  6: {
                    if("layout/list_layout_0".equals(tag)) {
                        // The binding classes do not follow the layout names here (list_layout
                        // builds KindChallengeBinding, login_layout builds LoadingBinding), so
                        // look the pairing up in this switch rather than inferring it from names.
                        return new KindChallengeBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for list_layout is invalid. Received: " + tag);
                }
                case  7: {
                    if("layout/login_layout_0".equals(tag)) {
                        return new LoadingBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for login_layout is invalid. Received: " + tag);
                }
                case  8: {
                    if("layout/menu_layout_0".equals(tag)) {
                        return new MenuBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for menu_layout is invalid. Received: " + tag);
                }
                case  9: {
                    if("layout/my_anim_0".equals(tag)) {
                        // my_anim is the only layout bound through a View array, so a single root
                        // is wrapped in a one-element array to reuse the same constructor as the
                        // multi-root getDataBinder.
                        return new PlayerBinding(new View[]{view});
                    }
                    throw new IllegalArgumentException("The tag for my_anim is invalid. Received: " + tag);
                }
                case  10: {
                    if("layout/scroll_text_0".equals(tag)) {
                        return new ScrollTextBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for scroll_text is invalid. Received: " + tag);
                }
                case  11: {
                    if("layout/settings_page_layout_0".equals(tag)) {
                        return new SettingsBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for settings_page_layout is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for ids not in the table; the switch has a case for each index from 1 to
        // 11, so every known id either returns a binding or throws.
        return null;
    }
    @Override
    public final ViewDataBinding getDataBinder(View[] views, int layoutId) {
        // An empty array has no root to read a tag from, so null is returned before views[0] is
        // indexed.
        if(views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIdLookup.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first root's tag is checked; the remaining roots are handed to the binding
            // unchecked.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                // my_anim (index 9) is the only case here; any other known layout, for example
                // activity_actor at index 1, passes the tag check, matches no case and gets null
                // from this overload.
                case  9: {
                    if("layout/my_anim_0".equals(tag)) {
                        // The whole array is passed through, so the binding sees every root, not
                        // just the one whose tag was checked.
                        return new PlayerBinding(views);
                    }
                    throw new IllegalArgumentException("The tag for my_anim is invalid. Received: " + tag);
                }
            }
        }
        // Reached for unknown ids and for known single-root layouts asked for through the array
        // overload.
        return null;
    }
}
