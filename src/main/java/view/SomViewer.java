/*
 * Window that shows a SOM's U-matrix through a SomDrawer, with a comment line above and the color
 * palette, learning count and Save button below. A task thread feeds it in this order:
 * setProperty, setParameter, then setMap with shared arrays. After that it calls updateMap for
 * each refresh. Display settings go straight into the drawer's fields. Parameters and maps are
 * kept here only so that saveSom can write them out. Label and layout changes are posted to the
 * event thread.
 */
package view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import util.LogEditor;
import util.TimeStamp;

/**
 * SOMビューア。<br>
 * Ｕマップをカラーマップ(SomDrawer)で描き、その下にカラーパレット(ColorPaletPanel)、
 * 上にコメント、下に学習回数を表示する。<br>
 * Saveボタンで表示中のマップを SomCode_&lt;日時&gt;.dat に保存する。
 * その書式は SomPlayer.loadSom() が読む書式である。
 */
public class SomViewer extends Viewer {

    final SomDrawer somDrawer = new SomDrawer();
    /**
     * The palette panel gets the drawer so it can use the drawer's colors.
     */
    private final ColorPaletPanel colorPaletPanel = new ColorPaletPanel(somDrawer);
    private final JLabel commentLabel = new JLabel(" ");
    private final JLabel countLabel = new JLabel(" ");
    private final JButton saveButton = new JButton("Save");

    /**
     * Starts empty so appendComment can concatenate before any setComment call.
     */
    String comment = "";                // コメント(保存時はタイトル行)
    // プロパティ
    int numOfTrial;                     // 試行用因子ベクタ数
    int evaluationType;                 // 評価方法
    // パラメータ
    int dimOfFactor;                    // 因子ベクタ次数
    int dimOfCodeX;                     // 参照ベクタ配列列数
    int dimOfCodeY;                     // 参照ベクタ配列行数
    String[] factorNames;               // 因子名配列
    int numOfFactor;                    // 因子ベクタ数
    double[][] factorVectors;           // 因子ベクタ配列
    String[] factorLabels;              // 因子ベクタ・ラベル配列
    // マップ
    double[][] codeVectors;             // 参照ベクタ配列

    /**
     * Constructor
     *
     * @param title 表題
     */
    public SomViewer(String title) {
        setTitle("DaiJa : SomViewer - " + title);
        colorPaletPanel.setPreferredSize(new Dimension(300, 70));
        saveButton.addActionListener(evt -> saveSom());

        JPanel controlPanel = new JPanel(new BorderLayout());
        controlPanel.add(countLabel, BorderLayout.WEST);
        controlPanel.add(saveButton, BorderLayout.EAST);
        JPanel southPanel = new JPanel(new BorderLayout());
        southPanel.add(colorPaletPanel, BorderLayout.CENTER);
        southPanel.add(controlPanel, BorderLayout.SOUTH);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(commentLabel, BorderLayout.NORTH);
        getContentPane().add(somDrawer, BorderLayout.CENTER);
        getContentPane().add(southPanel, BorderLayout.SOUTH);
        // Applies the default 400x400 map size, so pack sizes the window around a 420x420 drawer.
        somDrawer.setMapSize(somDrawer.uMapXSize, somDrawer.uMapYSize);
        pack();
        setLocation(0, 400);
    }

    /**
     * コメントを設定する。
     *
     * @param text コメント
     */
    public void setComment(String text) {
        comment = text;
        // The queued task reads the field when it runs, so rapid calls show the latest comment.
        SwingUtilities.invokeLater(() -> commentLabel.setText(comment));
    }

    /**
     * コメントを追加する。
     *
     * @param text 追加するコメント
     */
    public void appendComment(String text) {
        setComment(comment + text);
    }

    /**
     * 表示のプロパティを設定する。
     *
     * @param numOfTrial 試行用因子ベクタ数
     * @param evaluationType 評価方法
     * @param numOfContour 等高線表示本数
     * @param baseContour 基準等高線
     * @param borderContour 境界等高線
     * @param uMapXSize Ｕマップ表示サイズ：Ｘ軸
     * @param uMapYSize Ｕマップ表示サイズ：Ｙ軸
     */
    public void setProperty(int numOfTrial, int evaluationType, int numOfContour, int baseContour,
            double borderContour, int uMapXSize, int uMapYSize) {
        this.numOfTrial = numOfTrial;
        this.evaluationType = evaluationType;
        // The contour settings take effect on the next paint. The size change is posted to the
        // event thread because it triggers layout and pack.
        somDrawer.numOfContour = numOfContour;
        somDrawer.baseContour = baseContour;
        somDrawer.borderContour = borderContour;
        SwingUtilities.invokeLater(() -> {
            somDrawer.setMapSize(uMapXSize, uMapYSize);
            pack();
        });
    }

    /**
     * 因子のパラメータを設定する。
     *
     * @param dimOfFactor 因子ベクタ次数
     * @param dimOfCodeX 参照ベクタ配列列数
     * @param dimOfCodeY 参照ベクタ配列行数
     * @param factorNames 因子名配列
     * @param numOfFactor 因子ベクタ数
     * @param factorVectors 因子ベクタ配列
     * @param factorLabels 因子ベクタ・ラベル配列
     */
    public void setParameter(int dimOfFactor, int dimOfCodeX, int dimOfCodeY, String[] factorNames,
            int numOfFactor, double[][] factorVectors, String[] factorLabels) {
        // Stored only for saveSom; nothing is drawn from these values.
        this.dimOfFactor = dimOfFactor;
        this.dimOfCodeX = dimOfCodeX;
        this.dimOfCodeY = dimOfCodeY;
        this.factorNames = factorNames;
        this.numOfFactor = numOfFactor;
        this.factorVectors = factorVectors;
        this.factorLabels = factorLabels;
    }

