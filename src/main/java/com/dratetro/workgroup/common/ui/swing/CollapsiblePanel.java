package com.dratetro.workgroup.common.ui.swing;

import com.dratetro.workgroup.common.localization.LocalizationHelper;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * This provides a panel with a title bar which can be collapsed or expanded,
 * rendering with a "panel"-like visual appearance, such as a
 * colored background and a line around the contents.  The expanded/collapsed
 * state is stored internally in the component and toggled by clicking the title.
 */

public class CollapsiblePanel extends JPanel implements MouseListener
{
    private static ImageIcon mIconRightArrow;
    private static ImageIcon mIconDownArrow;

    public static final Color DEFAULT_BORDERCOLOR = new Color( 161, 161, 161 );
    public static final Color DEFAULT_GRADIENT1COLOR = new Color( 255, 255, 255 );
    public static final Color DEFAULT_GRADIENT2COLOR = new Color( 190, 190, 190 );

    private static Stroke mStroke1 = new BasicStroke(1.0f);
    private static Stroke mStroke2 = new BasicStroke(2.0f);

    private static int[] mArrowRightX = { 14, 14, 22 };
    private static int[] mArrowRightY = { 13, 22, 18 };

    /**
     * Title bar height in pixels. It is also the title's left inset, which leaves room for the
     * arrow circle.
     */
    private static int mCollapsedHeight = 29;

     // colors, changeable programmatically
    private Color borderColor     = DEFAULT_BORDERCOLOR;
    private Color gradient1Color  = DEFAULT_GRADIENT1COLOR;
    private Color gradient2Color  = DEFAULT_GRADIENT2COLOR;
    private JComponent mContents;
    private JLabel mTitle;
    /**
     * Starts collapsed, so the contents are not in the layout until the first click on the title.
     */
    private boolean mIsCollapsed = true;
    
    static 
    {
        Class c = CollapsiblePanel.class;
        // Static, so the icons are loaded once and shared by all instances.
        mIconRightArrow = new ImageIcon(c.getResource("/images/arrow-right-sm.gif"));
        mIconDownArrow = new ImageIcon(c.getResource("/images/arrow-down-sm.gif"));
    }
    
    public CollapsiblePanel()
    {        
        this( "Untitled" );
    }
    
    public CollapsiblePanel(String title)
    {
        initComponents();
        setTitle(title);
    }
    
    
    public CollapsiblePanel( String title, JComponent contents )
    {
        this(title);
        setContents(contents);
    }
       
    /**
     * Sets the contents of the panel.
     */
    public void setContents(JComponent contents)
    {
        // Previous contents showing are replaced, not kept beside the new ones.
        if (!mIsCollapsed && mContents != null)
            remove(mContents);
        // The reference is kept while collapsed, so setCollapsed(false) can add it later.
        mContents = contents;
            
        // if we are not collapsed, update UI
        if (!mIsCollapsed)
        {
            add(contents, BorderLayout.CENTER);

            revalidate();
            repaint();
        }
    }
    
    public void setTitle(String title)
    {
        mTitle.setText(title);
    }
    
    /**
     * Sets the gradient colors and border color.
     * @param gradient1 The color at the top of the panel
     * @param gradient2 The color towards the bottom of the panel
     * @param border The border color
     */
    public void setColors(Color gradient1, Color gradient2, Color border)
    {
        borderColor = border;
        gradient1Color = gradient1;
        gradient2Color = gradient2;
        
        revalidate();
        repaint();
    }
    
    /**
     * Uses default gradient colors.
     */
    public void restoreDefaultColors()
    {
        borderColor = DEFAULT_BORDERCOLOR;
        gradient1Color = DEFAULT_GRADIENT1COLOR;
        gradient2Color = DEFAULT_GRADIENT2COLOR;
        
        revalidate();
        repaint();
    }        

    private void setCollapsed(boolean collapsed)
    {
        mIsCollapsed = collapsed;
        
        // hide contents when collapsed, show them when expanded
        if (collapsed)
        {
            // Removing the contents from the layout, rather than hiding them, is what lets
            // getPreferredSize shrink to the title bar.
            if (mContents != null)
                remove(mContents);
        }
        else
        {
            if (mContents != null)
                add(mContents, BorderLayout.CENTER);
        }                    

        revalidate();
        repaint();
    }

