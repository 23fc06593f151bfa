/*
 * Creates a graph viewer on the Swing event thread from a stored horizontal-axis maximum and line
 * names, and makes it visible straight away. A task thread calls launch, which only queues the
 * work and returns at once. The task later calls getGraphViewer, which waits on the base class's
 * latch until the viewer exists.
 */
package view;

/**
 * グラフビューアをイベントスレッドで生成して開き、タスクに渡す。
 */
public class GraphViewerLauncher extends ViewerLauncher<GraphViewer> {
    private final int epoch;
    private final String[] dataName;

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
        // Creation is only queued here, so the viewer normally does not exist yet when launch
        // returns.
        launcher.start();
        return launcher;
    }

    @Override
    GraphViewer create() {
        GraphViewer graphViewer = new GraphViewer(epoch, dataName);
        graphViewer.setVisible(true);
        return graphViewer;
    }

    /**
     * 生成されたグラフビューアを返す。生成を待つが、間に合わなければnull。
     *
     * @return GraphViewer
     */
    public GraphViewer getGraphViewer() {
        // Off the event thread this waits up to five seconds and then returns null if creation has
        // not finished.
        return viewer();
    }
}
