package com.dratetro.workgroup.common.ui.swing;

import java.util.Iterator;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Allows TableColumns to be persisted into preferences.
 */
public class TableColumnPersister
{
    private Preferences mPrefs;
    private JTable mTable;
    private String mDefaultColumns = "";
    private String mPropertyPrefix = "";
    private HidableColumnModel mModel;
    /**
     * Set during restore so the save triggered by each show, hide and move doesn't overwrite the
     * stored settings while they are still being read.
     */
    private boolean mIgnoreEvents = false;

    /**
     * Preference keys, each prefixed with mPropertyPrefix so several tables can keep separate
     * entries in one Preferences node.
     */
    private static final String kTableColumnPosition = "tablecolumnpositions";
    private static final String kTableColumnSelection = "tablecolumns";
    private static final String kTableColumnHidden = "hiddentablecolumns";

    /**
     * Creates a new instance of TableColumnPersister
     */
    public TableColumnPersister(Preferences prefs, JTable table, HidableColumnModel model, List defaultSelectedColumns)
    {
        this.mModel = model;
        this.mPrefs = prefs;
        this.mTable = table;
        Iterator i = defaultSelectedColumns.iterator();
        while (i.hasNext())
        {
            // Joins the defaults with ';', so [Name, Size] becomes "Name;Size". An empty list
            // leaves "".
            mDefaultColumns += i.next() + ";";
        }
        if (mDefaultColumns.length() > 1)
        {
            // Remove trailing ;
            mDefaultColumns = mDefaultColumns.substring(0, mDefaultColumns.length() - 1);
        }

        // Every column add, remove, move or margin change saves at once.
        model.addColumnModelListener(new TableColumnModelListener()
        {
            public void columnAdded(final TableColumnModelEvent e)
            {
                TableColumnPersister.this.save();
            }

            public void columnMarginChanged(final ChangeEvent e)
            {
                TableColumnPersister.this.save();
            }

            public void columnMoved(final TableColumnModelEvent e)
            {
                TableColumnPersister.this.save();
            }

            public void columnRemoved(final TableColumnModelEvent e)
            {
                TableColumnPersister.this.save();
            }

            public void columnSelectionChanged(final ListSelectionEvent e)
            {
            }
        });
    }

    public TableColumnPersister(Preferences prefs, JTable table, HidableColumnModel model, List defaultSelectedColumns, String namePrefix)
    {
	this(prefs, table, model, defaultSelectedColumns);
        // Applied after the delegated constructor. A null prefix gives the unprefixed keys.
        this.mPropertyPrefix = namePrefix == null ? "" : namePrefix;
    }

    /**
     * Restores column selection state from persistent storage.
     */
    public void restore()
    {
        mIgnoreEvents = true;

        // Shows everything first so that only the stored hidden names end up hidden, whatever was
        // hidden before. setColumnVisible ignores unknown names.
        mModel.showAll();
        if (mPrefs.get(mPropertyPrefix + kTableColumnSelection, null) == null && mDefaultColumns.length() > 0)
        {
            // Nothing stored yet and defaults given: only the default columns are shown, in the
            // order given.
            mModel.hideAll();
            String[] defaultColumns = mDefaultColumns.split(";");
            for (int i = 0; i < defaultColumns.length; i++)
            {
                mModel.setColumnVisible(defaultColumns[i], true);
            }
        }
        else
        {
            String prefsString = mPrefs.get(mPropertyPrefix + kTableColumnHidden, "");
            String[] selectedColumns = prefsString.split(";");
            for (int i = 0; i < selectedColumns.length; i++)
            {
                mModel.setColumnVisible(selectedColumns[i], false);
            }

            // Positions are applied after hiding because they refer only to the columns still visible.
            String columnPrefs = mPrefs.get(mPropertyPrefix + kTableColumnPosition, "");
            if (!columnPrefs.equals(""))
            {
                restoreTableColumnsFromPreferencesString(columnPrefs);
            }
        }

        mIgnoreEvents = false;
    }

