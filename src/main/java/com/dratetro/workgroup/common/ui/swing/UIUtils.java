package com.dratetro.workgroup.common.ui.swing;

import java.awt.Component;

import javax.swing.JFrame;

/**
 * Provides utility methods for common tasks with Swing.
 */
public class UIUtils 
{
    /**
     * Returns the outermost {@link JFrame} which contains <code>c</code>. If
     * no frame is found, returns <code>null</code>.
     * 
     * @param c the {@link Component} whose parent frame is sought
     * @return the found parent frame or <code>null</code>
     */
    public static JFrame getParentFrame(Component c)
    {
        if (c == null)
        {
            return null;
        }
        JFrame parentFrame = null;
        // Keeps climbing after a match, so the last JFrame found, the outermost, wins. A null
        // start returns null.
        for (Component currentComponent = c; currentComponent != null; currentComponent = currentComponent.getParent())
        {
            if (JFrame.class.isInstance(currentComponent))
            {
                parentFrame = (JFrame) currentComponent; 
            }
        }
        return parentFrame;
    }
}
