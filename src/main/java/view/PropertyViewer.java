/*
 * Loads a comma-separated property file into a Swing window that has two cards: one shows the raw
 * text and the other an editable strip per parameter. The values are later pushed into running
 * objects. Reading goes through readProperty, then analizeProperty, which routes each APL, BND or
 * PRM line to a parser that fills appName, boundsList or parameterList, then placeParameterStrip,
 * which rebuilds the strip table from parameterList. The strips and parameterList hold the same
 * parameters matched by index: restoreParamerList copies strips into the list, placeParameterStrip
 * copies the list back to strips, and checkParameterChange compares the two. putParameter writes
 * the list into a task's fields by reflection and records that task, which getViewerBounds reads
 * when restoreBoundsList captures window positions before restoreProperty writes a new
 * time-stamped file.
 */
package view;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import task.Task;

import util.LogEditor;
import util.TimeStamp;

/**
 * Read property file, which has bounds of viewers and application parameters,
 * and put bounds to the viewers and parameters to the task.
 * It enables us to change the bounds of console and property viewer, and
 * application parameters.
 */
public class PropertyViewer extends Viewer {
    // Property file name
    public static final String FILE_NAME = "Property.ini";
    // Bounds name of this viewer
    public static final String BOUNDS_NAME = "propertyBounds";

    /**
     * Console whose bounds are saved under "consoleBounds" and which parents the confirmation
     * dialog. Being static, it is shared by every instance and replaced by each constructor call.
     */
    private static Console console;

    /**
     * Raw lines of the last successfully loaded property file, in file order. analizeProperty
     * parses from this list.
     */
    ArrayList<String> stringList;

    /**
     * Set by putParameter together with task. Parameter fields are looked up on the class passed
     * to that call.
     */
    Class clazz;
    /**
     * Task last given to putParameter, null until then. getViewerBounds reads viewer fields from
     * its superclass.
     */
    Task task;

    /**
     * Application name from the second token of the last APL line. It is null until one is read,
     * and restoreProperty writes it back as the APL line.
     */
    String appName;
    /**
     * Bounds read from BND lines in file order. getBoundsValue returns the first entry whose name
     * matches, and restoreBoundsList overwrites entries in place with live window bounds.
     */
    ArrayList<BoundsProperty> boundsList;
    /**
     * Parameters from PRM lines, kept index-aligned with the strips in tablePanel.
     * restoreParamerList replaces this list with a new one rather than editing it.
     */
    ArrayList<Property> parameterList;

    /**
     * Output lines collected by restoreProperty through addRL. A fresh list is made on each save.
     */
    ArrayList<String> buf;

    /**
     * Constructor
     *
     * @param aConsole DaiJa console
     */
    public PropertyViewer(Console aConsole) {
        // Must run before readProperty, because reading writes to propertyTextArea,
        // tasknameTextField and tablePanel, which initComponents creates.
        initComponents();
        console = aConsole;
        // Analize property file
        readProperty();
    }

    /**
     * Read property file and put all its record to the table
     */
    public final void readProperty() {
        // Load property file
        stringList = LogEditor.loadText(FILE_NAME);
        // When loading fails nothing is parsed, and boundsList, parameterList and the strip table
        // keep whatever the previous read left.
        if (stringList == null) {
            LogEditor.print("***** ERROR ***** PropertyViewer.readProperty():");
            LogEditor.print("Failed to read a property file.");
            return;
        }
        // Put the file in the Property [JTextArea]
        int propertyNum = stringList.size();
        // Text is appended and never cleared, so each Re-read adds another copy of the file below
        // the earlier output.
        for (int i = 0; i < propertyNum; i++) {
            // Get a line of the property file.
            String line = stringList.get(i);
            // Output the data
            writeToTextArea(line + "\n");
        }
        // Analize property file
        analizeProperty();
        // Place property strip on the table
        placeParameterStrip();
    }

    /**
     * Analize property file. All lines are divided into fields.
     */
    private void analizeProperty() {
        writeToTextArea("\nアプリとパラメータを抽出\n");
        // Both lists are recreated before parsing, so a re-read replaces the old entries instead
        // of adding duplicates.
        boundsList = new ArrayList<>();
        parameterList = new ArrayList<>();
        // Analize property file
        int propertyNum = stringList.size();
        // Lines are classified by prefix only. Comment lines starting with # and section headers
        // starting with [ are skipped. Any other prefix, such as the VAL lines restoreProperty
        // writes, or a blank line, matches no branch and is ignored too.
        for (int i = 0; i < propertyNum; i++) {
            // Get a line of the property file.
            String line = stringList.get(i);
            // Ignore comment or title line
            if (line.startsWith("#") || line.startsWith("[")) {
            } else if (line.startsWith("APL")) {
                pickoutAppName(line);
            } else if (line.startsWith("BND")) {
                pickoutBounds(line);
            } else if (line.startsWith("PRM")) {
                pickoutParameter(line);
            }
        }
        // Echoes each parsed parameter to the text card. The editable strips are built separately
        // from the same list by placeParameterStrip.
        if (parameterList != null) {
            // Analize parameters
            int prmNum = parameterList.size();
            for (int i = 0; i < prmNum; i++) {
                // Get a parameter list
                Property prop = parameterList.get(i);
                // Write parameters to the textArea
                writeToTextArea("Param: Name=" + prop.getName()
                        + ", Type=" + prop.getType()
                        + ", Value=" + prop.getValue()
                        + ", Comment=" + prop.getComment() + "\n");
            }
        }
    }

