package com.dratetro.workgroup.common.ui.swing;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A decorator for table cell renderers that enables parts-specific code to 
 * color the background of specific cells.
 * 
 * This renderer will keep the background color set to the selected color if
 * the specified cell is selected.
 */
public class BackgroundColorCellRendererDecorator implements TableCellRenderer {
	
	/**
	 * Gives the background for a cell, using the row and column indexes the table passes to the
	 * renderer.
	 */
	public interface ColorSpecifier {
		public Color getColorForCell(int row, int col);
	}
	
    private TableCellRenderer mBaseRenderer;
    private ColorSpecifier mColorSpec;
    
    public BackgroundColorCellRendererDecorator(TableCellRenderer baseRenderer, ColorSpecifier colorspec) {
        mBaseRenderer = baseRenderer;
        mColorSpec = colorspec;
    }

    //
    // TableCellRenderer implementation
    //
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int col) 
    {
        Component c = mBaseRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
        Color newBGColor = mColorSpec.getColorForCell(row, col);
        // Both branches set the background because the base renderer may return one shared
        // component for every cell. A colour set for one cell would otherwise carry into the next.
        // Selected cells keep the selection colour.
        if (isSelected) {
        	c.setBackground(table.getSelectionBackground());
        } else {
       	    c.setBackground(newBGColor);
        }
        return c;
    }
    
    /**
     * Utility method for easily configuring a table
     * @param table
     * @param spec 
     */
    public static void adaptToTable(JTable table, ColorSpecifier spec) {
        // Wraps the renderer of each column present now. Columns added later are not wrapped, and
        // a second call wraps again.
        int numCols = table.getColumnCount();
        TableColumnModel tcm = table.getColumnModel();
        for (int i = 0; i < numCols; i++) {
        	TableColumn col = tcm.getColumn(i);
            TableCellRenderer r = col.getCellRenderer();
            if (r == null) {
                Class c = table.getColumnClass(i);
                // Without a column renderer, the table's default renderer for the column class is
                // used.
                r = table.getDefaultRenderer(c);
                if (r == null) {
                    // no renderer for this class of data -- use the vanilla default
                    r = new DefaultTableCellRenderer();
                }
            }
            BackgroundColorCellRendererDecorator adapter = new BackgroundColorCellRendererDecorator(r, spec);
            col.setCellRenderer(adapter);
        }
    }
}
