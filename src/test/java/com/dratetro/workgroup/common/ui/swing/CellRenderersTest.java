/*
 * Checks the two cell renderers through JTable.prepareRenderer on a two-row table of names and
 * numbers.
 */
package com.dratetro.workgroup.common.ui.swing;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Container;

import javax.swing.JProgressBar;
import javax.swing.JTable;

import org.junit.Test;

public class CellRenderersTest
{
    private final JTable table = new JTable(new Object[][] {{"a", 42}, {"b", 7}}, new Object[] {"Name", "Done"});

    @Test
    public void backgroundFromSpecifierUnlessSelected()
    {
        // The specifier colours every cell pink, but row 1 is selected, so it must keep the
        // table's selection background.
        BackgroundColorCellRendererDecorator.adaptToTable(table, (row, col) -> Color.PINK);
        table.setRowSelectionInterval(1, 1);
        assertEquals(Color.PINK, table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0).getBackground());
        assertEquals(table.getSelectionBackground(),
                table.prepareRenderer(table.getCellRenderer(1, 0), 1, 0).getBackground());
    }

    @Test
    public void progressBarShowsCellValue()
    {
        table.getColumnModel().getColumn(1).setCellRenderer(new ProgressBarCellRenderer());
        // The renderer returns a container; row 0's value 42 must reach the JProgressBar inside
        // it.
        Container c = (Container) table.prepareRenderer(table.getCellRenderer(0, 1), 0, 1);
        assertEquals(42, SwingTestSupport.find(c, JProgressBar.class).get(0).getValue());
    }
}
