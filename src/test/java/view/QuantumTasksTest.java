/*
 * Drives quantum computation tasks and MetaTask through ConsoleDriver, which starts a task by
 * class name in a Console, clicks its buttons and waits on its log or its stopped state. Every
 * check reads the log text. The end-to-end test looks for a finish banner, one expected result
 * fragment and no ERROR. The step tests depend on call order: wait until stopped before reading
 * the log, click a button, then wait for the next marker.
 */
package view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import quan.QuBit;
import util.comp.CompMat;

/**
 * 量子計算のタスクとMetaTaskをコンソールから終わりまで走らせ、
 * Step、Run/Pause、Abortでの止まり方を確かめる。
 */
class QuantumTasksTest {

    @AfterEach
    void close() throws Exception {
        // Runs after every test, including a failed one, so consoles left open by a failing
        // assertion are closed before the next case starts.
        ConsoleDriver.closeAll();
    }

    /**
     * Each row is a fully qualified task class name and a fragment its log must contain.
     * QuantumPrime_7 is listed twice to check two fragments of the same run.
     */
    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
        "task.MetaTask|ルート２=1.4142",
        "task.qu.BellsInequality|左辺の確率 (0.375) > (0.25) 右辺の確率",
        "task.qu.DeutschAlgorithm|関数f3は均衡型Balancedであると判定されます",
        "task.qu.HadamardTest|期待値f~Uf = -2 P1 + 1 = 0.86603",
        "task.qu.PhaseEstimation|５量子ビット量子位相推定の実行完了",
        "task.qu.PhaseKickback|│ 0.61237+0i│",
        "task.qu.Polarization|brownPb = 0.5",
        "task.qu.QuantumComm|correctCase = 77",
        "task.qu.QuantumFourierTransfrom|ih_hie20QB:F",
        "task.qu.aug.BellsIneqOld|左辺確率 P(b0_0, b1_1)=0.375",
        "task.qu.aug.ControlGate|xi2Gate:F",
        "task.qu.aug.HadamardTestOld|P0 = 0.68301^2 * 2 = 0.93303",
        "task.qu.aug.Measurement|[[0.96985, 0.88302, 0.75, 0.58682, 0.5, 0.5]",
        "task.qu.aug.NotGate|反転されたことが確認されました",
        "task.qu.aug.PhaseEstimationOld|icSGate:F",
        "task.qu.aug.QuTeleport|aQBArray[00] = :F",
        "task.qu.aug.QuantumAlgorithms|message = decoded = 3",
        "task.qu.aug.QuantumPrime_0|[[11.0+0.0i  16.0-3.0i  21.0-6.0i]",
        "task.qu.aug.QuantumPrime_1|0.61237+0i]",
        "task.qu.aug.QuantumPrime_2|RZ(π/2)||0> = F",
        "task.qu.aug.QuantumPrime_3|sampleVec:[0.5+0.0i  -0.8660254037844386-0.0i",
        "task.qu.aug.QuantumPrime_4|[0.6+0.6i, 0.7+0.8i, 0.8+1i, 0.9+1.2i]]",
        "task.qu.aug.QuantumPrime_5|関数タイプ：funcType = 3",
        "task.qu.aug.QuantumPrime_51|もつれ状態：true",
        "task.qu.aug.QuantumPrime_6|Number of ProbAmps (72) is not power of 2.",
        "task.qu.aug.QuantumPrime_7|[45.0+0.0i  90.0+0.0i]]",
        // 行列と量子ビットの内積で|0>を-π/3回転すると 1/2|0> - √3/2|1>
        "task.qu.aug.QuantumPrime_7|β = :F -0.86603+0i",
        "task.qu.aug.QuantumPrime_8|0.86603-0i│",
        "task.qu.aug.QuantumPrime_9|一致した割合 = 3051 / 8192",
        "task.qu.aug.ShorsAlgorithm|ph6Probの1行目は[1 0]'",
        "task.qu.aug.SwapGate|コントロール・ゲートが[0 1]'なので交換されました",
        "task.qu.aug.ZRandom4|次の乱数：i=100",
    })
    void runsToItsEndWithItsResults(String appName, String expected) throws Exception {
        Console console = ConsoleDriver.run(appName);
        // Blocks until the task finishes, with a limit of 60000, and returns the whole log.
        String log = ConsoleDriver.runToEnd(console, 60000);
        // The banner is built from the simple class name of the running task, so
        // task.qu.aug.NotGate must log "##### NotGate は終了しました".
        assertTrue(log.contains("##### " + console.task.getClass().getSimpleName() + " は終了しました"), log);
        assertTrue(log.contains(expected), log);
        // QuantumPrime_6 は2の累乗でない数を試してエラーを表示する
        assertTrue(appName.endsWith("QuantumPrime_6") || !log.contains("ERROR"), log);
    }

    /** ベルの不等式の角度掃引：右辺は90度を軸に対称で、120度は60度と同じ */
    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
        "task.qu.aug.BellsIneqOld|右辺の合計 =(\\S+)",
        "task.qu.aug.QuTeleport|右辺の確率\\((\\S+)",
    })
    void bellSweepIsSymmetricAbout90Degrees(String appName, String rightSide) throws Exception {
        String log = ConsoleDriver.runToEnd(ConsoleDriver.run(appName), 60000);
        // 「angle[deg]=角度」の後に現れる右辺の値を角度ごとに
        Map<Integer, String> byAngle = new HashMap<>();
        // The alternation makes each match either an angle header, which fills group 1, or a
        // right-hand value, which fills group 2. This works because rightSide holds exactly one
        // capturing group, and that group becomes group 2.
        Matcher m = Pattern.compile("angle\\[deg\\]=(\\d+)|" + rightSide).matcher(log);
        // A value found before any header is stored under key -1.
        int angle = -1;
        while (m.find()) {
            // A value belongs to the most recent angle header, and a later value for the same
            // angle overwrites the earlier one.
            if (m.group(1) != null) angle = Integer.parseInt(m.group(1));
            else byAngle.put(angle, m.group(2));
        }
        // 60 and 120 degrees lie equally far from 90. Pinning the 60-degree value to 0.75 keeps a
        // sweep that printed nothing, where both lookups are null, from passing.
        assertEquals("0.75", byAngle.get(60), log);
        assertEquals(byAngle.get(60), byAngle.get(120), log);
    }

    @Test
    void formatsANonSquareQuBitMatrixWithAllItsColumns() {
        // 4行2列の量子ビット行列は4行とも2列で表示される
        CompMat quBitMap = new CompMat(4, 2);
        // Only row 3, column 1 is nonzero, so the last matrix row must show 0.5 in its last
        // column.
        quBitMap.setComp(3, 1, 0.5, 0);
        String[] lines = QuBit.toFormat(quBitMap).split("\n");
        // The count of 7 and the index 5 fix the layout QuBit.toFormat produces for a 4-by-2
        // matrix.
        assertEquals(7, lines.length);
        assertTrue(lines[5].endsWith("\uFF1A 0.5+0i\u2502"), lines[5]);
    }

    @Test
    void stepWalksStopByStopAndRunPauseRunsOn() throws Exception {
        Console console = ConsoleDriver.run("task.qu.DeutschAlgorithm");
        // The task starts in step mode and halts right after printing its first marker.
        ConsoleDriver.waitStopped(console, 5000);
        assertTrue(ConsoleDriver.log(console).trim().endsWith("DeutschAlgorithm(1) ----------"));
        ConsoleDriver.click(console, "Step");
        String log = ConsoleDriver.waitLog(console, "DeutschAlgorithm(2) ", 5000);
        ConsoleDriver.waitStopped(console, 5000);
        // One Step passes exactly one stop, so Code(1) is printed but Code(2) is not.
        assertTrue(log.contains("Code(1)") && !ConsoleDriver.log(console).contains("Code(2)"));
        // Run/Pause でステップモードを解き、タスクが再びステップモードにする所まで走る
        ConsoleDriver.click(console, "Run / Pause");
        log = ConsoleDriver.waitLog(console, "DeutschAlgorithm(3) ", 5000);
        ConsoleDriver.waitStopped(console, 5000);
        log = ConsoleDriver.log(console);
        // Seeing (2-4) shows that run mode printed the steps between stops without halting at
        // them.
        assertTrue(log.contains("DeutschAlgorithm(2-4)"), log);
        assertTrue(log.trim().endsWith("DeutschAlgorithm(3) ##########"), log);
        // Abort で待機を解き、タスクは終わる
        ConsoleDriver.click(console, "Abort");
        assertTrue(ConsoleDriver.waitLog(console, "は終了しました", 5000).contains("は終了しました"));
        // Once the task has ended, Step only logs a notice.
        ConsoleDriver.click(console, "Step");
        assertTrue(ConsoleDriver.waitLog(console, "Task is finished.", 2000).contains("Task is finished."));
    }

    @Test
    void runPauseStepAndAbortOnALoopingTask() throws Exception {
        // The epoch value of 100000 keeps the loop running long enough to pause, step and abort it
        // partway through.
        Console console = ConsoleDriver.run("task.MetaTask", "int,epoch,100000,学習回数");
        ConsoleDriver.waitLog(console, " i=10 ", 5000);
        ConsoleDriver.click(console, "Run / Pause");
        ConsoleDriver.waitStopped(console, 5000);
        assertTrue(ConsoleDriver.isStopped(console));
        String paused = ConsoleDriver.log(console);
        ConsoleDriver.sleep(300);
        // Getting an identical log 300 later shows that the pause really stopped output.
        assertEquals(paused, ConsoleDriver.log(console));
        ConsoleDriver.click(console, "Run / Pause");
        ConsoleDriver.sleep(300);
        assertFalse(ConsoleDriver.isStopped(console));
        // Step で次の表示間隔まで進んで止まる
        ConsoleDriver.click(console, "Step");
        ConsoleDriver.waitStopped(console, 5000);
        String stepped = ConsoleDriver.log(console);
        ConsoleDriver.click(console, "Step");
        ConsoleDriver.sleep(300);
        // Only text added after the first Step stopped is examined. Splitting with limit -1 counts
        // occurrences, so exactly one " i=" means the second Step advanced one display interval.
        String next = ConsoleDriver.log(console).substring(stepped.length());
        assertEquals(1, next.split(" i=", -1).length - 1, next);
        ConsoleDriver.click(console, "Abort");
        String log = ConsoleDriver.waitLog(console, "は終了しました", 5000);
        assertTrue(log.contains("##### Abort action requested"), log);
        // The Abort ends the loop before its final epoch, and afterwards the task thread is gone.
        assertFalse(log.contains("Last epoch = 100000"), log);
        assertNull(ConsoleDriver.taskThread(console));
    }
}
