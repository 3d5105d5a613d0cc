/*
 * Tests HTMLHelpSpawner.openWebsite against a local HttpServer. It should open the .html page when
 * that is served, and fall back to .htm when only that is. When neither is served, it should show
 * an error naming the .html URL and open nothing. Opened URLs are read from the log file named by
 * CMD_START_LOG.
 */
package com.dratetro.workgroup.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dratetro.workgroup.common.ui.swing.SwingTestSupport;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Test;

/** Opens help through stubs/cmd, which surefire puts first on PATH and which logs to CMD_START_LOG. */
public class HTMLHelpSpawnerTest
{
    /**
     * Resolved when the test is constructed, so CMD_START_LOG must be set or Paths.get fails.
     */
    private final Path log = Paths.get(System.getenv("CMD_START_LOG"));
    private HttpServer server;

    /** Serves the given paths on a free loopback port; every other path is 404. */
    private String serve(String... paths) throws Exception
    {
        List<String> served = Arrays.asList(paths);
        // Port 0 lets the system pick a free port, bound to loopback only.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "<html>help</html>".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/html");
            boolean found = served.contains(exchange.getRequestURI().getPath());
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            if (found)
                exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Clearing the log here means a later read sees only this test's opens.
        Files.deleteIfExists(log);
        return String.valueOf(server.getAddress().getPort());
    }

    /** The URLs the stand-in has opened, waiting a moment for the one started last. */
    private List<String> opened() throws Exception
    {
        // Waits at most 50 × 100 ms = 5 s, since the log is written by the command the spawner
        // starts.
        for (int i = 0; i < 50 && !Files.exists(log); i++)
            Thread.sleep(100);
        return Files.readAllLines(log);
    }

    @After
    public void stopServer()
    {
        // Every test calls serve, so server is set; stop(0) closes it at once.
        server.stop(0);
    }

    @Test
    public void opensServedPage() throws Exception
    {
        String port = serve("/help.html");
        // Host, page and port are passed separately; the expected URL joins them.
        HTMLHelpSpawner.openWebsite(null, "127.0.0.1", "help.html", port);
        assertEquals(Arrays.asList("http://127.0.0.1:" + port + "/help.html"), opened());
    }

    @Test
    public void fallsBackToHtm() throws Exception
    {
        String port = serve("/help.htm");
        HTMLHelpSpawner.openWebsite(null, "127.0.0.1", "help.html", port);
        assertEquals(Arrays.asList("http://127.0.0.1:" + port + "/help.htm"), opened());
    }

    @Test
    public void showsErrorWhenNothingIsServed() throws Exception
    {
        String port = serve();
        Object[] message = new Object[1];
        // The error dialog is modal, so its message is captured and its first button clicked from
        // the timer.
        SwingTestSupport.onDialog(dialog -> {
            message[0] = SwingTestSupport.find(dialog, JOptionPane.class).get(0).getMessage();
            SwingTestSupport.find(dialog, JButton.class).get(0).doClick();
        });
        HTMLHelpSpawner.openWebsite(null, "127.0.0.1", "help.html", port);
        assertEquals("Failed to start help http://127.0.0.1:" + port + "/help.html", message[0]);
        // Nothing was opened, so the log was never created.
        assertFalse(Files.exists(log));
    }
}
