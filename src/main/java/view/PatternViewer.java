/*
 * Shows task data as pictures in one or two side-by-side panels, each drawn according to its
 * pattern type code. The viewer builds the panels once from the constructor arrays. A task thread
 * later swaps in new arrays through updatePattern, which only replaces a panel's data reference
 * and asks for a repaint. PatternPanel.paintComponent recomputes the drawing area on each paint
 * and picks a drawing method from the array's dimension and the type code. Each drawing method
 * maps values to pixels through x and y, which return -1 for values outside their range, so such
 * points are skipped.
 */
package view;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * パターンビューア。
 * １つか２つのパネルに、タスクのデータをパターンの種類に応じて描く。<br>
 * 種類 1:フィルタ重み、2:x-y点描(0行目がx)、3:論理演算の標本(x0, x1, 出力, 教師)、
 * 4:分類の散布図、5:標本ごとの出力と教師、6:折れ線グラフ(0行目がx)。<br>
 * パネルの範囲外の値は描かない。
 */
public class PatternViewer extends Viewer {
    // ウィンドステートを保存する位置指定名
    public static final String BOUNDS_NAME = "patternBounds";
    // 余白
    static final int MARGIN = 20;

    /**
     * Holds one or two panels, fixed at construction; types, data and titles are indexed by the
     * same panel number.
     */
    final PatternPanel[] panels;

    /**
     * Constructor
     *
     * @param types パネルごとのパターンの種類
     * @param data パネルごとのデータ(double[][]またはdouble[][][]、nullはパネルなし)
     * @param titles パネルごとの表題
     */
    public PatternViewer(int[] types, Object[] data, String[] titles) {
        // A second panel is made only when a second, non-null data entry exists; for example, data
        // {a, null} gives one panel and ignores types[1] and titles[1].
        int panelNum = data.length > 1 && data[1] != null ? 2 : 1;
        panels = new PatternPanel[panelNum];
        setTitle("DaiJa : PatternViewer");
        setBounds(BOUNDS_NAME, new Rectangle(0, 400, 600, 400));
        getContentPane().setLayout(new GridLayout(1, panelNum));
        for (int p = 0; p < panelNum; p++) {
            panels[p] = new PatternPanel(types[p], data[p], titles[p]);
            getContentPane().add(panels[p]);
        }
    }

    /**
     * パネルのデータを置き換えて描き直す。
     *
     * @param data0 パネル0のデータ
     * @param data1 パネル1のデータ
     */
    public void updatePattern(double[][] data0, double[][] data1) {
        update(data0, data1);
    }

    /**
     * パネルのデータ(３次元)を置き換えて描き直す。
     *
     * @param data0 パネル0のデータ
     * @param data1 パネル1のデータ
     */
    public void updatePattern(double[][][] data0, double[][][] data1) {
        update(data0, data1);
    }

    /**
     * A null argument keeps that panel's current data. data1 is ignored when the viewer has only
     * one panel, because the loop stops at panels.length.
     */
    private void update(Object data0, Object data1) {
        Object[] data = {data0, data1};
        for (int p = 0; p < panels.length; p++) {
            if (data[p] != null) panels[p].data = data[p];
        }
        repaint();
    }

    /**
     * パターンを描くパネル
     */
    static class PatternPanel extends JPanel {
        final int type;
        final String title;
        /**
         * Volatile because a task thread replaces the array while the event thread reads it in
         * paintComponent.
         */
        volatile Object data;
        int w, h;  // 描画領域の幅と高さ

        PatternPanel(int type, Object data, String title) {
            this.type = type;
            this.data = data;
            this.title = title;
            setBackground(Color.white);
        }

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            // w and h are recalculated on every paint and read by x, y and the draw methods, so
            // those helpers give correct positions only during a paint.
            w = getWidth() - 2 * MARGIN;
            h = getHeight() - 2 * MARGIN;
            g.setColor(Color.black);
            g.drawString(title, 5, 15);
            g.setColor(Color.lightGray);
            g.drawRect(MARGIN, MARGIN, w, h);
            // 3-D data draws filter tiles for type 1 and output bars for every other type. 2-D
            // data switches on the type. Empty 2-D data draws nothing but the title and frame.
            if (data instanceof double[][][] d) {
                if (type == 1) drawFilters(g, d);
                else drawOutputs(g, d);
            } else if (data instanceof double[][] d && d.length > 0) {
                switch (type) {
                    case 3 -> drawSamples(g, d);
                    case 4 -> drawClasses(g, d);
                    case 6 -> drawLines(g, d);
                    // Type 2 and any type without its own case fall back to the point plot.
                    default -> drawPoints(g, d);
                }
            }
        }

