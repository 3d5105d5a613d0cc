/*
 * Helpers for driving Swing from tests. find walks a container tree, button picks a button from it
 * by text, click replays a mouse click, and onDialog polls for a showing dialog. onDialog must be
 * called before the blocking call that opens a modal dialog, since its timer fires on the event
 * thread while that dialog runs.
 */
package com.dratetro.workgroup.common.ui.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.Timer;

/** Finds components, clicks them and drives modal dialogs from the event thread. */
public final class SwingTestSupport
{
    private SwingTestSupport()
    {
    }

    /** All components of the given type below c, in depth-first order. */
    public static <T> List<T> find(Container c, Class<T> type)
    {
        // c itself is not included; each child comes before its own descendants.
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents())
        {
            if (type.isInstance(child))
                found.add(type.cast(child));
            if (child instanceof Container)
                found.addAll(find((Container) child, type));
        }
        return found;
    }

    /** The button below c whose text is text. */
    public static AbstractButton button(Container c, String text)
    {
        for (AbstractButton b : find(c, AbstractButton.class))
            if (text.equals(b.getText()))
                return b;
        // AssertionError fails the calling test and names the missing text.
        throw new AssertionError("no button " + text);
    }

    /** Sends c a mouse press, release and click at (x, y), as a user's click does. */
    public static void click(Component c, int x, int y)
    {
        // Events go synchronously straight to c, so c need not be showing; each carries button 1
        // and a click count of 1.
        for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED})
            c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK,
                    x, y, 1, false, MouseEvent.BUTTON1));
    }

    /** Once a dialog is showing, runs action on it on the event thread, once. */
    public static void onDialog(Consumer<JDialog> action)
    {
        // Checks every 50 ms; if no dialog ever shows, the timer keeps firing.
        Timer timer = new Timer(50, null);
        timer.addActionListener(e -> {
            for (Window w : Window.getWindows())
            {
                // Takes the first showing JDialog of any kind.
                if (w instanceof JDialog && w.isShowing())
                {
                    // The timer stops before the action runs, so the action runs once even if it
                    // blocks or opens another dialog.
                    timer.stop();
                    action.accept((JDialog) w);
                    return;
                }
            }
        });
        timer.start();
    }
}
