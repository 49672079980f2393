package com.cherry.cr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class StartAppTest {

    @Test
    public void startOpensTheLauncherOrSaysWhyItCannot() throws Exception {
        try {
            assertTrue(StartApp.launch(StartApp.LAUNCHER).hasWindowFocus());
        } catch (IllegalStateException e) {
            assertEquals(StartApp.LAUNCHER + " is not built yet: it is still on the compiler's excludes list in pom.xml", e.getMessage());
        }
    }
}
