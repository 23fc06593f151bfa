package view;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

/**
 * グラフビューアをイベントスレッドで生成して開き、タスクに渡す。
 */
public class GraphViewerLauncher implements Runnable {
    private final int epoch;
    private final String[] dataName;
    private final CountDownLatch created = new CountDownLatch(1);
    private GraphViewer graphViewer;

    private GraphViewerLauncher(int epoch, String[] dataName) {
        this.epoch = epoch;
        this.dataName = dataName;
    }

    /**
     * グラフビューアの生成を開始する。
     *
     * @param epoch 横軸の最大値
     * @param dataName 各線の名前
     * @return このランチャー
     */
    public static GraphViewerLauncher launch(int epoch, String[] dataName) {
        GraphViewerLauncher launcher = new GraphViewerLauncher(epoch, dataName);
        SwingUtilities.invokeLater(launcher);
        return launcher;
    }

    @Override
    public void run() {
        graphViewer = new GraphViewer(epoch, dataName);
        graphViewer.setVisible(true);
        created.countDown();
    }

    /**
     * 生成されたグラフビューアを返す。生成を待つが、間に合わなければnull。
     *
     * @return GraphViewer
     */
    public GraphViewer getGraphViewer() {
        try {
            if (!SwingUtilities.isEventDispatchThread()) created.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return graphViewer;
    }
}
