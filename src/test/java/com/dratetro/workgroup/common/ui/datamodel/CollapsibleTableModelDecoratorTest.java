/*
 * Drives CollapsibleTableModelDecorator over a two-column source whose rows form groups g1 (sizes
 * 1 and 2), g2 (10) and g3 (20). Collapsed, it shows three rows, with g1 as one composite row
 * holding the sum 3. Expanding g1 puts its two source rows under it, while single-row groups
 * simply show their source row. The tests cover the extra column, editing, rebuilding after source
 * changes, selection in a JTable and toggling through the arrow editor.
 */
package com.dratetro.workgroup.common.ui.datamodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dratetro.workgroup.common.ui.datamodel.CollapsibleTableModelDecorator.RowCollapsedState;
import com.dratetro.workgroup.common.ui.datamodel.CollapsibleTableModelDecorator.RowGroupInfo;
import com.dratetro.workgroup.common.ui.swing.CollapsibleRowWidgetCellEditor;
import com.dratetro.workgroup.common.ui.swing.SwingTestSupport;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class CollapsibleTableModelDecoratorTest
{
    private final DefaultTableModel source = new DefaultTableModel(new Object[][] {
        {"g1", 1}, {"g1", 2}, {"g2", 10}, {"g3", 20}}, new Object[] {"Group", "Size"});

    /** Groups the rows by column 0; a group shows the sum of its sizes. */
    private final CollapsibleTableModelDecorator model = new CollapsibleTableModelDecorator(source,
            m -> {
                // First-seen order makes g1, g2 and g3 collapsed view rows 0, 1 and 2.
                Map<Object, RowGroupInfo> groups = new LinkedHashMap<>();
                for (int row = 0; row < m.getRowCount(); row++)
                    groups.computeIfAbsent(m.getValueAt(row, 0), RowGroupInfo::new).addRowIndex(row);
                return new ArrayList<>(groups.values());
            },
            (m, childRows, row, column) -> {
                int sum = 0;
                for (Object child : childRows)
                    sum += (Integer) m.getValueAt((Integer) child, 1);
                return sum;
            });

    /**
     * Reads one view column over the rows currently shown, so its length changes as groups expand
     * and collapse.
     */
    private List<Object> column(int col)
    {
        List<Object> values = new ArrayList<>();
        for (int row = 0; row < model.getRowCount(); row++)
            values.add(model.getValueAt(row, col));
        return values;
    }

    @Test
    public void groupsRowsAndExpandsAndCollapses()
    {
        // One column is added ahead of the source's two, so source Size is view column 2.
        assertEquals(3, model.getColumnCount());
        assertEquals(RowCollapsedState.class, model.getColumnClass(0));
        assertEquals(Arrays.asList(3, 10, 20), column(2));
        assertTrue(((RowCollapsedState) model.getValueAt(0, 0)).isComposite);
        assertFalse(model.isCompositeRow(1));

        // Expanding g1 inserts its rows right after the composite row; view row 1 then becomes a
        // child row.
        model.toggleCollapsed(0);
        assertEquals(Arrays.asList(3, 1, 2, 10, 20), column(2));
        assertTrue(model.isRowExpanded(0));
        assertTrue(model.isChildRow(1));
        model.toggleCollapsed(0);
        assertEquals(Arrays.asList(3, 10, 20), column(2));
    }

    @Test
    public void setValueReachesSourceOnlyForSingleRows()
    {
        // Composite cells are read-only and a write to one is dropped. Collapsed view row 1 is g2,
        // so 11 lands in source row 2.
        assertFalse(model.isCellEditable(0, 2));
        model.setValueAt(99, 0, 2);
        model.setValueAt(11, 1, 2);
        assertEquals(Arrays.asList(1, 2, 11, 20), Arrays.asList(source.getValueAt(0, 1), source.getValueAt(1, 1),
                source.getValueAt(2, 1), source.getValueAt(3, 1)));
    }

    @Test
    public void sourceChangeRebuildsRowsAndKeepsGroupExpanded()
    {
        // The new g1 row rebuilds the groups: the sum becomes 1+2+4 = 7, the row appears among
        // g1's children, and g1 stays expanded.
        model.setCollapsed(0, false);
        source.addRow(new Object[] {"g1", 4});
        assertEquals(Arrays.asList(7, 1, 2, 4, 10, 20), column(2));
        assertTrue(model.isRowExpanded(0));
    }

    @Test(expected = IllegalStateException.class)
    public void expandingSingleRowThrows()
    {
        // View row 1 is g2, a single row, which cannot be expanded.
        model.setCollapsed(1, false);
    }

    @Test
    public void selectionFollowsRowsWhenGroupExpandsAndCollapses()
    {
        // Row 2 is g3, and expanding g1 adds two rows above it, so the selection should move to 4
        // and back to 2. JTable shifts its selection like this only on row insert and delete
        // events.
        JTable table = new JTable(model);
        table.setRowSelectionInterval(2, 2);
        model.toggleCollapsed(0);
        assertEquals(4, table.getSelectedRow());
        model.toggleCollapsed(0);
        assertEquals(2, table.getSelectedRow());
    }

    @Test
    public void clickOnArrowCellTogglesGroup() throws Exception
    {
        JFrame frame = new JFrame();
        JTable table = new JTable(model);
        CollapsibleRowWidgetCellEditor arrows = new CollapsibleRowWidgetCellEditor(model);
        table.setDefaultRenderer(RowCollapsedState.class, arrows);
        table.setDefaultEditor(RowCollapsedState.class, arrows);
        frame.add(table);
        frame.pack();
        try
        {
            // Showing and clicking happen on the event thread, so the table's own mouse handling
            // starts the arrow editor.
            SwingUtilities.invokeAndWait(() -> frame.setVisible(true));
            // Two pixels inside the arrow cell of row 0, which is g1.
            Rectangle cell = table.getCellRect(0, 0, false);
            SwingUtilities.invokeAndWait(() -> SwingTestSupport.click(table, cell.x + 2, cell.y + 2));
            assertEquals(5, model.getRowCount());
            SwingUtilities.invokeAndWait(() -> SwingTestSupport.click(table, cell.x + 2, cell.y + 2));
            assertEquals(3, model.getRowCount());
            // a click straight on the arrow editor: press, release and click all reach it
            SwingUtilities.invokeAndWait(() -> {
                table.editCellAt(0, 0);
                SwingTestSupport.click(table.getEditorComponent(), 2, 2);
            });
            assertEquals(5, model.getRowCount());
            // The editor's value reflects g1's new state.
            assertTrue(((RowCollapsedState) arrows.getCellEditorValue()).isExpanded);
        }
        finally
        {
            // Disposed in finally so a failed assertion does not leave the frame open.
            frame.dispose();
        }
    }
}
