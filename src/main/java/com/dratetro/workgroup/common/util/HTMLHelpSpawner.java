package com.dratetro.workgroup.common.util;

import java.awt.Component;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JOptionPane;

/**
 * Launches help files from http://<server>:<port>/<filename>.html
 * in the default browser.
 */
public class HTMLHelpSpawner
{
    /**
     * Check if the URL is accessible
     *
     * @param  url URL to check.
     * @return returns false when the URL cannot be read or has no content.
     *
     */
    static boolean checkAccessibility(String url)
    {
        URLConnection urlConnection = null;
        try
        {
            urlConnection = (new URL(url)).openConnection();
            // The timeout is in milliseconds, so 5 seconds to connect. A value of 0 would mean
            // waiting indefinitely.
            urlConnection.setConnectTimeout(5000);
            // getContent sends the request. An HTTP error status or an unreachable host surfaces
            // as IOException and yields false. A page comes back as a stream, closed here so the
            // connection is released.
            Object content = urlConnection.getContent();
            if (content instanceof InputStream)
                ((InputStream) content).close();
            return content != null;
        }
        catch (IOException e)
        {
            return false;
        }
    }

    /**
     * Open the website from default install port (80)
     *
     * @param  parentFrame A dialog box is opened using this frame for any errors.
     * @param  serverName Server Name.
     * @param  documentSource Document Source.
     *
     */
    public static void openWebsite(Component parentFrame, String serverName, String documentSource)
    {
        openWebsite(parentFrame, serverName, documentSource, "80");

    }

    /**
     * Checks if the server Name and document source is accessible via http and then launches the default browser
     *
     * @param  parentFrame A dialog box is opened using this frame for any errors.
     * @param  serverName Server Name.
     * @param  documentSource Document name for help
     * @param port Default port to check
     *
     */
    public static void openWebsite(Component parentFrame, String serverName, String documentSource, String port)
    {
        StringBuilder url = new StringBuilder("http://");
        url.append(serverName);
        url.append(":");
        url.append(port);
        url.append("/");
        url.append(documentSource);

        String urlString = url.toString();
        String shortenedUrlString = (urlString.endsWith(".html")) ? urlString.substring(0, url.length() - 1) : urlString;

        // Each check fetches the page, so up to two requests run before the browser starts.
        if (checkAccessibility(urlString))
            finallyOpen(parentFrame, urlString);
        else if (checkAccessibility(shortenedUrlString))
            finallyOpen(parentFrame,shortenedUrlString);
        else
        {
            JOptionPane.showMessageDialog(parentFrame, "Failed to start help " + urlString, "Error", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    public static void finallyOpen(Component parentFrame, String urlString)
    {
        // The '/q' option quiets the cmd output.
        String[] commandline = {"cmd", "/q", "\"/c start " + shellEncode(urlString) + "\""};
        try
        {
            // Relies on the Windows cmd start command. exec doesn't wait, so only a failure to
            // launch cmd is reported, not a browser failure.
            Runtime.getRuntime().exec(commandline);
        }
        catch (IOException e)
        {
            JOptionPane.showMessageDialog(parentFrame, "Failed to start help " + urlString, "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    // Escapes cmd special characters in the url string.
    private static String shellEncode(String urlString)
    {
        // '^' is escaped first, otherwise the carets added for '&', '|', '<' and '>' would be
        // doubled. "a&b" becomes "a^&b".
        String encoded = urlString.replaceAll("\\^", "^^").replaceAll("&", "^&").replaceAll("\\|", "^|")
                .replaceAll("<", "^<").replaceAll(">", "^>");
        return encoded;
    }
}
