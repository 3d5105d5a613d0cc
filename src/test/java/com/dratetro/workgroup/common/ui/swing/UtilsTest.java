/*
 * Tests two static helpers: tab-delimited export of a table model, and lookup of a component's
 * enclosing frame.
 */
package com.dratetro.workgroup.common.ui.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class UtilsTest
{
    @Test
    public void exportsVisibleColumnsTabDelimited() throws Exception
    {
        DefaultTableModel model = new DefaultTableModel(new Object[][] {{"1", "2", "3"}, {"4", "5", "6"}},
                new Object[] {"A", "B", "C"});
        File out = File.createTempFile("export", ".txt");
        try
        {
            // Only columns named in the set are written, in model order, with the header first and
            // every line ending in \n.
            TableUtils.exportTableModelTabDelimited(model, new HashSet<>(Arrays.asList("A", "C")), out);
            assertEquals("A\tC\n1\t3\n4\t6\n", new String(Files.readAllBytes(out.toPath())));
        }
        finally
        {
            out.delete();
        }
    }

    @Test
    public void parentFrameOfNestedComponent()
    {
        JFrame frame = new JFrame();
        JPanel panel = new JPanel();
        JLabel label = new JLabel();
        panel.add(label);
        frame.getContentPane().add(panel);
        try
        {
            // The frame is found through the panel and content pane; a component in no window, or
            // null, gives null.
            assertEquals(frame, UIUtils.getParentFrame(label));
            assertNull(UIUtils.getParentFrame(new JLabel()));
            assertNull(UIUtils.getParentFrame(null));
        }
        finally
        {
            frame.dispose();
        }
    }
}
