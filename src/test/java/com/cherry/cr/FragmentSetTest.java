package com.cherry.cr;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;

import app.util.FragmentSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentSetTest {

    @Test
    public void listModeKeepsSizeEqualToTheList() {
        FragmentSet set = new FragmentSet(0);
        Fragment a = new Fragment(), b = new Fragment();
        set.add(a);
        set.add(a);
        set.add(null);
        set.add(b);
        set.remove(a);
        set.remove(a);
        assertEquals(1, set.size);
        assertEquals(java.util.List.of(b), set.items);
    }

    @Test
    public void tableModeLimitIsSetOnlyBySlotSeven() {
        FragmentSet set = new FragmentSet(1);
        assertEquals(FragmentSet.MASK, set.put(3, 42).put(99, 1).getLimit());
        assertEquals(0x8, set.size);
        assertEquals(500, set.put(7, 500).getLimit());
    }
}
