/*
 * Runs the console end to end with a BellsInequality property file. The tests cover start-up
 * bounds and parameters, the property viewer's Cancel, Set, Save and Re-read, the question asked
 * before Run, the log's Dump, Clear, Load and On/Off, the About and Exit menu items, Step and
 * Abort with no task, how parameter lines reach task fields, and the line rules of the DJ print
 * family. After each test all windows are closed and log dumps and saved property files are
 * deleted from the working folder, so file counts in later tests start from zero.
 */
package view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import util.DJ;

/**
 * 起動、プロパティビューア、ログの操作、タスクの実行操作。
 */
class ConsoleTest {
    /**
     * Three parameters of two types; delta is the one the tests edit.
     */
    static final String INI = ConsoleDriver.ini("task.qu.BellsInequality",
            "int,epoch,6,学習回数", "int,delta,30,角度の刻み", "String,note,a,なし");

    @AfterEach
    void close() throws Exception {
        ConsoleDriver.closeAll();
        // These prefixes match the files written by Dump and by the property viewer's Save.
        for (File f : new File(".").listFiles((d, n) -> n.startsWith("Daija_Log") || n.startsWith("DaiJaProperty_"))) {
            f.delete();
        }
    }

    /**
     * In a PropertyStrip, component 1 shows the parameter name and component 2 its value; a name
     * with no strip leaves strip null and fails the test.
     */
    static JTextField valueField(Console console, String name) {
        PropertyStrip strip = ConsoleDriver.find(console.getPropertyViewer().getContentPane(), PropertyStrip.class,
                s -> name.equals(((JTextField) s.getComponent(1)).getText()));
        return (JTextField) strip.getComponent(2);
    }

    /**
     * Searches every item of every menu. invokeLater returns at once, so the test thread is not
     * held while the item's action shows a dialog.
     */
    static void menu(Console console, String text) {
        for (int i = 0; i < console.getJMenuBar().getMenuCount(); i++) {
            for (int j = 0; j < console.getJMenuBar().getMenu(i).getItemCount(); j++) {
                JMenuItem item = console.getJMenuBar().getMenu(i).getItem(j);
                if (item != null && text.equals(item.getText())) {
                    SwingUtilities.invokeLater(item::doClick);
                    return;
                }
            }
        }
        throw new AssertionError("No menu item: " + text);
    }

    @Test
    void startShowsTheTaskItsBoundsAndParameters() throws Exception {
        // Only the console's bounds are changed, to show they come from the file; the viewer keeps
        // its 600,0,420,400 line.
        String ini = INI.replace("consoleBounds,0,0,600,400", "consoleBounds,10,20,610,420");
        Console console = ConsoleDriver.start("test_start.ini", ini);
        PropertyViewer viewer = console.getPropertyViewer();
        assertTrue(console.isShowing() && viewer.isShowing());
        assertEquals(new Rectangle(10, 20, 610, 420), console.getBounds());
        assertEquals(new Rectangle(600, 0, 420, 400), viewer.getBounds());
        assertNotNull(ConsoleDriver.find(viewer.getContentPane(), JTextField.class,
                f -> f.getText().equals("task.qu.BellsInequality")));
        assertEquals("30", valueField(console, "delta").getText());
        // Next Page switches the viewer to a text listing of every property.
        ConsoleDriver.click(viewer, "Next Page");
        String text = ConsoleDriver.find(viewer.getContentPane(), JTextArea.class, a -> true).getText();
        assertTrue(text.contains("Application: Name=task.qu.BellsInequality"), text);
        assertTrue(text.contains("Bounds: Name=graphBounds, Type=BoundsProperty, x=600, y=400, w=420, h=400"), text);
        assertTrue(text.contains("Param: Name=delta, Type=int, Value=30, Comment=角度の刻み"), text);
    }

    @Test
    void propertyViewerSetsCancelsSavesAndAsksBeforeRun() throws Exception {
        Console console = ConsoleDriver.start("test_property.ini", INI);
        PropertyViewer viewer = console.getPropertyViewer();
        JTextField delta = valueField(console, "delta");
        // Cancel: 表の編集を捨てる
        SwingUtilities.invokeAndWait(() -> delta.setText("45"));
        ConsoleDriver.click(viewer, "Cancel");
        // Cancel discards the unsaved 45, restoring the value read from the file.
        assertEquals("30", valueField(console, "delta").getText());
        // 編集してSetしないとRunで問い、取消せばタスクは起動しない
        SwingUtilities.invokeAndWait(() -> valueField(console, "delta").setText("45"));
        // Armed before Run, whose click asks about the edit that was not set; cancelling leaves no
        // task.
        ConsoleDriver.answerOption(JOptionPane.CANCEL_OPTION);
        ConsoleDriver.click(console, "Run / Pause");
        assertTrue(ConsoleDriver.log(console).contains("Task run operation is canceled"));
        assertNull(console.task);
        // Set: 編集を有効にし、保存する
        ConsoleDriver.click(viewer, "Set");
        ConsoleDriver.click(viewer, "Save");
        // The saved name drops the leading "task." of the application name; exactly one file is
        // expected because close() deletes earlier saves.
        File[] saved = new File(".").listFiles((d, n) -> n.startsWith("DaiJaProperty_qu.BellsInequality_"));
        assertEquals(1, saved.length, Arrays.toString(saved));
        String text = Files.readString(saved[0].toPath());
        assertTrue(text.contains("APL,task.qu.BellsInequality") && text.contains("PRM,int,delta,45,角度の刻み"), text);
        // Property ボタンで隠し、表示する
        ConsoleDriver.click(console, "Property");
        assertFalse(viewer.isShowing());
        ConsoleDriver.click(console, "Property");
        assertTrue(viewer.isShowing());
        // Re-read で保存したファイルを読む
        SwingUtilities.invokeAndWait(() -> valueField(console, "delta").setText("60"));
        // Reading the saved file back replaces the unset 60 with the stored 45.
        ConsoleDriver.answerFileDialog(saved[0].getName());
        ConsoleDriver.click(viewer, "Re-read");
        assertEquals("45", valueField(console, "delta").getText());
    }

