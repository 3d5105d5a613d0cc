package com.dratetro.workgroup.common.ui.datamodel;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * A table model decorator that also supports as row
 * grouping and aggregation method.
 */
public class CollapsibleTableModelDecorator implements TableModel, TableModelListener {

    public static interface DerivedValueCalculator {
        /**
         * 
         * @param model the base model
         * @param childRows the model indexes
         * @param rowIndex the display row of the group
         * @param columnIndex the column index in the base model
         * @return the value to display for the group
         */
        public Object calculateDerivedValue(TableModel model, List childRows, int rowIndex, int columnIndex);
    }

    private DerivedValueCalculator mCalc;
    private TableModel mSourceModel;
    private RowGrouper mGrouper;

    /**
     * Keys of groups the user has expanded. They are kept across rebuilds so expansion survives
     * source changes, and are matched by the keys' equals and hashCode.
     */
    private Set mExpandedRowGroups = new HashSet();

    /**
     * A list of row group info objects. Rows may be hidden in the display
     * of this model. This list is indexed by display index.
     */
    private List mRowGroups;
    private List mTableListeners = new LinkedList();
    
    /**
     * 
     * @param sourceModel the model to wrapper
     * @param grouper an object that indexes the rows of the sourceModel into groups.
     * @param calc an object that computes a single value for a cell of a row group for table display.
     */
    public CollapsibleTableModelDecorator(TableModel sourceModel, RowGrouper grouper, DerivedValueCalculator calc) {
        mGrouper = grouper;
        mCalc = calc;
        mSourceModel = sourceModel;
        // Any change in the source rebuilds the whole row mapping through tableChanged.
        mSourceModel.addTableModelListener(this);
        initRowMapping();
    }     

    /**
     * Helper object that holds row grouping information.
     */
    public static class RowGroupInfo {
        public RowGroupInfo(Object key) {
            this.key = key;
        }

        public void addRowIndex(int idx) {
            indexes.add(new Integer(idx));
        }

        public Object getKey() {return key;}

        public List getIndexList() {return indexes;}

        public int getIndex(int i) { return ((Integer) indexes.get(i)).intValue(); }

        public boolean equals(Object o) {
            if (o instanceof RowGroupInfo) {
                return ((RowGroupInfo) o).key == key;
            } else {
                return false;
            }
        }


        //
        // Private fields
        //
        private Object key;

        private List indexes = new LinkedList();
    }

    public static class RowCollapsedState {
        public boolean isComposite;
        public boolean isExpanded;
    }

    //
    // Implementation of the TableModelListener interface
    //
    public void tableChanged(TableModelEvent tableModelEvent) {
        initRowMapping();
    }

    //
    // Implementation of the TableModel interface
    //
    public void addTableModelListener(TableModelListener tableModelListener) {
        mTableListeners.add(tableModelListener);
    }

    public void removeTableModelListener(TableModelListener tableModelListener) {
        mTableListeners.remove(tableModelListener);
    }

    /**
     * Display column 0 is the expand/collapse control. Display column c shows source column c - 1.
     */
    public Class getColumnClass(int col) {
        if (col == 0) {
            return RowCollapsedState.class;
        } else {
            return mSourceModel.getColumnClass(col -1);
        }
    }

    public int getColumnCount() {
        return mSourceModel.getColumnCount() + 1;
    }

    public String getColumnName(int col) {
        if (col == 0) {
            return "";
        } else {
            return mSourceModel.getColumnName(col - 1);
        }
    }

    public int getRowCount() {
        return mRowGroups.size();
    }

