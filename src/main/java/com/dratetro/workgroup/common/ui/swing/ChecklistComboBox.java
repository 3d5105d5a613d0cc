package com.dratetro.workgroup.common.ui.swing;

import com.dratetro.workgroup.common.localization.LocalizationHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListModel;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * A collapsible panel holding a list of checkboxes, one for each item
 * of a list model.  The contents of the list can be changed (add/remove)
 * in the list model, as well as in terms of the contents (rename), and
 * the panel (and its checkboxes, selected items) will automatically
 * update to match the model.
 *
 * The gradient colors and the border color can be changed after construction.
 */

public class ChecklistComboBox 
     extends JPanel implements ListDataListener, ActionListener
{
    public static final Color DEFAULT_BORDERCOLOR = CollapsiblePanel.DEFAULT_BORDERCOLOR;
    public static final Color DEFAULT_GRADIENT1COLOR = CollapsiblePanel.DEFAULT_GRADIENT1COLOR;
    public static final Color DEFAULT_GRADIENT2COLOR = CollapsiblePanel.DEFAULT_GRADIENT2COLOR;

    private JPanel mCheckboxPanel;
    private CollapsiblePanel mCollapsiblePanel;
    private ListModel mModel;
    private List mChangeListeners;

    /**
     * Client property under which each checkbox keeps its model element, so the selection can be
     * read after the model has already changed.
     */
    private static final String kElementProperty = "element";

    /**
     * Uses an "untitled" title.
     */
    public ChecklistComboBox()
    {
        this(LocalizationHelper.getString( "Untitled" ));
    }

    /**
     * Changes the title that is shown on the combo box.
     */
    public void setTitle( String title )
    {
        mCollapsiblePanel.setTitle( title );
    }

    /**
     * Creates the combo box with the given title and no model.
     */
    public ChecklistComboBox(String title)
    {
        mCheckboxPanel = new JPanel();
        mChangeListeners = new LinkedList();
        setLayout(new BorderLayout());
        // Zero rows and one column: a single column that grows by one row per checkbox.
        mCheckboxPanel.setLayout(new GridLayout(0, 1, 0, 0));
        mCheckboxPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 5, 0));
        // Transparent so the collapsible panel's gradient shows behind the checkboxes.
        mCheckboxPanel.setOpaque(false);
        
        mCollapsiblePanel = new CollapsiblePanel(title, mCheckboxPanel);
        add(mCollapsiblePanel, BorderLayout.CENTER);
    }
    
    public ChecklistComboBox( String title, ListModel dataModel )
    {
        this(title);
        setModel(dataModel);
    }
    
    public void setModel(ListModel dataModel)
    {
        if (mModel != null)
            mModel.removeListDataListener( this );
            
        // The old selection is read from the old checkboxes' elements, then matched against the
        // new model's elements. On the first call mModel is null and the panel is empty, so
        // nothing is checked and no change is broadcast.
        initContentsWithModel(dataModel);

        mModel = dataModel;
        // Registered only after the checkboxes exist. From then on every add, remove or content
        // change in the model rebuilds the panel.
        dataModel.addListDataListener( this );
    }
    
    private void initContentsWithModel(ListModel dataModel) 
    {
        // keep previous selection state
        List selecteditems = getSelectedItems();
        mCheckboxPanel.removeAll();
        
        // populate checkboxes
        int numitems = dataModel.getSize();
        for(int i=0; i<numitems; i++)
        {
            Object o = dataModel.getElementAt(i);
            
            // The checkbox label is the element's toString(), so model elements must be non-null.
            JCheckBox check = new JCheckBox(o.toString());
            check.setOpaque(false);
            check.putClientProperty(kElementProperty, o);
            // A user click on any checkbox notifies the change listeners through actionPerformed.
            check.addActionListener(this);
            mCheckboxPanel.add(check);
        }

        // restore selection state
        setSelectedItems(selecteditems);

        mCheckboxPanel.revalidate();
        mCollapsiblePanel.revalidate();
        mCollapsiblePanel.repaint();
    }

    /**
     * Returns a copy of all the objects
     * currently selected.
     */
    public List getSelectedItems()
    {
        List returnlist = new LinkedList();
        int numitems = mCheckboxPanel.getComponentCount();

        // iterate all the checkboxes and return all selected items
        for(int i=0; i<numitems; i++)
        {
            // Assumes the panel holds only JCheckBoxes, each keeping its own model element.
            JCheckBox check = (JCheckBox)mCheckboxPanel.getComponent(i);

            if (check.isSelected())
                returnlist.add(check.getClientProperty(kElementProperty));
        }
        
        return returnlist;
    }

    /**
     * Sets what items should be selected in every
     * row corresponding to an item in a list.
     */
    public void setSelectedItems(List items)
    {
        // Without a model there are no rows to match, so the call does nothing and broadcasts
        // nothing.
        if (mModel == null)
            return;

        int numitems = mCheckboxPanel.getComponentCount();
        
        // clear all selected items if "items" is null
        if (items == null)
        {
            // A null list means clear all. clearSelectedItems broadcasts by itself, hence the
            // early return.
            clearSelectedItems();
            return;
        }

        // for each checkbox: if its model item is in the
        // items list, check the checkbox
        for(int i=0; i<numitems; i++)
        {
            JCheckBox check = (JCheckBox)mCheckboxPanel.getComponent(i);
            Object o = check.getClientProperty(kElementProperty);

            if (items.contains(o))
                check.setSelected(true);
            else
                check.setSelected(false);
        }

        // One change event for the whole update. setSelected does not fire an ActionEvent, so
        // actionPerformed is not triggered per box.
        broadcastChange();
    }

    public void selectAllItems()
    {
        if (mModel == null)
            return;

        int numitems = mModel.getSize();
        
        for(int i=0; i<numitems; i++)
        {
            JCheckBox check = (JCheckBox)mCheckboxPanel.getComponent(i);
            check.setSelected(true);
        }

        broadcastChange();
    }

    /**
     * Clears the selected items.
     */
    public void clearSelectedItems()
    {
        int numitems = mCheckboxPanel.getComponentCount();
        
        // iterate over all the checkboxes clearing them
        for(int i=0; i<numitems; i++)
        {
            JCheckBox check = (JCheckBox)mCheckboxPanel.getComponent(i);
            check.setSelected(false);
        }
    
        broadcastChange();
    }

    /**
     * Sets the gradient colors and border color.
     */
    public void setColors(Color gradient1, Color gradient2, Color border)
    {
        mCollapsiblePanel.setColors(gradient1, gradient2, border);
    }

    /**
     * Uses default gradient colors.
     */
    public void restoreDefaultColors()
    {
        mCollapsiblePanel.restoreDefaultColors();
    }

    public void addChangeListener(ChangeListener l) 
    { 
        // Duplicates are not filtered, so a listener added twice is notified twice.
        mChangeListeners.add(l); 
    }
    
    public void removeChangeListener(ChangeListener l) 
    { 
        mChangeListeners.remove(l); 
    }

    ///////////////////////////////////////////
    //                                       //
    // ListDataListener implementation       //
    //                                       //
    ///////////////////////////////////////////

    public void contentsChanged(ListDataEvent listDataEvent)
    {
        // Every model event rebuilds all checkboxes rather than patching the reported interval.
        initContentsWithModel(mModel);
    }

    public void intervalAdded(ListDataEvent listDataEvent)
    {
        initContentsWithModel(mModel);
    }
    
    public void intervalRemoved(ListDataEvent listDataEvent)
    {
        initContentsWithModel(mModel);
    }


    ///////////////////////////////////////////
    //                                       //
    // static main method for quick tests    //
    //                                       //
    ///////////////////////////////////////////

    public static void main(String[] args) 
    {
        // Ensure that we have our proper look and feel
    	// loaded before starting the main test.
    	
        try
        {
            UIManager.setLookAndFeel("com.dratetro.plaf.AvidLookAndFeel");
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
		
        JFrame f = new JFrame("test");
        DefaultListModel m = new DefaultListModel();
        m.addElement("one");
        m.addElement("two");
        m.addElement("three");
        m.addElement("four");
        
        DefaultListModel m2 = new DefaultListModel();
        m2.addElement("10");
        m2.addElement("9");
        m2.addElement("8");
        m2.addElement("7");
        
        ChecklistComboBox p = new ChecklistComboBox("test", m);
        ChecklistComboBox p2 = new ChecklistComboBox("test", m2);
        Container c = f.getContentPane();
        c.setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        c.add(p, gridBagConstraints);
        gridBagConstraints.gridy++;
        
        c.add(p2, gridBagConstraints);
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.gridy++;

        c.add(new JLabel("space"), gridBagConstraints);
        
        f.setSize(600,500);
        f.pack();
        f.setLocationRelativeTo(null);
        f.show();
    }

    private void broadcastChange()
    {
        // One event object is shared by all listeners, which are called in the order they were
        // added.
        ChangeEvent newEvent = new ChangeEvent(this);
        Iterator i = mChangeListeners.iterator();
        while(i.hasNext())
        {
            ChangeListener l = (ChangeListener)i.next();
            l.stateChanged( newEvent );
        }
    }

    public void actionPerformed(ActionEvent actionEvent)
    {
        broadcastChange();
    }
}
