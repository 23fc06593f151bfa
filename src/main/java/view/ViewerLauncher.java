/*
 * Base for launchers that build a viewer on the Swing event thread and hand it to another thread.
 * start queues this object on the event thread. run builds the viewer and releases the one-count
 * latch. viewer() waits on that latch, which also makes the viewer field written in run visible to
 * the waiting thread.
 */
package view;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

/**
 * ビューアをイベントスレッドで生成し、タスクに渡すランチャーの基底クラス。
 *
 * @param <V> ビューアの型
 */
abstract class ViewerLauncher<V extends Viewer> implements Runnable {
    private final CountDownLatch created = new CountDownLatch(1);
    private V viewer;

    /**
     * イベントスレッドでビューアを生成する。
     *
     * @return 生成したビューア
     */
    abstract V create();

    /**
     * ビューアの生成をイベントスレッドに依頼する。
     */
    void start() {
        SwingUtilities.invokeLater(this);
    }

    @Override
    public void run() {
        viewer = create();
        created.countDown();
    }

    /**
     * 生成されたビューアを返す。生成を待つが、間に合わなければnull。
     *
     * @return ビューア
     */
    V viewer() {
        try {
            // On the event thread it cannot wait, because run is queued on that same thread; it
            // returns whatever is there, possibly null. The wait can also time out.
            if (!SwingUtilities.isEventDispatchThread()) created.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // The interrupt flag is set again before the current value, possibly null, is
            // returned.
            Thread.currentThread().interrupt();
        }
        return viewer;
    }
}
