/*
 * Runs the neural-network tasks through the console with small epoch and interval settings and
 * checks both the log and the viewer windows they open. The helper runToEnd starts a task and
 * waits for it to end, and values pulls numbers out of the log text. viewer and maxGap then read
 * the data held by the PatternViewer and GraphViewer windows. The last test drives Run / Pause and
 * Abort on a run too long to finish, to check that pausing, resuming and aborting work midway.
 */
package view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * ニューラルネットのタスクを、Property.iniで小さなエポック数にしてコンソールから走らせる。
 */
class NeuralTasksTest {

    @AfterEach
    void close() throws Exception {
        // Closes every console and window after each test so that the next test's viewer lookups
        // cannot find a window left over from this one.
        ConsoleDriver.closeAll();
    }

    /** ログで label の後に続く数値をすべて拾う。 */
    static List<Double> values(String log, String label) {
        List<Double> list = new ArrayList<>();
        // The group takes an optional minus sign, digits and dots, and an optional exponent, so ",
        // aveError = 1.5E-4" yields 1.5E-4. Matches are returned in log order, and an empty list
        // means the label never appeared.
        Matcher m = Pattern.compile(Pattern.quote(label) + "(-?[0-9.]+(E-?[0-9]+)?)").matcher(log);
        while (m.find()) list.add(Double.parseDouble(m.group(1)));
        return list;
    }

    /** 表示されているビューア */
    static <T extends Window> T viewer(Class<T> type) {
        // Waits up to 5 seconds for a showing window of the given class; the cast is of a null
        // result if none appears, which the callers then assert on or dereference.
        return type.cast(ConsoleDriver.waitWindow(w -> type.isInstance(w) && w.isShowing(), 5000));
    }

    /** 行 y と行 c の差の最大値 */
    static double maxGap(double[][] data, int y, int c) {
        double gap = 0;
        // Compares the two rows element by element over the length of row y, so row c must be at
        // least that long. The result starts at 0 and is the largest absolute difference.
        for (int j = 0; j < data[y].length; j++) gap = Math.max(gap, Math.abs(data[y][j] - data[c][j]));
        return gap;
    }

    static String runToEnd(String appName, String... prmLines) throws Exception {
        Console console = ConsoleDriver.run(appName, prmLines);
        // Waits up to 60 seconds, then requires the end-of-task message and no ERROR or WARNING
        // anywhere in the log.
        String log = ConsoleDriver.runToEnd(console, 60000);
        assertTrue(log.contains("は終了しました"), log);
        assertFalse(log.contains("ERROR") || log.contains("WARNING"), log);
        return log;
    }

