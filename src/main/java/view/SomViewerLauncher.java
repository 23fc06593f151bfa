package view;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

/**
 * SOMビューアをイベントスレッドで生成し、タスクに渡す。
 * 表示はタスクがマップを設定してから setVisible(true) で行う。
 */
public class SomViewerLauncher implements Runnable {
    private final String title;
    private final CountDownLatch created = new CountDownLatch(1);
    private SomViewer somViewer;

    private SomViewerLauncher(String title) {
        this.title = title;
    }

    /**
     * SOMビューアの生成を開始する。
     *
     * @param title 表題
     * @return このランチャー
     */
    public static SomViewerLauncher launch(String title) {
        SomViewerLauncher launcher = new SomViewerLauncher(title);
        SwingUtilities.invokeLater(launcher);
        return launcher;
    }

    @Override
    public void run() {
        somViewer = new SomViewer(title);
        created.countDown();
    }

    /**
     * 生成されたSOMビューアを返す。生成を待つが、間に合わなければnull。
     *
     * @return SomViewer
     */
    public SomViewer getSomViewer() {
        try {
            if (!SwingUtilities.isEventDispatchThread()) created.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return somViewer;
    }
}
