package com.dratetro.workgroup.common.ui.swing;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * TableColumn Model with hiding option
 * 
 */
public class HidableColumnModel extends DefaultTableColumnModel
{
    /**
     * Columns taken out of the model by setColumnVisible(false), kept in the order they were
     * hidden. showAll re-adds them in that order.
     */
    List mHiddenColumns = new LinkedList();

    public HidableColumnModel()
    {
    }

    /**
     * Returns the number of hidden Columns
     * @return number of hidden columns
     */
    public int getHiddenColumnCount()
    {
        return mHiddenColumns.size();
    }

    /**
     * Returns the column at hiddenColumnIndex
     * @param hiddenColumnIndex
     * @return column at hiddenColumnIndex
     */
    public TableColumn getHiddenColumn(int hiddenColumnIndex)
    {
        return (TableColumn) mHiddenColumns.get(hiddenColumnIndex);
    }

    /**
     * Hides all columns
     */
    public void hideAll()
    {
        int colCount = getColumnCount();
        for (int i = 0; i < colCount; i++)
        {
            // Always index 0, because each hide removes that column and shifts the rest left, so
            // colCount passes empty the model. With 3 columns, each pass hides whatever is first
            // at that moment.
            TableColumn c = getColumn(0);
            setColumnVisible(c.getIdentifier().toString(), false);
        }
    }

    /**
     * Shows all columns;
     */
    public void showAll()
    {
        // Iterate over a copy, since setColumnVisible removes from mHiddenColumns
        Iterator i = new LinkedList(mHiddenColumns).iterator();
        while (i.hasNext())
        {
            TableColumn c = (TableColumn) i.next();
            setColumnVisible(c.getIdentifier().toString(), true);
        }
    }

    /**
     * Sets a column hidden (if isVisible is false), or shows it (if isVisible is true).
     *
     * @param columnName identifier of column to show or hide, must previously have been added using addColumn().
     * @param isVisible whether the column should be displayed (true) or not (false)
     */
    public void setColumnVisible(String columnName, boolean isVisible)
    {
        if (!isVisible)
        {
            int columnIndex = -1;
            try
            {
                // Throws IllegalArgumentException for an identifier not in the model, including
                // one already hidden. The index then stays -1 and nothing changes.
                columnIndex = getColumnIndex(columnName);
            }
            catch (IllegalArgumentException e)
            {
            }
            if (columnIndex > -1)
            {
                TableColumn c = getColumn(columnIndex);
                // Stored before removeColumn so listeners notified of the removal already see the
                // column in the hidden list.
                mHiddenColumns.add(c);
                removeColumn(c);
            }
        }
        else
        {
            Iterator i = mHiddenColumns.iterator();
            while (i.hasNext())
            {
                TableColumn c = (TableColumn) i.next();
                if (c.getIdentifier().equals(columnName))
                {
                    // Taken out of the hidden list before addColumn notifies listeners. addColumn
                    // appends, so a shown column lands at the right end, not in its old place.
                    i.remove();
                    addColumn(c);
                }

            }
        }
    }
}