    public Object getValueAt(int row, int column) {
        if (column == 0) {
            // A fresh state object is built on each call. Editors hand one back through
            // setValueAt.
            RowCollapsedState s = new RowCollapsedState();
            s.isComposite = isCompositeRow(row);
            s.isExpanded = isRowExpanded(row);
            return s;
        } else {
            // non-special column: use map to get real index and prop from source model
            RowGroupInfo groupInfo = (RowGroupInfo) mRowGroups.get(row);
            // A group with more than one source row shows the calculator's value, expanded or not.
            // Its child rows each hold one index and read the source directly.
            if (groupInfo.getIndexList().size() > 1) {
                // calculate aggregate value to display 
                return mCalc.calculateDerivedValue(mSourceModel, groupInfo.getIndexList(), row, column -1);
            } else {
                return mSourceModel.getValueAt(groupInfo.getIndex(0), column -1);
            }
        }
    }

    public boolean isCellEditable(int row, int column) {
        if (column == 0) {
            // Column 0 stays editable so a new collapsed state can come back through setValueAt.
            return true;
        }

        RowGroupInfo groupInfo = (RowGroupInfo) mRowGroups.get(row);
        if (groupInfo.getIndexList().size() > 1) {
            return false;
        } else {
            return mSourceModel.isCellEditable(groupInfo.getIndex(0), column -1);
        }
    }

    public void setValueAt(Object obj, int row, int column){
        if (column == 0) {
            if (obj instanceof RowCollapsedState == false) {
                return;
            }

            // collapse/expand group
            RowCollapsedState rowState = (RowCollapsedState) obj;
            if (rowState.isComposite) {
                // isExpanded carries the wanted state: false collapses the group, true expands it.
                // Non-state values in column 0 are ignored.
                setCollapsed(row, !rowState.isExpanded);
            }
        } else {
            // set cell value -- map row to source data model
            RowGroupInfo groupInfo = (RowGroupInfo) mRowGroups.get(row);
            if (groupInfo.getIndexList().size() > 1) {
                // not supported
                return;
            } else {
                mSourceModel.setValueAt(obj, groupInfo.getIndex(0), column - 1);
            }
        }
    }

    public void setCollapsed(int modelIndex, boolean collapse) {
        RowGroupInfo groupInfo = (RowGroupInfo) mRowGroups.get(modelIndex);
        // A group counts as collapsed unless its key is in the expanded set. The no-change check
        // comes first, so collapsing a single row returns quietly, while expanding one throws.
        boolean collapsedState = !mExpandedRowGroups.contains(groupInfo.key);
        if (collapse == collapsedState) {
            //  nothing to do
            return;
        } else if (groupInfo.getIndexList().size() <= 1) {
            // not a composite row
            throw new IllegalStateException("Row " + modelIndex + " is not a composite row");
        } else {
            // expand or collapse
            if (collapse) {
                collapseRow(modelIndex);
            } else {
                expandRow(modelIndex);
            }
        }
    }

    public void toggleCollapsed(int modelIndex) {
        // Passing the current expanded flag as the collapse flag flips the state.
        setCollapsed(modelIndex, isRowExpanded(modelIndex));
    }

    public boolean isCompositeRow(int modelIndex) {
        RowGroupInfo groupInfo = (RowGroupInfo) mRowGroups.get(modelIndex);
        return groupInfo.getIndexList().size() > 1;
    }

    public boolean isChildRow(int modelIndex) {
        RowGroupInfo groupInfo = (RowGroupInfo) mRowGroups.get(modelIndex);
        if (groupInfo.getKey() instanceof String) {
            // Child rows inserted by expandRow are keyed "CTM_" plus their display index. A
            // grouper key string starting with "CTM_" therefore also counts as a child.
            return ((String) groupInfo.key).startsWith("CTM_");
        } else {
            return false;
        }
    }

    public boolean isRowExpanded(int modelIndex) {
        RowGroupInfo groupInfo = (RowGroupInfo) mRowGroups.get(modelIndex);
        return mExpandedRowGroups.contains(groupInfo.getKey());
    }

    /**
     * Returns the group's own list of Integer source indexes, not a copy.
     */
    public List getChildRows(int modelIndex) {
        RowGroupInfo groupInfo = (RowGroupInfo) mRowGroups.get(modelIndex);
        return groupInfo.getIndexList();
    }

