/*
 * Draws an epoch-versus-value line chart in a Swing window. Each updateGraph call stores one point
 * row (the epoch followed by one value per line) and asks for a repaint. The anonymous panel's
 * paintComponent then calls drawGraph, which passes every value through fig() onto a log10 axis
 * running from 10^-shift at the bottom to 10^1 at the top. Both adding and painting lock the
 * points list, so a point added while a repaint is drawing cannot interleave with it.
 * shiftGraphAxis changes the lower end of the axis and repaints.
 */
package view;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * グラフビューア。
 * タスクの誤差などをエポックに対する折れ線で描く。
 * 数値軸は対数目盛で、shiftGraphAxis(n)で下端を10^-nにする。
 */
public class GraphViewer extends Viewer {
    // ウィンドステートを保存する位置指定名
    public static final String BOUNDS_NAME = "graphBounds";
    // 線の色
    static final Color[] COLORS = {Color.blue, Color.red, new Color(0, 150, 0), Color.magenta,
        Color.orange, Color.cyan, Color.darkGray, Color.pink, Color.gray};
    // 余白
    static final int MARGIN = 50;

    final int epoch;           // 横軸の最大値
    final String[] dataName;   // 各線の名前
    /**
     * Rows may differ in length; drawGraph skips any line whose value a row lacks.
     */
    final ArrayList<double[]> points = new ArrayList<>();  // 点(先頭はエポック、続いて各線の値)
    /**
     * With the default of 3, the axis spans four decades, 1E-3 to 1E1, and drawGraph draws five
     * grid lines.
     */
    int shift = 3;             // 数値軸の下端 10^-shift

    /**
     * Constructor
     *
     * @param epoch 横軸の最大値
     * @param dataName 各線の名前
     */
    public GraphViewer(int epoch, String[] dataName) {
        // Clamped to at least 1 so the horizontal scale epoch/(w-2*MARGIN) in fig() is never zero;
        // an epoch of 0 or below is drawn as 1.
        this.epoch = Math.max(epoch, 1);
        this.dataName = dataName;
        setTitle("DaiJa : GraphViewer");
        setBounds(BOUNDS_NAME, new Rectangle(600, 400, 420, 400));
        getContentPane().add(new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                drawGraph(g, getWidth(), getHeight());
            }
        });
    }

    /**
     * 数値軸の下端を10^-nにする。
     *
     * @param n シフト目盛りの開始値
     */
    public void shiftGraphAxis(int n) {
        // Any n below 1 becomes 1, so the axis always covers at least 1E-1 to 1E1.
        shift = Math.max(n, 1);
        repaint();
    }

    /**
     * エポックiの点を加える。
     *
     * @param i エポック
     * @param values 各線の値
     */
    public void updateGraph(int i, double[] values) {
        // The values are copied into a fresh row, so a caller may refill its own array for the
        // next epoch without changing points already plotted.
        double[] point = new double[values.length + 1];
        point[0] = i;
        System.arraycopy(values, 0, point, 1, values.length);
        synchronized (points) {
            points.add(point);
        }
        repaint();
    }

    // 値の縦位置(対数目盛、上端10^1、範囲外は端に寄せる)
    private Fig fig(double t, double value, int w, int h) {
        Fig fig = new Fig();
        fig.t = (float) t;
        // A value of zero or below is replaced by Double.MIN_VALUE so log10 stays finite; the
        // result is then clamped to the bottom. For example, 0.05 gives log10 of about -1.30,
        // while 50 gives 1.70 and is pinned to the top at 1.
        fig.v = (float) Math.max(-shift, Math.min(1, Math.log10(Math.max(value, Double.MIN_VALUE))));
        fig.shiftT = 0;
        fig.shiftY = -shift;
        fig.magT = (float) epoch / (w - 2 * MARGIN);
        // magY is decades per pixel. With shift 3 and a height of 400, the 4 decades are spread
        // over 300 inner pixels, so magY is 4/300.
        fig.magY = (float) (shift + 1) / (h - 2 * MARGIN);
        return fig;
    }

    void drawGraph(Graphics g, int w, int h) {
        int x0 = MARGIN;
        int y0 = h - MARGIN;
        g.setColor(Color.lightGray);
        // One grid line per power of ten from 10^-shift up to 10^1, each labelled in the form
        // 1E-3.
        for (int k = -shift; k <= 1; k++) {  // 目盛り
            Dot dot = new Dot();
            dot.setFig(fig(0, Math.pow(10, k), w, h));
            g.drawLine(x0, y0 + dot.y, w - MARGIN, y0 + dot.y);
            g.drawString("1E" + k, 5, y0 + dot.y + 5);
        }
        g.setColor(Color.black);
        g.drawRect(x0, MARGIN, w - 2 * MARGIN, h - 2 * MARGIN);
        g.drawString("0", x0, y0 + 15);
        g.drawString(String.valueOf(epoch), w - MARGIN - 20, y0 + 15);
        // Legend entries are placed 110 pixels apart. Colours cycle modulo the nine in COLORS, so
        // a tenth line reuses blue.
        for (int k = 0; k < dataName.length; k++) {  // 凡例
            g.setColor(COLORS[k % COLORS.length]);
            g.drawString(dataName[k], x0 + 110 * k, MARGIN - 10);
        }
        synchronized (points) {
            for (int k = 0; k < dataName.length; k++) {
                g.setColor(COLORS[k % COLORS.length]);
                Dot last = null;
                for (double[] point : points) {
                    // A skipped row leaves last unchanged, so the line joins the neighbouring
                    // points on either side of it.
                    if (point.length <= k + 1) continue;
                    Dot dot = new Dot();
                    dot.setFig(fig(point[0], point[k + 1], w, h));
                    // A 3x3 pixel marker centred on the point.
                    g.fillRect(x0 + dot.x - 1, y0 + dot.y - 1, 3, 3);
                    if (last != null) g.drawLine(x0 + last.x, y0 + last.y, x0 + dot.x, y0 + dot.y);
                    last = dot;
                }
            }
        }
    }
}
