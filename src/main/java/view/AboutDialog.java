/*
 * Swing dialog, modal or modeless, that shows a fixed HTML label and an OK button that closes it.
 */
package view;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * DaiJa の説明ダイアログ(Help > About)。
 */
public class AboutDialog extends JDialog {

    /**
     * Constructor
     *
     * @param parent 親フレーム
     * @param modal モーダルならtrue
     */
    public AboutDialog(Frame parent, boolean modal) {
        super(parent, "About DaiJa", modal);
        // The leading <html> makes JLabel render the heading and the line breaks.
        JLabel label = new JLabel("<html><h2>DaiJa</h2>"
                + "科学計算のためのJavaプログラム<br>"
                + "ニューラルネットの学習、制御、自己組織化マップ、量子計算</html>");
        label.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
        JButton okButton = new JButton("OK");
        // dispose closes the dialog and releases its window resources.
        okButton.addActionListener(e -> dispose());
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(okButton);
        getContentPane().add(label, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // pack sizes the dialog to its contents, so it must follow the adding of both components.
        pack();
    }

    /**
     * ウィンドウを画面の中央に移動する。
     *
     * @param window 移動するウィンドウ
     */
    public void setCenterLocation(Window window) {
        // Centers the window passed in on the screen; this dialog moves only when it is the
        // argument.
        window.setLocationRelativeTo(null);
    }
}
