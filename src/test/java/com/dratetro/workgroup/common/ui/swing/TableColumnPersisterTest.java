/*
 * Tests HidableColumnModel and TableColumnPersister on a table with columns A to D, whose default
 * width is 75. Each test builds its table through persister, which pairs it with a new persister
 * on the same Preferences node. A second call acts like a restart. The node is removed after every
 * test so stored values never carry over.
 */
package com.dratetro.workgroup.common.ui.swing;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.junit.After;
import org.junit.Test;

public class TableColumnPersisterTest
{
    private final Preferences prefs = Preferences.userRoot().node("/com/dratetro/workgroup/test");
    private HidableColumnModel columns;
    private JTable table;

    private TableColumnPersister persister(List<String> defaults)
    {
        columns = new HidableColumnModel();
        table = new JTable(new DefaultTableModel(new Object[] {"A", "B", "C", "D"}, 1), columns);
        table.createDefaultColumnsFromModel();
        return new TableColumnPersister(prefs, table, columns, defaults, "t.");
    }

    private List<String> shown()
    {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < columns.getColumnCount(); i++)
            names.add(columns.getColumn(i).getIdentifier() + ":" + columns.getColumn(i).getPreferredWidth());
        return names;
    }

    @After
    public void removePrefs() throws Exception
    {
        prefs.removeNode();
    }

    @Test
    public void hidesAndShowsColumnsByName()
    {
        persister(Collections.emptyList());
        columns.setColumnVisible("A", false);
        // An unknown name is ignored, and a column shown again goes to the end.
        columns.setColumnVisible("Z", false);
        assertEquals(Arrays.asList("B:75", "C:75", "D:75"), shown());
        columns.setColumnVisible("A", true);
        assertEquals(Arrays.asList("B:75", "C:75", "D:75", "A:75"), shown());
        columns.hideAll();
        assertEquals(4, columns.getHiddenColumnCount());
        columns.showAll();
        assertEquals(4, columns.getColumnCount());
    }

    @Test
    public void saveThenRestoreInNewTable()
    {
        persister(Collections.emptyList());
        columns.setColumnVisible("B", false);
        // With B hidden the view is A, C, D; moving index 2 to 0 gives D, A, C.
        table.moveColumn(2, 0);
        columns.getColumn(0).setPreferredWidth(120);

        // The first persister was never asked to save, so its state was stored as it changed. A
        // new table restores the order, the width and the hidden B.
        persister(Collections.emptyList()).restore();
        assertEquals(Arrays.asList("D:120", "A:75", "C:75"), shown());
        assertEquals("B", columns.getHiddenColumn(0).getIdentifier());
        assertEquals("D;A;C", prefs.get("t.tablecolumns", null));
    }

    @Test
    public void restoreSkipsPositionsOfMissingColumns()
    {
        prefs.put("t.hiddentablecolumns", "B");
        prefs.put("t.tablecolumns", "D;A;C");
        // Each entry pairs an index with a width; index 9 has no column among the four and is
        // skipped, leaving D at 120 and A and C at 75. The stored lists override the defaults.
        prefs.put("t.tablecolumnpositions", "9:10;3:120;0:75;2:75");
        persister(Arrays.asList("A", "C")).restore();
        assertEquals(Arrays.asList("D:120", "A:75", "C:75"), shown());
    }

    @Test
    public void restoreShowsDefaultsUntilSomethingIsStored()
    {
        persister(Arrays.asList("A", "C")).restore();
        // Nothing is stored, so only the defaults A and C show.
        assertEquals(Arrays.asList("A:75", "C:75"), shown());
    }
}
