/*
 * Drives the Swing console from tests the way a user would. start writes a property file and
 * builds the console while a background thread answers the startup file dialog. Other helpers find
 * components by walking the container tree, click buttons on the event thread, read the log text
 * area, and watch the task thread's state to push a task through its pauses. The dialog-answering
 * helpers poll for their window, so they must be armed before the action that opens the dialog.
 * closeAll aborts any running task and disposes every window.
 */
package view;

import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Window;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * テストからDaiJaを利用者と同じように操作する。
 * 作業フォルダはresorce/(pom.xml)で、ファイルダイアログにはそこにあるファイルを選ぶ。
 */
final class ConsoleDriver {
    /**
     * One bounds line each for the console, property, pattern and graph windows; graphBounds
     * matches GraphViewer.BOUNDS_NAME and its default rectangle.
     */
    static final String BND = "BND,BoundsProperty,consoleBounds,0,0,600,400,Console\n"
            + "BND,BoundsProperty,propertyBounds,600,0,420,400,PropertyViewer\n"
            + "BND,BoundsProperty,patternBounds,0,400,600,400,PatternViewer\n"
            + "BND,BoundsProperty,graphBounds,600,400,420,400,GraphViewer\n";

    private ConsoleDriver() {
    }

    /** 作業フォルダにファイルを書き、テストの終わりに消す印を付ける。 */
    static Path write(String name, String text) throws IOException {
        // Resolved against the working folder, where the file dialogs are answered by bare name.
        Path path = Path.of(name).toAbsolutePath();
        Files.writeString(path, text, StandardCharsets.UTF_8);
        // deleteOnExit removes the file when the JVM exits, so files written by earlier tests stay
        // until the whole run ends.
        path.toFile().deleteOnExit();
        return path;
    }

    /** タスクとパラメータ行からプロパティファイルを作る。 */
    static String ini(String appName, String... prmLines) {
        // Sections are written in the order [BND], [APL], [PRM], [EOF]. For example, ini("x",
        // "int,epoch,6,c") yields the line "PRM,int,epoch,6,c".
        StringBuilder sb = new StringBuilder("#Title:DaiJa Property file\n[BND] #Bounds\n").append(BND);
        sb.append("[APL] #Application\nAPL,").append(appName).append("\n[PRM] #Parameters\n");
        for (String line : prmLines) sb.append("PRM,").append(line).append("\n");
        return sb.append("[EOF] #End of file\n").toString();
    }

    /** プロパティファイルを書き、起動時のダイアログでそれを選んでコンソールを開く。 */
    static Console start(String iniName, String iniText) throws Exception {
        write(iniName, iniText);
        // Armed before the console is built, because the dialog appears during start-up while this
        // thread is held in invokeAndWait.
        answerFileDialog(iniName);
        AtomicReference<Console> console = new AtomicReference<>();
        // The console is built on the event thread; the AtomicReference carries the instance out
        // of the lambda.
        SwingUtilities.invokeAndWait(() -> {
            Console c = new Console();
            c.setVisible(true);
            console.set(c);
        });
        return console.get();
    }

    /** タスクを１つ起動する(APLとPRM行)。 */
    static Console run(String appName, String... prmLines) throws Exception {
        // For example, task.TargetLearner becomes test_task_TargetLearner.ini.
        Console console = start("test_" + appName.replace('.', '_') + ".ini", ini(appName, prmLines));
        click(console, "Run / Pause");
        return console;
    }

    /** 次に開くファイルダイアログでファイルを選ぶ(nullならば取消)。 */
    static void answerFileDialog(String fileName) {
        Thread answer = new Thread(() -> {
            // Waits up to 10 seconds; if no dialog appears, the thread ends without doing
            // anything.
            FileDialog dialog = (FileDialog) waitWindow(w -> w instanceof FileDialog && w.isShowing(), 10000);
            // Up to 20 tries 200 ms apart, about 4 seconds, before giving up.
            for (int retry = 0; dialog != null && retry < 20; retry++) {
                sleep(200);  // ダイアログの準備を待つ
                try {
                    dialog.setFile(fileName);
                    // Hiding the dialog ends it with the chosen file set.
                    dialog.setVisible(false);
                    return;
                } catch (NullPointerException e) {
                    // まだ準備中
                }
            }
        });
        // A daemon thread, so a dialog that never appears does not keep the JVM alive.
        answer.setDaemon(true);
        answer.start();
    }

