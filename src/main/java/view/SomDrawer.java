/*
 * Paints a self-organizing map's U-matrix as a colored grid with contour lines and labels.
 * paintComponent reads the arrays and settings that SomViewer stores in the package-private
 * fields. It normalizes the visible cells to 0..1 with normalize, colors each cell through
 * colorIndex, then calls drawContour once per contour level. Labels go on top at the cells that
 * match the reference vectors.
 */
package view;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * SOMのマップ描画。<br>
 * Ｕマップ(uMatrix)の値を最小0.0～最大1.0に正規化してカラーパレットの色で塗り、
 * 等高線と、参照ベクタ(x, y)の位置(Ｕマップの(2x, 2y))にラベルを描く。<br>
 * Ｕマップの最終行と最終列は算出されない(値0)ので描かない。<br>
 * 等高線は 1/numOfContour 刻みの水準に細線で描き、baseContour本目ごとに濃くする。
 * 水準borderContourの線はクラスタの境界として太線で描く。
 */
public class SomDrawer extends JPanel {
    // 余白
    static final int MARGIN = 10;
    // パレットの色数(末尾の白は含まない)
    static final int NUM_OF_COLOR = 32;

    // カラーパレット：低い値(青)から高い値(赤)の順、末尾は白
    private final Color[] colorPalet = new Color[NUM_OF_COLOR + 1];

    /**
     * The fields below are written by SomViewer and read on each paint.
     */
    double[][] uMatrix;     // Ｕマップ配列
    String[][] labelMap;    // ラベルマップ配列
    int numOfContour;       // 等高線表示本数
    int baseContour;        // 基準等高線
    double borderContour;   // 境界等高線
    int uMapXSize = 400;    // Ｕマップ表示サイズ：Ｘ軸
    int uMapYSize = 400;    // Ｕマップ表示サイズ：Ｙ軸

    /**
     * Constructor
     */
    public SomDrawer() {
        for (int id = 0; id < NUM_OF_COLOR; id++) {
            // Example: id 0 gives hue 2/3 (blue) and id 31 gives hue 0 (red); the steps between
            // are equal.
            float hue = 2f / 3f * (1f - (float) id / (NUM_OF_COLOR - 1));  // 青(2/3)から赤(0)へ
            colorPalet[id] = Color.getHSBColor(hue, 0.8f, 1f);
        }
        // The extra white entry lies past any index that colorIndex returns.
        colorPalet[NUM_OF_COLOR] = Color.white;
        setBackground(Color.white);
        setFont(new Font(Font.DIALOG, Font.PLAIN, 10));
    }

    /**
     * カラーパレットを返す(ColorPaletPanel用)。
     *
     * @return 低い値から高い値の順の色、末尾は白
     */
    public Color[] getColorPalet() {
        return colorPalet;
    }

