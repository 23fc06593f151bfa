/*
 * Tests the pattern and graph viewer windows by launching tasks through ConsoleDriver, finding the
 * shown PatternViewer, and painting its panels into an offscreen image to count coloured pixels.
 * Any pixel whose red, green and blue differ counts as drawn data, so grey frames and black
 * background count as empty. Windows and saved DaiJaProperty_ files left by a test are removed
 * after each test.
 */
package view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import task.Task;
import util.DJ;

/**
 * グラフビューアとパターンビューア。
 */
class ViewerTest {

    @AfterEach
    void close() throws Exception {
        // Closing every window after each test keeps patternViewer() from finding a viewer left
        // open by an earlier test.
        ConsoleDriver.closeAll();
        // Property files written by the Save button in a test are deleted from the working
        // directory so they do not pile up between tests.
        for (File f : new File(".").listFiles((d, n) -> n.startsWith("DaiJaProperty_"))) f.delete();
    }

    /** 部品を描き、灰色でない(色の付いた)画素を数える。 */
    static int colouredPixels(JComponent component) throws Exception {
        // TYPE_INT_RGB has no alpha, so pixels the component leaves unpainted stay black, whose
        // equal channels count as grey.
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        // Sizing and painting run on the event thread, and invokeAndWait blocks until drawing
        // ends, so the image is complete before counting.
        SwingUtilities.invokeAndWait(() -> {
            component.setSize(400, 300);
            component.paint(image.getGraphics());
        });
        int count = 0;
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 300; y++) {
                int rgb = image.getRGB(x, y);
                // Splits the packed RGB value; for example 0xFF8000 gives r=255, g=128, b=0 and is
                // counted, while 0x808080 has equal channels and is not.
                int r = rgb >> 16 & 255, g = rgb >> 8 & 255, b = rgb & 255;
                if (r != g || g != b) count++;
            }
        }
        return count;
    }

    static PatternViewer patternViewer() {
        // Waits up to 5000 ms for a showing PatternViewer and returns null if none appears, which
        // the first test checks with assertNotNull.
        return (PatternViewer) ConsoleDriver.waitWindow(w -> w instanceof PatternViewer && w.isShowing(), 5000);
    }

    @ParameterizedTest
    @ValueSource(strings = {"task.qu.BellsInequality", "task.qu.aug.QuTeleport"})
    void angleSweepIsDrawnAsLineChart(String appName) throws Exception {
        Console console = ConsoleDriver.run(appName);
        ConsoleDriver.runToEnd(console, 30000);
        PatternViewer viewer = patternViewer();
        assertNotNull(viewer);
        assertEquals(6, viewer.panels[0].type);
        // More than 100 coloured pixels means lines were drawn, not just the grey frame.
        assertTrue(colouredPixels(viewer.panels[0]) > 100);
    }

    @Test
    void emptyTemplateOpensAnEmptyWindow() throws Exception {
        Console console = ConsoleDriver.run("task.qu.DeutschAlgorithm");
        String log = ConsoleDriver.runToEnd(console, 30000);
        PatternViewer viewer = patternViewer();
        assertEquals(2, viewer.panels.length);
        // The second panel comes from an empty template and must draw no coloured pixels.
        assertEquals(0, colouredPixels(viewer.panels[1]));
        assertTrue(!log.contains("ERROR"), log);
    }

    @Test
    void viewerMenuSaysSoBeforeATaskAndBringsAClosedViewerBack() throws Exception {
        Console console = ConsoleDriver.start("test_menu.ini", ConsoleDriver.ini("task.qu.aug.QuTeleport"));
        ConsoleTest.menu(console, "PatternViewer");
        ConsoleTest.menu(console, "GraphViewer");
        // Waiting for the second "Task is not run." makes sure both menu messages have arrived
        // before the log's ending is checked.
        String log = ConsoleDriver.waitLog(console, "Task is not run.\nClick Run/Pause button to run the task.\n"
                + "Task is not run.", 5000);
        assertTrue(log.endsWith("Task is not run.\nClick Run/Pause button to run the task.\n"
                + "Task is not run.\nClick Run/Pause button to run the task.\n"), log);
        ConsoleDriver.click(console, "Run / Pause");
        ConsoleDriver.runToEnd(console, 30000);
        PatternViewer viewer = patternViewer();
        // WINDOW_CLOSING is dispatched on the event thread like a user closing the window; the
        // viewer object must survive so the menu can bring back the same instance.
        SwingUtilities.invokeAndWait(() -> viewer.dispatchEvent(new WindowEvent(viewer, WindowEvent.WINDOW_CLOSING)));
        assertTrue(!viewer.isShowing());
        ConsoleTest.menu(console, "PatternViewer");
        assertSame(viewer, patternViewer());
        ConsoleTest.menu(console, "GraphViewer");
        // This task never opened a GraphViewer, so the menu only logs a message.
        assertTrue(ConsoleDriver.waitLog(console, "GraphViewer is not opened", 5000).contains("GraphViewer is not opened"));
    }

    @Test
    void savedViewerBoundsAreUsedAtTheNextStart() throws Exception {
        Console console = ConsoleDriver.run("task.qu.BellsInequality");
        ConsoleDriver.runToEnd(console, 30000);
        PatternViewer viewer = patternViewer();
        Rectangle moved = new Rectangle(50, 60, 500, 300);
        SwingUtilities.invokeAndWait(() -> viewer.setBounds(moved));
        ConsoleDriver.click(console.getPropertyViewer(), "Save");
        File[] saved = new File(".").listFiles((d, n) -> n.startsWith("DaiJaProperty_qu.BellsInequality_"));
        // The saved line holds the bounds as x, y, width, height: 50, 60, 500, 300.
        assertTrue(Files.readString(saved[0].toPath()).contains("BND,BoundsProperty,patternBounds,50,60,500,300"));
        ConsoleDriver.closeAll();
        // A new console started from the saved file's contents must reopen the viewer at the saved
        // bounds once run.
        Console next = ConsoleDriver.start(saved[0].getName(), Files.readString(saved[0].toPath()));
        ConsoleDriver.click(next, "Run / Pause");
        assertEquals(moved, patternViewer().getBounds());
    }

    @Test
    void graphAddsAPointPerUpdate() throws Exception {
        GraphViewer viewer = DJ.graph(10, 5, new String[] {"squareError", "aveError"}, new double[2]).getGraphViewer();
        JComponent plot = (JComponent) viewer.getContentPane().getComponent(0);
        // Pixel count of the empty plot, used as the baseline after two updates.
        int empty = colouredPixels(plot);
        viewer.updateGraph(4, new double[] {0.5, 0.1});
        viewer.updateGraph(9, new double[] {0.01, 0.001});
        assertEquals(2, viewer.points.size());
        // The second point's first element is the step passed to updateGraph, here 9.
        assertEquals(9.0, viewer.points.get(1)[0]);
        assertTrue(colouredPixels(plot) > empty);
    }

    @Test
    void valuesOutsideThePanelAreNotDrawn() throws Exception {
        // Every value row in parked is 10 or -10, which must fall outside the panel; inside has a
        // row of 0.5 and -0.5 that lands within it.
        double[][] parked = {{-1, 0, 1}, {10, 10, 10}, {-10, -10, -10}};
        double[][] inside = {{-1, 0, 1}, {0.5, -0.5, 0.5}, {10, 10, 10}};
        for (int type : new int[] {2, 6}) {
            assertEquals(0, colouredPixels(new PatternViewer.PatternPanel(type, parked, "")));
            assertTrue(colouredPixels(new PatternViewer.PatternPanel(type, inside, "")) > 0);
        }
    }

    /** DJ.pattern()に渡した後で配列を置き換えるタスク */
    static class ReplacingTask extends Task {
        double[][] replaced;

        @Override
        public void runTask() {
            patternData0 = new double[3][2];
            patternViewerLauncher = DJ.pattern(6, patternData0, "Replacing");
            // Swapping patternData0 after DJ.pattern means updatePattern must hand the viewer the
            // new array, not the one first passed.
            patternData0 = replaced = new double[][] {{0, 1}, {0.5, -0.5}, {10, 10}};
            updatePattern();
        }
    }

    @Test
    void updatePatternFollowsAReplacedArray() throws Exception {
        ReplacingTask task = new ReplacingTask();
        // runTask is called directly on the test thread, without a console.
        task.runTask();
        PatternViewer viewer = patternViewer();
        // assertSame checks identity, so a copy of the replaced values would fail.
        assertSame(task.replaced, viewer.panels[0].data);
    }
}
