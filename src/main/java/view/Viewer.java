/*
 * Base window for every viewer. Closing the window hides it instead of disposing of it. setBounds
 * takes a saved rectangle by name from the console's property viewer and falls back to the given
 * default.
 */
package view;

import java.awt.Rectangle;

import javax.swing.JFrame;

import util.DJ;

/**
 * DaiJa のビューア画面の基底クラス。
 * 閉じると隠れ(プログラムは終了しない)、ViewerメニューやPropertyボタンで再表示できる。
 */
public class Viewer extends JFrame {

    /**
     * Constructor
     * アイコンを設定する。
     */
    public Viewer() {
        setIconImage(Console.icon16);
        setDefaultCloseOperation(HIDE_ON_CLOSE);
    }

    /**
     * プロパティファイルのBND行で指定された位置と大きさを設定する。
     * 指定がなければ既定値とする。
     *
     * @param boundsName BND行の名前
     * @param defaultBounds 既定の位置と大きさ
     */
    void setBounds(String boundsName, Rectangle defaultBounds) {
        Rectangle rect = null;
        // If there is no console or property viewer yet, or no entry under the name, the default
        // rectangle is used.
        if (DJ.getConsole() != null && DJ.getConsole().getPropertyViewer() != null) {
            rect = DJ.getConsole().getPropertyViewer().getBoundsValue(boundsName);
        }
        setBounds(rect != null ? rect : defaultBounds);
    }
}
