package com.dratetro.workgroup.common.ui.swing;

import com.dratetro.workgroup.common.ui.datamodel.CollapsibleTableModelDecorator;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Code for rendering/editing the arrow widget that appears in the first column
 * of a table for doing row collapsing.  This table's model must be
 * a CollapsibleTableModelDecorator.
 *
 */

public class CollapsibleRowWidgetCellEditor extends AbstractCellEditor 
                                            implements TableCellRenderer, 
                                                       TableCellEditor,
                                                       MouseListener
{
    private JLabel mLabel;
    private CollapsibleTableModelDecorator mModel;  // access to isCompositeRow(), isRowExpanded()
    private ImageIcon mIconRightArrow;
    private ImageIcon mIconDownArrow;
    private ImageIcon mIconAngleArrow;
    private CollapsibleTableModelDecorator.RowCollapsedState mLastEditorValue;
    private JLabel mRowArrowEditor;
    

    public CollapsibleRowWidgetCellEditor( CollapsibleTableModelDecorator tm )
    {
        mRowArrowEditor = new JLabel();
        // This one label is reused for every rendered cell. Its icon is reset on each call, so
        // nothing carries over between rows.
        mLabel          = new JLabel();
        
        mModel          = tm;
        
        // align the arrows to the right
        mLabel.setHorizontalAlignment  ( JLabel.RIGHT );
        // Opaque so the white background is painted behind the arrow.
        mLabel.setOpaque               ( true );
        mLabel.setBackground           ( Color.white );

        mRowArrowEditor.setHorizontalAlignment( JLabel.RIGHT );
    
        Class c = this.getClass();
        
        mIconRightArrow = new ImageIcon(c.getResource("/images/arrow-right.gif"));
        mIconDownArrow = new ImageIcon(c.getResource("/images/arrow-down.gif"));
        mIconAngleArrow = new ImageIcon(c.getResource("/images/arrow-angle.gif"));
        
        mRowArrowEditor.addMouseListener( this );
        // While a cell is being edited, the editor always shows the angle arrow, whatever the
        // row's state.
        mRowArrowEditor.setIcon( mIconAngleArrow );
    }

    /**
     * The column is ignored; the icon depends only on whether the row is composite and expanded.
     */
    private ImageIcon getArrowIconForCell( int row, int col )
    {
        // if composite row, ask the model whether it is
        // expanded and choose an icon to return
        if (mModel.isCompositeRow(row))
        {
            if (mModel.isRowExpanded(row))
                return mIconDownArrow;
            else
                return mIconRightArrow;
        }

        // no icon for non-composite items
        return null;
    }

    public Component getTableCellRendererComponent( 
            JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int rowIndex,
            int vColIndex ) 
    {
        // A null icon leaves a blank white cell for rows that are not composite.
        mLabel.setIcon( getArrowIconForCell( rowIndex, vColIndex ) );
        return mLabel;
    }
    
    public Object getCellEditorValue()
    {
        // This is the same object handed to getTableCellEditorComponent, with its isExpanded flag
        // flipped in place.
        return mLastEditorValue;
    }
    
    public Component getTableCellEditorComponent(JTable jTable, Object value, boolean isSelected, int row, int column)
    {
        // The value must be a RowCollapsedState, otherwise the cast throws ClassCastException.
        mLastEditorValue = (CollapsibleTableModelDecorator.RowCollapsedState)value;
        return mRowArrowEditor;
    }

    ////////////////////////////////////
    //                                //
    // MouseListener interface method //
    // implementations and members    //
    //                                //
    ////////////////////////////////////

    public void mouseClicked(MouseEvent mouseEvent) 
    {
        // do nothing: mouseReleased, which the table hands on to the editor, already flipped the
        // row, and the click that follows the release must not flip it back
    }

    public void mouseEntered(MouseEvent mouseEvent) 
    {
        // do nothing
    }

    public void mouseExited(MouseEvent mouseEvent) 
    {
        // do nothing
    }

    public void mousePressed(MouseEvent mouseEvent) 
    {
        // do nothing
    }

    public void mouseReleased(MouseEvent mouseEvent) 
    {
        // flip the expanded state of the edited row
        mLastEditorValue.isExpanded = !mLastEditorValue.isExpanded;
        // Ends editing, so the table reads getCellEditorValue and stores it back into the model.
        this.fireEditingStopped();
    }
}