    /**
     * Row and column are source model indexes; no mapping is applied.
     */
    public Object getBaseModelValueAt(int row, int column) {
        return mSourceModel.getValueAt(row, column);
    }

    //
    // Private methods -- all assume that the current row grouping or
    // expansion must change -- the methods expect that the grouping or
    // expansion has not yet expanded yet.
    //

    private void initRowMapping() {
        // The grouper must return a list that accepts inserts, because expanded groups add their
        // child rows into it.
        mRowGroups = mGrouper.getGroupedRowIndexes(mSourceModel);

        // for each expanded row group, expand row in table -- work backwards to make indexing easier!
        int numRows = mRowGroups.size();
        // Walking backwards means rows inserted after row i do not shift rows 0..i-1, which are
        // still to be visited. Groups that shrank to one row lose their expanded flag.
        for (int i = numRows - 1; i >= 0; i--) {
            RowGroupInfo info = (RowGroupInfo) mRowGroups.get(i);
            if (mExpandedRowGroups.contains(info.getKey())) {
                // determine if this is a composite or non-composite row before expanding/collapsing
                if (info.getIndexList().size() > 1) {
                    expandRow(i);
                } else {
                    mExpandedRowGroups.remove(info.getKey());
                }
            }
        }

        // One full-table event after the rebuild. The per-row events fired by expandRow above come
        // first.
        TableModelEvent e = new TableModelEvent(this);
        broadcastTableChanged(e);
    }

    private void broadcastTableChanged(TableModelEvent e) {
		for (Iterator i = mTableListeners.iterator(); i.hasNext(); ) {
			TableModelListener l = (TableModelListener) i.next();
			l.tableChanged(e);
		}
    }

    private void expandRow(int idx) {
        RowGroupInfo groupInfo = (RowGroupInfo) mRowGroups.get(idx);
        List sourceRows = groupInfo.getIndexList();
        int numRows = sourceRows.size();
        for (int i = 0; i < numRows; i++) {
            int sourceIdx = ((Integer) sourceRows.get(i)).intValue();
            // Children go straight after the group: a group at 3 with two rows places "CTM_4" and
            // "CTM_5" at 4 and 5.
            String key = "CTM_" + (idx + i + 1);
            RowGroupInfo newInfo = new RowGroupInfo(key);
            newInfo.addRowIndex(sourceIdx);
            mRowGroups.add(idx + i + 1, newInfo);
        }
        mExpandedRowGroups.add(groupInfo.key);

        // broadcast change events
        TableModelEvent e = new TableModelEvent(this, idx + 1, idx + numRows, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT);
        broadcastTableChanged(e);
        e = new TableModelEvent(this, idx, idx, 0, TableModelEvent.UPDATE);
        broadcastTableChanged(e);
    }

    private void collapseRow(int idx) {
        RowGroupInfo groupInfo = (RowGroupInfo) mRowGroups.get(idx);
        List sourceRows = groupInfo.getIndexList();
        int numRows = sourceRows.size();
        for (int i = 0; i < numRows; i++) {
            // Removes at idx + 1 repeatedly. This relies on the children sitting directly after
            // the group, where expandRow put them.
            mRowGroups.remove(idx + 1);
        }
        mExpandedRowGroups.remove(groupInfo.key);

        // broadcast table changed event
        TableModelEvent e = new TableModelEvent(this, idx + 1, idx + numRows, TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE);
        broadcastTableChanged(e);
        e = new TableModelEvent(this, idx, idx, 0, TableModelEvent.UPDATE);
        broadcastTableChanged(e);
    }


    //
    // Utility classes
    //
    public static interface RowGrouper {
        /**
         * Builds a list of RowGroupInfo objects from the model. The order of the
         * row group info objects defines the row order of the table.
         */
        public List getGroupedRowIndexes(TableModel model);
    }
}
