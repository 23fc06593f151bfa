/*
 * Builds the main Swing window: a log text area, a row of buttons and a menu bar. Each button and
 * menu item is routed to a handler that writes to the log, calls the LogEditor, toggles the
 * PropertyViewer or drives the current Task. Construction runs in a fixed order: components are
 * built first. Then listeners, the log editor, the DJ instance and the PropertyViewer are set up.
 * The saved bounds are applied last, because they are read from the PropertyViewer. The Task is
 * created by reflection on the first accepted Run/Pause and kept in a field, so Abort, Step, Pause
 * and the viewer commands act on that one instance. Both the window close button and the Exit item
 * go through a Yes/No confirmation that ends the JVM on Yes.
 */
package view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.text.DefaultCaret;

import task.SelfOrganizingMap;
import task.Task;

import util.DJ;
import util.LogEditor;

/**
 * DaiJa のコンソールウィンドウ。
 * ログの表示とタスクの実行操作を行う。
 */
public class Console extends JFrame {

    //アイコンイメージ
    public static Image icon16;   //アイコンファイルから取り込むイメージ
    /**
     * Relative path, so Toolkit.getImage resolves it against the process working directory.
     */
    public static final String ICON16_FILE = "image/som16.jpg";  //アイコンファイル名
    //ウィンドステートを保存する位置指定名
    public static final String BOUNDS_NAME = "consoleBounds";

    /**
     * Created in initialize(); every log handler null-checks it and writes an error line instead
     * when it is absent.
     */
    private LogEditor editor;  //LogEditor
    private DJ dj;  //DaiJaインスタンス
    /**
     * Created once by createPropertyViewer(). Run/Pause and setBounds() dereference it without a
     * null check, so it must exist before they run.
     */
    private PropertyViewer propertyViewer;  //PropertyViewer

    //PropertyViewerの開く・閉じる処理を指定する
    public static final boolean PROPERTY_OPEN = true;  //開く処理
    public static final boolean PROPERTY_CLOSE = false;  //閉じる処理

    //PropertlyViewerを表示するか(true)、隠すか(false)のフラグ
    //trueの場合、showPropertyViewer()メソッドで隠す処理ができる。
    private static boolean propertyFlag = false;  //初期値は隠す状態

    //タスクオブジェクト(アプリケーション)
    Task task;

    private JButton abortButton;  //中止ボタン
    private JMenuItem abortMenuItem;  //中止処理のメニュー項目
    private JMenuItem aboutMenuItem;  //Aboutダイアログ表示メニュー項目
    private JPanel buttonPanel;  //ボタンのパネル
    private JButton clearButton;  //ログクリアボタン
    private JMenuItem clearLogMenuItem;  //ログクリアのメニュー項目
    private JButton dumpButton;  //ログダンプボタン
    private JMenuItem dumpMenuItem;  //ログダンプメニュー項目
    private JMenu editMenu;  //ログ編集メニュー
    private JMenuItem exitMenuItem;  //終了メニュー項目
    private JMenu fileMenu;  //ログファイル処理のメニュー
    private JMenuItem graphMenuItem;  //グラフ表示メニュー項目
    private JMenu helpMenu;  //ヘルプメニュー
    private JButton loadButton;  //ログロードボタン
    private JMenuItem loadMenuItem;  //ログロードメニュー項目
    private JPanel logPanel;  //ログフレームパネル
    private JScrollPane logScrollPane;  //ログ用パネル
    /**
     * Log sink shared by all handlers, writeToTextArea and startThread.
     */
    private JTextArea logTextArea;  //ログテキストエリア
    private JMenuBar mainMenuBar;  //メインメニューバー
    private JButton onButton;  //ログオン・オフボタン
    private JMenuItem patternMenuItem;  //パターン表示メニュー項目
    private JButton propertyButton;  //プロパティ設定ボタン
    private JMenu propertyMenu;  //プロパティ処理メニュー
    private JMenuItem propertyMenuItem;  //プロパティ設定メニュー項目
    private JMenuItem reReadPropertyMenuItem;  //ReadPropertyFileメニュー項目
    private JButton runButton;  //実行ボタン
    private JMenu runMenu;  //アプリケーション実行メニュー
    private JMenuItem runPauseMenuItem;  //アプリケーション実行・一時中断メニュー項目
    private JMenuItem savePropertyMenuItem;  //SavePropertyFileメニュー項目
    private JMenuItem somMenuItem;  //SomViewer表示メニュー項目
    private JMenuItem startStopLogMenuItem;  //ログ実行オン・オフメニュー項目
    private JButton stepButton;  //ステップボタン
    private JMenu viewerMenu;  //ビューアメニュー