    /**
     * seaparate Application name from line
     *
     * @param line A line read property file
     */
    private void pickoutAppName(String line) {
        // The line is split on commas: "APL,task.Foo" gives the tokens "APL" and "task.Foo", so
        // appName becomes "task.Foo". A line with a single token leaves appName unchanged and logs
        // a warning. StringTokenizer drops empty fields, so "APL,,task.Foo" gives the same result.
        StringTokenizer token = new StringTokenizer(line, ",");
        if (token.hasMoreTokens()) {
            // Skip
            token.nextToken();
            if (token.hasMoreTokens()) {
                // Get application name
                appName = token.nextToken();
                // Put the name on the JTextField
                writeToTextArea("Application: Name=" + appName + "\n");
                // Shows the name in the read-only task field above the strip table.
                tasknameTextField.setText(appName);
                return;  // Successfully finished.
            }
        }
        LogEditor.print("***** WARNING ***** PropertyViewer.pickoutAppName(): ");
        LogEditor.print("There are no next-token.");
    }

    /**
     * Return application's name
     *
     * @return application name
     */
    public String getAppName() {
        // Returns null until an APL line with a name has been read.
        return appName;
    }

    /**
     * separate Bounds from line
     *
     * @param line A line read property file
     */
    private void pickoutBounds(String line) {
        // Expects BND,class,name,x,y,width,height,comment. For example,
        // "BND,BoundsProperty,consoleBounds,0,0,600,400,Main" gives a rectangle named
        // consoleBounds with x=0, y=0, width=600, height=400. A missing token throws
        // NoSuchElementException and a non-numeric coordinate throws NumberFormatException;
        // neither is caught here, so both propagate through readProperty.
        StringTokenizer token = new StringTokenizer(line, ",");
        token.nextToken();
        // Property type
        String propertyType = token.nextToken();
        Property<Rectangle> prop;
        try {
            // Prepare a variable of the instance
            Class<?> propClass;
            // The second token names a class in this package, which is loaded by reflection and
            // built with its no-argument constructor. A name that cannot be found or instantiated
            // logs a warning and the line is skipped.
            propClass = Class.forName("view." + propertyType);
            prop = (Property) propClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            LogEditor.print("***** WARNING ***** PropertyViewer.pickoutBounds():");
            LogEditor.print("ReflectiveOperationException occur.");
            return;
        }
        // Set its type
        prop.setType(propertyType);
        // Field name
        String name = token.nextToken();
        prop.setName(name);
        // X
        Rectangle rect = new Rectangle();  // create new rectangle
        String value = token.nextToken();
        rect.x = Integer.parseInt(value);
        // Y
        value = token.nextToken();
        rect.y = Integer.parseInt(value);
        // Width
        value = token.nextToken();
        rect.width = Integer.parseInt(value);
        // Height
        value = token.nextToken();
        rect.height = Integer.parseInt(value);
        // Property value
        prop.setValue(rect);
        // Comment
        String comment = token.nextToken();
        // Only the text up to the next comma is kept as the comment, since the tokenizer splits on
        // every comma.
        prop.setComment(comment);
        // Write parameters to the textArea
        writeToTextArea("Bounds: Name=" + prop.getName()
                + ", Type=" + prop.getType()
                + ", x=" + prop.getValue().x
                + ", y=" + prop.getValue().y
                + ", w=" + prop.getValue().width
                + ", h=" + prop.getValue().height + "\n");
        // The instance is cast to BoundsProperty here, so a class named on the line that is not of
        // that type throws ClassCastException out of this method.
        boundsList.add((BoundsProperty) prop);
    }

    /**
     * Return boundsList
     *
     * @return all bounds properties
     */
    private ArrayList<BoundsProperty> getBoundsProperty() {
        // Returns the field's own list object, so changes made through it are seen by every other
        // method.
        return boundsList;
    }

