package com.dratetro.workgroup.common.ui.datamodel;

import javax.swing.table.TableModel;

/**
 * Table model whose rows correspond to objects in a list, mapping both ways between row index and
 * object.
 */
public interface ListBackedTableModel extends TableModel
{
    
    /**
     * Returns the object at a particular row.
     * @param rowIndex
     * @return the object at a particular row.
     */
    public Object getObjectAtRow(int rowIndex);
    
    /**
     * Returns the row for a particular object in the list
     * @param dataObject
     * @return the row for a particular object in the list.
     */
    public int getRowForObject(Object dataObject);
    
}
