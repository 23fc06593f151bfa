package view;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

/**
 * パターンビューアをイベントスレッドで生成して開き、タスクに渡す。
 */
public class PatternViewerLauncher implements Runnable {
    private final int[] types;
    private final Object[] data;
    private final String[] titles;
    private final CountDownLatch created = new CountDownLatch(1);
    private PatternViewer patternViewer;

    private PatternViewerLauncher(int[] types, Object[] data, String[] titles) {
        this.types = types;
        this.data = data;
        this.titles = titles;
    }

    /**
     * パターンビューアの生成を開始する。
     *
     * @param types パネルごとのパターンの種類
     * @param data パネルごとのデータ
     * @param titles パネルごとの表題
     * @return このランチャー
     */
    public static PatternViewerLauncher launch(int[] types, Object[] data, String[] titles) {
        PatternViewerLauncher launcher = new PatternViewerLauncher(types, data, titles);
        SwingUtilities.invokeLater(launcher);
        return launcher;
    }

    @Override
    public void run() {
        patternViewer = new PatternViewer(types, data, titles);
        patternViewer.setVisible(true);
        created.countDown();
    }

    /**
     * 生成されたパターンビューアを返す。生成を待つが、間に合わなければnull。
     *
     * @return PatternViewer
     */
    public PatternViewer getPatternViewer() {
        try {
            if (!SwingUtilities.isEventDispatchThread()) created.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return patternViewer;
    }
}
