/*
 * Exercises JalbetroCommandExecute's GET, POST and download against a local HttpServer on a free
 * port, plus checks of the Utils helpers. Callbacks store their answer in body, file or failure,
 * which each test polls with waitFor. The echo server starts once in the first @Before, because of
 * the null guard, and is shared by the class until @AfterClass stops it. Tests that issue several
 * requests reset failure before each one, so a stale answer can't end the next wait.
 */
package com.brabevio.sdk.oversea;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalbetro.utils.task.JalbetroCommandExecute;
import com.jalbetro.utils.task.RequestCallBack;
import com.jalbetro.utils.task.RequestFileCallBack;
import com.jalbetro.utils.tool.Utils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * com.jalbetro utilities: GET, POST and download through JalbetroCommandExecute against a small
 * server on 127.0.0.1 that echoes the method and what it received, and the Utils helpers.
 * (The platform stand-in reads its action from the query, which a JalbetroRequestTask POST sends as
 * the body, so a POST could not be seen arriving there.)
 */
public class JalbetroTest extends SdkTestBase {
    /** Bytes no text decoding would keep intact. */
    private static final byte[] FILE_BYTES = new byte[300];
    /**
     * Static so one server serves every test; startEcho creates it only while it is null.
     */
    private static HttpServer echo;
    /**
     * Base URL holding the port the system picked when binding to port 0.
     */
    private static String base;

    private Context context;
    /**
     * JUnit makes a new instance per test, so these start null and only a callback sets them.
     */
    private String body;
    private File file;
    private String failure;

    static {
        // Since 7 shares no factor with 256, the first 256 values of i * 7 wrapped to a byte hit
        // every byte value; for example i = 37 gives 259, kept as 3.
        for (int i = 0; i < FILE_BYTES.length; i++) {
            FILE_BYTES[i] = (byte) (i * 7);
        }
    }

    @Before
    public void startEcho() throws IOException {
        // Port 0 lets the system choose a free port, and the guard keeps later tests on the same
        // server.
        if (echo == null) {
            echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            echo.createContext("/echo", exchange -> {
                // For GET the raw query is echoed undecoded; any other method echoes its body read
                // as UTF-8, after the method name and a space.
                String got = "GET".equals(exchange.getRequestMethod()) ? exchange.getRequestURI().getRawQuery()
                        : new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                reply(exchange, (exchange.getRequestMethod() + " " + got).getBytes(StandardCharsets.UTF_8));
            });
            echo.createContext("/file.bin", exchange -> reply(exchange, FILE_BYTES));
            echo.start();
            base = "http://127.0.0.1:" + echo.getAddress().getPort();
        }
        context = RuntimeEnvironment.getApplication();
    }

    @AfterClass
    public static void stopEcho() {
        // Resetting to null lets a later run of the class start a new server.
        if (echo != null) {
            echo.stop(0);
            echo = null;
        }
    }

    @Test
    public void getAnswersTheBody() {
        // The raw query keeps %20 as sent, showing the client passes the URL through unchanged.
        JalbetroCommandExecute.getInstance().executeGet(context, base + "/echo?uid=7&name=a%20b", textCallBack());
        waitFor(() -> body != null || failure != null);
        assertEquals("GET uid=7&name=a%20b", body);
        assertNull(failure);
    }

    @Test
    public void postSendsTheQueryAsItsBodyAndAnswersTheReply() {
        // The client moves the query into the POST body, so the echo shows it after "POST".
        JalbetroCommandExecute.getInstance().executePost(context, base + "/echo?role=hero&level=3", textCallBack());
        waitFor(() -> body != null || failure != null);
        assertEquals("POST role=hero&level=3", body);
    }

