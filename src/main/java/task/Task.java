/*
 * Base for jobs started from the console. startTask runs runTask on a new thread named after the
 * subclass. pauseTask, stepTask and abortTask are called from other threads; they change shared
 * flags under this object's lock and wake the task thread. The task thread blocks in waitStep,
 * which it reaches through DJ.printS, until a step, resume or abort releases it. The viewer
 * helpers fetch the graph and pattern viewers lazily from their launchers and push graphData or
 * patternData into them.
 */
package task;

import util.DJ;

import view.GraphViewer;
import view.GraphViewerLauncher;
import view.PatternViewer;
import view.PatternViewerLauncher;

/**
 * DaiJa のタスク(アプリケーション)の基底クラス。<br>
 * コンソールの「Run/Pause」で生成され、runTask()を専用のスレッドで実行する。<br>
 * タスクはこのオブジェクトをモニタとして wait() し、
 * 一時停止(pauseFlag)、中断(abortFlag)、ステップ実行(stepMode)の要求を受ける。
 */
public abstract class Task {

	// 時間計測
	protected long beginTime;		// タスク開始時刻[msec]
	protected long finishTime;		// タスク終了時刻[msec]
	protected long startTime;		// エポック開始時刻[nsec]
	protected long endTime;			// エポック終了時刻[nsec]
	protected double lapTime;		// エポックの実行時間[msec]
	protected double totalTime;		// 累積実行時間[msec]

	// 実行制御フラグ
	protected boolean pauseFlag;	// 一時停止要求
	protected boolean abortFlag;	// 中断要求
	protected boolean stepMode;		// ステップ実行モード
	protected boolean intervalFlag;	// 表示タイミング

	// パターンビューア
	protected boolean patternViewerFlag;	// パターンビューアを使う
	protected double[][] patternData0;		// パネル0の表示データ
	protected double[][] patternData1;		// パネル1の表示データ
	protected PatternViewerLauncher patternViewerLauncher;
	protected PatternViewer patternViewer;

	// グラフビューア
	protected int graphShift;		// 数値軸のシフト量
	protected double[] graphData;	// 各線の値
	protected String[] dataName;	// 各線の名前
	protected GraphViewerLauncher graphViewerLauncher;
	protected GraphViewer graphViewer;

	private Thread taskThread;		// タスクのスレッド
	/**
	 * stepWaiting is true only while the task thread sits in waitStep, which lets stepTask choose
	 * between releasing that wait and arming the next one.
	 */
	private boolean stepWaiting;	// printS()で待機中
	private boolean stepRequest;	// ステップを１つ進める要求

	/**
	 * タスク本体
	 */
	public abstract void runTask();

	/**
	 * タスクのスレッドを生成し、コンソールから起動する。
	 */
	public void startTask() {
		pauseFlag = false;
		abortFlag = false;
		// The finish message is printed after runTask returns and also after a RuntimeException is
		// logged; any other Throwable skips both lines.
		taskThread = new Thread(() -> {
			try {
				runTask();
			} catch (RuntimeException e) {
				DJ._print("***** ERROR ***** " + getClass().getName() + ".runTask(): " + e);
				e.printStackTrace();
			}
			DJ._print("##### " + getClass().getSimpleName() + " は終了しました #####");
		}, getClass().getSimpleName());
		DJ.getConsole().startThread(taskThread);
	}

	/**
	 * 一時停止と再開(Run/Pause)。
	 * 停止中ならばステップモードも解いて走らせ、走行中ならば次の停止点で止める。
	 */
	public synchronized void pauseTask() {
		// Returns without changing any flag once the thread has ended or was never started.
		if (!isAlive()) return;
		// Either flag counts as stopped, so Run/Pause after Step resumes free running by clearing
		// both.
		if (pauseFlag || stepMode) {
			pauseFlag = false;
			stepMode = false;
			DJ.print("##### Run #####");
		} else {
			pauseFlag = true;
			DJ.print("##### Pause: Run/Pauseで再開、Stepで１ステップ実行 #####");
		}
		// Wakes a task thread blocked in waitStep so it rechecks the loop condition.
		notifyAll();
	}