    /**
     * Constructor
     * コンソールインスタンス作成とコンソールウィンドウ創出。
     */
    public Console() {
        //各コンポーネントの生成
        initComponents();

        //コンソールのTextAreaのキャレット自動更新ポリシーを指定する。
        //「ALWAYS_UPDATE」は、
        //コンポーネントが現在可視でない場合でも常に最終位置を更新することを指定する。
        ((DefaultCaret)logTextArea.getCaret()).setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);

        //コンソールの諸設定
        initialize();

        //コンソールの位置と大きさの設定
        setBounds();

        //コンソールパネルにログの実行開始方法ガイドを表示
        logTextArea.append(" 実行開始のガイド\n");
        // Each banner line ends with its own newline so later appends start on a fresh line; the
        // caret policy set above keeps the view scrolled to the newest text.
        logTextArea.append(" ############################################################\n");
        logTextArea.append(" ##\n");
        logTextArea.append(" ##      ・タスクの実行を開始するには、             \n");
        logTextArea.append(" ##      　コンソールの「Run/Pause」ボタンをクリックしてください。 \n");
        logTextArea.append(" ##\n");
        logTextArea.append(" ############################################################\n");
    }

    /**
     * コンソールの位置と大きさを設定する
     * プロパティに保存された値があればそれをコンソールのboundsとする。
     * 保存された値がない場合は
     * 位置を(0, 0)、大きさを
     * 横幅600、縦幅400に指定する。
     */
    public final void setBounds() {
        // Null means nothing was saved under BOUNDS_NAME; propertyViewer must already exist, which
        // initialize() ensures before the constructor calls this.
        Rectangle rect = propertyViewer.getBoundsValue(BOUNDS_NAME);
        // Saved bounds win; otherwise the window goes to the top-left corner at 600 by 400.
        if (rect != null) setBounds(rect);  //boundsを設定する
        else setBounds(0, 0, 600, 400);  //boundsを横幅600、縦幅400に設定する
    }

    /**
     * コンポーネントの生成
     */
    private void initComponents() {

        // All components are created before any is configured, so the listeners and layouts below
        // can refer to any field.
        buttonPanel = new JPanel();
        dumpButton = new JButton();
        loadButton = new JButton();
        clearButton = new JButton();
        onButton = new JButton();
        abortButton = new JButton();
        runButton = new JButton();
        propertyButton = new JButton();
        stepButton = new JButton();
        logPanel = new JPanel();
        logScrollPane = new JScrollPane();
        logTextArea = new JTextArea();
        mainMenuBar = new JMenuBar();
        fileMenu = new JMenu();
        dumpMenuItem = new JMenuItem();
        loadMenuItem = new JMenuItem();
        propertyMenu = new JMenu();
        savePropertyMenuItem = new JMenuItem();
        reReadPropertyMenuItem = new JMenuItem();
        exitMenuItem = new JMenuItem();
        editMenu = new JMenu();
        startStopLogMenuItem = new JMenuItem();
        clearLogMenuItem = new JMenuItem();
        viewerMenu = new JMenu();
        propertyMenuItem = new JMenuItem();
        graphMenuItem = new JMenuItem();
        patternMenuItem = new JMenuItem();
        somMenuItem = new JMenuItem();
        runMenu = new JMenu();
        runPauseMenuItem = new JMenuItem();
        abortMenuItem = new JMenuItem();
        helpMenu = new JMenu();
        aboutMenuItem = new JMenuItem();

        // The title-bar close does nothing by itself; the WindowClosing listener added in
        // initialize() asks for confirmation, so answering No keeps the window open.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("DaiJa : Console");
        setName("logFrame");
        // Replaced by pack() at the end of this method and again by setBounds() in the
        // constructor.
        setSize(new Dimension(600, 400));

        buttonPanel.setBorder(BorderFactory.createEtchedBorder());
        // Fixes the bar's preferred height at 24 pixels, around buttons 18 pixels high.
        buttonPanel.setPreferredSize(new Dimension(600, 24));

        // Button texts set here are also the action commands that button_actionPerformed switches
        // on, so a label change must be mirrored in its case strings.
        dumpButton.setText("Dump");
        dumpButton.setMargin(new Insets(2, 5, 2, 5));
        // The layout ignores these sizes. The horizontal group below pins Dump at 50 wide, and the
        // vertical group uses its preferred height of 18.
        dumpButton.setMaximumSize(new Dimension(33, 22));
        dumpButton.setMinimumSize(new Dimension(33, 22));
        dumpButton.setPreferredSize(new Dimension(44, 18));

        loadButton.setText("Load");
        loadButton.setMargin(new Insets(2, 10, 2, 10));
        loadButton.setPreferredSize(new Dimension(48, 18));

        clearButton.setText("Clear");
        clearButton.setMargin(new Insets(2, 10, 2, 10));
        clearButton.setPreferredSize(new Dimension(48, 18));

        onButton.setText("On / Off");
        onButton.setMargin(new Insets(2, 10, 2, 10));
        onButton.setPreferredSize(new Dimension(66, 18));

        abortButton.setText("Abort");
        abortButton.setMargin(new Insets(2, 10, 2, 10));
        abortButton.setPreferredSize(new Dimension(52, 18));

        runButton.setText("Run / Pause");
        runButton.setMargin(new Insets(2, 10, 2, 10));
        runButton.setPreferredSize(new Dimension(85, 18));

        propertyButton.setText("Property");
        propertyButton.setMargin(new Insets(2, 10, 2, 10));
        propertyButton.setPreferredSize(new Dimension(67, 18));

        stepButton.setText("Step");
        stepButton.setToolTipText("");
        stepButton.setMargin(new Insets(2, 10, 2, 10));
        stepButton.setPreferredSize(new Dimension(45, 18));
        // Step gets this direct listener as well as the shared adapter; the adapter's switch has
        // no "Step" case, so only this listener acts.
        stepButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                stepAction(evt);
            }
        });

        GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
        buttonPanel.setLayout(buttonPanelLayout);
        // Buttons are placed left to right in this order. Passing PREFERRED_SIZE as min and max
        // with an explicit width pins each button to that width. For example, Run / Pause is
        // exactly 94 wide rather than its setPreferredSize width of 85. The trailing gap is at
        // least 28 and takes any extra width.
        buttonPanelLayout.setHorizontalGroup(
            buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(buttonPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(dumpButton, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(loadButton, GroupLayout.PREFERRED_SIZE, 54, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(clearButton, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(onButton, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(propertyButton, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(abortButton, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(stepButton, GroupLayout.PREFERRED_SIZE, 54, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(runButton, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(28, Short.MAX_VALUE))
        );
        // All buttons share one baseline-aligned row at their preferred heights; the final
        // 0-to-unbounded gap absorbs extra panel height so the row stays at the top.
        buttonPanelLayout.setVerticalGroup(
            buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(buttonPanelLayout.createSequentialGroup()
                .addGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(dumpButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(loadButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(clearButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(onButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(runButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(propertyButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(abortButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(stepButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, Short.MAX_VALUE))
        );

        // Buttons sit at the bottom; the log panel added at CENTER below takes the remaining
        // space.
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        logPanel.setLayout(new BorderLayout());

        // Both scroll bars are shown even when the text fits.
        logScrollPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        logScrollPane.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        logScrollPane.setAutoscrolls(true);
        logScrollPane.setPreferredSize(new Dimension(600, 200));

        // Style 0 is Font.PLAIN at 14 points; if the named family is not installed, AWT
        // substitutes a default font.
        logTextArea.setFont(new Font("BIZ UDゴシック", 0, 14));
        logScrollPane.setViewportView(logTextArea);

        logPanel.add(logScrollPane, BorderLayout.CENTER);

        getContentPane().add(logPanel, BorderLayout.CENTER);

        fileMenu.setText("File");

        // Unlike the buttons, each menu item gets its own listener calling a dedicated handler;
        // several of these handlers duplicate a case in button_actionPerformed.
        dumpMenuItem.setText("DumpLogFile");
        dumpMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dumpLogAction(evt);
            }
        });
        fileMenu.add(dumpMenuItem);

        loadMenuItem.setText("LoadLogFile");
        loadMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                loadLogAction(evt);
            }
        });
        fileMenu.add(loadMenuItem);

        propertyMenu.setText("Property");

        savePropertyMenuItem.setText("SavePropertyFile");
        savePropertyMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                savePropertyAction(evt);
            }
        });
        propertyMenu.add(savePropertyMenuItem);

        reReadPropertyMenuItem.setText("ReadPropertyFile");
        reReadPropertyMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                readPropertyAction(evt);
            }
        });
        propertyMenu.add(reReadPropertyMenuItem);

        // The Property submenu is nested inside File rather than placed on the bar.
        fileMenu.add(propertyMenu);

        exitMenuItem.setText("Exit");
        exitMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exitMenuAction(evt);
            }
        });
        fileMenu.add(exitMenuItem);

        // Menus appear on the bar in the order added: File, Edit, Viewer, Run, Help.
        mainMenuBar.add(fileMenu);

        editMenu.setText("Edit");

        startStopLogMenuItem.setText("Start/Stop Log");
        startStopLogMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                start_stopLogAction(evt);
            }
        });
        editMenu.add(startStopLogMenuItem);

        clearLogMenuItem.setText("Clear Log");
        clearLogMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                clearLogAction(evt);
            }
        });
        editMenu.add(clearLogMenuItem);

        mainMenuBar.add(editMenu);

        viewerMenu.setText("Viewer");

        propertyMenuItem.setText("PropertyViewer");
        propertyMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                propertyViewerAction(evt);
            }
        });
        viewerMenu.add(propertyMenuItem);

        graphMenuItem.setText("GraphViewer");
        graphMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                graphViewerAction(evt);
            }
        });
        viewerMenu.add(graphMenuItem);

        patternMenuItem.setText("PatternViewer");
        patternMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                patternViewerAction(evt);
            }
        });
        viewerMenu.add(patternMenuItem);

        somMenuItem.setText("SomViewer");
        somMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                somViewerAction(evt);
            }
        });
        viewerMenu.add(somMenuItem);

        mainMenuBar.add(viewerMenu);

        runMenu.setText("Run");

        runPauseMenuItem.setText("Run/Pause");
        runPauseMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                run_pauseAction(evt);
            }
        });
        runMenu.add(runPauseMenuItem);

        abortMenuItem.setText("Abort");
        abortMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                abortAction(evt);
            }
        });
        runMenu.add(abortMenuItem);

        mainMenuBar.add(runMenu);

        helpMenu.setText("Help");

        aboutMenuItem.setText("About");
        aboutMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                aboutAction(evt);
            }
        });
        helpMenu.add(aboutMenuItem);

        mainMenuBar.add(helpMenu);

        setJMenuBar(mainMenuBar);

        // Sizes the frame to its components' preferred sizes; the constructor later overrides this
        // with setBounds().
        pack();
    }


    /**
     * Uses the same closeWindow() as the window close button, so Exit also asks for confirmation.
     */
    private void exitMenuAction(ActionEvent evt) {
        logTextArea.append("Console: <Exit> menu item is selected.\n");
        closeWindow();  //実行終了
    }

    /**
     * This toggles rather than only opens: selecting it while the viewer is showing hides it.
     */
    private void propertyViewerAction(ActionEvent evt) {
        //PropertyViewer画面のオープン
        showPropertyViewer();
    }

    /**
     * Viewers need a created Task. Before the first successful Run/Pause, task is null and only a
     * hint is logged.
     */
    private void patternViewerAction(ActionEvent evt) {
        if (task != null) task.showPattern();
        else {
            logTextArea.append("Task is not run.\n");
            logTextArea.append("Click Run/Pause button to run the task.\n");
        }
    }

    private void graphViewerAction(ActionEvent evt) {
        if (task != null) task.showGraph();
        else {
            logTextArea.append("Task is not run.\n");
            logTextArea.append("Click Run/Pause button to run the task.\n");
        }
    }

    /**
     * instanceof is also false for a null task, so before Run/Pause this logs the
     * not-SelfOrganizingMap line rather than a not-run message.
     */
    private void somViewerAction(ActionEvent evt) {
        if (task instanceof SelfOrganizingMap) ((SelfOrganizingMap) task).showSom();
        else logTextArea.append("Task is not SelfOrganizingMap.\n");
    }

    /**
     * Same behaviour as the Dump button case, with a different log line.
     */
    private void dumpLogAction(ActionEvent evt) {
        logTextArea.append("Console: <DumpLogFile> menu item is selected.\n");
        //Logのログダンプ処理
        if (editor != null) editor.dumpLog();
        else logTextArea.append("***** ERROR ***** Console: Logs are not dumped. \n");
    }

    private void loadLogAction(ActionEvent evt) {
        logTextArea.append("Console: <LoadLogFile> menu item is selected.\n");
        //Logのロード処理
        if (editor != null) editor.loadLog();
        else logTextArea.append("***** ERROR ***** Console: Logs are not loaded. \n");
    }

    /**
     * Does nothing, not even a log line, when propertyViewer is null; otherwise bounds, then
     * parameters, then the remaining properties are written, in that order.
     */
    private void savePropertyAction(ActionEvent evt) {
        //PropertyViewerの設定内容をプロパティファイルに保存する
        if (propertyViewer != null) {
            //PropertyViewerに設定したBoundsListをプロパティファイルに保存する
            propertyViewer.restoreBoundsList();

            //PropertyViewerに設定したパラメータをプロパティファイルに保存する
            propertyViewer.restoreParamerList();

            //PropertyViewerに設定したその他のプロパティをプロパティファイルに保存する
            propertyViewer.restoreProperty();
        }
    }

    /**
     * Reads the file back into the viewer; no log line is written either way.
     */
    private void readPropertyAction(ActionEvent evt) {
        //プロパティファイルからコントロールパネルへ値を読み込む
        if (propertyViewer != null) propertyViewer.readProperty();
    }

    /**
     * Same action as the On / Off button.
     */
    private void start_stopLogAction(ActionEvent evt) {
        logTextArea.append("Console: <Start/Stop Log> menu is selected.\n");
        //Logのオン・オフ処理
        if (editor != null) {
            editor.setLogActive();
        } else logTextArea.append("***** ERROR ***** Console: Log start/stop-operation is failed. \n");
    }

    /**
     * setText rather than append: the whole text area is replaced by this one line before the
     * editor clears its own log.
     */
    private void clearLogAction(ActionEvent evt) {
        logTextArea.setText("Console: <Clear> menu is selected.\n");
        //Logをクリアする。
        if (editor != null) editor.clearLog();
        else logTextArea.append("***** ERROR ***** Console: Log is not cleared. \n");
    }

    /**
     * The task is created or paused only when checkParameterChange() returns true; propertyViewer
     * is dereferenced directly, so it must have been created in the constructor.
     */
    private void run_pauseAction(ActionEvent evt) {
        logTextArea.append("Console: <Run / Pause> menu is selected.\n");
        //パラメータを参照する。
        if (propertyViewer.checkParameterChange()) task = taskOperation();
    }

    private void abortAction(ActionEvent evt) {
        logTextArea.append("Console: <Abort> menu is selected.\n");
        //実行中のタスクを中断する。
        if (task != null) task.abortTask();
        else logTextArea.append("***** ERROR ***** Console: There is no task to abort. \n");
    }

    private void aboutAction(ActionEvent evt) {
        //AboutDialogの作成
        AboutDialog aboutDialog = new AboutDialog(this, true);
        //AboutDialogの位置を画面の中央に移動
        aboutDialog.setCenterLocation(aboutDialog);
        //AboutDialogの表示
        aboutDialog.setVisible(true);
    }

    /**
     * Reached only from the Step button's own listener, not from the shared adapter.
     */
    private void stepAction(ActionEvent evt) {
        if (task != null) task.stepTask();
        else logTextArea.append("***** ERROR ***** Console: There is no task to step. \n");
    }

    /**
     * DaiJaConsoleの初期化
     * Applicationアイコン取込、
     * イベントリスナーの設定、
     * Logクラスインスタンス生成、
     * PropertyViewerの表示をする。
     */
    private void initialize() {
        //アイコンファイルの取り込み
        icon16 = Toolkit.getDefaultToolkit().getImage(ICON16_FILE);

        //ボタン操作用アダプターをイベントリスナーとして各ボタンに登録
        Console_button_actionAdapter buttonAdapter = new Console_button_actionAdapter(this);
        // All eight buttons share one adapter, which forwards to button_actionPerformed for
        // dispatch on the action command.
        dumpButton.addActionListener(buttonAdapter);
        loadButton.addActionListener(buttonAdapter);
        clearButton.addActionListener(buttonAdapter);
        propertyButton.addActionListener(buttonAdapter);
        onButton.addActionListener(buttonAdapter);
        abortButton.addActionListener(buttonAdapter);
        runButton.addActionListener(buttonAdapter);
        stepButton.addActionListener(buttonAdapter);

        //WindowAdapterをイベントリスナーとしてコンソールに登録
        addWindowListener(new WindowClosing());

        //LogEditorインスタンス生成
        editor = new LogEditor(this);

        //DaiJaインスタンス生成
        dj = new DJ(this);

        //DJの状態チェック
        if (!DJ.checkDJ()) {
            // DJ.checkDJ() is static and is checked right after new DJ(this); a false result ends
            // the process with status 1 before the PropertyViewer is shown.
            System.out.println("***** ERROR ***** LogFrame.initialize: DJ is wrong.");
            System.exit(1);
        }

        //PropertyViewerの表示
        showPropertyViewer();
    }

    /**
     * PropertyViewer生成
     * PropertyViewer未生成の場合、プロパティファイルから初期値を読み込み
     * パラメータを表示する。
     */
    public PropertyViewer createPropertyViewer() {
        // Created at most once; later calls return the same viewer without rereading the property
        // file.
        if (propertyViewer == null) {
            propertyViewer = new PropertyViewer(this);  //PropertyViewer画面作成

            // A null stringList after construction means the property file could not be read, and
            // the process exits with status 0.
            if (propertyViewer.stringList == null) {
                System.out.println("***** ERROR ***** Console.createPropertyViewer():");
                System.out.println("Failed to open a property file.");
                System.exit(0);
            }
            propertyViewer.putBounds();  //パラメータからボーンズをコンソールに設定する
        }
        return propertyViewer;
    }

    /**
     * PropertyViewer画面の表示・隠し
     * 表示状態や隠し状態に応じてスイッチする。
     */
    public void showPropertyViewer() {

        // Ensures the viewer exists, so the very first call creates it and then shows it.
        createPropertyViewer();

        //PropertyViewerが画面に表示されていないときはフラグを隠す状態にする
        if (!propertyViewer.isShowing()) propertyFlag = false;

        //PropertyViewerの画面表示・隠しのスイッチ処理
        if (propertyFlag) {  //隠す処理
            // propertyFlag is static, so the shown/hidden state is shared by every Console
            // instance.
            propertyViewer.setVisible(false);
            propertyFlag = false;
            logTextArea.append("Console.showPropertyFrame(): PropertyFrame is closed.\n");
        } else {  //表示する処理
            // Example: the flag is true but the user closed the viewer window directly.
            // isShowing() is false, so the flag was reset above and this branch shows the viewer
            // again instead of hiding an already hidden one.
            propertyViewer.setVisible(true);
            propertyFlag = true;
            logTextArea.append("Console.showPropertyFrame(): PropertyFrame is opened.\n");
        }
    }

    /**
     * PropertyViewerの取得
     * Consoleクラス内にあるPropertyViewerを返す。
     * @return PropertyViewer
     */
    public PropertyViewer getPropertyViewer() {
        return propertyViewer;
    }

    /**
     * TextAreaにログ文字を追記する
     * @param log String
     */
    public void writeToTextArea(String log) {
        // Appends exactly the given string, so callers must supply their own trailing newline.
        logTextArea.append(log);
    }

    /**
     * ボタンクリックに対する処理
     * @param e ActionEvent
     */
    void button_actionPerformed(ActionEvent e) {
        //イベントからボタンのタイトル名を取得する
        String cmd = e.getActionCommand();

        // Commands with no case, including "Step", fall to default and do nothing.
        switch (cmd) {
            case "On / Off": //ログのオン・オフ処理
                logTextArea.append("Console: <On / Off> button is clicked.\n");
                //Logのオン・オフ処理
                if (editor != null) editor.setLogActive();
                else logTextArea.append("***** ERROR ***** Console: Log on/off-operation is failed. \n");
                break;
            case "Dump": //ログダンプ処理
                logTextArea.append("Console: <Dump> button is clicked.\n");
                //Logのログダンプ処理
                if (editor != null) editor.dumpLog();
                else logTextArea.append("***** ERROR ***** Console: Logs are not dumped. \n");
                break;
            case "Load": //ログ読み込み処理
                logTextArea.append("Console: <Load> button is clicked.\n");
                //Logのロード処理
                if (editor != null) editor.loadLog();
                else logTextArea.append("***** ERROR ***** Console: Logs are not loaded. \n");
                break;
            case "Clear": //ログクリア処理
                // As with the menu item, the log text is replaced, not appended to.
                logTextArea.setText("Console: <Clear> button is clicked.\n");
                //Logをクリアする。
                if (editor != null) editor.clearLog();
                else logTextArea.append("***** ERROR ***** Console: Log is not cleared. \n");
                break;
            case "Property": //プロパティ設定処理
                logTextArea.append("Console: <Property> button is clicked.\n");
                //PropertyFrame画面のオープン
                showPropertyViewer();
                break;
            case "Abort": //実行中のタスクを中断する
                logTextArea.append("Console: <Abort> button is clicked.\n");
                if (task != null) task.abortTask();
                else logTextArea.append("***** ERROR ***** Console: There is no task to abort. \n");
                break;
            case "Run / Pause": //実行開始、一時中断の処理
                //常にカーソルが最終にあるようにする。
                moveCaretToEnd();  //カーソルを最終位置に移動
                logTextArea.append("Console: <Run / Pause> button is clicked.\n");
                if (propertyViewer.checkParameterChange()) task = taskOperation();
                break;
            default:
                break;
        }
    }

    private void moveCaretToEnd() {
        // The document length is the index just past the last character, the last valid caret
        // position.
        int end = logTextArea.getDocument().getLength();
        logTextArea.setCaretPosition(end);
    }

    /**
     * タスク実行処理
     * タスク未生成の場合新たにタスクを生成、
     * 他の場合はタスクの実行・一時中断操作を行う。
     */
    public Task taskOperation() {
        // Stays null unless forName succeeds; putParameter is reached only with it set.
        Class<?> appClass = null;
        String className;

        // First call: build the task from the class name held by the PropertyViewer, inject its
        // parameters, then start its thread, so the thread begins with parameters in place. Any
        // later call, while task is non-null, calls pauseTask() instead.
        if (task == null) {  //タスク未生成の場合
            className = propertyViewer.getAppName();
            try {
                // Needs a fully qualified class name and an accessible no-argument constructor;
                // failures in lookup or instantiation are caught below.
                appClass = Class.forName(className);  //クラスの取得
                task = (Task) appClass.getDeclaredConstructor().newInstance();  //インスタンスの生成
            }
            catch (ReflectiveOperationException e) {
                // On failure task is still null and is returned, so the caller's assignment keeps
                // it null and the next Run/Pause tries again.
                logTextArea.append("Console.taskOperation(): ReflectiveOperationException.\n");
                logTextArea.append("Console.taskOperation(): Failed to get an application.\n");
                //タスクを生成できなかったので起動しない
                return task;
            }

            //クラスのフィールドパラメータをTaskの参照変数に割り当てる
            propertyViewer.putParameter(appClass, task);

            //Taskスレッドの起動開始
            task.startTask();

        } else {  //タスク実行中の場合
            //Taskスレッドの一時中断
            task.pauseTask();
        }
        // Returns the same object that was stored in the field; callers assign it back to task.
        return task;
    }

    /**
     * startThread:
     * スレッドの起動
     */
    public boolean startThread(Thread thread) {
        // A null thread replaces the entire log with the error text and returns false. Otherwise
        // start() is called and true returned; a Thread can be started only once, so passing an
        // already started thread throws.
        if (thread == null) {
            logTextArea.setText(
                    "Console.startThread():There are no taskThread. \n"
                            + "***** ERROR ***** 'taskThread' is not started. \n");
            return false;
        }
        thread.start();
        return true;
    }

    /**
     * closeWindow()
     * インスタンス終了処理。
     */
    private void closeWindow() {
        // Blocks on a modal Yes/No dialog placed relative to this window.
        int ans = JOptionPane.showConfirmDialog(
                this, "本当に終了しますか?", "終了確認", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
        // 0 is JOptionPane.YES_OPTION; No or dismissing the dialog returns another value and
        // nothing happens.
        if (ans == 0) {
            logTextArea.append("Console.closeWindow(): Exit from DaiJa.\n");
            System.out.println("Console.closeWindow(): Exit from DaiJa.");
            System.exit(0);
        }
    }

    /**
     * ウィンドウクローズに対する追加処理
     */
    class WindowClosing extends WindowAdapter {
        /**
         * Needed because the default close operation is DO_NOTHING_ON_CLOSE; without this listener
         * the close button would have no effect.
         */
        public void windowClosing(WindowEvent e) {  //ウィンドウクローズ処理
            closeWindow();
        }
    }

    /**
     * ボタン処理アダプタ
     */
    class Console_button_actionAdapter implements java.awt.event.ActionListener {
        /**
         * The Console whose button_actionPerformed receives every button event.
         */
        Console adaptee;

        Console_button_actionAdapter(Console adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.button_actionPerformed(e);
        }
    }

}
