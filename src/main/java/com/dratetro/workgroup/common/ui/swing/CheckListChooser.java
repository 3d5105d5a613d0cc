package com.dratetro.workgroup.common.ui.swing;

import com.dratetro.workgroup.common.localization.LocalizationHelper;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A dialog box that allows the user to check any of several choices.
 * The choices can each have a name, which can be different than the display
 * label. 
 */
public class CheckListChooser extends JDialog
{
	/**
	 * name is the lookup key and label is the text shown. Names must be unique: with duplicates,
	 * only the last entry's checkbox is kept and written back.
	 */
	public static class CheckInfo {
		public String name;
		public String label;
		public boolean checked;
		public CheckInfo(String name, String label, boolean checked) {
			this.name = name;
			this.label = label;
			this.checked = checked;
		}
	}

    /**
     * Shows the check list dialog. Returns false if cancelled, otherwise returns
     * true and fills in the checked flags of the check infos.
     */
    public static boolean showChooser(Frame parent, String title, List checkInfo) {
        CheckListChooser c = new CheckListChooser(parent, title, checkInfo);
        // The dialog is modal, so show blocks until dispose and mCancelled is settled when read.
        c.show();
        return !c.mCancelled;
    }
    
    public CheckListChooser(Frame parent, String title, List checkInfo)
    {
    	super(parent, true);
    	setResizable(false);
    	setLocationRelativeTo(parent);
		setTitle(title);
		// checkInfo must be non-empty. An empty list throws IllegalArgumentException after the
		// dialog has been constructed.
		mCheckInfoList = checkInfo;
	    //check list for contents
		if(checkInfo.size()<1)
		{
	            throw new IllegalArgumentException(LocalizationHelper.getString("list cannot be empty"));
		}
		
		//create components
		initComponents();
    }


	private void initComponents()
    {
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        
        //construct components
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		JPanel p = new JPanel();
		p.setLayout(new GridBagLayout());
		p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		//contentPane
	      Container contentPane = getContentPane();
	      contentPane.setLayout(new BorderLayout());
	      
	      
	     //add the first panel to contentPane
	     contentPane.add(p, BorderLayout.CENTER);
	      
	     
	     //new checks
	     gridBagConstraints.gridwidth = 1;
	     gridBagConstraints.gridheight = 1;
	     gridBagConstraints.fill = GridBagConstraints.BOTH;
	     gridBagConstraints.gridx = 1;
	     gridBagConstraints.ipadx = 5;
	     gridBagConstraints.ipady = 0;
		 gridBagConstraints.weightx = 1;
		 gridBagConstraints.insets.top = 5;
		 
		 for (int i = 0; i < mCheckInfoList.size(); i++) {
			 JCheckBox check = new JCheckBox();
			 CheckInfo ci = (CheckInfo) mCheckInfoList.get(i);
			 check.setText(ci.label);
			 check.setSelected(ci.checked);
             mNameToCheckMap.put(ci.name, check);
             mNameToCheckInfoMap.put(ci.name, ci);
             
	     	 // Two checkboxes per row: index 3 gets gridx 1 and gridy 2. Rows run 0, 2, 4..., and
	     	 // GridBagLayout gives the unused odd rows no height.
	     	 gridBagConstraints.gridy = i - i % 2;
	     	 gridBagConstraints.gridx = i%2;
		     p.add(check, gridBagConstraints);
		 }
		 
		 //create buttons: cancel and ok
		 JPanel buttonPanel = new JPanel();
		 buttonPanel.setLayout(new GridLayout(1,2,5,0));
		 
		 //create Cancel button
		 JButton cancelButton = new JButton(LocalizationHelper.getString(
				 "Cancel"));
		 cancelButton.addActionListener(new ActionListener()
		 	{
		 		public void actionPerformed(ActionEvent e){
		 			mCancelled = true;
		 			dispose();
		 		}

		 	});
		 
		 //create the Ok button
		 JButton okButton = new JButton(LocalizationHelper.getString(
		 "Ok"));
		 okButton.addActionListener(new ActionListener()
		 	{
		 		public void actionPerformed(ActionEvent e){
		 			mCancelled = false;
		 			// Only Ok writes the checked flags back; Cancel leaves the caller's CheckInfo
		 			// objects untouched.
		 			updateCheckInfo();
		 			dispose();
		 		}

		 	});
		 

		 buttonPanel.add(cancelButton);
		 buttonPanel.add(okButton);

		   
		 //add the buttonsPanel to the panel
		 gridBagConstraints.insets.top = 15;
		 gridBagConstraints.insets.bottom = 5;
		 gridBagConstraints.insets.right = 5;
		 // Buttons go one row below the last checkbox row and span both columns. With three
		 // choices they land at gridy 3.
		 gridBagConstraints.gridy ++;
		 gridBagConstraints.gridx = 0;
		 gridBagConstraints.gridwidth = 2;
		 gridBagConstraints.anchor = GridBagConstraints.CENTER;
		 gridBagConstraints.fill = GridBagConstraints.NONE;
		 p.add(buttonPanel,gridBagConstraints);
		 
		 pack();
		         
		 // Widens the dialog to at least 300 pixels after pack; the height stays as packed.
		 if( getWidth() < 300 )
	        {
	            setSize( 300, getHeight() );
	        }
    }
    
    /**
     * Copies each checkbox state into the CheckInfo of the same name, so the caller's list objects
     * change in place.
     */
    private void updateCheckInfo() {
        Iterator i = mNameToCheckMap.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry entry = (Map.Entry) i.next();
            String name = (String) entry.getKey();
            JCheckBox check = (JCheckBox) entry.getValue();
            CheckInfo ci = (CheckInfo) mNameToCheckInfoMap.get(name);
            ci.checked = check.isSelected();
        }
    }

	// members
    private List mCheckInfoList;
    private Map mNameToCheckMap = new HashMap();
    private Map mNameToCheckInfoMap = new HashMap();
    // Only Ok clears it, so closing the window counts as Cancel.
    private boolean mCancelled = true;
}
