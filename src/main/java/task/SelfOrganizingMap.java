package task;

/**
 * 自己組織化マップのタスク。
 * コンソールのViewerメニューからSomViewerを再表示できる。
 */
public interface SelfOrganizingMap {

	/**
	 * SomViewerを表示する。
	 */
	void showSom();
}
