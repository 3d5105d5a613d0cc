/*
 * A modal error dialog that shows a short user message in bold beside the look-and-feel error
 * icon, with the exception's stack trace kept in a scrollable, read-only text area that starts
 * hidden. initComponents builds the grid-bag layout of icon, message, details and buttons, and the
 * constructor then hides the details and wires the button that toggles them. Callers use
 * show(Exception, String), which fills in the message and trace, packs, centres the dialog on its
 * parent and waits until Close hides it.
 */
package com.dratetro.workgroup.common.ui.swing;

import com.dratetro.workgroup.common.localization.LocalizationHelper;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class ExceptionDialog extends JDialog 
{	
    private JButton details;
    private JLabel icon;
    private JPanel buttonPanel;
    private JScrollPane detailsScrollPane;
    private JLabel message;
    private JButton ok;
    private JTextArea textdetails;
    
    public ExceptionDialog(Frame parent) 
    {
        super(parent, true);
        initComponents();
        
        // Details start hidden, so the first pack sizes the dialog to the message and buttons
        // only; the button's initial "Show Details" label matches this state.
        detailsScrollPane.setVisible(false);

        details.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (detailsScrollPane.isVisible())
                {
                    detailsScrollPane.setVisible(false);
                    details.setText(LocalizationHelper.getString("Show Details"));
                    pack();
                }
                else
                {
                    detailsScrollPane.setVisible(true);
                    details.setText(LocalizationHelper.getString("Hide Details"));
                    // Packing with the trace visible can make the dialog run past the screen edge,
                    // so each dimension that does is cut to end 50 pixels short of that edge.
                    pack();
                
                    int width = getWidth();
                    int height = getHeight();
                    Point p = getLocation();
                    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
                
                    // Example: screen 1024 high, dialog at y 300, packed height 900; 300 + 900 =
                    // 1200 > 1024, so the height becomes 1024 - 300 - 50 = 674.
                    if (p.y + height > d.height)
                        height = d.height - p.y - 50;

                    if (p.x + width > d.width)
                        width = d.width - p.x - 50;

                    setSize(width, height);
                    validate();
                }
            }
        });
        
        // Replaces the "jLabel1" placeholder text set in initComponents, so the label shows the
        // icon alone.
        icon.setIcon(UIManager.getIcon("OptionPane.errorIcon"));
        icon.setText("");
    }
    
    private void initComponents()
    {
        icon = new JLabel();
        message = new JLabel();
        detailsScrollPane = new JScrollPane();
        textdetails = new JTextArea();
        buttonPanel = new JPanel();
        details = new JButton();
        ok = new JButton();
        GridBagConstraints gridBagConstraints;

        getContentPane().setLayout(new GridBagLayout());

        setTitle(LocalizationHelper.getString("Error"));
        icon.setText("jLabel1");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(10, 10, 0, 0);
        getContentPane().add(icon, gridBagConstraints);

        message.setFont(new Font("MS Sans Serif", Font.BOLD, 13));
        message.setText("jLabel1");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(10, 10, 0, 10);
        getContentPane().add(message, gridBagConstraints);

        textdetails.setEditable(false);
        detailsScrollPane.setViewportView(textdetails);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        // Only this cell has weight, so any space beyond the preferred size goes to the trace
        // area, not to the message or buttons.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.insets = new Insets(0, 10, 10, 10);
        getContentPane().add(detailsScrollPane, gridBagConstraints);

        // One row with as many columns as buttons added, so both buttons get the same width with a
        // 5 pixel gap.
        buttonPanel.setLayout(new GridLayout(1, 0, 5, 0));

        details.setText(LocalizationHelper.getString("Show Details"));
        buttonPanel.add(details);

        ok.setText(LocalizationHelper.getString("Close"));
        ok.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                close(evt);
            }
        });

        buttonPanel.add(ok);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(0, 10, 10, 10);
        getContentPane().add(buttonPanel, gridBagConstraints);

    }
	
    private void close(ActionEvent evt)
    {
        setVisible(false);
    }
    
    private void exitForm(WindowEvent evt)
    {
        System.exit(0);
    }
    
    public static void main(String args[])
    {
        try
        {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    
        ExceptionDialog d = new ExceptionDialog(null);
        d.show(new IOException(), "something bad");
    }
    
    /**
     * Because the dialog was built as modal, setVisible(true) returns only after Close hides it,
     * so callers resume once the user has dismissed the error.
     */
    public void show(Exception e, String usermessage)
    {
        setException(e, usermessage);
        setLocationRelativeTo(getParent());
        setVisible( true );  // this is a modal dialog.
    }
    
    private void setException(Exception e, String usermessage)
    {
        message.setText(usermessage);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The trace is printed into an in-memory buffer and decoded with the platform default
        // charset, so the text area holds the same text printStackTrace would write to the
        // console.
        e.printStackTrace(new PrintStream(baos));
    
        textdetails.setText(baos.toString());
        // Repacks so the dialog fits the new message length.
        pack();
    }
    
}