    /** 次に開く確認ダイアログにoption(JOptionPane.YES_OPTIONなど)で答える。 */
    static void answerOption(int option) {
        Thread answer = new Thread(() -> {
            Window dialog = waitWindow(w -> w instanceof JDialog && w.isShowing()
                    && find((JDialog) w, JOptionPane.class, c -> true) != null, 10000);
            if (dialog != null) {
                JOptionPane pane = find((JDialog) dialog, JOptionPane.class, c -> true);
                // Setting the pane's value on the event thread closes the option dialog with that
                // answer.
                SwingUtilities.invokeLater(() -> pane.setValue(option));
            }
        });
        answer.setDaemon(true);
        answer.start();
    }

    /**
     * Polls every 50 ms and returns the first window that matches, or null after millis.
     */
    static Window waitWindow(Predicate<Window> test, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                if (test.test(w)) return w;
            }
            sleep(50);
        }
        return null;
    }

    /** コンテナの中から条件に合う部品を探す。 */
    static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
        // Depth-first, in component order; the first match is returned.
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && test.test(type.cast(c))) return type.cast(c);
            if (c instanceof Container container) {
                T found = find(container, type, test);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** ボタンをクリックする。 */
    static void click(Container window, String text) throws InterruptedException, InvocationTargetException {
        // If no button has this text, button is null and button::doClick throws
        // NullPointerException at once, which fails the test.
        AbstractButton button = find(window, AbstractButton.class, b -> text.equals(b.getText()));
        // doClick runs the action listeners on the event thread, so their work is done when click
        // returns, apart from anything they hand to other threads.
        SwingUtilities.invokeAndWait(button::doClick);
    }

    /** コンソールのログ */
    static String log(Console console) throws Exception {
        // The first JTextArea in the console's content pane is the log.
        JTextArea area = find(console.getContentPane(), JTextArea.class, a -> true);
        AtomicReference<String> text = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> text.set(area.getText()));
        return text.get();
    }

    /** ログにtextが出るまで待ち、ログを返す。 */
    static String waitLog(Console console, String text, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        String log = log(console);
        // Returns the latest log even if text never appeared; callers assert on its contents.
        while (!log.contains(text) && System.currentTimeMillis() < end) {
            sleep(50);
            log = log(console);
        }
        return log;
    }

    /** タスクのスレッドが止まって(WAITING)いるか。 */
    static boolean isStopped(Console console) {
        Thread thread = taskThread(console);
        // Only WAITING counts as stopped; a thread in a timed sleep is TIMED_WAITING and is not
        // treated as paused.
        return thread != null && thread.getState() == Thread.State.WAITING;
    }

    /** タスクのスレッドが止まるまで待つ。 */
    static void waitStopped(Console console, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!isStopped(console) && System.currentTimeMillis() < end) sleep(20);
    }

    static Thread taskThread(Console console) {
        // The code assumes the task runs on a live thread named after the task's simple class
        // name, such as ServoControl.
        if (console.task == null) return null;
        String name = console.task.getClass().getSimpleName();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals(name) && thread.isAlive()) return thread;
        }
        return null;
    }

    /** 止まるたびにRun/Pauseを押してタスクを終わりまで走らせ、ログを返す。 */
    static String runToEnd(Console console, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Thread thread = taskThread(console);
            // A task that exists but has no live thread has finished, which ends the loop.
            if (console.task != null && thread == null) break;
            if (thread != null && thread.getState() == Thread.State.WAITING) {
                sleep(50);
                // Checked again after 50 ms so that a brief wait is not mistaken for a pause.
                if (thread.getState() == Thread.State.WAITING) click(console, "Run / Pause");
            }
            sleep(20);
        }
        return waitLog(console, "は終了しました", 1000);
    }

    /** 開いているウィンドウをすべて閉じる。 */
    static void closeAll() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                // The task is aborted before its windows are disposed.
                if (w instanceof Console console && console.task != null) console.task.abortTask();
                w.dispose();
            }
        });
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching the exception cleared.
            Thread.currentThread().interrupt();
        }
    }
}
