/*
 * Runs the servo control tasks through the console with small epoch counts and checks their
 * results. Data is read straight from the open PatternViewer panels and from the GraphViewer's
 * points. Helpers parse the progress lines from the log, look up panel data by title, count graph
 * points, and compare two data rows by their mean absolute difference. Windows are closed between
 * tasks, so each lookup finds only the current task's viewers.
 */
package view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * サーボの制御対象(data.Control)を使う制御タスクを、コンソールから小さなエポック数で走らせる。
 */
class ControlTasksTest {

    @AfterEach
    void close() throws Exception {
        ConsoleDriver.closeAll();
    }

    /** ServoControl: 開ループ(P=204、帰還なし)と閉ループ(P=2048)の速度応答を描く */
    @Test
    void servoControlDrawsOpenAndClosedLoopResponses() throws Exception {
        // No parameter lines are given, so the task runs with its own defaults.
        Console console = ConsoleDriver.run("task.ServoControl");
        String log = ConsoleDriver.runToEnd(console, 30000);
        assertTrue(log.contains("ServoControl は終了しました"), log);
        assertFalse(log.contains("ERROR"), log);
        // 1秒後の速度: 開ループ 204*DAC_FACTOR/2*(1-e^-2)、閉ループ 10/(10+2)
        double[][] open = pattern("Open-loop Control");
        // The title must match the panel's title exactly, including "Clos", because pattern()
        // compares with equals.
        double[][] closed = pattern("Clos-loop Control");
        assertEquals(204 * 0.0048828125 / 2.0 * (1 - Math.exp(-2.0)), open[3][999], 0.002);
        assertEquals(2048 * 0.0048828125 / (2048 * 0.0048828125 + 2.0), closed[3][999], 0.002);
    }

    /**
     * TargetLearnerがサンプルデータから制御対象を学んでDaiJa-V4_Emulator.datを保存し、
     * TargetEmulatorがそれを読んで制御対象と比べ、TargetControllerがそれを通して制御器を学ぶ。
     */
    @Test
    void targetLearnerEmulatorControllerChain() throws Exception {
        Path emulatorFile = Path.of("DaiJa-V4_Emulator.dat");
        // Any existing emulator file is put aside and deleted, so the test shows that
        // TargetLearner itself writes one; the finally block puts it back.
        byte[] saved = Files.exists(emulatorFile) ? Files.readAllBytes(emulatorFile) : null;
        Files.deleteIfExists(emulatorFile);
        try {
            Console console = ConsoleDriver.run("task.TargetLearner", "int,epoch,100,c", "int,interval,10,c");
            String log = ConsoleDriver.runToEnd(console, 60000);
            assertTrue(log.contains("・最終誤差:"), log);
            assertTrue(log.contains("・中間０層の重み"), log);
            assertFalse(log.contains("ERROR"), log);
            assertTrue(Files.exists(emulatorFile));
            // 学んだ加速度と、それを積分した速度・位置がサンプルデータに重なる
            double[][] learnt = pattern("TargetLearn:Trial");
            // Rows 7, 8 and 9 are the learnt acceleration, speed and position; rows 4, 5 and 6 are
            // the sample data.
            assertClose(learnt, 7, 4, 0.01);
            // 積分した速度・位置は、TargetLearnerの毎エポックのシャッフル(シード無し)で揺れる(0.001～0.012)
            assertClose(learnt, 8, 5, 0.02);
            assertClose(learnt, 9, 6, 0.02);
            // Closing the windows makes the next lookup find only the new task's viewers, since
            // disposed windows are not displayable.
            ConsoleDriver.closeAll();

            console = ConsoleDriver.run("task.TargetEmulator");
            log = ConsoleDriver.runToEnd(console, 30000);
            // The header line comes from the file that TargetLearner just wrote.
            assertTrue(log.contains("File title:TargetLearner:"), log);
            assertTrue(log.contains("TargetEmulator 準備完了"), log);
            assertFalse(log.contains("ERROR"), log);
            // エミュレータ(行7-9)と制御対象(行4-6)の加速度・速度・位置: 階段状とS字状の力
            for (String title : new String[] { "TargetEmulator:Learnning  Result", "TargetEmulator:Trial Result" }) {
                double[][] compared = pattern(title);
                assertClose(compared, 7, 4, 0.01);
                assertClose(compared, 8, 5, 0.02);
                assertClose(compared, 9, 6, 0.02);
            }
            ConsoleDriver.closeAll();

            console = ConsoleDriver.run("task.TargetController", "int,epoch,200,c", "int,interval,50,c");
            log = ConsoleDriver.runToEnd(console, 60000);
            assertTrue(log.contains("・最終誤差:"), log);
            assertTrue(log.contains("TargetController は終了しました"), log);
            assertFalse(log.contains("ERROR"), log);
            // 学んだ制御器で駆動した制御対象の速度(行8)がS字カーブ(行5)に沿う
            assertClose(pattern("TargetController:Trial"), 8, 5, 0.03);
        } finally {
            if (saved != null) Files.write(emulatorFile, saved);
            else Files.deleteIfExists(emulatorFile);
        }
    }