    /**
     * Find out bounds property, which has same name, from boundsList. If the
     * bonds value is not found, return null.
     *
     * @param boundsName Name of Bounds
     * @return Return the value of bounds
     */
    public Rectangle getBoundsValue(String boundsName) {
        // Searches linearly by exact, case-sensitive name and stops at the first match. It returns
        // null when no entry has that name, which putBounds turns into a default position.
        int boundsNum = boundsList.size();
        Rectangle rect = null;
        for (int i = 0; i < boundsNum; i++) {
            BoundsProperty boundsProp = boundsList.get(i);
            String propName = boundsProp.getName();
            if (propName.equals(boundsName)) {
                rect = (Rectangle) boundsProp.getValue();
                break;
            }
        }
        return rect;
    }

    /**
     * Restore the bounds of all viewers to boundsList
     */
    public void restoreBoundsList() {
        //「bounds名」「値」のリストを作成する
        // 1.「bounds名」「値」のリストを取得する
        // 2.各boundsを参照し、bounds名を比較する
        // 3.同じ名前のBoundsだったら値を保存する
        // 4.Viewerが存在しない場合、更新しない
        int boundsNum = boundsList.size();
        // Each entry is matched against a fixed set of names. An entry with any other name keeps
        // the value read from the file, and the pattern and graph entries also keep it when
        // getViewerBounds cannot find the viewer.
        for (int i = 0; i < boundsNum; i++) {
            BoundsProperty boundsProp = boundsList.get(i);
            String propName = boundsProp.getName();
            Rectangle viewerRect;
            switch (propName) {
                // The console's bounds come from the static console set by the constructor.
                case "consoleBounds" -> {
                    viewerRect = console.getBounds();
                    boundsProp.setValue(viewerRect);
                }
                // Stores this viewer's own bounds under the same name putBounds reads, so the
                // saved file carries this window's current position.
                case PropertyViewer.BOUNDS_NAME -> {
                    viewerRect = this.getBounds();
                    boundsProp.setValue(viewerRect);
                }
                case "patternBounds" -> {
                    // Task.patternViewer
                    viewerRect = getViewerBounds("patternViewer");
                    if (viewerRect != null) {
                        boundsProp.setValue(viewerRect);
                    }
                }
                case "graphBounds" -> {
                    // Task.graphViewer
                    viewerRect = getViewerBounds("graphViewer");
                    if (viewerRect != null) {
                        boundsProp.setValue(viewerRect);
                    }
                }
            }
        }
    }

    /**
     * Return bounds of task's viewer
     *
     * @param viewerName viewer name
     * @return bounds of viewer
     */
    private Rectangle getViewerBounds(String viewerName) {
        // Null is returned whenever the viewer cannot be read, and callers treat null as a signal
        // to leave the stored bounds alone.
        Rectangle bounds = null;
        try {
            // Get information about superclass
            Class superClass = task.getClass().getSuperclass();
            // Get parameter field
            Field viewer = superClass.getDeclaredField(viewerName);
            viewer.setAccessible(true);
            JFrame aViewer;
            // The field value must be a JFrame or a subtype; anything else throws
            // ClassCastException, which neither catch handles.
            aViewer = (JFrame) viewer.get(task);
            bounds = aViewer.getBounds();
        } catch (NullPointerException e) {
            LogEditor.print("***** WARNING ***** PropertyViewer.getViewerBounds():");
            LogEditor.print("There is no " + viewerName + ".");
        } catch (ReflectiveOperationException e) {
            LogEditor.print("***** ERROR ***** PropertyViewer.getViewerBounds():");
            LogEditor.print("ReflectiveOperationException occur.");
        }
        return bounds;
    }

    /**
     * Separate Parameter property from line
     *
     * @param line A line read property file
     */
    private void pickoutParameter(String line) {
        // Expects PRM,type,name,value,comment. For example, "PRM,int,count, 10,Loop count" gives
        // an int named count with value 10, since the value is trimmed before parsing. Lines with
        // fewer than five tokens are rejected before any token is read. Empty fields are dropped
        // by the tokenizer, so "PRM,String,label,,note" counts as four tokens and is rejected.
        StringTokenizer token = new StringTokenizer(line, ",");
        int tokenNum = token.countTokens();
        if (tokenNum < 5) {
            LogEditor.print("***** WARNING ***** PropertyViewer.pickoutParameter():");
            LogEditor.print(" token=" + tokenNum + " < 5.");
            return;
        }
        // Skip title
        token.nextToken();
        // Property type
        String propertyType = token.nextToken();
        Property prop = null;
        // Only the four listed types are recognised. An unknown type leaves prop null, and the
        // line is dropped without a message.
        switch (propertyType) {
            case "int" -> {
                // Only the value is trimmed. The name keeps any surrounding spaces, and
                // putParameter later looks up a field with exactly that name.
                prop = new IntProperty();
                // Field name
                prop.setName(token.nextToken());
                // Property value
                String propertyValue = token.nextToken().trim();
                // A value that does not parse throws NumberFormatException, which is not caught
                // here and ends the whole read.
                prop.setValue(Integer.parseInt(propertyValue));
            }
            case "double" -> {
                prop = new DoubleProperty();
                // Field name
                prop.setName(token.nextToken());
                // Property value
                String propertyValue = token.nextToken().trim();
                prop.setValue(Double.parseDouble(propertyValue));
            }
            case "float" -> {
                prop = new FloatProperty();
                // Field name
                prop.setName(token.nextToken());
                // Property value
                String propertyValue = token.nextToken().trim();
                prop.setValue(Float.parseFloat(propertyValue));
            }
            case "String" -> {
                prop = new StringProperty();
                // Field name
                prop.setName(token.nextToken());
                // Property value
                String propertyValue = token.nextToken().trim();
                prop.setValue(propertyValue);
            }
        }
        // The fifth token becomes the comment; any text after a further comma is discarded.
        if (prop != null) {
            // Comment
            prop.setComment(token.nextToken());
            parameterList.add(prop);
        }
    }