    /**
     * Ｕマップの表示サイズを設定する。
     *
     * @param xSize Ｘ軸の表示幅
     * @param ySize Ｙ軸の表示幅
     */
    void setMapSize(int xSize, int ySize) {
        uMapXSize = xSize;
        uMapYSize = ySize;
        // The preferred size adds the margin on both sides, for example 400 becomes 420, and
        // revalidate makes the parent lay out again.
        setPreferredSize(new Dimension(xSize + 2 * MARGIN, ySize + 2 * MARGIN));
        revalidate();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // The arrays are copied to locals once, so a swap from another thread during the paint
        // cannot mix two maps.
        double[][] u = uMatrix;
        if (u == null || u.length == 0 || u[0].length == 0) return;
        // The last column and row are dropped. A length of 1 still gives 1, so the divisions below
        // never divide by zero.
        int nx = Math.max(u.length - 1, 1);     // 描くＵマップの列数
        int ny = Math.max(u[0].length - 1, 1);  // 描くＵマップの行数
        // Example: uMapXSize=400 and nx=19 give cells about 21.05 pixels wide.
        double w = (double) uMapXSize / nx;
        double h = (double) uMapYSize / ny;
        g.translate(Math.max((getWidth() - uMapXSize) / 2 - MARGIN, 0), 0);  // 横方向は中央に置く

        // 正規化した値で塗る
        double[][] level = normalize(u, nx, ny);
        for (int i = 0; i < nx; i++) {
            for (int j = 0; j < ny; j++) {
                g.setColor(colorPalet[colorIndex(level[i][j])]);
                int x = MARGIN + (int) (i * w), y = MARGIN + (int) (j * h);
                // Each cell spans from its own rounded edge to the next cell's rounded edge, so
                // fractional widths leave no gaps.
                g.fillRect(x, y, MARGIN + (int) ((i + 1) * w) - x, MARGIN + (int) ((j + 1) * h) - y);
            }
        }

        // 等高線
        Graphics2D g2 = (Graphics2D) g;
        // Example: numOfContour=10 and baseContour=5 draw levels 0.1 to 0.9, with 0.5 darker.
        // numOfContour of 1 or less draws none.
        for (int k = 1; k < numOfContour; k++) {
            boolean base = baseContour > 0 && k % baseContour == 0;
            g2.setColor(base ? Color.darkGray : Color.gray);
            drawContour(g2, level, (double) k / numOfContour, w, h);
        }
        // The border line is drawn only for a level strictly between 0 and 1. The stroke is set
        // back to 1 afterwards, so later drawing stays thin.
        if (borderContour > 0.0 && borderContour < 1.0) {
            g2.setColor(Color.black);
            g2.setStroke(new BasicStroke(2f));
            drawContour(g2, level, borderContour, w, h);
            g2.setStroke(new BasicStroke(1f));
        }

        // ラベル(参照ベクタ(x, y)はＵマップの(2x, 2y))
        String[][] labels = labelMap;
        if (labels == null) return;
        g.setColor(Color.black);
        FontMetrics fm = g.getFontMetrics();
        for (int x = 0; x < labels.length; x++) {
            for (int y = 0; y < labels[x].length; y++) {
                String label = labels[x][y];
                if (label == null || label.isEmpty()) continue;
                // The +0.5 centers the label in cell (2x, 2y). The text is centered horizontally
                // and roughly vertically around that point.
                int cx = MARGIN + (int) ((2 * x + 0.5) * w), cy = MARGIN + (int) ((2 * y + 0.5) * h);
                g.drawString(label, cx - fm.stringWidth(label) / 2, cy + fm.getAscent() / 2);
            }
        }
    }

    /**
     * 正規化した値(0.0～1.0)のパレット番号
     *
     * @param level 正規化した値
     * @return 0～NUM_OF_COLOR-1
     */
    static int colorIndex(double level) {
        // Example: level 0.5 gives index 16. Level 1.0 gives 32, which is clamped to 31, so the
        // top value stays red and never reaches white.
        return Math.max(0, Math.min((int) (level * NUM_OF_COLOR), NUM_OF_COLOR - 1));
    }

    // Ｕマップ[0..nx-1][0..ny-1]を最小0.0、最大1.0に正規化する
    private static double[][] normalize(double[][] u, int nx, int ny) {
        double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
        for (int i = 0; i < nx; i++) {
            for (int j = 0; j < ny; j++) {
                min = Math.min(min, u[i][j]);
                max = Math.max(max, u[i][j]);
            }
        }
        // When all cells are equal the range becomes 1.0, so every level is 0.
        double range = max > min ? max - min : 1.0;
        double[][] level = new double[nx][ny];
        for (int i = 0; i < nx; i++) {
            for (int j = 0; j < ny; j++) {
                level[i][j] = (u[i][j] - min) / range;
            }
        }
        return level;
    }

    // 水準cの等高線を、値がcをまたぐ隣り合うセルの境に描く
    private static void drawContour(Graphics g, double[][] level, double c, double w, double h) {
        int nx = level.length, ny = level[0].length;
        for (int i = 0; i < nx; i++) {
            for (int j = 0; j < ny; j++) {
                boolean upper = level[i][j] >= c;
                int x0 = MARGIN + (int) (i * w), x1 = MARGIN + (int) ((i + 1) * w);
                int y0 = MARGIN + (int) (j * h), y1 = MARGIN + (int) ((j + 1) * h);
                if (i + 1 < nx && upper != (level[i + 1][j] >= c)) g.drawLine(x1, y0, x1, y1);
                if (j + 1 < ny && upper != (level[i][j + 1] >= c)) g.drawLine(x0, y1, x1, y1);
            }
        }
    }
}