    @Test
    void logIsDumpedClearedLoadedAndSwitchedOff() throws Exception {
        Console console = ConsoleDriver.start("test_log.ini", INI);
        DJ.print("dump me");
        ConsoleDriver.click(console, "Dump");
        // Exactly one .dat dump is expected, since close() deletes dumps between tests.
        File[] dumped = new File(".").listFiles((d, n) -> n.startsWith("Daija_Log") && n.endsWith(".dat"));
        assertEquals(1, dumped.length);
        assertTrue(Files.readString(dumped[0].toPath()).contains("dump me\n"));
        ConsoleDriver.click(console, "Clear");
        assertFalse(ConsoleDriver.log(console).contains("dump me"));
        // Loading the dump after Clear brings the cleared line back.
        ConsoleDriver.answerFileDialog(dumped[0].getName());
        ConsoleDriver.click(console, "Load");
        assertTrue(ConsoleDriver.log(console).contains("dump me"));
        // Text printed while logging is off is dropped, not held back for later.
        ConsoleDriver.click(console, "On / Off");
        DJ.print("while off");
        ConsoleDriver.click(console, "On / Off");
        DJ.print("while on");
        String log = ConsoleDriver.log(console);
        assertFalse(log.contains("while off"));
        assertTrue(log.contains("while on"));
    }

    @Test
    void aboutShowsAndExitAsksFirst() throws Exception {
        Console console = ConsoleDriver.start("test_about.ini", INI);
        menu(console, "About");
        // menu() uses invokeLater, so the dialog is polled for, up to 5 seconds.
        AboutDialog about = (AboutDialog) ConsoleDriver.waitWindow(w -> w instanceof AboutDialog && w.isShowing(), 5000);
        assertNotNull(about);
        ConsoleDriver.click(about, "OK");
        // Answering NO to the exit question must leave the console open; the 500 ms sleep gives a
        // wrong exit time to happen before the check.
        ConsoleDriver.answerOption(JOptionPane.NO_OPTION);
        menu(console, "Exit");
        assertTrue(ConsoleDriver.waitLog(console, "<Exit> menu item is selected", 5000).contains("<Exit>"));
        ConsoleDriver.sleep(500);
        assertTrue(console.isShowing());
    }

    @Test
    void stepAndAbortWithoutATaskSaySo() throws Exception {
        Console console = ConsoleDriver.start("test_notask.ini", INI);
        // No Run has been clicked, so both buttons find no task and only log that.
        ConsoleDriver.click(console, "Step");
        ConsoleDriver.click(console, "Abort");
        String log = ConsoleDriver.log(console);
        assertTrue(log.contains("There is no task to step"), log);
        assertTrue(log.contains("There is no task to abort"), log);
    }

    @Test
    void parametersReachTheTaskFields() throws Exception {
        // "int,epoch" has 3 comma-separated tokens against the 5 in a full line such as
        // "PRM,int,delta,45,角度", so it is rejected with "token=3 < 5" and epoch keeps the task's
        // own 6; noSuchField has no matching field and logs a ReflectiveOperationException.
        Console console = ConsoleDriver.run("task.qu.BellsInequality", "int,delta,45,角度", "int,epoch", "int,noSuchField,1,なし");
        // By the time the task thread waits, the parameters have been written into its fields.
        ConsoleDriver.waitStopped(console, 5000);
        assertEquals(45, field(console.task, "delta"));
        assertEquals(6, field(console.task, "epoch"));
        String log = ConsoleDriver.log(console);
        assertTrue(log.contains("token=3 < 5"), log);
        assertTrue(log.contains("ReflectiveOperationException occur:noSuchField"), log);
    }

    static Object field(Object task, String name) throws ReflectiveOperationException {
        // getDeclaredField finds only fields declared on the task's own class, not inherited ones.
        java.lang.reflect.Field f = task.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(task);
    }

    @Test
    void printFamilyFollowsTheLineRule() throws Exception {
        Console console = ConsoleDriver.start("test_print.ini", INI);
        DJ.print_("a");
        DJ.print_("b=", 1);
        DJ.print(", c=", 2.5);
        DJ._print_("d");
        DJ.print("e");
        DJ._print("f=", 3);
        DJ.print("v", new int[] {1, 2});
        DJ.printF("g=", 1.0 / 3);
        DJ._printF_("h=", 2.0);
        DJ.print("", new double[][] {{1, 2}, {3, 4}});
        String log = ConsoleDriver.log(console);
        // Trace: a leading underscore starts a new line first, and a trailing one suppresses the
        // closing newline. So print_("a") and print_("b=",1) give "ab=1", print adds ", c=2.5\n",
        // _print_("d") gives "\nd", and print("e") gives "e\n". An array prints as "name:"
        // followed by its contents, printF shows 1/3 as 0.33333, and the double[][] after "h=2"
        // starts with ":" and a newline.
        assertTrue(log.endsWith("ab=1, c=2.5\n\nde\n\nf=3\nv:[1, 2]\ng=0.33333\n\nh=2:\n[[1.0, 2.0]\n [3.0, 4.0]]\n"), log);
    }
}