    /**
     * Place property strip on the JPanel project table
     */
    private void placeParameterStrip() {
        // Add strip for each parameter 
        if (tablePanel.getComponentCount() > 0) {
            // Strips are rebuilt from parameterList, so any unsaved edits in the table are lost.
            // This is how Cancel and the "no" answer in disposal discard changes.
            tablePanel.removeAll();
        }
        // Strips are added in list order, which keeps strip i matched to parameterList entry i;
        // restoreParamerList and checkParameterChange rely on this.
        int pramNum = parameterList.size();
        for (int i = 0; i < pramNum; i++) {
            // Get i-th property
            Property param = parameterList.get(i);
            // Prepare strip
            PropertyStrip propStrip = new PropertyStrip();
            // Get type
            String type = param.getType();
            // The type string decides how the stored value is turned into text: an int 3 shows as
            // "3" and a double 0.5 as "0.5". Unknown types go through the default branch, the same
            // as String.
            propStrip.setType(type);
            // Get name
            propStrip.setName(param.getName());
            // Get value
            String value;
            switch (type) {
                case "int" -> {
                    int temp = (Integer) param.getValue();
                    value = Integer.toString(temp);
                }
                case "double" -> {
                    double temp = (Double) param.getValue();
                    value = Double.toString(temp);
                }
                case "float" -> {
                    float temp = (Float) param.getValue();
                    value = Float.toString(temp);
                }
                case "String" -> {
                    value = (String) param.getValue();
                }
                default -> {
                    value = (String) param.getValue();
                }
            }
            propStrip.setValue(value);
            // Get comment
            propStrip.setComment(param.getComment());
            // Place strip
            tablePanel.add(propStrip);
            // Revalidates after every addition so the GridLayout positions the new strip.
            tablePanel.validate();
        }
    }

    /**
     * Restore the parameter list from the property strips on the table
     */
    public void restoreParamerList() {
        // Builds a new list from the table and swaps it in only at the end, so a
        // NumberFormatException from an invalid number leaves parameterList as it was. Each strip
        // is read by child position: 0 is the type, 1 the name, 2 the value and 3 the comment.
        ArrayList<Property> paramList = new ArrayList<>();
        int stripNum = tablePanel.getComponentCount();
        for (int i = 0; i < stripNum; i++) {
            Property prop;
            PropertyStrip propStrip = (PropertyStrip) tablePanel.getComponent(i);
            JTextField field = (JTextField) propStrip.getComponent(0);
            // Add parameter type to paramList
            String type = field.getText();
            // The type text decides both the Property class and how the value text is parsed. For
            // example, type "float" with value "2.5" yields a FloatProperty holding 2.5f, and any
            // unrecognised type is kept as a String property.
            switch (type) {
                case "int" -> {
                    prop = new IntProperty();
                    field = (JTextField) propStrip.getComponent(2);
                    prop.setValue(Integer.parseInt(field.getText()));
                }
                case "double" -> {
                    prop = new DoubleProperty();
                    field = (JTextField) propStrip.getComponent(2);
                    prop.setValue(Double.parseDouble(field.getText()));
                }
                case "float" -> {
                    prop = new FloatProperty();
                    field = (JTextField) propStrip.getComponent(2);
                    prop.setValue(Float.parseFloat(field.getText()));
                }
                case "String" -> {
                    prop = new StringProperty();
                    field = (JTextField) propStrip.getComponent(2);
                    prop.setValue(field.getText());
                }
                default -> {
                    prop = new StringProperty();
                    field = (JTextField) propStrip.getComponent(2);
                    prop.setValue(field.getText());
                }
            }
            // Add parameter name to paramList
            field = (JTextField) propStrip.getComponent(1);
            prop.setName(field.getText());
            // Add parameter comment to paramList
            field = (JTextField) propStrip.getComponent(3);
            prop.setComment(field.getText());
            // 属性をプロパティリストに追加する
            paramList.add(prop);
        }
        // 古いプロパティリストを新しいリストに交換する
        parameterList = paramList;
    }

