/*
 * Serves files from a temporary folder over a local HttpFiles server and points UiServerHttpUtil
 * at it through the evmero.http.baseUrl system property. Each test calls serve() once, runs
 * getThemeInfo or downloadFile, and checks the parsed themes, the requests the server logged, the
 * saved file, or the callbacks written by recorder. stop() clears the property and closes the
 * server after each test, so no state carries over.
 */
package com.evmero.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evmero.protocol.listener.oad.OnDownLoadListener;
import com.evmero.protocol.model.TUiTheme;
import com.evmero.protocol.model.datas.UIDataServer;
import com.evmero.protocol.util.UiServerHttpUtil;

import io.dcloud.host.HttpFiles;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Server dials: the theme list and the dial download, against the local HTTP stand-in. */
public class UiServerHttpUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Kept in a field so stop() can close it even when the test fails.
     */
    private HttpFiles server;

    /**
     * Arguments are path and content pairs, so an odd count fails on the missing content. The
     * folder name is fixed, and TemporaryFolder.newFolder throws if it already exists, so call
     * this once per test.
     */
    private HttpFiles serve(String... pathAndContent) throws Exception {
        File served = folder.newFolder("served");
        for (int i = 0; i < pathAndContent.length; i += 2) {
            File file = new File(served, pathAndContent[i]);
            // Creates the parent folders of nested paths such as dial/a.bin.
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), pathAndContent[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        server = new HttpFiles(served.toPath());
        // Set after the server starts, so the property holds its real base URL.
        System.setProperty("evmero.http.baseUrl", server.baseUrl());
        return server;
    }

    /**
     * onFail drops its message, so failures compare as the bare word fail.
     */
    private static OnDownLoadListener recorder(List<String> heard) {
        return new OnDownLoadListener() {
            @Override
            public void onProgress(int progress) {
                heard.add("progress " + progress);
            }

            @Override
            public void onFinish(String savePath) {
                heard.add("finish " + savePath);
            }

            @Override
            public void onFail(String msg) {
                heard.add("fail");
            }
        };
    }

    @After
    public void stop() {
        // The property is global to the JVM, so leaving it set would leak into later tests.
        System.clearProperty("evmero.http.baseUrl");
        if (server != null) {
            server.close();
        }
    }

    @Test
    public void theThemeListIsAskedWithTheWatchsDialValuesAndParsed() throws Exception {
        serve("system/getthemes", "[{\"id\":1,\"name\":\"a\",\"fileUrl\":\"a.bin\",\"previewUrl\":\"a.png\"},"
                + "{\"id\":2,\"name\":\"b\",\"fileUrl\":\"b.bin\",\"previewUrl\":\"b.png\"}]");
        UIDataServer data = new UIDataServer();
        data.setDeviceAialShape(1);
        data.setBinDataType(2);
        data.setDataCanSendLength(300);
        // The theme list must parse in server order, and the request must carry the three dial
        // values from data.
        List<TUiTheme> themes = new UiServerHttpUtil().getThemeInfo(data, "D7", "1.0", "1", "10");
        assertEquals(2, themes.size());
        assertEquals("b.bin", themes.get(1).getFileUrl());
        String request = server.requests.get(0);
        assertTrue(request, request.startsWith("/system/getthemes?"));
        // The query is compared as a set of name=value pairs, so order and extra parameters don't
        // matter.
        assertTrue(request, Arrays.asList(request.substring(request.indexOf('?') + 1).split("&"))
                .containsAll(Arrays.asList("dialShape=1", "binProtocol=2", "maxLength=300")));
    }

    @Test
    public void aDialFileIsSavedAsServedThenFinished() throws Exception {
        serve("dial/a.bin", "dial bytes");
        String savePath = new File(folder.getRoot(), "a.bin").getPath();
        List<String> heard = new ArrayList<>();
        // The full URL is passed, so the download does not depend on the base URL property.
        new UiServerHttpUtil().downloadFile(server.baseUrl() + "dial/a.bin", savePath, recorder(heard));
        assertArrayEquals("dial bytes".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(new File(savePath).toPath()));
        // The 10-byte file gives a single progress call of 100 before finish.
        assertEquals(Arrays.asList("progress 100", "finish " + savePath), heard);
    }

    @Test
    public void aFileTheServerLacksGivesNoThemeListAndAFailedDownload() throws Exception {
        // Serving an empty folder makes every path missing. The theme request then returns null,
        // and the download reports only fail, with no progress.
        serve();
        assertNull(new UiServerHttpUtil().getThemeInfo(new UIDataServer(), "D7", "1.0", "1", "10"));
        String savePath = new File(folder.getRoot(), "a.bin").getPath();
        List<String> heard = new ArrayList<>();
        new UiServerHttpUtil().downloadFile(server.baseUrl() + "dial/a.bin", savePath, recorder(heard));
        assertEquals(Arrays.asList("fail"), heard);
    }
}
