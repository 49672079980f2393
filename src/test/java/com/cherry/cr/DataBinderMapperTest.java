package com.cherry.cr;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.library.R$id;

import app.ui.binding.PlayerBinding;
import app.ui.binding.SettingsBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** com.zalvetor.DataBinderMapperImpl, reached through the data binding runtime on the app's layouts. */
@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperTest {

    private final LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());

    @Test
    public void layoutAndRootTagPickTheBindingWhoseFieldsHoldTheViewsById() {
        SettingsBinding binding = (SettingsBinding) DataBindingUtil.inflate(inflater, R.layout.settings_page_layout, null);
        View root = binding.mRoot;
        assertSame(root.findViewById(R.id.settings_page_clear_root_v), binding.clearRoot);
        assertSame(root.findViewById(R.id.settings_page_clear_text_v), binding.clearText);
        assertSame(root.findViewById(R.id.settings_page_de_text_v), binding.decText);
        assertSame(root.findViewById(R.id.settings_page_dec_set_root_v), binding.decSetRoot);
        assertSame(root.findViewById(R.id.settings_page_search_root_v), binding.searchRoot);
        assertSame(root.findViewById(R.id.settings_page_search_text_v), binding.searchText);
        assertSame(root.findViewById(R.id.settings_page_set_psd_root_v), binding.setPsdRoot);
        assertSame(root.findViewById(R.id.settings_page_speed_root_v), binding.speedRoot);
        assertSame(root.findViewById(R.id.settings_page_speed_text_v), binding.speedText);
        assertSame(binding, root.getTag(R$id.dataBinding));
    }

    @Test
    public void severalTopLevelViewsBindByTheirLayoutTags() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlayerBinding binding = (PlayerBinding) DataBindingUtil.setContentView(activity, R.layout.my_anim);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(content.getChildAt(0), binding.videoView);
        assertSame(content.getChildAt(1), binding.loadText);
        assertSame(content.getChildAt(2), binding.rootLayout);
        assertSame(binding.rootLayout.findViewById(R.id.start_progress_bar), binding.startProgressBar);
        assertSame(binding, content.getChildAt(2).getTag(R$id.dataBinding));
    }

    @Test
    public void aRootTaggedForAnotherLayoutIsRefused() {
        View listRoot = inflater.inflate(R.layout.list_layout, null, false);
        assertThrows(IllegalArgumentException.class, () -> DataBindingUtil.bind(listRoot, R.layout.menu_layout));
    }
}