    /**
     * プロパティ・ストリップのテーブルと保持しているパラメータリスト
     * が型、値、名前の面において一致しているかどうかをチェック
     *
     * @return 一致しているかタスクを実行する場合 true、タスクを取消す場合 false
     */
    public boolean checkParameterChange() {
        // The flag is set by the first strip that differs, and the loop stops there, so at most
        // one strip is reported. Strip i is compared with parameterList entry i, which assumes the
        // list and the table have the same length and order, as placeParameterStrip and
        // restoreParamerList leave them.
        boolean parameterChangedFlag = false;
        int stripNum = tablePanel.getComponentCount();
        for (int i = 0; i < stripNum; i++) {
            PropertyStrip propStrip = (PropertyStrip) tablePanel.getComponent(i);
            // 属性タイプを抽出
            JTextField field = (JTextField) propStrip.getComponent(0);
            String type = field.getText();
            // 属性変数を抽出
            field = (JTextField) propStrip.getComponent(2);
            // 対応するプロパティリストのパラメータを取得
            Property param = parameterList.get(i);
            // 型とその値が一致しているか
            switch (type) {
                // Values are compared after parsing, so "10" and "010" in an int strip both equal
                // 10 and count as unchanged. Text that does not parse throws
                // NumberFormatException.
                case "int" -> {
                    int iValue = Integer.parseInt(field.getText());
                    int iParam = (int) param.getValue();
                    if (iValue != iParam) {
                        parameterChangedFlag = true;
                    }
                }
                case "double" -> {
                    double dValue = Double.parseDouble(field.getText());
                    // Doubles are compared by value, so typing "1" for a stored 1.0 parses to 1.0
                    // and counts as equal; only a different number sets the flag.
                    double dParam = (double) param.getValue();
                    if (dValue != dParam) {
                        parameterChangedFlag = true;
                    }
                }
                case "float" -> {
                    field = (JTextField) propStrip.getComponent(2);
                    float fValue = Float.parseFloat(field.getText());
                    float fParam = (float) param.getValue();
                    if (fValue != fParam) {
                        parameterChangedFlag = true;
                    }
                }
                case "String" -> {
                    field = (JTextField) propStrip.getComponent(2);
                    String sValue = field.getText();
                    String sParam = (String) param.getValue();
                    if (!sValue.equals(sParam)) {
                        parameterChangedFlag = true;
                    }
                }
                default -> {
                    field = (JTextField) propStrip.getComponent(2);
                    String sValue = field.getText();
                    String sParam = (String) param.getValue();
                    if (!sValue.equals(sParam)) {
                        parameterChangedFlag = true;
                    }
                }
            }
            // 属性名が一致しているか
            field = (JTextField) propStrip.getComponent(1);
            // Name differences are logged as errors in addition to setting the flag.
            String sValue = field.getText();
            String sParam = param.getName();
            if (!sValue.equals(sParam)) {
                parameterChangedFlag = true;
                LogEditor.print("***** ERROR ***** PropertyViewer.checkParameterChange():");
                LogEditor.print("Parameter name is different. [name:" + sValue + ", field:" + sParam + "]");
            }
            if (parameterChangedFlag) {
                LogEditor.print("PropertyViewer.checkParameterChange():　Parameters[" + i + "] is changed.");
                break;
            }
        }
        // 変更された属性があれば変更を無効にするディスポーザルを起動する
        if (parameterChangedFlag) {
            // When a change is found, the answer comes from the dialog. When none is found, true
            // is returned directly and the task may run.
            return disposal();
        }
        return true;
    }