        // 値の横位置(範囲外は-1)
        int x(double v, double min, double max) {
            // Linear map onto the frame width. Example with w=560, range -1..1: v=0 gives
            // 20+280=300. A reversed or zero-width range also gives -1.
            return v < min || v > max || max <= min ? -1 : MARGIN + (int) ((v - min) / (max - min) * w);
        }

        // 値の縦位置(範囲外は-1)
        int y(double v, double min, double max) {
            // The pixel row grows downward, so the value is flipped. Example with h=360, range
            // -1..1: v=0.5 gives 20+360-270=110.
            return v < min || v > max || max <= min ? -1 : MARGIN + h - (int) ((v - min) / (max - min) * h);
        }

        // 種類2:0行目をx、各行をyとした点描(範囲±1)
        void drawPoints(Graphics g, double[][] d) {
            for (int r = 1; r < d.length; r++) {
                // Row r takes color r-1 and wraps around when there are more rows than colors.
                g.setColor(GraphViewer.COLORS[(r - 1) % GraphViewer.COLORS.length]);
                for (int j = 0; j < d[r].length; j++) {
                    int px = x(d[0][j], -1, 1), py = y(d[r][j], -1, 1);
                    // A 3x3 square centered on the point; a point is skipped if either coordinate
                    // is out of range.
                    if (px >= 0 && py >= 0) g.fillRect(px - 1, py - 1, 3, 3);
                }
            }
        }

        // 種類6:0行目をx(最小～最大)、各行をyとした折れ線(範囲±1)
        void drawLines(Graphics g, double[][] d) {
            // The x range is taken from the actual min and max of row 0, so the lines always fill
            // the width. If every x is equal, x returns -1 and no line is drawn.
            double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
            for (double v : d[0]) {
                min = Math.min(min, v);
                max = Math.max(max, v);
            }
            g.setColor(Color.lightGray);
            // A light zero line across the plot at y=0 of the fixed -1..1 range.
            g.drawLine(MARGIN, y(0, -1, 1), MARGIN + w, y(0, -1, 1));
            for (int r = 1; r < d.length; r++) {
                g.setColor(GraphViewer.COLORS[(r - 1) % GraphViewer.COLORS.length]);
                int lastX = -1, lastY = -1;
                for (int j = 0; j < d[r].length; j++) {
                    int px = x(d[0][j], min, max), py = y(d[r][j], -1, 1);
                    // xが増える所だけを結ぶ(書かれていない列は0のまま)
                    if (px >= 0 && py >= 0 && lastX >= 0 && d[0][j] > d[0][j - 1]) g.drawLine(lastX, lastY, px, py);
                    // An off-range y clears lastX, so the next point starts a new segment instead
                    // of joining across the gap.
                    lastX = py >= 0 ? px : -1;
                    lastY = py;
                }
            }
        }

        // 種類3:標本ごとに x0, x1, 出力, 教師 の４段を濃さ(0～1)で描く
        void drawSamples(Graphics g, double[][] d) {
            String[] names = {"x0", "x1", "y", "c"};
            int n = d[0].length;
            for (int r = 0; r < d.length && r < 4; r++) {
                // The height is split into four equal bands, one per row, drawn top to bottom;
                // rows past the fourth are ignored.
                int top = MARGIN + r * h / 4;
                g.setColor(Color.black);
                g.drawString(names[r], 2, top + h / 8);
                for (int j = 0; j < n; j++) {
                    double v = d[r][j];
                    if (v < 0 || v > 1) continue;
                    // Example: v=1 gives level 0 (black for the input rows, pure red for output
                    // and teacher), and v=0 gives 255, which is white.
                    int level = (int) (255 * (1 - v));
                    g.setColor(r < 2 ? new Color(level, level, level) : new Color(255, level, level));
                    // Each sample gets a column w/n wide with a one-pixel gap. Example: w=560 and
                    // n=4 give columns 140 wide and bars 139 wide. The bar width never drops below
                    // 1.
                    g.fillRect(MARGIN + j * w / n, top + 2, Math.max(w / n - 1, 1), h / 4 - 4);
                }
            }
        }

