package com.dratetia.support.hotfix;

import android.content.Context;

import com.dratetia.support.cldata.ApiFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The hot-fix check asks the patch host; when it has no patch for this version, patches kept from
 * before are removed.
 */
@RunWith(RobolectricTestRunner.class)
public class HotFixJobTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
        System.setProperty(ApiFactory.SERVER_PROPERTY, server.url());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(ApiFactory.SERVER_PROPERTY);
        server.stop();
    }

    /** a patch of this version as an earlier download left it */
    private static void writePatch(Context context, int version) throws Exception {
        File old = new File(PatchManager.getPatchFilePath(context, version));
        old.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(old)) {
            out.write(new byte[]{1, 2, 3});
        }
    }

    @Test
    public void noPatchOnServerRemovesOldPatches() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        writePatch(context, 1);
        File hotfixDir = new File(PatchManager.getHotfixDir(context));
        assertTrue(hotfixDir.exists());

        HotFixUpdater.checkAndApplyPatch(context, 1);

        long end = System.currentTimeMillis() + 10000;
        while (hotfixDir.exists() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertFalse(hotfixDir.exists());
        boolean asked = false;
        for (String r : server.requests()) {
            asked |= r.contains("hotfix-api.example/app/patch");
        }
        assertTrue(asked);
    }

    @Test
    public void failedDownloadKeepsThePreviousPatch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        writePatch(context, 2);

        // nothing listens on port 1: the download fails with a network error
        PatchManager.downloadPatch(context, 2, "http://127.0.0.1:1/patch.jar");

        assertTrue(new File(PatchManager.getPatchFilePath(context, 2)).isFile());
    }
}