    /**
     * 表示するマップを設定する(配列はタスクが更新する)。
     *
     * @param codeVectors 参照ベクタ配列[x + y * dimOfCodeX][因子]
     * @param uMatrix Ｕマップ配列[2 * dimOfCodeX][2 * dimOfCodeY]
     * @param labelMap ラベルマップ配列[dimOfCodeX][dimOfCodeY]
     */
    public void setMap(double[][] codeVectors, double[][] uMatrix, String[][] labelMap) {
        // The arrays are kept as references, not copies, so the task's later changes appear on the
        // next repaint.
        this.codeVectors = codeVectors;
        somDrawer.uMatrix = uMatrix;
        somDrawer.labelMap = labelMap;
        somDrawer.repaint();
    }

    /**
     * マップを描き直し、学習回数を表示する。
     *
     * @param count 学習回数
     */
    public void updateMap(int count) {
        SwingUtilities.invokeLater(() -> {
            // The label update and repaint are queued together, so they appear in the same
            // event-thread pass.
            countLabel.setText(" 学習回数 = " + count);
            somDrawer.repaint();
        });
    }

    /**
     * 表示中のマップを SomCode_&lt;日時&gt;.dat に保存する(Saveボタン)。
     */
    void saveSom() {
        // Needs setParameter and setMap to have been called first, because the arrays below are
        // read without null checks.
        String fileName = "SomCode_" + TimeStamp.getDateAndTime() + ".dat";
        ArrayList<String> buf = new ArrayList<>();
        // Newlines become spaces so the comment stays a single title line.
        addRL(buf, comment.replace('\n', ' '));
        addRL(buf, "#（２）Property");
        addRL(buf, "numOfTrial=", numOfTrial);
        addRL(buf, "evaluationType=", evaluationType);
        addRL(buf, "numOfContour=", somDrawer.numOfContour);
        addRL(buf, "baseContour=", somDrawer.baseContour);
        addRL(buf, "borderContour=", somDrawer.borderContour);
        addRL(buf, "uMapXSize=", somDrawer.uMapXSize);
        addRL(buf, "uMapYSize=", somDrawer.uMapYSize);
        addRL(buf, "#（３）dimOfFactor");
        addRL(buf, "dimOfFactor=", dimOfFactor);
        addRL(buf, "#（４）factorNames");
        addRL(buf, "factorNames=", String.join(",", factorNames));
        addRL(buf, "factorVectors=", numOfFactor);
        // After the count line, one comma-separated line is written for each factor vector.
        for (int j = 0; j < numOfFactor; j++) addRL(buf, join(factorVectors[j]));
        addRL(buf, "#（６）factorLabels");
        String[] labels = new String[numOfFactor];
        for (int j = 0; j < numOfFactor; j++) labels[j] = cell(factorLabels[j]);
        addRL(buf, "numOfFactorLabels=", numOfFactor);
        addRL(buf, String.join(",", labels));
        addRL(buf, "#（７）、（８）numOfCodeVector");
        addRL(buf, "numOfCodeVector=", codeVectors.length);
        addRL(buf, "codeVectorArray=");
        // One line per reference vector, in the array's own order.
        for (double[] codeVector : codeVectors) addRL(buf, join(codeVector));
        addRL(buf, "#（10）～（15）labelMap");
        addRL(buf, "dimOfCodeX", dimOfCodeX);
        addRL(buf, "dimOfCodeY", dimOfCodeY);
        addRL(buf, "labelMap=");
        String[][] labelMap = somDrawer.labelMap;
        // One line per map column x, holding dimOfCodeY comma-separated labels.
        for (int x = 0; x < dimOfCodeX; x++) {
            String[] row = new String[dimOfCodeY];
            for (int y = 0; y < dimOfCodeY; y++) row[y] = cell(labelMap[x][y]);
            addRL(buf, String.join(",", row));
        }
        // The collected CRLF-ended lines are passed to LogEditor.saveText under the timestamped
        // name.
        LogEditor.saveText(buf, fileName);
    }

    // 空のラベルは空白にする(読み込み時に区切りが詰められないように)
    private static String cell(String label) {
        return label == null || label.isEmpty() ? " " : label;
    }

    private static String join(double[] vector) {
        StringBuilder sb = new StringBuilder();
        // Values use Java's default double text and no trailing comma; for example {0.5, 1.0}
        // gives "0.5,1.0".
        for (int i = 0; i < vector.length; i++) sb.append(i > 0 ? "," : "").append(vector[i]);
        return sb.toString();
    }

    // 行を加える(CRLF)
    private static void addRL(ArrayList<String> buf, String line) {
        // Each stored line carries its own CRLF terminator.
        buf.add(line + "\r\n");
    }

    // タグの行と値の行を加える
    private static void addRL(ArrayList<String> buf, String tag, Object value) {
        addRL(buf, tag);
        // String.valueOf turns each number into its plain decimal text on its own line below the
        // tag.
        addRL(buf, String.valueOf(value));
    }
}