    /** 制御器を学ぶタスク: 誤差が下がり、最終誤差を出し、応答(行)が目標(行)に沿う */
    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
        "task.Inverser1|2000|200|Inverser1:Speed Step Response|2|3",
        "task.Inverser4|2000|200|Inverser4:Acceleration, Force|5|9",
        "task.PathTracker|200|20|PathTracker:学習制御|5|8",
        "task.SpeedControl|100|10|SpeedControl:Trial|5|8",
        "task.AdaptivityVerifier|100|10|AdaptivityVerifier:Try while Learning|2|3",
    })
    void controllerLearns(String appName, int epoch, int interval, String panel, int response, int target)
            throws Exception {
        // The columns are the task, epoch, interval, panel title, response row and target row.
        Console console = ConsoleDriver.run(appName, "int,epoch," + epoch + ",c", "int,interval," + interval + ",c");
        String log = ConsoleDriver.runToEnd(console, 60000);
        assertTrue(log.contains("は終了しました"), log);
        assertFalse(log.contains("ERROR"), log);
        assertTrue(log.contains("Last epoch = " + epoch), log);
        assertTrue(log.contains("・最終誤差"), log);

        List<Double> errors = aveErrors(log);
        // For example, 2000 epochs at interval 200 gives 11 progress lines, so a line is expected
        // at the start as well as after every interval.
        assertEquals(epoch / interval + 1, errors.size(), log);
        // The last average error must be below half of the first.
        assertTrue(errors.get(errors.size() - 1) < errors.get(0) / 2, errors.toString());
        // The graph gets one point per progress line.
        assertEquals(errors.size(), graphPoints());
        assertClose(pattern(panel), response, target, 0.05);
    }

    /** ReverseTuner: 学習の前と検証の前に自分で止まり、Run/Pauseで終わりまで進む */
    @Test
    void reverseTunerPausesTwice() throws Exception {
        // The smallest run: 2 epochs with progress after each.
        Console console = ConsoleDriver.run("task.ReverseTuner", "int,epoch,2,c", "int,interval,1,c");
        String log = ConsoleDriver.waitLog(console, "逆関数の学習を開始するには", 30000);
        ConsoleDriver.waitStopped(console, 5000);
        // The task has paused on its own before learning, with nothing learnt yet.
        assertTrue(ConsoleDriver.isStopped(console), log);
        assertFalse(ConsoleDriver.log(console).contains("ニューラルネットの学習開始"), log);

        ConsoleDriver.click(console, "Run / Pause");
        log = ConsoleDriver.waitLog(console, "学習結果を検証するには", 60000);
        ConsoleDriver.waitStopped(console, 5000);
        assertTrue(ConsoleDriver.isStopped(console), log);
        assertTrue(log.contains("・最終誤差"), log);
        assertFalse(ConsoleDriver.log(console).contains("・検証結果"), log);

        ConsoleDriver.click(console, "Run / Pause");
        log = ConsoleDriver.waitLog(console, "ReverseTuner は終了しました", 30000);
        // The expected count of collected samples is fixed by the task's own settings.
        assertTrue(log.contains("収集データ数: sampleNum=42000"), log);
        assertFalse(log.contains("ERROR"), log);
    }

    /** Run/Pauseで止まって再開し、Abortで途中で終わる */
    @Test
    void pauseResumeAndAbort() throws Exception {
        Console console = ConsoleDriver.run("task.Inverser1");
        // Waits for the first progress line before pausing.
        ConsoleDriver.waitLog(console, " i=", 30000);
        ConsoleDriver.click(console, "Run / Pause");
        ConsoleDriver.waitStopped(console, 10000);
        assertTrue(ConsoleDriver.isStopped(console));
        int paused = aveErrors(ConsoleDriver.log(console)).size();
        Thread.sleep(500);
        // While paused, no progress line is added in 500 ms.
        assertEquals(paused, aveErrors(ConsoleDriver.log(console)).size());

        ConsoleDriver.click(console, "Run / Pause");
        long end = System.currentTimeMillis() + 10000;
        // Polls until a new progress line shows that the task has resumed.
        while (aveErrors(ConsoleDriver.log(console)).size() <= paused && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(aveErrors(ConsoleDriver.log(console)).size() > paused);

        ConsoleDriver.click(console, "Abort");
        String log = ConsoleDriver.waitLog(console, "Inverser1 は終了しました", 10000);
        assertTrue(log.contains("##### Abort action requested"), log);
        Matcher last = Pattern.compile("Last epoch = (\\d+)").matcher(log);
        assertTrue(last.find(), log);
        // The abort ended the run before epoch 50000.
        assertTrue(Integer.parseInt(last.group(1)) < 50000, log);
    }

    // ログの経過表示 aveError = ... の値
    static List<Double> aveErrors(String log) {
        List<Double> list = new ArrayList<>();
        // \S+ accepts forms such as 1.2E-3 or NaN, both of which parseDouble reads.
        Matcher m = Pattern.compile(" i=\\d+, squareError = \\S+, aveError = (\\S+)").matcher(log);
        while (m.find()) list.add(Double.parseDouble(m.group(1)));
        return list;
    }

    // 表示中のパターンビューアで、表題titleのパネルのデータ
    static double[][] pattern(String title) {
        for (Window w : Window.getWindows()) {
            if (w instanceof PatternViewer viewer && w.isDisplayable()) {
                for (PatternViewer.PatternPanel panel : viewer.panels) {
                    if (panel.title.equals(title)) return (double[][]) panel.data;
                }
            }
        }
        // Fails the test with the title in the message when no displayed panel matches.
        assertNotNull(null, "no pattern panel " + title);
        return null;
    }

    // 表示中のグラフビューアの点の数
    static int graphPoints() {
        for (Window w : Window.getWindows()) {
            if (w instanceof GraphViewer viewer && w.isDisplayable()) {
                // Locks the same list that GraphViewer locks, so a count is not taken while a
                // point is being added.
                synchronized (viewer.points) {
                    return viewer.points.size();
                }
            }
        }
        // 0 when no graph viewer is shown.
        return 0;
    }

    // 行rowが行refに沿う(差の絶対値の平均がtol未満)
    static void assertClose(double[][] data, int row, int ref, double tol) {
        double sum = 0.0;
        // The row's length sets the count, so ref must be at least as long. For example, [0, 1]
        // against [0.1, 0.9] gives a mean of 0.1.
        for (int j = 0; j < data[row].length; j++) sum += Math.abs(data[row][j] - data[ref][j]);
        double mean = sum / data[row].length;
        assertTrue(mean < tol, "row " + row + " vs row " + ref + ": mean |diff| = " + mean);
    }
}
