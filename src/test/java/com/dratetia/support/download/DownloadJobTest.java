package com.dratetia.support.download;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.clutils.net.HttpRequest;
import com.dratetia.support.clutils.util.Digests;
import com.dratetia.support.download.callback.EmptyDownloadCallback;
import com.dratetia.support.download.entity.DownloadInfo;
import com.dratetia.support.download.state.TaskEvent;
import com.dratetia.support.download.task.HttpDownloadTask;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A file fetched through DownloadManager, with progress reports and the callback's digest check
 * (the program's way: DownloadManager.downloadByUrl with a DownloadCallback).
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {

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

    /** Records what the manager reports; verifies the file against an expected MD5. */
    static class Recorder extends EmptyDownloadCallback {
        final String expectedMd5;
        final List<Long> progress = new ArrayList<>();
        long length;
        File completed;
        DownloadException error;

        Recorder(String expectedMd5) {
            this.expectedMd5 = expectedMd5;
        }

        @Override
        public void onProgress(DownloadInfo info, long total, long downloaded) {
            // the manager reports (bytes so far, length of the file)
            progress.add(total);
            length = downloaded;
        }

        @Override
        public void onFileVerify(DownloadInfo info, File file) throws DownloadException {
            try {
                String md5 = Digests.HashUtils.md5(new FileInputStream(file));
                if (!expectedMd5.equals(md5)) {
                    throw new DownloadException("digest mismatch", 16);
                }
            } catch (java.io.IOException e) {
                throw new DownloadException("cannot read", 14);
            }
        }

        @Override
        public void onComplete(DownloadInfo info, File file) {
            completed = file;
        }

        @Override
        public void onError(DownloadInfo info, DownloadException exception) {
            error = exception;
        }

        boolean done() {
            return completed != null || error != null;
        }
    }

    private static void waitFor(Recorder recorder) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!recorder.done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DownloadManager manager() {
        Context context = RuntimeEnvironment.getApplication();
        DownloadManager manager = DownloadManager.getInstance();
        manager.initialize(new DownloadConfig.Builder(context).build());
        return manager;
    }

    @Test
    public void downloadsWithProgressAndPassesDigestCheck() throws Exception {
        String url = ApiFactory.host("http://images.example/download/car-1.png");
        byte[] expected = HttpRequest.get(url).bytes();
        assertTrue(expected.length > 0);
        Recorder recorder = new Recorder(Digests.HashUtils.md5(new ByteArrayInputStream(expected)));

        manager().downloadByUrl(url, recorder);
        waitFor(recorder);

        assertNull(recorder.error);
        assertNotNull(recorder.completed);
        assertEquals(expected.length, recorder.completed.length());
        assertFalse(recorder.progress.isEmpty());
        assertEquals(expected.length, (long) recorder.progress.get(recorder.progress.size() - 1));
        assertEquals(expected.length, recorder.length);
        assertEquals(recorder.completed, manager().getCompletedFile(url));
    }

    @Test
    public void digestMismatchFailsTheDownload() throws Exception {
        String url = ApiFactory.host("http://images.example/download/car-2.png");
        Recorder recorder = new Recorder("00000000000000000000000000000000");

        manager().downloadByUrl(url, recorder);
        waitFor(recorder);

        assertNull(recorder.completed);
        assertNotNull(recorder.error);
    }

    @Test
    public void resumedDownloadKeepsTheBytesAlreadyOnDisk() throws Exception {
        final byte[] body = "0123456789abcdefghij".getBytes("utf-8");
        // answers a range request with 206 and the rest of the body, and no Accept-Ranges header
        HttpServer ranges = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ranges.createContext("/", exchange -> {
            int from = Integer.parseInt(exchange.getRequestHeaders().getFirst("Range").replaceAll("\\D", ""));
            exchange.sendResponseHeaders(206, body.length - from);
            exchange.getResponseBody().write(body, from, body.length - from);
            exchange.close();
        });
        ranges.start();
        try {
            String url = "http://127.0.0.1:" + ranges.getAddress().getPort() + "/file.bin";
            DownloadConfig config = new DownloadConfig.Builder(RuntimeEnvironment.getApplication()).build();
            File saved = new File(config.getDownloadDir(), config.getNameGenerator().digest(url));
            saved.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(saved.getPath() + ".tmp")) {
                out.write(body, 0, 8);
            }

            new HttpDownloadTask().download(new DownloadInfo(url, config.getDownloadDir()), config, null);

            assertArrayEquals(body, Files.readAllBytes(saved.toPath()));
        } finally {
            ranges.stop(0);
        }
    }

    @Test
    public void eachTaskListenerHearsOnlyItsOwnProgress() {
        DownloadEventDispatcher dispatcher = new DownloadEventDispatcher();
        DownloadInfo first = new DownloadInfo("http://files.example/a.bin", "/tmp");
        DownloadInfo second = new DownloadInfo("http://files.example/b.bin", "/tmp");
        Recorder firstListener = new Recorder("");
        Recorder secondListener = new Recorder("");
        Recorder global = new Recorder("");
        dispatcher.dispatch(TaskEvent.REGISTER_SINGLE, first, firstListener);
        dispatcher.dispatch(TaskEvent.REGISTER_SINGLE, second, secondListener);
        dispatcher.dispatch(TaskEvent.REGISTER_GLOBAL, global);

        dispatcher.dispatch(TaskEvent.UPDATE, first, 400L, 1000L);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, firstListener.progress.size());
        assertTrue(secondListener.progress.isEmpty());
        assertTrue(global.progress.isEmpty());
    }
}
