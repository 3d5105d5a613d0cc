package com.dratetro.plaf;

import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Stand-in for the desktop programs' own look and feel, which is not part of this library:
 * Swing's Metal look and feel under the name that ChecklistComboBox.main sets.
 */
public class AvidLookAndFeel extends MetalLookAndFeel
{
}