        // 種類4:0,1行目を座標(範囲±3)、3行目の分類で色分けし、2行目の確率を点の大きさで描く
        void drawClasses(Graphics g, double[][] d) {
            for (int j = 0; j < d[0].length; j++) {
                int px = x(d[0][j], -3, 3), py = y(d[1][j], -3, 3);
                if (px < 0 || py < 0) continue;
                // The probability is clamped to 0..1 before scaling, so the dot is 3 to 11 pixels.
                // Example: 0.5 gives 3+4=7.
                int size = 3 + (int) (8 * Math.max(0, Math.min(1, d[2][j])));
                // Negative class numbers use their absolute value before wrapping through the
                // colors.
                g.setColor(GraphViewer.COLORS[(int) Math.abs(d[3][j]) % GraphViewer.COLORS.length]);
                g.fillOval(px - size / 2, py - size / 2, size, size);
            }
        }

        // 種類1:フィルタごとの重みを濃淡のタイルで描く(正は赤、負は青)
        void drawFilters(Graphics g, double[][][] d) {
            // One shared maximum absolute weight over all filters, so tiles are comparable. The
            // 1e-12 floor keeps the division finite when every weight is zero.
            double max = 1e-12;
            for (double[][] f : d) for (double[] row : f) for (double v : row) max = Math.max(max, Math.abs(v));
            // Filters go in a near-square grid. Example: 10 filters give ceil(3.16)=4 columns, and
            // tiles are min(w,h)/4 pixels.
            int cols = (int) Math.ceil(Math.sqrt(d.length));
            int tile = Math.min(w, h) / Math.max(cols, 1);
            for (int k = 0; k < d.length; k++) {
                int left = MARGIN + (k % cols) * tile, top = MARGIN + (k / cols) * tile;
                int rows = d[k].length, cs = d[k][0].length;
                for (int i = 0; i < rows; i++) {
                    for (int j = 0; j < cs; j++) {
                        // |v| equal to the maximum gives level 0, a full red or blue; 0 gives 255,
                        // which is white.
                        int level = (int) (255 * (1 - Math.abs(d[k][i][j]) / max));
                        g.setColor(d[k][i][j] >= 0 ? new Color(255, level, level) : new Color(level, level, 255));
                        // Cells fill the tile minus a 4-pixel gap. Integer division can leave a
                        // few pixels unpainted at the tile's right and bottom.
                        g.fillRect(left + j * (tile - 4) / cs, top + i * (tile - 4) / rows, (tile - 4) / cs, (tile - 4) / rows);
                    }
                }
            }
        }

        // 種類5:標本ごとに10個の出力(青)を棒で、教師(赤)を印で描く
        void drawOutputs(Graphics g, double[][][] d) {
            int cellW = 60, cellH = 40;
            // Samples fill fixed 60x40 cells row by row. Example: w=560 and h=360 give 9 columns
            // and 9 rows, so at most 81 samples are drawn and the rest are dropped.
            int cols = Math.max(w / cellW, 1);
            int num = Math.min(d.length, cols * Math.max(h / cellH, 1));
            for (int s = 0; s < num; s++) {
                // bottom is the bar baseline, 4 pixels above the cell's lower edge, which leaves
                // room for the teacher mark.
                int left = MARGIN + (s % cols) * cellW, bottom = MARGIN + (s / cols + 1) * cellH - 4;
                for (int k = 0; k < d[s].length; k++) {
                    double out = d[s][k][0];
                    if (out >= 0 && out <= 1) {
                        g.setColor(Color.blue);
                        // Output k is a 4-pixel-wide bar at offset k*5, up to 32 pixels tall;
                        // out=0.5 gives a 16-pixel bar plus 1.
                        g.fillRect(left + k * 5, bottom - (int) (out * (cellH - 8)), 4, (int) (out * (cellH - 8)) + 1);
                    }
                    // A teacher mark is drawn only when the entry has a second value and that
                    // value is above 0.5.
                    if (d[s][k].length > 1 && d[s][k][1] > 0.5) {
                        g.setColor(Color.red);
                        g.fillRect(left + k * 5, bottom + 1, 4, 3);
                    }
                }
            }
        }
    }
}