    // ExorLogicの中間層が既定の2ノードでは、学習順の乱数次第で局所解に留まることがあるので8ノードにする
    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
        "task.AndLogic|int,epoch,50,エポック数;int,interval,1,表示間隔",
        "task.ExorLogic|int,epoch,50,エポック数;int,interval,1,表示間隔;int,midNodeNum,8,中間層のノード数",
    })
    void logicLearnsItsTruthTable(String appName, String prmLines) throws Exception {
        String log = runToEnd(appName, prmLines.split(";"));
        List<Double> error = values(log, ", aveError = ");
        // Epoch 50 with interval 1 is expected to print 51 error values (indices 0 to 50).
        assertEquals(51, error.size(), log);
        // The last error must be below 1e-3 and also below a tenth of the first, so a run that
        // starts near zero still has to improve tenfold.
        assertTrue(error.get(50) < 1e-3 && error.get(50) < error.get(0) / 10, error.toString());

        PatternViewer pattern = viewer(PatternViewer.class);
        assertNotNull(pattern);
        assertEquals(3, pattern.panels[0].type);
        double[][] xyc = (double[][]) pattern.panels[0].data;
        // Row 2 is checked against row 3, which the failure message calls output y and teacher c;
        // every column must differ by less than 0.1.
        assertTrue(maxGap(xyc, 2, 3) < 0.1, "出力yが教師cに一致しない");
        // One graph point per printed error, so it must also be 51.
        assertEquals(51, viewer(GraphViewer.class).points.size());
    }

    @ParameterizedTest
    @ValueSource(strings = {"task.CurveFit", "task.FormFit"})
    void fitFollowsItsTeacher(String appName) throws Exception {
        String log = runToEnd(appName, "int,epoch,2000,エポック数", "int,interval,50,表示間隔");
        double firstError = values(log, ", aveError = ").get(0);
        // The final error is read only from the text after the final-error heading, and its label
        // has no leading comma, so the per-interval lines before it are skipped.
        double finalError = values(log.substring(log.indexOf("最終誤差")), "aveError = ").get(0);
        assertTrue(finalError < 1e-2 && finalError < firstError / 10, log);

        PatternViewer pattern = viewer(PatternViewer.class);
        assertEquals(2, pattern.panels[0].type);
        // Here row 1 is compared with row 2, because this panel type holds one row fewer than the
        // logic tasks' panel.
        double gap = maxGap((double[][]) pattern.panels[0].data, 1, 2);
        assertTrue(gap < 0.1, "出力が教師データから離れている: " + gap);
    }

    @Test
    void classifierTellsTheSpecies() throws Exception {
        String log = runToEnd("task.Classifier", "int,epoch,50,エポック数", "int,interval,5,表示間隔");
        for (int i = 0; i < 3; i++) {
            // Takes the three bracketed, comma-separated probabilities printed for sample i;
            // samples 0, 1 and 2 are each expected to put more than 0.8 on their own index.
            Matcher m = Pattern.compile("出力（品種の推定確率）" + i + " \\[([^,]+), ([^,]+), ([^\\]]+)\\]").matcher(log);
            assertTrue(m.find(), log);
            double[] p = {Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2)), Double.parseDouble(m.group(3))};
            assertTrue(p[i] > 0.8, "サンプル" + i + ": " + m.group());  // サンプルiは品種i+1
        }

        PatternViewer pattern = viewer(PatternViewer.class);
        assertEquals(4, pattern.panels[0].type);
        assertEquals(4, pattern.panels[1].type);
        GraphViewer graph = viewer(GraphViewer.class);
        assertEquals(4, graph.dataName.length);
        // Epoch 50 with interval 5 gives 50 / 5 + 1 = 11 graph points.
        assertEquals(11, graph.points.size());
    }

    @Test
    void convNetRecognizesDigits() throws Exception {
        Console console = ConsoleDriver.run("task.ConvNet", "int,epoch,2,エポック数", "int,interval,1,表示間隔");
        String log = ConsoleDriver.runToEnd(console, 60000);
        assertFalse(log.contains("ERROR"), log);
        assertTrue(log.contains("入力画像の枚数=1797,  入力画像の要素数=64"), log);
        // 1198 + 599 = 1797, so every image goes to exactly one of the two sets.
        assertTrue(log.contains("学習用データ数:learnNum=1198, 試行用データ数:trialNum=599"), log);
        double ratio = values(log, "・最終正答比率=").get(0);
        assertTrue(ratio > 50, log);  // 当て推量ならば10%

        PatternViewer pattern = viewer(PatternViewer.class);
        assertEquals(5, pattern.panels[0].type);
        assertEquals(1, pattern.panels[1].type);
        // The first panel holds one entry per trial image, so its length must equal trialNum 599.
        assertEquals(599, ((double[][][]) pattern.panels[0].data).length);
        assertEquals(10, ((double[][][]) pattern.panels[1].data).length);
        // 閉じたビューアはViewerメニューで戻る
        GraphViewer graph = viewer(GraphViewer.class);
        // Both windows are hidden on the event thread and the call waits, so they are already
        // hidden when the menu items are chosen.
        SwingUtilities.invokeAndWait(() -> {
            pattern.setVisible(false);
            graph.setVisible(false);
        });
        ConsoleTest.menu(console, "PatternViewer");
        ConsoleTest.menu(console, "GraphViewer");
        // assertSame requires the menu to show the same viewer instance again rather than build a
        // new one.
        assertSame(pattern, viewer(PatternViewer.class));
        assertSame(graph, viewer(GraphViewer.class));
    }

    @Test
    void runPauseResumesAndAbortEndsMidway() throws Exception {
        // One million epochs cannot finish within the test, so any end must come from Abort.
        Console console = ConsoleDriver.run("task.CurveFit", "int,epoch,1000000,エポック数", "int,interval,100,表示間隔");
        // Waits for the first progress line so that the pause hits a run already in its loop.
        ConsoleDriver.waitLog(console, " i=", 10000);
        ConsoleDriver.click(console, "Run / Pause");
        ConsoleDriver.waitStopped(console, 10000);
        assertTrue(ConsoleDriver.isStopped(console), "Run/Pauseで止まらない");
        String paused = ConsoleDriver.log(console);
        Thread.sleep(300);
        // A log unchanged after 300 ms shows that the task really stopped.
        assertEquals(paused, ConsoleDriver.log(console));  // 止まっている

        ConsoleDriver.click(console, "Run / Pause");
        int length = ConsoleDriver.log(console).length();
        long end = System.currentTimeMillis() + 5000;
        while (ConsoleDriver.log(console).length() <= length + 200 && System.currentTimeMillis() < end) Thread.sleep(20);
        assertTrue(ConsoleDriver.log(console).length() > length + 200, "Run/Pauseで再開しない");

        ConsoleDriver.click(console, "Abort");
        String log = ConsoleDriver.runToEnd(console, 10000);
        assertTrue(log.contains("##### Abort action requested"), log);
        // The number is parsed as a double and then cast to int; a value under one million shows
        // that the run ended early.
        int last = (int) (double) values(log, " Last epoch = ").get(0);
        assertTrue(last < 1000000, log);
        // Even after Abort, the final-error section must still report an average error.
        assertTrue(log.substring(log.indexOf("最終誤差")).contains("aveError = "), log);
        assertTrue(log.contains("##### CurveFit は終了しました #####"), log);
    }
}
