/*
 * Tests ChecklistComboBox, a checkbox list inside a CollapsiblePanel, over a DefaultListModel. It
 * covers how selection calls and checkbox clicks notify change listeners, and how the selection
 * follows model edits and model swaps. It also checks how the panel adds and removes its contents.
 * Every box test calls boxOf first, which fills the model, builds the box and expands its panel.
 */
package com.dratetro.workgroup.common.ui.swing;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

import org.junit.Test;

public class ChecklistComboBoxTest
{
    private final DefaultListModel<Object> model = new DefaultListModel<>();
    private ChecklistComboBox box;

    private ChecklistComboBox boxOf(Object... elements)
    {
        for (Object e : elements)
            model.addElement(e);
        box = new ChecklistComboBox("title", model);
        // expand the panel, so its checkboxes are in the component tree
        CollapsiblePanel panel = SwingTestSupport.find(box, CollapsiblePanel.class).get(0);
        // The panel's first JLabel is the title that takes the click.
        SwingTestSupport.click(SwingTestSupport.find(panel, JLabel.class).get(0), 5, 5);
        return box;
    }

    /**
     * Lists the checkboxes in order as + or - followed by the text, such as +a for a checked a.
     */
    private List<String> checked()
    {
        List<String> labels = new ArrayList<>();
        for (JCheckBox check : SwingTestSupport.find(box, JCheckBox.class))
            labels.add((check.isSelected() ? "+" : "-") + check.getText());
        return labels;
    }

    @Test
    public void selectionCallsAndClicksNotifyListeners()
    {
        boxOf("a", "b", "c");
        // An array lets the lambda count.
        int[] changes = {0};
        ChangeListener listener = e -> changes[0]++;
        box.addChangeListener(listener);

        // Checkbox 1 is b; this click is the first change.
        SwingTestSupport.find(box, JCheckBox.class).get(1).doClick();
        assertEquals(1, changes[0]);
        assertEquals(Arrays.asList("b"), box.getSelectedItems());
        box.setSelectedItems(Arrays.asList("a", "c"));
        assertEquals(Arrays.asList("+a", "-b", "+c"), checked());
        box.selectAllItems();
        assertEquals(Arrays.asList("a", "b", "c"), box.getSelectedItems());
        box.setSelectedItems(null);
        assertEquals(Arrays.asList(), box.getSelectedItems());
        // Each of the three calls above counts once, giving 4; a null list clears the selection.
        assertEquals(4, changes[0]);

        box.removeChangeListener(listener);
        box.clearSelectedItems();
        // After removal the listener sees no more changes.
        assertEquals(4, changes[0]);
    }

    @Test
    public void selectionFollowsModelChanges()
    {
        // StringBuilder keeps identity equality, so this checks that the selection holds the same
        // object while its text changes.
        StringBuilder renamed = new StringBuilder("d");
        boxOf("a", "b", "c", renamed);
        box.setSelectedItems(Arrays.asList("b", renamed));
        model.removeElement("a");
        assertEquals(Arrays.asList("b", renamed), box.getSelectedItems());

        renamed.append("2");
        // With a gone, index 2 holds renamed; setting it again announces the change, so its box
        // shows d2 and stays checked.
        model.set(2, renamed);
        assertEquals(Arrays.asList("+b", "-c", "+d2"), checked());

        DefaultListModel<Object> other = new DefaultListModel<>();
        other.addElement("x");
        other.addElement("c");
        box.setSelectedItems(Arrays.asList("c"));
        // A new model keeps the selected items it contains: c stays checked, x does not.
        box.setModel(other);
        assertEquals(Arrays.asList("-x", "+c"), checked());
    }

    @Test
    public void collapsiblePanelClickAddsAndRemovesContents()
    {
        JPanel contents = new JPanel();
        contents.setPreferredSize(new java.awt.Dimension(50, 60));
        CollapsiblePanel panel = new CollapsiblePanel("title", contents);
        JLabel title = SwingTestSupport.find(panel, JLabel.class).get(0);
        // 29 pixels is the title alone.
        assertEquals(29, panel.getPreferredSize().height);

        SwingTestSupport.click(title, 5, 5);
        assertEquals(panel, contents.getParent());
        // Expanding adds the contents as a child and grows by their 60-pixel height.
        assertEquals(29 + 60, panel.getPreferredSize().height);
        SwingTestSupport.click(title, 5, 5);
        assertEquals(null, contents.getParent());
        assertEquals(29, panel.getPreferredSize().height);

        CollapsiblePanel empty = new CollapsiblePanel("title");
        // A panel built without contents stays at title height when clicked.
        SwingTestSupport.click(SwingTestSupport.find(empty, JLabel.class).get(0), 5, 5);
        assertEquals(29, empty.getPreferredSize().height);
    }
}