    public Dimension getPreferredSize()
    {
        // Width is always 100. Height is the title bar, plus the contents when expanded and set;
        // for example, contents 60 px high give 29 + 60 = 89.
        if (mIsCollapsed || mContents == null)
            return new Dimension(100, mCollapsedHeight);
        else
            return new Dimension(100, mContents.getPreferredSize().height + mCollapsedHeight);
    }
    
    public void paintComponent(Graphics g) 
    {
        super.paintComponent(g);
        
        // setup Graphics2D, gradient, and anti-aliasing
        Graphics2D g2 = (Graphics2D) g;
        // The gradient spans the full current height, so expanding stretches it over the contents
        // too.
        GradientPaint paint = new GradientPaint(0, 0, gradient1Color, 0, getHeight(), gradient2Color);
        g2.setPaint(paint);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        
        // draw title background filled rounded rect
        g2.fillRoundRect(0, 0, 
                         getWidth() - 1, 
                         getHeight() - 1, 
                         30, 30);
                         
        // draw title background outline
        g2.setStroke(mStroke2);
        // This colour is used by the divider line and by the outline drawn below.
        g2.setColor(borderColor);
        
        // draw a line under title
        if (!mIsCollapsed)
        {
            g2.setStroke(mStroke1);
            // The divider sits 3 px above the bottom of the title bar: y = 29 - 3 = 26.
            g2.drawLine(6, mCollapsedHeight - 3, getWidth() - 9, mCollapsedHeight - 3);
        }
        
        // draw panel rect
        g2.setStroke(mStroke2);
        g2.drawRoundRect(0, 0, 
                         getWidth() - 1, 
                         getHeight() - 1, 
                         30, 30);
                         
                         
        // draw small white-filled circle
        g2.setColor(Color.white);
        int circleDiameter = 18;
        // 29/2 - 18/2 = 14 - 9 = 5 in integer math. The same value is used for x and y, so the
        // circle sits 5 px in from the top-left corner.
        int circleOffset = mCollapsedHeight/2 - circleDiameter/2;
        g2.fillOval(circleOffset, circleOffset, 
                    circleDiameter, circleDiameter);
        g2.setColor(borderColor);
        g2.setStroke(mStroke2);
        g2.drawOval(circleOffset, circleOffset, 
                    circleDiameter, circleDiameter);
        
        // draw small right/down arrow in the circle
        if (mIsCollapsed)
            mIconRightArrow.paintIcon(this, g, 12, 10);
        else
            mIconDownArrow.paintIcon(this, g, 10, 12);
    }

    private void initComponents()
    {
        setLayout(new BorderLayout());
                            
        mTitle = new JLabel( LocalizationHelper.getString( "Untitled" ) );
        mTitle.setAlignmentX( 0 );

        int padding = 8;
        // 8 px padding, except on the left, which is mCollapsedHeight (29 px) so the text starts
        // to the right of the circle.
        Border emptyBorder = BorderFactory.createEmptyBorder(padding, mCollapsedHeight, padding, padding);
        mTitle.setBorder(emptyBorder);
        add(mTitle, BorderLayout.NORTH);
        
        // allow the collapsible title bar to be clicked on
        mTitle.addMouseListener(this);
    }

    /**
     * For quick testing.
     */
    public static void main(String[] args) 
    {
        JFrame f = new JFrame("test");
        CollapsiblePanel p = new CollapsiblePanel("test", new JLabel("contents"));

        p.setMinimumSize( new Dimension( 200, p.getPreferredSize().height ) );
        p.setPreferredSize( new Dimension( 200, p.getPreferredSize().height ) );
        
        JPanel p2 = new JPanel();
        p2.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));

        p2.add(p);
        f.getContentPane().add(p2);
        f.pack();
        f.setSize(600, 500);
        f.setLocationRelativeTo(null);
        f.show();
    }

    ////////////////////////////////////
    //                                //
    // MouseListener interface method //
    // implementations and members    //
    //                                //
    ////////////////////////////////////

    public void mouseClicked(MouseEvent mouseEvent) 
    {
        setCollapsed(!mIsCollapsed);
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
        // do nothing
    }
}
