package com.dratetro.workgroup.common.ui.swing;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Set;

import javax.swing.table.TableModel;

/**
 * Provides helper methods for exporting Table contents to text files.
 */
public class TableUtils
{
    /**
     * Exports the contents of a TableModel to a tab delimited text file.
     * 
     * @param m TableModel to be exported
     * @param visibleColumns Set containing the names of the visible columns
     * @param dest File to output to
     * 
     * @throws IOException on IO Error
     */
    public static void exportTableModelTabDelimited(TableModel m, Set visibleColumns, File dest) throws IOException
    {
        // FileWriter replaces any existing file and uses the platform default encoding.
        PrintWriter pw = new PrintWriter(new FileWriter(dest));
        // Columns are matched by name. The last column is written separately so that, when it is
        // visible, the line has no trailing tab.
        for (int i = 0; i < m.getColumnCount() - 1; i++)
                {
            String colname = m.getColumnName(i);
                    if (visibleColumns.contains(colname))
                    {
                        pw.print(colname);
                        pw.print('\t');
                    }
        }
        String colname = m.getColumnName(m.getColumnCount() - 1);
                if (visibleColumns.contains(colname))
                {
                    pw.print(colname);
                }
        pw.print('\n');
        
        int rowcount = m.getRowCount();
        int colcount = m.getColumnCount();
        for (int i = 0; i < rowcount; i++)
        {
            for (int j = 0; j < colcount - 1; j++)
                    {
                        if (visibleColumns.contains(m.getColumnName(j)))
                        {
                            // Every visible cell must be non-null. Tabs or newlines inside a value
                            // are written as they are and split the cell.
                            String cell = m.getValueAt(i, j).toString();
                            pw.print(cell);
                            pw.print('\t');
                        }
            }
            if (visibleColumns.contains(m.getColumnName(colcount - 1)))
            {
                String cell = m.getValueAt(i, colcount - 1).toString();
                        pw.print(cell);
            }
            pw.print('\n');
            
        }
        pw.flush();
        pw.close();
        // PrintWriter keeps write errors to itself; report them as the IOException declared above.
        if (pw.checkError())
            throw new IOException("Could not write " + dest);
    }
}