    @Test
    public void downloadLeavesTheServedBytesInTheNamedFile() throws IOException {
        // Deleting first means a file present afterwards can only come from this download.
        new File(context.getFilesDir(), "jalbetro/file.bin").delete();
        JalbetroCommandExecute.getInstance().executeDownload(context, base + "/file.bin", "jalbetro/file.bin",
                fileCallBack());
        waitFor(() -> file != null || failure != null);
        assertEquals(new File(context.getFilesDir(), "jalbetro/file.bin"), file);
        assertArrayEquals(FILE_BYTES, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void refusedRequestsReachTheFailureSide() throws IOException {
        // No context is registered for /missing, so HttpServer answers 404, which the client
        // reports as "HTTP 404".
        JalbetroCommandExecute.getInstance().executeGet(context, base + "/missing", textCallBack());
        waitFor(() -> body != null || failure != null);
        assertEquals("HTTP 404", failure);
        assertNull(body);

        failure = null;
        JalbetroCommandExecute.getInstance().executePost(context, base + "/missing?a=1", textCallBack());
        waitFor(() -> body != null || failure != null);
        assertEquals("HTTP 404", failure);

        failure = null;
        int closedPort;
        // The port is taken from a socket that is closed at once, so nothing listens there and the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        JalbetroCommandExecute.getInstance().executeGet(context, "http://127.0.0.1:" + closedPort + "/echo",
                textCallBack());
        waitFor(() -> body != null || failure != null);
        assertTrue(failure, failure.contains("ConnectException"));

        failure = null;
        File notLeft = new File(context.getFilesDir(), "missing.bin");
        JalbetroCommandExecute.getInstance().executeDownload(context, base + "/missing", "missing.bin", fileCallBack());
        waitFor(() -> file != null || failure != null);
        assertEquals("HTTP 404", failure);
        // A failed download must not leave a partial file under the target name.
        assertFalse(notLeft.exists());

        failure = null;
        JalbetroCommandExecute.getInstance().executeDownload(context, "http://127.0.0.1:" + closedPort + "/file.bin",
                "closed.bin", fileCallBack());
        waitFor(() -> file != null || failure != null);
        assertTrue(failure, failure.contains("ConnectException"));
        // On failure the file callback's success side never runs.
        assertNull(file);
    }

    @Test
    public void utilsHelpers() {
        // getMD5 gives lower-case hex, and toURLEncoded uses form encoding: space to "+", & and =
        // escaped, other characters as UTF-8 bytes.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Utils.getMD5("abc"));
        assertEquals("a+b%26c%3D%E4%BD%A0", Utils.toURLEncoded("a b&c=你"));
        assertEquals("a b&c=你", Utils.toURLDecoded("a+b%26c%3D%E4%BD%A0"));
        // A null input and an undecodable escape such as %zz both come back as an empty string
        // rather than an error.
        assertEquals("", Utils.toURLEncoded(null));
        assertEquals("", Utils.toURLDecoded("%zz"));
        assertEquals("YWJj", Utils.getBase64("abc"));
        assertEquals("", Utils.getBase64(""));
        // The first line holding the key gives what follows its first '='.
        String config = "tsdk/tsdk_channel_config_google.xml";
        assertEquals("\"Google\">", Utils.getParamCnfValuebyKey(context, config, "channel name"));
        // A key on no line gives an empty string, as does a file that doesn't exist.
        assertEquals("", Utils.getParamCnfValuebyKey(context, config, "SHARE"));
        assertEquals("", Utils.getParamCnfValuebyKey(context, "tsdk/no_such_file.cnf", "channel name"));
    }

    /**
     * Each call makes a fresh callback writing into this test's fields.
     */
    private RequestCallBack textCallBack() {
        return new RequestCallBack() {
            @Override
            public void onSuccess(String result) {
                body = result;
            }

            @Override
            public void onFail(String error) {
                failure = error;
            }
        };
    }

    private RequestFileCallBack fileCallBack() {
        return new RequestFileCallBack() {
            @Override
            public void onSuccess(File saved) {
                file = saved;
            }

            @Override
            public void onFail(String error) {
                failure = error;
            }
        };
    }

    private static void reply(HttpExchange exchange, byte[] bytes) throws IOException {
        // The exact length is declared up front, so the body is sent with that length and not
        // chunked.
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        // Closing the exchange ends the response; without it the client would go on waiting.
        exchange.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        // Reads until end of stream in 4096-byte chunks, as the request body's size is not known
        // in advance.
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }
}
