/*
 * One row of editable text boxes showing a single property. The four fields are built in the order
 * type, name, value, comment and added in that order to a left-aligned flow with 6-pixel gaps.
 * Type and name are read-only; value and comment can be edited. The setters only copy text into
 * the matching field.
 */
package view;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * PropertyViewerの表の１行。
 * 型、名前、値、コメントの順にJTextFieldを並べる。値とコメントは編集できる。
 */
class PropertyStrip extends JPanel {
    private final JTextField typeField = field(34, false);
    private final JTextField nameField = field(80, false);
    private final JTextField valueField = field(72, true);
    private final JTextField commentField = field(180, true);

    PropertyStrip() {
        setLayout(new FlowLayout(FlowLayout.LEFT, 6, 0));
        add(typeField);
        add(nameField);
        add(valueField);
        add(commentField);
    }

    /**
     * Every field is 20 pixels high; only the width and editability differ.
     */
    private static JTextField field(int width, boolean editable) {
        JTextField field = new JTextField();
        field.setPreferredSize(new Dimension(width, 20));
        field.setEditable(editable);
        return field;
    }

    void setType(String type) {
        typeField.setText(type);
    }

    /**
     * Puts the text into the name field and does not call the superclass, so the component's own
     * Swing name is not changed.
     */
    @Override
    public void setName(String name) {
        nameField.setText(name);
    }

    void setValue(String value) {
        valueField.setText(value);
    }

    void setComment(String comment) {
        commentField.setText(comment);
    }
}
