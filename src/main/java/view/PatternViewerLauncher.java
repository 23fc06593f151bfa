/*
 * Creates a pattern viewer on the Swing event thread and shows it. A task thread calls launch,
 * which queues the work and returns the launcher at once. Later the task fetches the viewer with
 * getPatternViewer, which waits on the base class's latch. The three arrays are kept as given and
 * handed to the viewer's constructor, which indexes them per panel.
 */
package view;

/**
 * パターンビューアをイベントスレッドで生成して開き、タスクに渡す。
 */
public class PatternViewerLauncher extends ViewerLauncher<PatternViewer> {
    private final int[] types;
    private final Object[] data;
    private final String[] titles;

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
        // Only queues creation; the viewer does not exist until the event thread runs create.
        launcher.start();
        return launcher;
    }

    @Override
    PatternViewer create() {
        PatternViewer patternViewer = new PatternViewer(types, data, titles);
        patternViewer.setVisible(true);
        return patternViewer;
    }

    /**
     * 生成されたパターンビューアを返す。生成を待つが、間に合わなければnull。
     *
     * @return PatternViewer
     */
    public PatternViewer getPatternViewer() {
        // Off the event thread this waits up to five seconds, then returns null if the viewer is
        // not built yet.
        return viewer();
    }
}
