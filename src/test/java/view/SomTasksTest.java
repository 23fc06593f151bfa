/*
 * Tests the self-organizing-map tasks: SomLinear learning, reopening SomViewer from the menu,
 * saving a map and replaying it in SomPlayer, aborting midway, and reading back a saved SomCode
 * file field by field. Most tests pass a small map through prm to keep runs short. save clicks
 * Save, or calls saveSom directly when the window is hidden, and records each written file so that
 * close deletes it after the test. One test paints a SomDrawer into an image directly, with no
 * console, to check the order of the U-matrix colours.
 */
package view;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * 自己組織化マップ：SomLinearの学習、Viewer > SomViewer、マップの保存とSomPlayerでの再生、中断。
 * 因子ベクタはresorce/FactorFile(Iris 150標本)、試行用はresorce/Factor_Iris.csv。
 */
class SomTasksTest {
    // 小さなマップ(SomLinearは標本ごとに1ms待つので、エポックも少なくする)
    static final String[] SMALL_MAP = {"int,dimOfCodeX,6,X格子数", "int,dimOfCodeY,5,Y格子数"};

    /**
     * Absolute paths of the SomCode files each save writes, so that close can delete them even
     * when an assertion fails midway.
     */
    private final List<Path> savedFiles = new ArrayList<>();

    @AfterEach
    void close() throws Exception {
        ConsoleDriver.closeAll();
        // deleteIfExists tolerates a file that is already gone.
        for (Path path : savedFiles) Files.deleteIfExists(path);
    }

    @Test
    void somLinearLearnsTheMapFromFactorFile() throws Exception {
        // prm appends the small 6 by 5 map size to the given epoch line.
        Console console = ConsoleDriver.run("task.SomLinear", prm("int,epoch,4,エポック数"));
        String log = ConsoleDriver.runToEnd(console, 30000);
        assertTrue(log.contains("##### SomLinear は終了しました #####"), log);
        assertFalse(log.contains("ERROR"), log);
        assertTrue(log.contains("codeVectorArray"), log);
        assertTrue(log.contains("uMapDisorder = "), log);

        // グラフ：uMapDisorderとquantumErrorが下がる
        GraphViewer graph = (GraphViewer) ConsoleDriver.waitWindow(w -> w instanceof GraphViewer && w.isShowing(), 1000);
        double[] first, last;
        // The size check and both end-point reads are done under one lock on the points list.
        synchronized (graph.points) {
            // Epoch 4 is expected to give 5 points, and a point's index 1 is uMapDisorder and
            // index 2 is quantumError, as the messages name them.
            assertEquals(5, graph.points.size());
            first = graph.points.get(0);
            last = graph.points.get(graph.points.size() - 1);
        }
        assertTrue(last[1] < first[1], "uMapDisorder " + first[1] + " -> " + last[1]);
        assertTrue(last[2] < first[2], "quantumError " + first[2] + " -> " + last[2]);

        // SOMウィンドウ：３種のラベルのマップと学習回数
        SomViewer som = showingSomViewer();
        String labels = Arrays.deepToString(som.somDrawer.labelMap);
        assertTrue(labels.contains("Se") && labels.contains("Ve") && labels.contains("Vi"), labels);
        // The label map has one row per X cell, so its length equals dimOfCodeX 6 from SMALL_MAP.
        assertEquals(6, som.somDrawer.labelMap.length);
        assertTrue(som.comment.contains("Iris"), som.comment);
    }

    @Test
    void somViewerMenuShowsTheClosedMapAndRefusesOtherTasks() throws Exception {
        Console console = ConsoleDriver.run("task.SomLinear", prm("int,epoch,1,エポック数"));
        ConsoleDriver.runToEnd(console, 30000);
        SomViewer som = showingSomViewer();
        // Sends the window-closing event on the event thread as a user's close would, and waits
        // for it, so the isShowing check sees the result.
        SwingUtilities.invokeAndWait(() -> som.dispatchEvent(new WindowEvent(som, WindowEvent.WINDOW_CLOSING)));
        assertFalse(som.isShowing());
        clickMenu(console, "SomViewer");
        // The menu must show the same closed instance again.
        assertNotNull(ConsoleDriver.waitWindow(w -> w == som && w.isShowing(), 5000));
        ConsoleDriver.closeAll();

        Console other = ConsoleDriver.run("task.qu.DeutschAlgorithm");
        clickMenu(other, "SomViewer");
        // On a task that is not a SOM, the same menu item only logs a refusal.
        String log = ConsoleDriver.waitLog(other, "Task is not SelfOrganizingMap.", 5000);
        assertTrue(log.contains("Task is not SelfOrganizingMap."), log);
    }

