package com.dratetro.workgroup.common.ui.swing;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * This class represents a renderer for a Progress Bar
 */
public class ProgressBarCellRenderer extends JPanel implements TableCellRenderer
{
    /** Creates new form ProgressBarCellRenderer */
    public ProgressBarCellRenderer()
    {
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // One bar serves every cell. The table paints this same panel once per cell, so each call
        // must set the value again.
        mProgress = new javax.swing.JProgressBar();

        setLayout(new java.awt.GridBagLayout());

        // With the 5-pixel left and right insets below, the bar is 143 pixels wide at this minimum
        // width.
        setMinimumSize(new java.awt.Dimension(153, 28));
        mProgress.setOpaque(true);
        // Paints the default percent text. The default 0 to 100 range clamps values outside it.
        mProgress.setStringPainted(true);
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.9;
        gridBagConstraints.insets = new java.awt.Insets(2, 5, 2, 5);
        add(mProgress, gridBagConstraints);

    }

    /**
     * @param table the <code>JTable</code> that is asking the renderer to draw; can be <code>null</code>
     * @param value the value of the cell to be rendered, expected to be an <code>Integer</code>
     * @param isSelected true is the cell is to be rendered with the selection highlighted; otherwise false
     * @param hasFocus if true, render cell appropriately.  For example: put a special border on the cell,  if the cell can be edited, render in the color used to indicate editing
     * @param rowIndex the row index of the cell being drawn.  When drawing the header, the value of <code>row</code> is -1
     * @param vColIndex  the column index of the cell being drawn
     * @return Returns this ProgressBarCellRenderer object as a cell renderer
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int rowIndex, int vColIndex)
    {
        // the value parameter comes from the value of cell in the model
        Integer i = (Integer) value;
        // The cell value must be an Integer. Another type throws ClassCastException, and null
        // throws NullPointerException on unboxing. Selection and focus don't change the look.
        mProgress.setValue(i);
        return this;
    }

    private javax.swing.JProgressBar mProgress;
}
