/*
 * Builds a demo window around a DefaultTableModel of files. The model is wrapped in a
 * CollapsibleTableModelDecorator that groups rows by Folder and fills each group row from its
 * children. The decorator adds a leading RowCollapsedState column, so each table column sits one
 * place right of its source column. Renderers, the group tint and the column persister are
 * attached only after the columns exist, and restore runs before the frame is shown.
 */
import com.dratetro.workgroup.common.ui.datamodel.CollapsibleTableModelDecorator;
import com.dratetro.workgroup.common.ui.datamodel.CollapsibleTableModelDecorator.RowCollapsedState;
import com.dratetro.workgroup.common.ui.datamodel.CollapsibleTableModelDecorator.RowGroupInfo;
import com.dratetro.workgroup.common.ui.swing.BackgroundColorCellRendererDecorator;
import com.dratetro.workgroup.common.ui.swing.CollapsibleRowWidgetCellEditor;
import com.dratetro.workgroup.common.ui.swing.HidableColumnModel;
import com.dratetro.workgroup.common.ui.swing.ProgressBarCellRenderer;
import com.dratetro.workgroup.common.ui.swing.TableColumnPersister;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * A table of files grouped by folder: a group row sums the sizes of its files and averages their
 * progress; the arrow in the first column expands it. Columns can be moved and resized, and are
 * kept in the user's Preferences; "Owner" is hidden until then.
 * Run: java -cp target/classes example/CollapsibleTableExample.java
 */
public class CollapsibleTableExample
{
    public static void main(String[] args)
    {
        DefaultTableModel files = new DefaultTableModel(new Object[][] {
            {"docs", "guide.html", 120, 100, "ann"},
            {"docs", "faq.html", 40, 60, "bob"},
            {"src", "Main.java", 300, 20, "ann"},
            {"src", "Util.java", 80, 80, "bob"},
            {"src", "Table.java", 220, 50, "cy"},
            {"build.xml", "build.xml", 10, 100, "cy"},
        }, new Object[] {"Folder", "Name", "Size", "Done", "Owner"});

        // LinkedHashMap keeps first-seen order, giving docs (rows 0-1), src (rows 2-4) and
        // build.xml (row 5). computeIfAbsent passes the folder value to RowGroupInfo::new and a
        // row is always added, so no group is empty.
        CollapsibleTableModelDecorator.RowGrouper byFolder = model -> {
            Map<Object, RowGroupInfo> groups = new LinkedHashMap<>();
            for (int row = 0; row < model.getRowCount(); row++)
                groups.computeIfAbsent(model.getValueAt(row, 0), RowGroupInfo::new).addRowIndex(row);
            return new ArrayList<>(groups.values());
        };
        // column is a source index here (0 Folder, 3 Done); column 0 repeats the first child's
        // folder.
        CollapsibleTableModelDecorator.DerivedValueCalculator sum = (model, childRows, row, column) -> {
            if (column == 0)
                return model.getValueAt((Integer) childRows.get(0), 0);
            // Only source row 0 decides whether a column is numeric, so Name and Owner stay empty
            // on group rows.
            if (!(model.getValueAt(0, column) instanceof Integer))
                return "";
            int total = 0;
            for (Object child : childRows)
                total += (Integer) model.getValueAt((Integer) child, column);
            // Done is averaged with integer division and the rest summed: for src, Size is
            // 300+80+220 = 600 and Done is (20+80+50)/3 = 50.
            return column == 3 ? total / childRows.size() : total;
        };
        CollapsibleTableModelDecorator grouped = new CollapsibleTableModelDecorator(files, byFolder, sum);

        // Passing a column model to JTable turns off automatic column creation, so the columns are
        // built from the model explicitly.
        HidableColumnModel columns = new HidableColumnModel();
        JTable table = new JTable(grouped, columns);
        table.createDefaultColumnsFromModel();
        // The arrow column has no name; an identifier lets the persister tell it apart.
        columns.getColumn(0).setIdentifier("Expand");
        columns.getColumn(0).setMaxWidth(30);
        // One object draws and edits the arrow cells, chosen by the RowCollapsedState class of the
        // first column.
        CollapsibleRowWidgetCellEditor arrows = new CollapsibleRowWidgetCellEditor(grouped);
        table.setDefaultRenderer(RowCollapsedState.class, arrows);
        table.setDefaultEditor(RowCollapsedState.class, arrows);
        // Column 4 is Done: source column 3 shifted by the arrow column.
        columns.getColumn(4).setCellRenderer(new ProgressBarCellRenderer());
        table.setRowHeight(24);
        Color groupColor = new Color(225, 235, 250);
        BackgroundColorCellRendererDecorator.adaptToTable(table,
                (row, col) -> grouped.isCompositeRow(row) ? groupColor : Color.white);

        // The persister matches columns by identifier, which is why the arrow column was named
        // first. The list sets the columns shown while nothing is stored, so Owner starts hidden,
        // and the prefix keeps these keys apart.
        TableColumnPersister persister = new TableColumnPersister(
                Preferences.userNodeForPackage(CollapsibleTableModelDecorator.class), table, columns,
                Arrays.asList("Expand", "Folder", "Name", "Size", "Done"), "example.");
        persister.restore();

        JFrame frame = new JFrame("Collapsible table example");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(new JScrollPane(table));
        frame.setSize(600, 300);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }
}