    @Test
    void savedMapPlaysInSomPlayerWithTrialVectors() throws Exception {
        Console console = ConsoleDriver.run("task.SomLinear", prm("int,epoch,2,エポック数"));
        ConsoleDriver.runToEnd(console, 30000);
        SomViewer learned = showingSomViewer();
        String fileName = save(console, learned);
        ConsoleDriver.closeAll();

        Console player = ConsoleDriver.run("task.SomPlayer");
        // The file name is given for the player's open dialog to pick the map just saved.
        ConsoleDriver.answerFileDialog(fileName);
        String log = ConsoleDriver.waitLog(player, "試行用因子ベクタを読込むには", 10000);
        assertTrue(log.contains("試行用因子ベクタを読込むには"), log);
        SomViewer shown = showingSomViewer();
        assertArrayEquals(learned.codeVectors, shown.codeVectors);
        // The replayed map must equal the learned one in both code vectors and labels.
        assertArrayEquals(learned.somDrawer.labelMap, shown.somDrawer.labelMap);

        ConsoleDriver.answerFileDialog("Factor_Iris.csv");
        ConsoleDriver.click(player, "Run / Pause");
        log = ConsoleDriver.waitLog(player, "##### SomPlayer は終了しました #####", 10000);
        assertTrue(log.contains("##### SomPlayer は終了しました #####"), log);
        assertFalse(log.contains("ERROR"), log);
        String labels = Arrays.deepToString(shown.somDrawer.labelMap);
        // After the trial vectors are played, labels carrying the ◎ mark must appear for all three
        // species.
        assertTrue(labels.contains("◎Se") && labels.contains("◎Ve") && labels.contains("◎Vi"), labels);
    }

    @Test
    void abortEndsSomLinearMidway() throws Exception {
        Console console = ConsoleDriver.run("task.SomLinear", prm("int,epoch,200,エポック数"));
        // Waits for epoch 2 so that Abort lands mid-run, far short of 200.
        ConsoleDriver.waitLog(console, "epoch=2 ", 20000);
        ConsoleDriver.click(console, "Abort");
        String log = ConsoleDriver.waitLog(console, "##### SomLinear は終了しました #####", 10000);
        assertTrue(log.contains("##### Abort action requested #####"), log);
        assertTrue(log.contains("##### SomLinear は終了しました #####"), log);
        Matcher last = Pattern.compile("Last epoch = (\\d+)").matcher(log);
        assertTrue(last.find(), log);
        assertTrue(Integer.parseInt(last.group(1)) < 200, last.group());
    }

    /** 規則：SomViewerが保存したSomCodeファイルを、SomPlayerの読み込みが同じマップとして読む。 */
    @Test
    void savedSomCodeReadsBackAsTheSameMap() throws Exception {
        // Starts SomPlayer from its own test ini file, so it waits for a map file without a
        // learning run first.
        Console player = ConsoleDriver.start("test_task_SomPlayer.ini", ConsoleDriver.ini("task.SomPlayer"));
        // 正方でないマップ、空のラベル、既定でないプロパティ
        AtomicReference<SomViewer> saved = new AtomicReference<>();
        // The viewer is built on the event thread and handed out through the AtomicReference.
        SwingUtilities.invokeAndWait(() -> saved.set(new SomViewer("test")));
        SomViewer map = saved.get();
        map.setComment("#SOM test map");
        // In read-back order these are numOfTrial 1, evaluationType 2, numOfContour 7, baseContour
        // 3, borderContour 0.35, uMapXSize 300 and uMapYSize 200, so each field has a different
        // value and a field read into the wrong place would fail.
        map.setProperty(1, 2, 7, 3, 0.35, 300, 200);
        // Sets dimOfFactor 2, dimOfCodeX 3, dimOfCodeY 2 and numOfFactor 3; values such as 1e-17
        // and 1/3 check that numbers survive the file exactly.
        map.setParameter(2, 3, 2, new String[] {"a", "b"}, 3,
                new double[][] {{0.1, 1e-17}, {-2.5, 3.0}, {1.0 / 3.0, 7}}, new String[] {"p", "q", "r"});
        // 3 × 2 = 6 code vectors of length dimOfFactor 2, using square roots and sevenths so that
        // any rounding on save would change them.
        double[][] codes = new double[6][2];
        for (int id = 0; id < 6; id++) codes[id] = new double[] {Math.sqrt(id), -id / 7.0};
        map.setMap(codes, new double[6][4], new String[][] {{"p", ""}, {"", "qr"}, {"★s", ""}});
        // The map was never shown, so save calls saveSom instead of clicking Save.
        String fileName = save(player, map);

        ConsoleDriver.answerFileDialog(fileName);
        ConsoleDriver.click(player, "Run / Pause");
        String log = ConsoleDriver.waitLog(player, "試行用因子ベクタを読込むには", 10000);
        assertFalse(log.contains("ERROR"), log);
        SomViewer read = showingSomViewer();
        assertEquals(map.comment, read.comment);
        // Each read-back value must equal the matching setProperty argument, checked as one list
        // in the same order.
        assertEquals(List.of(1, 2, 7, 3, 300, 200), List.of(read.numOfTrial, read.evaluationType,
                read.somDrawer.numOfContour, read.somDrawer.baseContour, read.somDrawer.uMapXSize,
                read.somDrawer.uMapYSize));
        assertEquals(0.35, read.somDrawer.borderContour);
        assertEquals(List.of(2, 3, 2, 3), List.of(read.dimOfFactor, read.dimOfCodeX, read.dimOfCodeY, read.numOfFactor));
        assertArrayEquals(map.factorNames, read.factorNames);
        assertArrayEquals(map.factorVectors, read.factorVectors);
        assertArrayEquals(map.factorLabels, read.factorLabels);
        assertArrayEquals(map.codeVectors, read.codeVectors);
        assertArrayEquals(map.somDrawer.labelMap, read.somDrawer.labelMap);
    }

