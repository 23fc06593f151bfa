/*
 * Creates a SOM viewer on the Swing event thread without showing it. The task fetches it through
 * getSomViewer, which waits on the base class's latch, then sets the map before making it visible.
 */
package view;

/**
 * SOMビューアをイベントスレッドで生成し、タスクに渡す。
 * 表示はタスクがマップを設定してから setVisible(true) で行う。
 */
public class SomViewerLauncher extends ViewerLauncher<SomViewer> {
    private final String title;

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
        launcher.start();
        return launcher;
    }

    @Override
    SomViewer create() {
        // Unlike the other launchers, this one leaves the window hidden.
        return new SomViewer(title);
    }

    /**
     * 生成されたSOMビューアを返す。生成を待つが、間に合わなければnull。
     *
     * @return SomViewer
     */
    public SomViewer getSomViewer() {
        // Off the event thread this waits up to five seconds, then returns null if creation has
        // not finished.
        return viewer();
    }
}