    /**
     * パラメータの変更を有効にするか、破棄するか、タスクを取消すかを問う。
     *
     * @return タスクを実行する true、タスクを取消す false
     */
    public boolean disposal() {
        // The answer uses JOptionPane's values: 0 is YES_OPTION and 1 is NO_OPTION. Every other
        // result, including Cancel and closing the dialog, cancels the run.
        LogEditor.print("PropertyViewer.disposal():　disposal() is called.");
        // 変更があった場合、それらを無効にするかどうか問う。
        int ans = JOptionPane.showConfirmDialog(console, "パラメータの変更は有効になっていません。\n"
                + "　はい、変更を有効にします。\n　いいえ、変更を破棄します。\n"
                + "　タスクの実行を取消ます。", "パラメータが変更されています",
                JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.WARNING_MESSAGE);
        // Both YES and NO let the task run. YES first copies the table into parameterList, while
        // NO rebuilds the table from the unchanged list, so in both cases the two agree
        // afterwards.
        switch (ans) {
            case 0 -> {//yes
                // タスクを実行する　属性を変更してタスクを実行する
                restoreParamerList();
                LogEditor.print("PropertyViewer.disposal(): All parameters are saved.");
            }
            case 1 -> {//no
                // 変更を破棄してタスクを実行する　旧属性のテーブルに戻してタスクを実行する
                placeParameterStrip();
                LogEditor.print("PropertyViewer.disposal(): Changed parameter are discarded.");
            }
            default -> {
                // タスクを実行しない　何もしない
                LogEditor.print("PropertyViewer.disposal(): Task run operation is canceled.");
                // Returning false tells the caller not to run the task; neither the list nor the
                // table is changed.
                return false;
            }
        }
        return true;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds two cards in mainPanel, the strip table and the raw text area, plus a bottom bar
        // of five buttons wired to the handlers below.
        mainPanel = new JPanel();
        tableCard = new JPanel();
        tableScrollPane = new JScrollPane();
        propertyPanel = new JPanel();
        titlePanel = new JPanel();
        taskLabel = new JLabel();
        typeLabel = new JLabel();
        nameLabel = new JLabel();
        valueLabel = new JLabel();
        commentLabel = new JLabel();
        tasknameTextField = new JTextField();
        tablePanel = new JPanel();
        textCard = new JPanel();
        textScrollPane = new JScrollPane();
        propertyTextArea = new JTextArea();
        controlPanel = new JPanel();
        saveButton = new JButton();
        loadButton = new JButton();
        cardButton = new JButton();
        cancelButton = new JButton();
        setButton = new JButton();

        setTitle("DaiJa : Property viewer");

        mainPanel.setPreferredSize(new java.awt.Dimension(600, 350));
        mainPanel.setLayout(new CardLayout());

        tableCard.setPreferredSize(new java.awt.Dimension(600, 350));
        tableCard.setLayout(new BorderLayout());

        tableScrollPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        propertyPanel.setPreferredSize(new java.awt.Dimension(600, 348));
        propertyPanel.setLayout(new BorderLayout());

        titlePanel.setPreferredSize(new java.awt.Dimension(600, 55));

        taskLabel.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        taskLabel.setText("  Task");

        typeLabel.setText("Type");

        nameLabel.setText("Name");

        valueLabel.setText("Value");

        commentLabel.setText("Comment");

        // The task name is shown but cannot be edited; it is set from the APL line.
        tasknameTextField.setEditable(false);
        tasknameTextField.setText("Task name");

        GroupLayout titlePanelLayout = new GroupLayout(titlePanel);
        titlePanel.setLayout(titlePanelLayout);
        titlePanelLayout.setHorizontalGroup(titlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(titlePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(titlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(typeLabel, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)
                    .addComponent(taskLabel, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(titlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(titlePanelLayout.createSequentialGroup()
                        .addComponent(nameLabel, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(valueLabel, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(commentLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addComponent(tasknameTextField, GroupLayout.PREFERRED_SIZE, 276, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(266, Short.MAX_VALUE))
        );
        titlePanelLayout.setVerticalGroup(titlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, titlePanelLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(titlePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(taskLabel)
                    .addComponent(tasknameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(titlePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(typeLabel)
                    .addComponent(nameLabel)
                    .addComponent(valueLabel)
                    .addComponent(commentLabel))
                .addGap(17, 17, 17))
        );

        propertyPanel.add(titlePanel, BorderLayout.NORTH);

        tablePanel.setMinimumSize(new java.awt.Dimension(400, 180));
        tablePanel.setPreferredSize(new java.awt.Dimension(400, 180));
        // Seventeen rows with zero columns means the column count grows with the strips: up to 17
        // fit in one column, and an 18th makes the grid two columns wide.
        tablePanel.setLayout(new GridLayout(17, 0));
        propertyPanel.add(tablePanel, BorderLayout.CENTER);

        tableScrollPane.setViewportView(propertyPanel);

        tableCard.add(tableScrollPane, BorderLayout.CENTER);

        mainPanel.add(tableCard, "tableCard");

        textCard.setPreferredSize(new java.awt.Dimension(600, 350));
        textCard.setLayout(new BorderLayout());

        propertyTextArea.setColumns(20);
        propertyTextArea.setRows(5);
        textScrollPane.setViewportView(propertyTextArea);

        textCard.add(textScrollPane, BorderLayout.CENTER);

        mainPanel.add(textCard, "textCard");

        // Installs the cardLayout field, which cardButtonActionPerformed calls next on.
        // CardLayout.next rejects a container whose layout is a different instance, so mainPanel
        // must use this exact object.
        mainPanel.setLayout(cardLayout);

        getContentPane().add(mainPanel, BorderLayout.CENTER);

        controlPanel.setBorder(BorderFactory.createEtchedBorder());
        controlPanel.setPreferredSize(new java.awt.Dimension(600, 24));

        saveButton.setText("Save");
        saveButton.setMargin(new Insets(2, 10, 2, 10));
        saveButton.setPreferredSize(new java.awt.Dimension(46, 18));
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });

        loadButton.setText("Re-read");
        loadButton.setMargin(new Insets(2, 10, 2, 10));
        loadButton.setPreferredSize(new java.awt.Dimension(63, 18));
        loadButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                loadButtonActionPerformed(evt);
            }
        });

        cardButton.setText("Next Page");
        cardButton.setMargin(new Insets(2, 10, 2, 10));
        cardButton.setPreferredSize(new java.awt.Dimension(76, 18));
        cardButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cardButtonActionPerformed(evt);
            }
        });

        cancelButton.setText("Cancel");
        cancelButton.setActionCommand("");
        cancelButton.setMargin(new Insets(2, 10, 2, 10));
        cancelButton.setPreferredSize(new java.awt.Dimension(57, 18));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        setButton.setText("Set");
        setButton.setMargin(new Insets(2, 10, 2, 10));
        setButton.setPreferredSize(new java.awt.Dimension(38, 18));
        setButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setButtonActionPerformed(evt);
            }
        });

        GroupLayout controlPanelLayout = new GroupLayout(controlPanel);
        controlPanel.setLayout(controlPanelLayout);
        controlPanelLayout.setHorizontalGroup(controlPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(controlPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(saveButton, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(loadButton, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cardButton, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(setButton, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        controlPanelLayout.setVerticalGroup(controlPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(controlPanelLayout.createSequentialGroup()
                .addGroup(controlPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(loadButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cardButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(setButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(0, 2, Short.MAX_VALUE))
        );

        getContentPane().add(controlPanel, BorderLayout.SOUTH);

        // Sizes the frame to the preferred sizes set above; putBounds later replaces these bounds.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Steps through the two cards in the order they were added and wraps from the text card back
     * to the table.
     */
    private void cardButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_cardButtonActionPerformed
    {//GEN-HEADEREND:event_cardButtonActionPerformed
        cardLayout.next(mainPanel);
    }//GEN-LAST:event_cardButtonActionPerformed

    /**
     * Order matters: live window bounds and the edited strips are copied into the lists first, so
     * the file written by restoreProperty reflects what is on screen.
     */
    private void saveButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_saveButtonActionPerformed
    {//GEN-HEADEREND:event_saveButtonActionPerformed
        //　ウインドウのバウンドを保存する
        restoreBoundsList();
        //　属性をリストに登録する
        restoreParamerList();
        //　プロパティをファイルに保存する
        restoreProperty();
    }//GEN-LAST:event_saveButtonActionPerformed

    /**
     * Reloads the file named FILE_NAME, not the time-stamped files that Save writes.
     */
    private void loadButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_loadButtonActionPerformed
    {//GEN-HEADEREND:event_loadButtonActionPerformed
        readProperty();
    }//GEN-LAST:event_loadButtonActionPerformed

    /**
     * Discards table edits by redrawing the strips from parameterList.
     */
    private void cancelButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_cancelButtonActionPerformed
    {//GEN-HEADEREND:event_cancelButtonActionPerformed
        placeParameterStrip();
    }//GEN-LAST:event_cancelButtonActionPerformed

    /**
     * Commits table edits to parameterList without saving a file. putParameter must be called
     * again for the values to reach the task.
     */
    private void setButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_setButtonActionPerformed
    {//GEN-HEADEREND:event_setButtonActionPerformed
        restoreParamerList();
    }//GEN-LAST:event_setButtonActionPerformed

    /**
     * Write a line to the text panel
     *
     * @param text output line on the JTextArea
     */
    public final void writeToTextArea(String text) {
        // Because it is final, the calls made during construction reach this body and not an
        // override.
        propertyTextArea.append(text);
    }

    /**
     * Put viewers' bounds to PropertyViewer
     */
    public void putBounds() {
        // Falls back to x=600, y=0 and a size of 400 by 400 when no entry named propertyBounds
        // exists.
        Rectangle rect = getBoundsValue(BOUNDS_NAME);
        if (rect != null) {
            setBounds(rect);
        } else {
            setBounds(600, 0, 400, 400);
        }
    }

    /**
     * Place application parameters to the task by using reflection
     *
     * @param clazz class which declares the parameter fields
     * @param task Task to put parameters
     */
    public void putParameter(Class clazz, Task task) {
        // Parameters are applied in list order, each one setting the field of the same name
        // declared on clazz in the given task object. An unknown type stops the loop, so
        // parameters after it are not applied, while a missing field only logs and moves on to the
        // next one.
        this.clazz = clazz;
        this.task = task;
        int prmNum = parameterList.size();
        for (int i = 0; i < prmNum; i++) {
            // Get a parameter from parameterList
            Property prmProp = parameterList.get(i);
            // Get field name
            String fieldName = prmProp.getName();
            // Get type
            String fieldType = prmProp.getType();
            // Determine parameter value
            Object prmValue = null;
            switch (fieldType) {
                // The casts unbox the stored value, so the stored object's class must match the
                // type string; otherwise ClassCastException is thrown.
                case "int" ->
                    prmValue = (int) prmProp.getValue();
                case "double" ->
                    prmValue = (double) prmProp.getValue();
                case "String" ->
                    prmValue = (String) prmProp.getValue();
                case "float" ->
                    prmValue = (float) prmProp.getValue();
                default -> {
                    LogEditor.print("***** ERROR ***** PropertyViewer.putParameter():");
                    LogEditor.print("No such a parameter type:" + fieldType);
                    return;
                }
            }
            // Reset application's parameter
            try {
                // Get parameter field
                Field prmField = clazz.getDeclaredField(fieldName);
                // Allows non-public fields of clazz to be read and set.
                prmField.setAccessible(true);
                // Restore a parameter to its field
                writeToTextArea(fieldName + " Before: " + prmField.get(task).toString() + ", ");
                // Field.set unboxes the wrapper for primitive fields, so an int field receives the
                // int value. A field whose type does not accept the value throws
                // IllegalArgumentException, which the catch below does not cover.
                prmField.set(task, prmValue);
                writeToTextArea(" After:" + prmField.get(task).toString() + "\n");
            } catch (ReflectiveOperationException e) {
                LogEditor.print("***** WARNING ***** PropertyViewer.putParameter():");
                LogEditor.print("ReflectiveOperationException occur:" + fieldName);
            }
        }
    }

    /**
     * Save properties to disk file
     */
    public void restoreProperty() {
        // Writes bounds, application name and parameters in the same line formats that
        // pickoutBounds, pickoutAppName and pickoutParameter read.
        buf = new ArrayList<>(100);
        addRL("#Title:DaiJa Property file");
        // ファイル名をDaiJaProperty＋タスク名＋TimeStamp.iniで製作する
        String taskName = appName.replaceFirst("task.", "");
        String fileName = "DaiJaProperty_" + taskName + "_" + TimeStamp.getDateAndTime() + ".ini";
        addRL("#File name:" + fileName);
        addRL("#");
        addRL("[TIME] #Date and Time");
        // The VAL lines record when the file was written; analizeProperty does not read them back.
        addRL("VAL,String,date," + TimeStamp.getDateStamp() + ",年／月／日");
        addRL("VAL,String,time," + TimeStamp.getTimeStamp() + ",時：分：秒");
        addRL("#");
        addRL("[BND] #Bounds properties");
        int boundsNum = boundsList.size();
        for (int i = 0; i < boundsNum; i++) {
            BoundsProperty boundsProp = boundsList.get(i);
            String propName = boundsProp.getName();
            Rectangle rect = (Rectangle) boundsProp.getValue();
            // The class token is always written as BoundsProperty, whatever class the entry was
            // read with.
            addRL("BND,BoundsProperty,"
                    + propName + ","
                    + rect.x + ","
                    + rect.y + ","
                    + rect.width + ","
                    + rect.height + ","
                    + boundsProp.getComment());
        }
        addRL("#");
        addRL("[APL] #Application");
        addRL("APL," + appName);
        addRL("#");
        addRL("[PRM] #Parameters");
        int parameterNum = parameterList.size();
        for (int i = 0; i < parameterNum; i++) {
            Property prmProp = parameterList.get(i);
            String prmName = prmProp.getName();
            String prmType = prmProp.getType();
            // String.valueOf gives text the matching parser accepts: an int 10 is written as "10"
            // and a float 2.5f as "2.5".
            String value = String.valueOf(prmProp.getValue());
            String comment = prmProp.getComment();
            addRL("PRM,"
                    + prmType + ","
                    + prmName + ","
                    + value + ","
                    + comment);
        }
        addRL("#");
        addRL("[EOF] #End of file");
        // Save property to the file
        LogEditor.saveText(buf, fileName);
    }

    /**
     * Add a line to buffer
     *
     * @param line added line
     */
    private void addRL(String line) {
        // Every buffered line ends with a carriage return and a line feed.
        buf.add(line + "\r\n");
    }

    /**
     * Field initializers run before the constructor body, so this object already exists when
     * initComponents installs it on mainPanel.
     */
    CardLayout cardLayout = new CardLayout();
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton cancelButton;
    private JButton cardButton;
    private JLabel commentLabel;
    private JPanel controlPanel;
    private JButton loadButton;
    private JPanel mainPanel;
    private JLabel nameLabel;
    private JPanel propertyPanel;
    private JTextArea propertyTextArea;
    private JButton saveButton;
    private JButton setButton;
    private JPanel tableCard;
    private JPanel tablePanel;
    private JScrollPane tableScrollPane;
    private JLabel taskLabel;
    private JTextField tasknameTextField;
    private JPanel textCard;
    private JScrollPane textScrollPane;
    private JPanel titlePanel;
    private JLabel typeLabel;
    private JLabel valueLabel;
    // End of variables declaration//GEN-END:variables
}