    /** 規則：Ｕマップの値が大きいほどパレットの後ろの色で塗る(最小は先頭、最大は末尾の前)。 */
    @Test
    void uMatrixColoursFollowThePaletteOrder() {
        SomDrawer drawer = new SomDrawer();
        // Column 0 holds 10 to 18 in rising order; only the first 8 entries fall in drawn cells.
        double[][] u = new double[9][2];  // 描くのは8×1セル(最終行と最終列は描かない)
        for (int i = 0; i < 9; i++) u[i][0] = 10.0 + i;
        drawer.uMatrix = u;
        // An 80 by 10 map over 8 by 1 cells makes each cell 10 pixels square.
        drawer.setMapSize(80, 10);
        drawer.setSize(80 + 2 * SomDrawer.MARGIN, 10 + 2 * SomDrawer.MARGIN);
        BufferedImage image = new BufferedImage(drawer.getWidth(), drawer.getHeight(), BufferedImage.TYPE_INT_RGB);
        drawer.paint(image.getGraphics());

        List<Color> palet = Arrays.asList(drawer.getColorPalet());
        int[] index = new int[8];
        for (int i = 0; i < 8; i++) {
            // Samples the centre of cell i, at x = MARGIN + 10i + 5 and y = MARGIN + 5, away from
            // any cell border.
            Color c = new Color(image.getRGB(SomDrawer.MARGIN + 10 * i + 5, SomDrawer.MARGIN + 5));
            index[i] = palet.indexOf(c);
            assertTrue(index[i] >= 0, "cell " + i + " is not in the palette: " + c);
            // Rising U values must map to strictly later palette entries.
            if (i > 0) assertTrue(index[i] > index[i - 1], Arrays.toString(index));
        }
        assertEquals(0, index[0]);
        // The largest value takes the entry before the last, not the last one.
        assertEquals(palet.size() - 2, index[7]);
    }

    private static String[] prm(String... lines) {
        // The copy is sized for both arrays, then SMALL_MAP is written after the given lines; one
        // line in gives three out.
        String[] all = Arrays.copyOf(lines, lines.length + SMALL_MAP.length);
        System.arraycopy(SMALL_MAP, 0, all, lines.length, SMALL_MAP.length);
        return all;
    }

    private static SomViewer showingSomViewer() {
        Window som = ConsoleDriver.waitWindow(w -> w instanceof SomViewer && w.isShowing(), 10000);
        assertNotNull(som, "no SOM window");
        return (SomViewer) som;
    }

    // SOMウィンドウのSaveを押し、ログに出た保存ファイル名を返す
    private String save(Console console, SomViewer som) throws Exception {
        // A hidden window cannot be clicked, so saveSom is then called on the event thread.
        if (som.isShowing()) ConsoleDriver.click(som, "Save");
        else SwingUtilities.invokeAndWait(som::saveSom);
        String log = ConsoleDriver.waitLog(console, "] is saved.", 5000);
        // The saved name is SomCode_ followed by 12 digits and .dat, and the bracketed form in the
        // log is what is matched.
        Matcher m = Pattern.compile("\\[(SomCode_\\d{12}\\.dat)\\] is saved\\.").matcher(log);
        assertTrue(m.find(), log);
        // Stored as an absolute path so that deletion does not depend on a later change of working
        // directory.
        savedFiles.add(Path.of(m.group(1)).toAbsolutePath());
        return m.group(1);
    }

    // コンソールのメニュー項目を選ぶ
    private static void clickMenu(Console console, String text) throws Exception {
        JMenuBar bar = console.getJMenuBar();
        for (int m = 0; m < bar.getMenuCount(); m++) {
            JMenu menu = bar.getMenu(m);
            for (int i = 0; i < menu.getItemCount(); i++) {
                JMenuItem item = menu.getItem(i);
                // getItem returns null for separators, so those entries are skipped.
                if (item != null && text.equals(item.getText())) {
                    // The item is clicked on the event thread, and the call waits for its action
                    // to run.
                    SwingUtilities.invokeAndWait(item::doClick);
                    return;
                }
            }
        }
        // Reached only when no menu on the bar has an item with this exact text.
        throw new AssertionError("no menu item " + text);
    }
}
