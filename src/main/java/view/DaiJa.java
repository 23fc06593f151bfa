/*
 * Entry point: creates the console window on the Swing event thread and shows it.
 */
package view;

import javax.swing.SwingUtilities;

/**
 * DaiJa の起動：コンソールを生成して表示する。
 */
public class DaiJa {
    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> new Console().setVisible(true));
    }
}
