/*
 * An AWT panel that shows the color palette of a SomDrawer as a strip of colored bands. A title
 * label sits above the strip and a fixed 0.0, 0.5, 1.0 scale sits below it. Each paint call reads
 * the current palette from the drawer and fills rectangles on the graphics of the center label.
 */
package view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * カラーパレットの表示パネル
 */
public class ColorPaletPanel extends Panel {
    
    /**
     * Creates new form ColorPaletPanel.
     */
    public ColorPaletPanel(SomDrawer aSomGraphDrawer) {
        // Kept so that each paint call fetches the palette afresh.
        theSomGraphDrawer = aSomGraphDrawer;
        initComponents();
    } // ColorPaletPanel

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        paletTitleLabel = new Label();
        paletScalePanel = new Panel();
        minLabel = new Label();
        midLabel = new Label();
        maxLabel = new Label();
        colorPaletLabel = new Label();

        addComponentListener(new ComponentAdapter() {
            public void componentMoved(ComponentEvent evt) {
                formComponentMoved(evt);
            }
        });

        // The center region stretches, so the unlabeled palette label takes whatever space the
        // title and scale rows leave.
        setLayout(new BorderLayout());

        paletTitleLabel.setAlignment(Label.CENTER);
        paletTitleLabel.setText("Color Palet");
        add(paletTitleLabel, BorderLayout.NORTH);

        paletScalePanel.setLayout(new BorderLayout());

        // The scale text is fixed and does not change with the palette's length.
        minLabel.setText("0.0");
        paletScalePanel.add(minLabel, BorderLayout.WEST);

        midLabel.setAlignment(Label.CENTER);
        midLabel.setText("0.5");
        paletScalePanel.add(midLabel, BorderLayout.CENTER);

        maxLabel.setText("1.0");
        paletScalePanel.add(maxLabel, BorderLayout.EAST);

        add(paletScalePanel, BorderLayout.SOUTH);
        add(colorPaletLabel, BorderLayout.CENTER);
    } // initComponents

    // </editor-fold>// GEN-END:initComponents

    private void formComponentMoved(ComponentEvent evt) {//GEN-FIRST:event_formComponentMoved
    } //GEN-LAST:event_formComponentMoved

    /**
     * 画面描画
     */
    public void paint(Graphics g) {
        // カラーパレットの描画
        Graphics cpg = colorPaletLabel.getGraphics();
        int ph = colorPaletLabel.getHeight() - MARGIN;
        int pw = colorPaletLabel.getWidth() - 2 * MARGIN;
        Color[] colorPalet = theSomGraphDrawer.getColorPalet();
        int numOfColor = colorPalet.length - 1;
        // A palette with zero or one entries draws nothing, which also keeps the division below
        // from dividing by zero.
        if (numOfColor < 1) {
            return;
        }
        // Integer division: with pw = 200 and five colors (numOfColor = 4), delta = 50 and x steps
        // 10, 60, 110, 160, 210.
        int delta = pw / numOfColor;
        int x = MARGIN;
        for (int id = 0; id < numOfColor; id++) {
            cpg.setColor(colorPalet[id]);
            // Java evaluates arguments left to right, so the rectangle starts at the old x and x
            // then advances by delta.
            cpg.fillRect(x, MARGIN, x += delta, ph);
        }
        cpg.setColor(Color.white);
        x += delta;
        cpg.fillRect(x, MARGIN, x, ph);
    } // paint

    /** Components */
    private Label paletTitleLabel;
    private Panel paletScalePanel;
    private Label minLabel;
    private Label midLabel;
    private Label maxLabel;
    
    /**
     * Holds no text and serves only as the drawing surface for the palette.
     */
    private Label colorPaletLabel;
    // End of variables declaration
    /** SOM Drawer */
    SomDrawer theSomGraphDrawer;
    /** Margin */
    static final int MARGIN = 10;
} // ColorPaletPanel