    /**
     * Persists current column selection state to persistent storage.
     */
    public void save()
    {
        // Skipped while restore is running.
        if (mIgnoreEvents)
        {
            return;
        }

        String hiddenColumns = "";
        int numHiddenCols = mModel.getHiddenColumnCount();
        for (int i = 0; i < numHiddenCols; i++)
        {
            // Hidden identifiers joined with ';', for example "Size;Date".
            String colname = mModel.getHiddenColumn(i).getIdentifier().toString();
            hiddenColumns += colname + ";";
        }
        if (hiddenColumns.length() > 1)
        {
            // Remove trailing ;
            hiddenColumns = hiddenColumns.substring(0, hiddenColumns.length() - 1);
        }
        mPrefs.put(mPropertyPrefix + kTableColumnHidden, hiddenColumns);

        String selectedColumns = "";
        int numCols = mModel.getColumnCount();
        for (int i = 0; i < numCols; i++)
        {
            // Visible identifiers in view order.
            String colname = mModel.getColumn(i).getIdentifier().toString();
            selectedColumns += colname + ";";
        }
        if (selectedColumns.length() > 1)
        {
            // Remove trailing ;
            selectedColumns = selectedColumns.substring(0, selectedColumns.length() - 1);
        }
        mPrefs.put(mPropertyPrefix + kTableColumnSelection, selectedColumns);

        String prefString = tableColumnsToPreferencesString();
        mPrefs.put(mPropertyPrefix + kTableColumnPosition, prefString);
    }

   /**
    * The string passed back from this function should be written to a
    * Preferences object.
    * Column widths are also written to the object.
    * The model index id is used so that column order can be changed, and
     * the order is still maintained.
    */
   private String tableColumnsToPreferencesString()
   {
     // One modelIndex:preferredWidth entry per visible column, in view order. A view showing model
     // columns 2 then 0 at widths 80 and 120 gives "2:80;0:120". Model indexes stay valid when the
     // user reorders columns.
     TableColumnModel tcm = mTable.getColumnModel();
     int numcols = tcm.getColumnCount();
     StringBuffer prefString = new StringBuffer();
     for (int i = 0; i < numcols; i++) {
       int modelIndex = mTable.convertColumnIndexToModel(i);
       int width = tcm.getColumn(i).getPreferredWidth();
       prefString.append(modelIndex);
       prefString.append(":");
       prefString.append(width);
       prefString.append(";");
     }
     if (prefString.length() > 0) {
             return prefString.substring(0, prefString.length() - 1);
     }
     else
             return "";
   }


   private void restoreTableColumnsFromPreferencesString(String preferences)
   {
     String[] columns = preferences.split(";");
     int tablecol = 0;
     for (int i = 0; i < columns.length; i++) {
       String[] colinfo = columns[i].split(":");
       // Entries without exactly one ':' are skipped.
       if (colinfo.length == 2) {
         TableColumnModel tcm = mTable.getColumnModel();
         try {
                 int modelIndex = Integer.parseInt(colinfo[0]);
                 int width = Integer.parseInt(colinfo[1]);
                 // Returns -1 when that model column isn't in the view, for example when it is
                 // hidden. The entry is then skipped and takes no view position.
                 int newposition = mTable.convertColumnIndexToView(
                         modelIndex);
                 if (newposition >= 0) {
                         // Fetched before the move, since afterwards newposition may hold a
                         // different column.
                         TableColumn col = tcm.getColumn(newposition);
                         // Moves the column to the next view position, tablecol, the count of
                         // columns placed so far, so the entries rebuild the order from left to
                         // right.
                         mTable.moveColumn(newposition, tablecol);
                         tablecol++;
                         col.setPreferredWidth(width);
                 }
         }
         catch (NumberFormatException nfe) {
                 ;
         }
         catch (Exception e) {
                 ;
         }
       }
     }
   }
}