	/**
	 * ステップ実行(Step)。
	 * printS()で待機中ならば１ステップ進め、他の場合は次の停止点で止める。
	 */
	public synchronized void stepTask() {
		if (!isAlive()) return;
		// When the task is already blocked, stepRequest lets it past the current wait only once,
		// because waitStep clears it again; otherwise both flags are set so the next printS
		// blocks.
		if (stepWaiting) {
			stepRequest = true;
		} else {
			stepMode = true;
			pauseFlag = true;
		}
		notifyAll();
	}

	/**
	 * 中断(Abort)。待機中のタスクも起こして中断要求を伝える。
	 */
	public synchronized void abortTask() {
		// abortFlag is not cleared here; the wait loop exits on it, and it stays set for runTask
		// to read.
		abortFlag = true;
		pauseFlag = false;
		stepMode = false;
		notifyAll();
	}

	/**
	 * DJ.printS()から呼ばれ、ステップモードか一時停止中ならば
	 * Step、Run/Pause、Abortのいずれかまでタスクのスレッドを待たせる。
	 */
	public synchronized void waitStep() {
		// Calls from any thread other than the task thread return at once, so only the task thread
		// ever blocks here.
		if (Thread.currentThread() != taskThread) return;
		// An interrupt is only logged, and the task goes on as if released, because the flags
		// below are reset either way.
		stepWaiting = true;
		try {
			while ((stepMode || pauseFlag) && !abortFlag && !stepRequest) wait();
		} catch (InterruptedException e) {
			DJ.print("***** ERROR ***** Task.waitStep(): " + e);
		}
		stepWaiting = false;
		stepRequest = false;
	}

	// タスクのスレッドが実行中か。終了していればその旨を表示する。
	private boolean isAlive() {
		boolean alive = taskThread != null && taskThread.isAlive();
		if (!alive) DJ.print("Task is finished.");
		return alive;
	}

	/**
	 * グラフとパターンを更新する。
	 * @param i エポック
	 */
	protected void updateViewer(int i) {
		updateGraph(i);
		if (patternViewerFlag) updatePattern();
	}

	/**
	 * graphDataの値をエポックiの点としてグラフに加える。
	 * @param i エポック
	 */
	protected void updateGraph(int i) {
		// The viewer is fetched from the launcher lazily, and fetched again on each call while it
		// is still null; with no launcher the update is skipped.
		if (graphViewer == null && graphViewerLauncher != null) graphViewer = graphViewerLauncher.getGraphViewer();
		if (graphViewer != null) graphViewer.updateGraph(i, graphData);
	}

	/**
	 * 現在のpatternData0, patternData1でパターンを描き直す。
	 */
	protected void updatePattern() {
		if (patternViewer == null && patternViewerLauncher != null) patternViewer = patternViewerLauncher.getPatternViewer();
		if (patternViewer != null) patternViewer.updatePattern(patternData0, patternData1);
	}

	/**
	 * パターンビューアを表示する(Viewerメニュー)。
	 */
	public void showPattern() {
		if (patternViewer == null && patternViewerLauncher != null) patternViewer = patternViewerLauncher.getPatternViewer();
		if (patternViewer != null) patternViewer.setVisible(true);
		else DJ.print("PatternViewer is not opened by this task.");
	}

	/**
	 * グラフビューアを表示する(Viewerメニュー)。
	 */
	public void showGraph() {
		if (graphViewer == null && graphViewerLauncher != null) graphViewer = graphViewerLauncher.getGraphViewer();
		if (graphViewer != null) graphViewer.setVisible(true);
		else DJ.print("GraphViewer is not opened by this task.");
	}
}
