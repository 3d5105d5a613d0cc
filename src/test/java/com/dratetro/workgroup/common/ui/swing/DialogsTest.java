/*
 * Tests CheckListChooser and ExceptionDialog, both modal. Each test schedules its clicks with
 * SwingTestSupport.onDialog before the blocking show call. It checks the results once the dialog
 * has closed.
 */
package com.dratetro.workgroup.common.ui.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.junit.Test;

public class DialogsTest
{
    private final CheckListChooser.CheckInfo first = new CheckListChooser.CheckInfo("first", "First", false);
    private final CheckListChooser.CheckInfo second = new CheckListChooser.CheckInfo("second", "Second", true);

    /** Checks "First" in the chooser, then presses the given button. */
    private boolean choose(String button)
    {
        SwingTestSupport.onDialog(dialog -> {
            SwingTestSupport.button(dialog, "First").doClick();
            SwingTestSupport.button(dialog, button).doClick();
        });
        // Blocks until the scheduled clicks close the dialog; first starts unchecked and second
        // checked.
        return CheckListChooser.showChooser(null, "Choose", Arrays.asList(first, second));
    }

    @Test
    public void checkListChooserWritesBackOnlyOnOk()
    {
        // Cancel returns false and leaves first unchecked, although its box was clicked.
        assertFalse(choose("Cancel"));
        assertFalse(first.checked);
        // Closing the window counts like Cancel.
        SwingTestSupport.onDialog(dialog -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
        assertFalse(CheckListChooser.showChooser(null, "Choose", Arrays.asList(first, second)));
        assertTrue(choose("Ok"));
        assertTrue(first.checked);
        // second was checked from the start and stays so.
        assertTrue(second.checked);
    }

    @Test(expected = IllegalArgumentException.class)
    public void checkListChooserRefusesEmptyList()
    {
        // No dialog action is scheduled, so the call must throw without waiting on a dialog.
        CheckListChooser.showChooser(null, "Choose", Collections.emptyList());
    }

    @Test
    public void exceptionDialogShowsMessageAndDetails()
    {
        ExceptionDialog dialog = new ExceptionDialog(null);
        List<Object> seen = new ArrayList<>();
        // Records the label texts, whether the details pane shows, the button's new text and
        // whether the text area starts with the stack trace, then closes.
        SwingTestSupport.onDialog(d -> {
            for (JLabel label : SwingTestSupport.find(d, JLabel.class))
                seen.add(label.getText());
            AbstractButton details = SwingTestSupport.button(d, "Show Details");
            details.doClick();
            seen.add(SwingTestSupport.find(d, JScrollPane.class).get(0).isVisible());
            seen.add(details.getText());
            seen.add(SwingTestSupport.find(d, JTextArea.class).get(0).getText().startsWith("java.io.IOException: disk\n\tat "));
            SwingTestSupport.button(d, "Close").doClick();
        });
        dialog.show(new IOException("disk"), "Could not save");
        // The first label's text is empty and the second is the message.
        assertEquals(Arrays.asList("", "Could not save", true, "Hide Details", true), seen);
        // Close hides the dialog; dispose then frees it.
        assertFalse(dialog.isVisible());
        dialog.dispose();
    }
}
