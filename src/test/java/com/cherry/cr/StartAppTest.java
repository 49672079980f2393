package com.cherry.cr;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.payment.PasswordInputDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class StartAppTest {

    @Test
    public void startOpensTheLauncherBehindItsPinGate() throws Exception {
        new StartApp().start();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PasswordInputDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(new File("target/start-app.png").length() > 0);
    }
}
