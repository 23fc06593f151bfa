package task.qu.aug;

import quan.QuBasis;
import quan.QuBit;
import quan.QuGate;

import task.Task;

import util.DJ;
import util.TimeStamp;
import util.comp.CompMat;
import util.comp.CompVec;
import util.comp.Complex;

/**
 * Runs as a Task; beginTime, patternViewerFlag, patternData0, patternData1, patternViewerLauncher
 * and stepMode are assigned here but not declared in this class, so they are inherited.
 */
public class BellsIneqOld extends Task {
    /**
     * Width of each pattern-viewer data row; runTask allocates two arrays of 5 rows by 1000 values
     * from it.
     */
    int dataNum = 1000;
    // タスクを実行する
    @Override
    public void runTask() {
        DJ._print("・タスク開始日時：", TimeStamp.getTimeFormated());
        // The start time is taken before the viewer is created and before bellsInequality runs, so
        // it marks the start of the whole task.
        beginTime = System.currentTimeMillis(); // タスクの開始時刻を記録する
        // パターンビューワー：試行中のパターン変化を動的表示する。
        patternViewerFlag = true; // パターンズビュアを生成し、表示する。
        // Both arrays are created before DJ.pattern is called because the launcher receives these
        // array references; Java fills them with zeros.
        patternData0 = new double[5][dataNum];
        patternData1 = new double[5][dataNum];
        patternViewerLauncher = DJ.pattern(6, patternData0, "Open-loop Control",
                                           6, patternData1, "Clos-loop Control");
        // All demonstration work happens in this single call, and runTask returns when it
        // finishes.
        bellsInequality();
    }    

    /**
     * A straight-line script with no parameters and no return value; section state is held in
     * local variables, and later sections read values computed by earlier ones.
     */
    public void bellsInequality() {	
    	
        DJ._print("BellsInequality.bellsInequality() ========================");
        DJ.print("■ベルの不等式：Bell's Inequality");

        DJ.print("・局所実在論");
        DJ.print("・ベルの不等式");
        DJ.print("・CHSH不等式");

        DJ.print("https://github.com/Qiskit/textbook/blob/main/translations/ja/ch-demos/chsh.ipynb");
        
        // ################ クラスのメソッドを実行する ################
        stepMode = true; // ステップ表示モードを開始にする。
        // printS is given a level and this task; the three major parts use level 3 and their
        // subsections use level 2.
        DJ.printS(3, "BellsInequality（０）", this);
        DJ.print("Bell's Inequality：");
        DJ.print("（１）ベルの実験により、ベルの不等式は破られる。");
        // The angles in this text match the bases built later: b1 is the 60-degree basis, b2 is
        // the 30-degree basis, and b0 is the standard basis.
        DJ._print("・織姫Vegaのと彦星Altairはもつれた2個の量子ビットを\n"
                + "　３個の基底(b0, b1, b2)から２個を選んで測定します。\n"
                + "　先に織姫が測定し、遷移した量子ビットを彦星が後から測定します。\n"
                + "　b0 = (0:b0_0, 1:b0_1) θ = 0π,  π/2  =  0,  90deg \n"
                + "  b1 = (0:b1_0, 1:b1_1) θ = π/3, 5π/6 = 60, 150deg \n"
                + "  b2 = (0:b2_0, 1:b2_1) θ = π/6, 2π/3 = 30, 120deg \n"
                + "　\n"
                + "・局所存在論（局所性と存在性）を仮定すると次の不等式が成立します。\n"
                + "　P(b0_0, b1_1) <= P(b0_0, b2_1) + P(b2_0, b1_1)…Bellの不等式\n"
                + "　ここで、P()は発生確率を表します。\n"
                + "　P(b0_0, b1_1)は織姫がb0で測定し結果0、彦星がb1で測定し結果が1\n"
                + "　P(b0_0, b2_1)は織姫がb0で測定し結果0、彦星がb2で測定し結果が1\n"
                + "　P(b2_0, b1_1)は織姫がb2で測定し結果0、彦星がb1で測定し結果が1");
        DJ.print("・局所存在論では結果は測定する前から実在し、双方の測定結果は\n"
        +       "　互いに他方には影響しない（相対論的に光の早さ以上の速さでは情報は\n"
                + "　伝わらない）と考えるので、確率は以下の集合に置き換えられます。　ベン図（Venn Diagram）は全ての要素（b0,b1,b2の結果0,1）を含みます。");
        DJ.print( "　左辺　　　P(b0_0, b1_1)は集合(b0_0,b1_1,b2_0)+(b0_0,b1_1,b2_1)、\n"
        		+"　右辺第１項P(b0_0, b2_1)は集合(b0_0,b1_0,b2_1)+(b0_0,b1_1,b2_1)、\n"
        		+"　右辺第２項P(b2_0, b1_1)は集合(b0_0,b1_1,b2_0)+(b0_1,b1_1,b2_0)、\n"
        		+"　ですので、左辺の２個の集合は全て右辺に含まれています。　従って、Bellの不等式が成立します。"); 
        DJ._print("・ベルの実験回路はHゲート(Hadamard Gate)と、\n"
                        	+"　C-Notゲート(CX Gate)で構成されます。\n"
                        	+"　量子ビット０をM0で測定すると、その結果が量子ビット１に反映されます。\n"
                        	+"            ┌-┐  ┌-┐  ┌- ┐  　　　  ┌--┐  \n"
                        	+"QB0 = |0> --│H│--│C│--│M0│--＼　　  │I │  \n"
                        	+"            │ │  │ │  │  │  　＼　  │  │  \n"
                        	+"QB1 = |0> --│I│--│X│--│I │--　　＼--│M1│  \n"
                        	+"            └-┘  └-┘  └--┘ 　　　   └--┘  ");
        // ================ （１－１）入力量子ビットを生成します。
        DJ.printS(2, "BellsInequality（１－１）", this);
        DJ.print("（１－１）入力量子ビットを生成します。");
        DJ.print("・二量子ビットinQuBit = |00>を生成する場合。");
        // numOfQuBit sizes inQuBit here and std2QuBasis later, and it is set to 2 again before b0
        // is built in section 2.
        int numOfQuBit = 2;
        // Two routes to |00> are shown: unitQuBit(2, 0) directly, and below the interaction of two
        // single qubits; the gates later act on the second result, QB00.
        QuBit inQuBit = QuBit.unitQuBit(numOfQuBit, 0);        
        DJ.printF("inQuBit", inQuBit);
        
        DJ.print("・二個の量子ビットQB0 = QB1 = |0>を相互作用させ、\n"
        		+"QB00 = |00>を生成する場合。");
        QuBit QB0 = new QuBit();
        DJ.printF("QB0", QB0);
        QuBit QB1 = new QuBit();        
        DJ.printF("QB1", QB1);  

        DJ.print("・QB0とQB1を相互作用させ、２量子ビット|00>を生成します。");
        // interactQuBit combines QB0 and QB1 into the four-amplitude state QB00, while QB0 itself
        // stays in use later as the single qubit Altair holds after Vega measures 0.
        QuBit QB00 = QB0.interactQuBit(QB1);
        DJ.printF("QB00", QB00);
       
        // ================ （１－２）量子回路を生成します。
        DJ.printS(2, "BellsInequality（１－２）", this);
        DJ.print("（１－２）量子回路を生成します。");        
        DJ._print("①HゲートとIゲートを相互作用させ、２量子ゲートを生成します。");

        DJ.print("Hゲート（Hadamardゲート）\n"
                + "          ┌      ┐ \n"
        		+" H = 1/√2│ 1   1│ \n" +
        		 "          │ 1  -1│ \n" +
        		 "          └      ┘ ");
        DJ.print(" QuGate hadamardGate = new QuGate(QuGate.H_GATE)");
        QuGate hadamardGate = new QuGate("H_GATE");       
        DJ.printF("hadamardGate", hadamardGate);
                
        DJ.print("Iゲート（恒等ゲート）\n"
        		+"     ┌      ┐ \n"
        		+" I = │ 1   0│ \n"
        		+"     │ 0   1│ \n"
        		+"     └      ┘ ");
        DJ.print(" QuGate iGate = new QuGate(QuGate.I_GATE)");
        QuGate iGate = new QuGate("I_GATE");
        DJ.printF("iGate", iGate);

        DJ._print("・HゲートとIゲートを相互作用させ、２量子ゲートを生成します。");
        DJ.print("HIゲート:HⓧI \n"
        		+"             ┌     ┐ \n"
        		+" HⓧI = 1/√2│ I  I│ \n"
        		+"             │ I -I│ \n"
        		+"             └     ┘ ");
        QuGate hiGate = hadamardGate.interactQuGate(iGate);
        DJ.printF("hiGate", hiGate);
        
        DJ._print("②CXゲート（C-Notゲート）を生成します。\n"
        		+"      ┌              ┐ \n"
        		+" CX = │ 1   0   0   0│ \n"
        		+"      │ 0   1   0   0│ \n"
        		+"      │ 0   0   0   1│ \n"
        		+"      │ 0   0   1   0│ \n"
        		+"      └              ┘ ");
        DJ._print("・CXゲートの生成には、量子ビット数、および\n"
        		+"ターゲット量子ビット、制御量子ビット配列を指定します。");
        DJ.print(" QuGate cxGate = new QuGate( QuGate.CX_GATE, numOfBits, target, controlArray)");
        int numOfBits = 2;
        int target = 1;
        DJ.print_("numOfBits = "+numOfBits+", target = "+target);
        int[] controlArray = {0};
        DJ.print(", controlArray" , controlArray) ;
        // With target 1 and controlArray {0}, qubit 0 controls qubit 1; in the printed CX matrix
        // this swaps the |10> and |11> amplitudes.
        QuGate cxGate = new QuGate( "CX_GATE", numOfBits, target, controlArray);
        DJ.printF("cxGate", cxGate);
        
        // ================ （１－３）順番に量子ビットを量子ゲートに適用する。
        DJ.printS(2, "BellsInequality（１－３）", this);
        DJ.print("（１－３）順番に量子ビットを量子ゲートに適用する。");

        // ①
        DJ._print("①量子ビットQB00を量子ゲートhiGateに適用する。");
        DJ.print("HⓧI*[1 0 0 0]'");
        DJ.print("QuBit hi00Bit = hiGate.apply(QB00);");
        // Worked example: HⓧI·[1 0 0 0]' is the first column of the block matrix, 1/√2·[1 0 1 0]'.
        QuBit hi00Bit = hiGate.apply(QB00);
        DJ.printF("hi00Bit", hi00Bit);

        // ②        
        DJ._print("②量子ビットhi00Bitを量子ゲートcxGateに適用する。");
        DJ.print("CX*HI*[1 0 0 0]'");
        DJ.print("QuBit cxhi00Bit = cxGate.apply(hi00Bit);");
        // Worked example: CX swaps the last two entries, so 1/√2·[1 0 1 0]' becomes 1/√2·[1 0 0
        // 1]', the pair (|00>+|11>)/√2 that the rest of the method measures.
        QuBit cxhi00Bit = cxGate.apply(hi00Bit);
        DJ.printF("cxhi00Bit", cxhi00Bit);

        // ③    
        DJ._print("③多量子ビットのもつれ状態を判定する。");
        // The verdict comes back as a boolean; checked is overwritten by each later entanglement
        // check.
        boolean checked = cxhi00Bit.entangleDetails();
        DJ._print("もつれ状態：", Boolean.toString(checked));

        // ================ （１－４）ベルの不等式の左辺P(b0_0, b1_1)を求めます。
        DJ.printS(2, "BellsInequality（１－４）", this);
        
        DJ.print("（１－４）ベルの不等式の左辺P(b0_0, b1_1)を求めます。\n"
        		+"　織姫の量子ビットを標準基底で測定します。");
        // ①
        DJ._print("①２量子ビットの標準基底を生成する。");
        // An int argument selects the qubit-count constructor and gives the two-qubit standard
        // basis, unlike the long and double arguments used below, which give rotation angles.
        QuBasis std2QuBasis = new QuBasis(numOfQuBit);
        DJ.printF("stdQuBasis", std2QuBasis);

        // ②
        DJ._print("②２量子ビットを標準基底で測定する。");
        // basisChang returns the state's amplitudes relative to the basis as a CompVec, not as a
        // QuBit; for the standard basis these are 1/√2 on entries 0 and 3.
        CompVec changedQuBit = cxhi00Bit.basisChang(std2QuBasis);
        DJ.printF("changedQuBit", changedQuBit);
        
        DJ._print("重なり合った状態の２個の量子ビット|00>と|11>は、\n"
        		+"(1/√2)^2=1/2の確率でどちらかの基底に遷移し、\n"
        		+"２個の量子ビットのもつれ状態は解消される。");
        // selectedQuBit is kept and printed again in section 2 without a new measurement.
        QuBit selectedQuBit = std2QuBasis.measurement(cxhi00Bit);
        DJ.printF("selectedQuBit", selectedQuBit);

        // ③
        DJ._print("③２量子ビットを標準基底で複数回測定し、各基底の選択回数と古典ビットを求めます。");
        int tryalNo = 2;
        // countQuBasis runs tryalNo trials on this basis object, and the selected qubits and
        // classical bits are read from the same object right after it; with only 2 trials the
        // counts are a very small sample.
        int[] count = std2QuBasis.countQuBasis(cxhi00Bit, tryalNo);
        DJ.print("count = " , count);
        
        DJ._print("選択された基底");
        QuBit[] selectedQBArray = std2QuBasis.getSelectedQuBits();
        DJ.print(QuBit.toFormat("selectedQBArray", selectedQBArray));        
        
        DJ._print("選択された古典ビット：２量子ビットなので、0,1,2,3");
        // For this two-qubit basis the classical bits range over the basis indices 0 to 3.
        int[] clBitArray = std2QuBasis.getClassicBit();
        DJ.print("clBitArray = " , clBitArray);

        // ================ （１－５）遷移した彦星の量子ビットを彦星の基底で測定します。
        DJ.printS(2, "BellsInequality（１－５）", this);
        // ①    
        DJ.print("（１－５）遷移した彦星の量子ビットを彦星の基底で測定します。");
        DJ.print("　織姫が標準基底で量子ビットを測定したことにより、\n"
        		+"　彦星の量子ビットも遷移し、もつれ状態は解消されます。\n"
                + "　彦星は60度回転した基底で遷移した量子ビット測定します。");

        DJ._print("①60度回転した基底を生成する。");
        DJ._print("・回転角を度で指定する場合");
        // The long literal 60L selects the constructor that takes degrees, and the double literal
        // below selects the one that takes radians, so the literal's type chooses the unit.
        QuBasis ang60QuBasis = new QuBasis(60L); // degを指定する。
        DJ.printF("ang60QuBasis[deg]", ang60QuBasis);
        DJ._print("・回転角をラジアンで指定する場合");
        // ang60QuBasis is replaced here by the basis built from π/3 radians; every later use,
        // including step 1-7 and its 100 trials, measures with this object.
        ang60QuBasis = new QuBasis(1.0471975511965976); // ラジアンを指定する。
        DJ.printF("ang60QuBasis[rad]", ang60QuBasis);        
        
        DJ._print("・回転行列を求めて、基底を得る場合");
        DJ.print("・角度を60 degree（π/3 radian）回転させる行列r60Mat");
        // rotate takes three angles, and only the first is nonzero here (π/3); the resulting
        // matrix builds r60Basis, a third construction of a 60-degree basis.
        CompMat r60Mat = QuBasis.rotate(1.0471975511965976, 0.0, 0.0);
        DJ.printF("r60Mat", r60Mat);
        
        DJ.print("・60度の回転行列r60Matで基底を得る");
        QuBasis r60Basis = new QuBasis(r60Mat);
        DJ.printF("r60Basis", r60Basis);

        // ②
        DJ._print("②60度回転した基底ang60QuBasisで、|0>と|1>に遷移した量子ビットを測定する。");
        // QB0, the single |0> qubit, stands for Altair's qubit after Vega's standard-basis result
        // 0, so it is measured with the one-qubit ang60QuBasis.
        changedQuBit = QB0.basisChang(ang60QuBasis);
        DJ.printF("changedQuBit", changedQuBit);

        // ③

        DJ._print("③量子ビット|0>を基底ang60QuBasisで複数回測定し、\n"
        		+"各基底の選択回数と古典ビットを求めます。");
        tryalNo = 2;
        // tryalNo is reused with 2 trials, and the getters below again read this basis object's
        // results from this call.
        count = ang60QuBasis.countQuBasis(QB0, tryalNo);
        DJ.print("count = " , count);
        
        DJ._print("選択された基底");
        selectedQBArray = ang60QuBasis.getSelectedQuBits();
        DJ.print(QuBit.toFormat("selectedQBArray", selectedQBArray));        
        
        DJ._print("選択された古典ビット：１量子ビットなので、0,1");
        clBitArray = ang60QuBasis.getClassicBit();
        DJ.print("clBitArray = " , clBitArray);
        
        DJ._print("以上により、P(b0_0, b1_1)は、まず（１－４）②より、\n"
        		+"織姫がb0で測定し結果0となるのは(1/√2)^2=1/2=0.5、\n"
        		+"さらに、（１－５）③より、彦星がb1で測定し結果が1となるのは、\n"
        		+"(√3/2)^2=3/4=0.75なので、P=(1/2)*(3/4)=3/8=0.375になります。");


        // ================ （１－６）ベルの不等式の右辺の1項めP(b0_0, b2_1)を求めます。
        DJ.printS(2, "BellsInequality（１－６）", this);
        DJ.print("（１－６）ベルの不等式の右辺の1項めP(b0_0, b2_1)を求めます。");

        DJ.print("　織姫が標準基底で測定し、遷移した量子ビットを、\n"
        		+"　彦星は30度回転した基底で遷移した量子ビット測定します。");

        // ①
        DJ._print("①30度回転した基底を生成します。");
        DJ.print("・回転角を度で指定する場合");
        // The long literal 30L again selects degrees, giving the 30-degree basis used as b2 for
        // the first right-hand term.
        QuBasis ang30QuBasis = new QuBasis(30L); // degを指定する。
        DJ.printF("ang30QuBasis[deg]", ang30QuBasis);
                
        // ②
        DJ._print("②30度回転した基底ang30QuBasisで、|0>に遷移した量子ビットを測定する。");
        changedQuBit = QB0.basisChang(ang30QuBasis);
        DJ.printF("changedQuBit", changedQuBit);

        // ③
        DJ._print("③量子ビット|0>を基底ang30QuBasisで複数回測定し、各基底の選択回数と古典ビットを求めます。");
        tryalNo = 2;
        count = ang30QuBasis.countQuBasis(QB0, tryalNo);
        DJ.print("count = " , count);
        
        DJ._print("選択された基底");
        selectedQBArray = ang30QuBasis.getSelectedQuBits();
        DJ.print(QuBit.toFormat("selectedQBArray", selectedQBArray));        
        
        DJ._print("選択された古典ビット：１量子ビットなので、0,1");
        clBitArray = ang30QuBasis.getClassicBit();
        DJ.print("clBitArray = " , clBitArray);
        
        DJ._print("以上により、P(b0_0, b1_1)は、まず（１－４）②より、\n"
        		+"織姫がb0で測定し結果0となるのは(1/√2)^2=1/2=0.5、\n"
        		+"さらに、（１－６）③より、彦星がb2で測定し結果が1となるのは、\n"
        		+"(-1/2)^2=1/4=0.25なので、P=(1/2)*(1/4)=1/8=0.125になります。");


        // ================ （１－７）ベルの不等式の右辺の２項めP(b2_0, b1_1)を求めます。
        DJ.printS(2, "BellsInequality（１－７）", this);
        DJ.print("（１－７）ベルの不等式の右辺の２項めP(b2_0, b1_1)を求めます。");

        DJ.print("　織姫が30度回転した基底で測定し、遷移した量子ビットを、\n"
        		+"　彦星は60度回転した基底で遷移した量子ビット測定します。");

        // ①
        DJ._print("①30度回転した基底を２量子ビットに拡張する。");
        DJ.printF("ang30QuBasis[deg]", ang30QuBasis);
        // interactQuBasis combines the one-qubit 30-degree basis with itself into a two-qubit
        // basis with four vectors, so Vega's measurement acts on the whole entangled pair.
        QuBasis ang30_30QuBasis = (ang30QuBasis).interactQuBasis(ang30QuBasis);
        DJ.printF("ang30_30QuBasis", ang30_30QuBasis);
        
        // ②
        changedQuBit = cxhi00Bit.basisChang(ang30_30QuBasis);
        DJ.printF("changedQuBit", changedQuBit);
        DJ._print("①量子ビットcxhi00Bitを基底ang30_30QuBasisで測定すると、\n"
                + "第０量子ビットquBit0と第３量子ビットquBit3に遷移する。\n"
                + "このときの遷移確率は( 1/√2)^2=1/2です。");
        int basisIndex = 0;
        // Indices 0 and 3 are the two basis vectors the printed text says the pair collapses to,
        // each with probability (1/√2)^2 = 1/2.
        QuBit quBit0 = ang30_30QuBasis.getBasisQuBit(basisIndex);
        DJ.printF("quBit0", quBit0);
        DJ._print("・多量子ビットquBit0のもつれ状態を判定");        
        checked = quBit0.entangleDetails();
        DJ._print("もつれ状態：", Boolean.toString(checked));

        basisIndex  = 3;
        QuBit quBit1 = ang30_30QuBasis.getBasisQuBit(basisIndex);
        DJ.printF("quBit1", quBit1);
        DJ._print("・多量子ビットquBit1のもつれ状態を判定");        
        // entangleCheck is used here instead of entangleDetails; both return a boolean, which is
        // stored in checked.
        checked = quBit1.entangleCheck();
        DJ._print("もつれ状態：", Boolean.toString(checked));
        
        // ③
        DJ._print("②彦星は60度回転した基底ang60QuBasisで、\n"
                + "ang30_30QuBasisの第０基底に遷移した量子ビットの\n"
                + "第０量子ビットquBit0_0を測定する。");
        Complex pa1 = new Complex(0.5, 0.0);
        Complex pa0 = QuBit.getOtherPA(pa1);
        // Altair's collapsed qubit is built by hand: pa1 is fixed at 0.5, whose square is 0.25,
        // and pa0 comes from QuBit.getOtherPA(pa1).
        QuBit quBit0_0 = new QuBit(pa0, pa1);
        DJ.printF("quBit0_0", quBit0_0);        
        DJ.printF("ang60QuBasis[rad]", ang60QuBasis);
        changedQuBit = quBit0_0.basisChang(ang60QuBasis);
        DJ.printF("changedQuBit", changedQuBit);
        
        DJ._print("③量子ビットquBit0_0を基底ang60QuBasisで複数回測定し、\n"
        		+"各基底の選択回数と古典ビットを求めます。");
        // 100 trials instead of 2 give selection counts large enough to set beside the computed
        // probabilities.
        tryalNo = 100;
        count = ang60QuBasis.countQuBasis(quBit0_0, tryalNo);
        DJ.print("count = " , count);
        
        DJ._print("選択された基底");
        selectedQBArray = ang60QuBasis.getSelectedQuBits();
        DJ.print(QuBit.toFormat("selectedQBArray", selectedQBArray));        
        
        DJ._print("選択された古典ビット：１量子ビットなので、0,1");
        clBitArray = ang60QuBasis.getClassicBit();
        DJ.print("clBitArray = " , clBitArray);
        
        DJ._print("以上により、P(b2_0, b1_1)は、まず（１－７）①より、\n"
        		+"織姫がb2で測定し結果0となるのは(1/√2)^2=1/2=0.5、\n"
        		+"さらに、（１－７）②より、彦星がb1で測定し結果が1となるのは、\n"
        		+"(-1/2)^2=1/4=0.25なので、P=(1/2)*(1/4)=1/8=0.125になります。");
        
        DJ._print("よって、P(b0_0, b1_1)=3/8, P(b0_0, b2_1)=P(b2_0, b1_1=1/8\n"
        		+"となり、ベルの不等式、\n"
				+"P(b0_0, b1_1) <= P(b0_0, b2_1) + P(b2_0, b1_1は破られます。");


        // Section 2 mostly reprints objects from section 1; the printed code strings describe
        // them, but hiGate, cxGate, hi00Bit and cxhi00Bit are not rebuilt here.
        DJ.printS(3, "BellsInequality（２）", this);
        DJ.print("（２）ベルの不等式の破れをグラフで可視化する。");
        
        DJ._print("・織姫Vegaのと彦星Altairはもつれた2個の量子ビットを\n"
                + "　３個の基底(b0, b1, b2)から２個を選んで測定します。\n"
                + "　先に織姫が測定し、遷移した量子ビットを彦星が後から測定します。\n"
                + "　３個の基底を角度θを元に定義し、θを０～πまで変化させます。\n"
                + "　b0 = (0:b0_0, 1:b0_1) = (0θ, 0θ+π/2) 例： 0,  90deg \n"
                + "  b1 = (0:b1_0, 1:b1_1) = (2θ, 2θ+π/2) 例：60, 150deg \n"
                + "  b2 = (0:b2_0, 1:b2_1) = (1θ, 1θ+π/2) 例：30, 120deg \n");
        DJ.printL(2);
        
        DJ.print("（２－１）入力量子ビットを生成します");
        DJ.print("  int numOfQuBit = 2; // 量子ビット数");
        DJ.print("  QuBit inQuBit = QuBit.unitQuBit(numOfQuBit, 0);");
        DJ.printF("inQuBit", inQuBit);
        DJ.printL(2);
                
        DJ.print("（２－２）量子ゲートを生成します。");
        DJ.print("①Hゲート（Hadamardゲート）\n"
                + "          ┌      ┐ \n"
        		+" H = 1/√2│ 1   1│ \n" +
        		 "          │ 1  -1│ \n" +
        		 "          └      ┘ ");
        DJ.print("  QuGate hadamardGate = new QuGate(QuGate.H_GATE)");
        DJ.printF("hadamardGate", hadamardGate);
                
        DJ.print("②Iゲート（恒等ゲート）\n"
        		+"     ┌      ┐ \n"
        		+" I = │ 1   0│ \n"
        		+"     │ 0   1│ \n"
        		+"     └      ┘ ");
        DJ.print(" QuGate iGate = new QuGate(QuGate.I_GATE)");
        DJ.printF("iGate", iGate);

        DJ._print("③HゲートとIゲートを相互作用させ、２量子ゲートを生成します。");
        DJ.print("  HIゲート:HⓧI \n"
        		+"             ┌     ┐ \n"
        		+" HⓧI = 1/√2│ I  I│ \n"
        		+"             │ I -I│ \n"
        		+"             └     ┘ ");
        DJ.print("  QuGate hiGate = hadamardGate.interactQuGate(iGate);");    
        DJ.printF("hiGate", hiGate);
        
        DJ._print("④CXゲート（C-Notゲート）を生成します。\n"
        		+"      ┌              ┐ \n"
        		+" CX = │ 1   0   0   0│ \n"
        		+"      │ 0   1   0   0│ \n"
        		+"      │ 0   0   0   1│ \n"
        		+"      │ 0   0   1   0│ \n"
        		+"      └              ┘ ");
        DJ.print("  CXゲートの生成には、量子ビット数、および\n"
        		+"ターゲット量子ビット、制御量子ビット配列を指定します。");
        DJ._print("  int numOfBits = 2; // 量子ビット数");
        DJ._print("  int target = 1; // ターゲット量子ビット");
        DJ._print("  int[] controlArray = {0}; // 制御量子ビット配列");
        DJ._print("  QuGate cxGate = new QuGate( QuGate.CX_GATE, numOfBits, target, controlArray)");
        DJ.printF("cxGate", cxGate);

        DJ.printS(2, "BellsInequality（２－３）", this);
        DJ.print("（２－３）量子ビットを量子ゲートに適用します。");

        // ①
        DJ._print("①量子ビットQB00を量子ゲートhiGateに適用します。");
        DJ.print("HⓧI*[1 0 0 0]'");
        DJ.print("QuBit hi00Bit = hiGate.apply(QB00);");
        DJ.printF("hi00Bit", hi00Bit);

        // ②        
        DJ._print("②量子ビットhi00Bitを量子ゲートcxGateに適用します。");
        DJ.print("CX*HI*[1 0 0 0]'");
        DJ.print("QuBit cxhi00Bit = cxGate.apply(hi00Bit);");
        DJ.printF("cxhi00Bit", cxhi00Bit);

        // ③
        DJ._print("③多量子ビットcxhi00Bitのもつれ状態を判定する。");
        DJ.print("boolean checked = cxhi00Bit.entangleCheck();");    
        checked = cxhi00Bit.entangleCheck();
        DJ._print("もつれ状態：", Boolean.toString(checked));

        DJ.printS(2, "BellsInequality（２－４）", this);
        DJ.print("（２－４）測定用の３種類の基底を求めます。");
        
        // ============ （２－４－１）基底b0を生成します。
        double theta = 0.5235987755982988; // 30 degreeを回転角とする。
        DJ._print("①基底b0を生成する。");
        numOfQuBit = 2;
        // b0 is the two-qubit standard basis, the same construction as std2QuBasis.
        QuBasis b0 = new QuBasis(numOfQuBit);
        DJ.printF("b0", b0);

        // ============ （２－４－２）基底b1を生成します。
        DJ._print("②基底b1を生成します。（回転角を2θで指定）");
        // theta*2 is a double, so this uses the radian constructor: 2 × π/6 = π/3, the 60-degree
        // basis used for b1.
        QuBasis theta2QuBasis = new QuBasis(theta*2);
        DJ.printF("theta2QuBasis", theta2QuBasis);
        DJ.print("　同じ基底を相互作用させ、２量子ビット基底を生成します。");
        DJ.print("  QuBasis b1 = theta2QuBasis.interactQuBasis(theta2QuBasis)");
        // b1 is the two-qubit product of the 60-degree basis with itself, while the one-qubit
        // theta2QuBasis is what later measures single qubits.
        QuBasis b1 = theta2QuBasis.interactQuBasis(theta2QuBasis);
        DJ.printF("b1", b1);
        
        // ============ （２－４－３）基底b2を生成します。
        DJ._print("③基底b2を生成します。（回転角をθで指定）");
        QuBasis theta1QuBasis = new QuBasis(theta);
        DJ.printF("theta1QuBasis", theta1QuBasis);
        DJ.print("　基底theta1QuBasisを相互作用させ、２量子ビット基底を生成します。");
        DJ.print("  QuBasis b2 = theta1QuBasis.interactQuBasis(theta1QuBasis)");
        QuBasis b2 = theta1QuBasis.interactQuBasis(theta1QuBasis);
        DJ.printF("b2", b2);
        
        DJ.printS(2, "BellsInequality（２－５）", this);
        DJ.print("（２－５）ベルの不等式の左辺P(b0_0, b1_1)を求めます。");
        
        // ①
        DJ.print("①織姫の量子ビットを標準基底で測定します。。");
        DJ.print("CompVec b0QuBit = cxhi00Bit.basisChang(b0);");
        CompVec b0CompVec = cxhi00Bit.basisChang(b0);
        DJ.printF("b0CompVec", b0CompVec);
        
        DJ._print("重なり合った状態の２個の量子ビット|00>と|11>は、\n"
        		+"(1/√2)^2=1/2の確率でどちらかの基底に遷移し、\n"
        		+"２個の量子ビットのもつれ状態は解消される。");
        
        // ②
        DJ._print("QuBit selectedQuBit = std2QuBasis.measurement(cxhi00Bit);");
        // This is the result of the measurement made in step 1-4; nothing is measured anew here.
        DJ.printF("selectedQuBit", selectedQuBit);

        DJ._print("QuBit QB0 = new QuBit();");
        DJ.printF("QB0", QB0);
 
        DJ._print("uBit QB1 = new QuBit();");
        DJ.printF("QB1", QB1);

        DJ.printS(2, "BellsInequality（２－６）", this);
        DJ.print("（２－６）織姫の測定により織姫の量子ビットはQB0に遷移し、\n"
        		+"　もつれていた彦星の量子ビットもQB0に遷移します。\n"
        		+"　もつれが解消された量子ビットを彦星は基底b1で測定します。");

        // ①
        DJ._print("①基底b1(theta2QuBasis)で、量子ビットQB0を測定します。");
        DJ.printF("theta2QuBasis", theta2QuBasis);
        
        // QB0 stands for Altair's qubit after Vega's result 0 and is measured in the one-qubit b1;
        // entry 1 of the result, squared, is the b1_1 probability that the loop in section 3
        // computes the same way.
        CompVec b01CompVec = QB0.basisChang(theta2QuBasis);
        DJ.printF("b01CompVec", b01CompVec);

        DJ.printS(2, "BellsInequality（２－７）", this);
        DJ.print("（２－７）織姫の測定により織姫の量子ビットはQB0に遷移し、\n"
        		+"　もつれていた彦星の量子ビットもQB0に遷移します。\n"
        		+"　もつれが解消された量子ビットを彦星は基底b2で測定します。");

        // ①
        DJ._print("①基底b2(theta1QuBasis)で、量子ビットQB0を測定します。");
        DJ.printF("theta1QuBasis", theta1QuBasis);
        
        CompVec b02CompVec = QB0.basisChang(theta1QuBasis);
        DJ.printF("b02CompVec", b02CompVec);
        
        DJ.printS(2, "BellsInequality（２－８）", this);
        DJ.print("（２－８）ベルの不等式の右辺の２項P(b2_0, b1_1)を求めます。");

        DJ.print("　織姫が量子ビットcxhi00Bitを基底b2で測定し、、\n"
        		+"　遷移した量子ビットを彦星は基底b1で測定します。");

        // ①
        DJ._print("①織姫が量子ビットcxhi00Bitを基底b2で測定します。");
        DJ.printF("cxhi00Bit", cxhi00Bit);
        DJ.printF("b2", b2);
        
        // The entangled pair is expressed in the two-qubit b2 basis; entries 0 and 3 carry the
        // 1/√2 amplitudes described in the text below.
        CompVec b2CompVec = cxhi00Bit.basisChang(b2);
        DJ.printF("b2CompVec", b2CompVec);        
        DJ._print("　織姫の測定で量子ビットは基底b2の第０基底b2_0QuBitと\n"
        		+"　第３基底b2_3QuBitに遷移します。\n"
        		+"　このときの遷移確率は( 1/√2)^2=1/2です。");

        // ②
        DJ._print("②織姫の測定で基底b2の第０基底に遷移した量子ビットb2_0QuBitを\n"
        		+"　彦星が基底b1で測定します。");
        DJ._print("　第０基底に遷移した量子ビットb2_0QuBitはもつれていないので、\n"
        		+"　２個の量子ビットの相互作用（テンソル積）に分解できます。");
        // b2から生成した第０基底b2_0QuBitを取り出す。
        basisIndex = 0;
        // Basis vector 0 of b2 is the product of b2's first one-qubit vector with itself, an
        // unentangled four-amplitude state that is split back into one qubit below.
        QuBit b2_0QuBit = b2.getBasisQuBit(basisIndex);
        DJ.printF("b2_0QuBit", b2_0QuBit);

        DJ._print("・多量子ビットquBit0のもつれ状態を判定");        
        DJ._print("boolean checked = quBit0.entangleCheck();");    
        checked = b2_0QuBit.entangleCheck();
        DJ._print("もつれ状態：", Boolean.toString(checked));
        
        DJ._print("・量子ビットb2_0QuBitを単独量子ビットに分解します。");
        int paIndex = 0;
        double b2_0 = b2_0QuBit.getProbAmp(paIndex).getReal();
        // Only the real part of amplitude 0 is used; its square root gives the first one-qubit
        // amplitude, because entry 0 of a self-product is that amplitude squared.
        Complex b2_0Pa0 = new Complex(Math.sqrt(b2_0), 0);
        // The second amplitude comes from getOtherPA applied to pa0 from step 1-7.
        Complex b2_0Pa1 = QuBit.getOtherPA(pa0);
        QuBit b2_QuBit = new QuBit(b2_0Pa0, b2_0Pa1);
        DJ.printF("b2_QuBit", b2_QuBit);

        DJ._print("・量子ビットb2_QuBitを基底b1（theta2QuBasis）で測定します。");
        DJ.printF("theta2QuBasis", theta2QuBasis);
        CompVec b21CompVec = b2_QuBit.basisChang(theta2QuBasis);
        DJ.printF("b21_CompVec", b21CompVec);

        DJ.printS(3, "BellsInequality（３）", this);
        DJ.print("（３）θを変化させてベルの不等式の各項を求めます。");
        stepMode = true;
        int delta = 30;
        // delta is in degrees, and iMax = 180/30 + 1 = 7, so the loop visits 0, 30, …, 180
        // inclusive; with delta 40, iMax would be 5 and the last angle 160, so 180 is reached only
        // when delta divides it.
        int iMax = 180 / delta + 1;
        DJ._print("（３－１）測定対象の量子ビットを生成します。");

        DJ._print("①量子ビットQB00を量子ゲートhiGateに適用します。");
        DJ.print("QuBit hi00Bit = hiGate.apply(QB00);");
        // hi00Bit is recomputed from QB00 with the same gates, and targetQuBit is the entangled
        // pair the loop measures; both depend only on objects fixed before the loop.
        hi00Bit = hiGate.apply(QB00);
        DJ.printF("hi00Bit", hi00Bit);
        
        DJ._print("②量子ビットhi00Bitを量子ゲートcxGateに適用します。");
        DJ.print("QuBit targetQuBit = cxGate.apply(hi00Bit);");
        QuBit targetQuBit = cxGate.apply(hi00Bit);
        DJ.printF("targetQuBit", targetQuBit);

        DJ._print("（３－２）基底b0を生成します。");
        DJ.print("int numOfQuBit = 2; // 量子ビット数");
        numOfQuBit = 2;
        DJ.print("QuBasis b0_b0QuBasis = new QuBasis(numOfQuBit); // 基底b0_b0");
        // b0 does not depend on θ, so this basis and Vega's standard-basis amplitudes are computed
        // once, outside the loop.
        QuBasis b0_b0QuBasis = new QuBasis(numOfQuBit);
        DJ.printF("b0_b0QuBasis", b0_b0QuBasis);

        DJ.print("　織姫が対象量子ビットを基底b0_b0で測定します。");
        DJ.print("CompVec b0_b0CompVec = targetQuBit.basisChang(b0_b0QuBasis);");
        CompVec b0_b0CompVec = targetQuBit.basisChang(b0_b0QuBasis);
        DJ.printF("b0_b0CompVec", b0_b0CompVec);
        DJ.print("　基底b0_b0の第０,１項、に遷移する確率は共に(1/√2)^2=1/2です。");
        DJ._print("もつれ状態が解消され、遷移した２個の量子ビット|00>と|11>の\n"
        		+"|00>から２個の単独の量子ビット|0>を取り出す。\n"
        		+"２個の量子ビットの一方を彦星が基底b1で測定する。");    
        // This fresh single qubit, printed as |0>, represents Altair's qubit after Vega's result
        // 0; each pass measures it in that pass's b1 and b2.
        QuBit b00QuBit = new QuBit();
        DJ.printF("b00QuBit", b00QuBit);
        
        DJ._print("（３－３）繰り返し計算を開始します。");

        for(int i = 0; i < iMax; i++) {            
            DJ._print_("######## 繰り返し：i=", i);
            
            int angle = i*delta;
            DJ.print_(", angle[deg]=", angle); 
            // Math.PI is multiplied first, so the arithmetic is in double; dividing the int angle
            // by 180 first would be integer division and give 0 for every angle below 180.
            // Example: angle 60 gives π·60/180 ≈ 1.047.
            theta = Math.PI * angle / 180;
            DJ.printF_(", theta[rad]=", theta); 
            DJ.print(" ########");
            
            DJ._print("・基底b1を生成します。（回転角を2θで指定）");
            // b1 uses 2θ and b2 uses θ, matching the printed scheme b0 = 0θ, b1 = 2θ, b2 = θ; at θ
            // = 30 degrees these are the 60- and 30-degree bases of section 1.
            QuBasis b1QuBasis = new QuBasis(theta*2);
            DJ.printF("b1QuBasis", b1QuBasis);
            DJ.print("  QuBasis b1_b1QuBasis = b1QuBasis.interactQuBasis(b1QuBasis)");
            QuBasis b1_b1QuBasis = b1QuBasis.interactQuBasis(b1QuBasis);
            DJ.printF("b1_b1QuBasis", b1_b1QuBasis);
            
            DJ._print("・基底b2を生成します。（回転角をθで指定）");
            QuBasis b2QuBasis = new QuBasis(theta);
            DJ.printF("b2QuBasis", b2QuBasis);
            DJ.print("  QuBasis b2_b2QuBasis = b2QuBasis.interactQuBasis(b2QuBasis)");
            QuBasis b2_b2QuBasis = b2QuBasis.interactQuBasis(b2QuBasis);
            DJ.printF("b2_b2QuBasis", b2_b2QuBasis);

            DJ._print("・ベルの不等式の左辺P(b0_0, b1_1)を求めます。");
            DJ.print("　彦星が量子ビットb00QuBitを基底b1QuBasisで測定します。");
            CompVec b0b1CompVec = b00QuBit.basisChang(b1QuBasis);
            DJ.printF("b0b1CompVec", b0b1CompVec);
            
            // These printed values are fixed text for θ = 30 degrees; the values that follow the
            // current angle are computed in the summary at the end of each pass.
            DJ.print("　第２確率振幅より確率は(-√3/2)^2 = 3/4");
            DJ.print("　よって、左辺P(b0_0, b1_1) = 1/2 * 3/4 = 3/8");
            
            DJ._print("・ベルの不等式の右辺第１項P(b0_0, b2_1)を求めます。");
            DJ.print("　彦星が量子ビットb00QuBitを基底b2QuBasisで測定します。");
            CompVec b0b2CompVec = b00QuBit.basisChang(b2QuBasis);
            DJ.printF("b0b2CompVec", b0b2CompVec);
            
            DJ.print("　第２確率振幅より確率は(-1/2)^2 = 1/4");
            DJ.print("　よって、右辺第１項P(b0_0, b2_1) = 1/2 * 1/4 = 1/8");
            
            DJ._print("・ベルの不等式の右辺第１項P(b2_0, b1_1)を求めます。");
            
            DJ._print("①織姫が量子ビットtargetQuBitを基底b2_b2QuBasisで測定します。");
            DJ.printF("targetQuBit", targetQuBit);
            DJ.printF("b2_b2QuBasis", b2_b2QuBasis);
            // The pair is re-expressed in this pass's two-qubit b2 basis, and entry 0 of the
            // result supplies Vega's b2_0 probability in the summary.
            CompVec b2_b2CompVec = targetQuBit.basisChang(b2_b2QuBasis);
            DJ.printF("b2_b2CompVec", b2_b2CompVec);
            DJ._print("　織姫の測定で量子ビットは基底b2の第０基底b2_0QuBitと\n"
            		+"　第３基底b2_3QuBitに遷移します。\n"
            		+"　このときの遷移確率は( 1/√2)^2=1/2です。");

            
            DJ._print("②織姫の測定で基底b2の第０基底に遷移した量子ビットb2_0QuBitを\n"
            		+"　彦星が基底b1で測定します。");
            DJ._print("　第０基底に遷移した量子ビットb2_0QuBitはもつれていないので、\n"
            		+"　２個の量子ビットの相互作用（テンソル積）に分解できます。");
            		
            // b2から生成した第０基底b2_0QuBitを取り出す。
            basisIndex = 0;
            DJ._print("  QuBit b2_0QuBit = b2_b2CompVec.getBasisQuBit(basisIndex);");
            // The two-qubit b2 basis is rebuilt on each pass, so basis vector 0 changes with θ.
            b2_0QuBit = b2_b2QuBasis.getBasisQuBit(basisIndex);
            DJ.printF("b2_0QuBit", b2_0QuBit);

            DJ._print("・多量子ビットb2_0QuBitのもつれ状態を判定");        
            DJ.print("boolean checked = b2_0QuBit.entangleCheck();");    
            checked = b2_0QuBit.entangleCheck();
            DJ.print("もつれ状態：", Boolean.toString(checked));
            DJ._print("・量子ビットb2_0QuBitを単独量子ビットに分解します。");
            Complex b2_0Comp = b2_0QuBit.getProbAmp(0);
            double b2_0Pa0Real = b2_0Comp.getReal();
            Complex b2_0Pa0Comp = new Complex(Math.sqrt(b2_0Pa0Real), 0);
            // Entry 0 of a self-product (a, b)⊗(a, b) is a² and entry 3 is b², so their square
            // roots recover |a| and |b|; worked example: entries (0.75, -0.433, -0.433, 0.25) give
            // 0.866 and 0.5.
            double b2_0Pa1Real = Math.sqrt(b2_0QuBit.getProbAmp(3).getReal());
            // Square roots lose the sign, so it is restored from entry 1, which equals a·b; in the
            // example, entry 1 is -0.433 < 0, so the second amplitude becomes -0.5.
            if (b2_0QuBit.getProbAmp(1).getReal() < 0) b2_0Pa1Real = -b2_0Pa1Real;
            Complex b2_0Pa1Comp = new Complex(b2_0Pa1Real, 0);
            QuBit b2QuBit = new QuBit(b2_0Pa0Comp, b2_0Pa1Comp);
            DJ.printF("b2QuBit", b2QuBit);
            DJ._print("・量子ビットb2QuBitを基底b1（b1QuBasis）で測定します。");
            DJ.printF("b1QuBasis", b1QuBasis);
            CompVec b2b1CompVec = b2QuBit.basisChang(b1QuBasis);
            DJ.printF("b2b1CompVec", b2b1CompVec);
            
            DJ._print("・測定結果をまとめます。");
            DJ.print_("　i=", i);
            DJ.print_(", angle[deg]=", angle);
            DJ.printF(", theta[rad]=", theta);
            
            // Only real parts are squared, so each probability equals |amplitude|^2 only while the
            // amplitude has no imaginary part.
            double b0_0Pa = b0_b0CompVec.getComp(0).getReal();
            double b0_0Prob = b0_0Pa*b0_0Pa;
            double b0b1Pa = b0b1CompVec.getComp(1).getReal();
            double b0_1Prob = b0b1Pa*b0b1Pa;
            // Joint probability is Vega's probability times Altair's; worked example at 30
            // degrees: 0.5 × 0.75 = 0.375.
            double b0b1Prob = b0_0Prob*b0_1Prob;
            DJ.printF("・左辺確率 P(b0_0, b1_1)=", b0b1Prob);
            
            double b0b2Pa = b0b2CompVec.getComp(1).getReal();
            double b0_2Prob = b0b2Pa*b0b2Pa;
            // At 30 degrees the text gives Altair's b2_1 probability as 1/4, so this product is
            // 0.5 × 0.25 = 0.125.
            double b0b2Prob = b0_0Prob * b0_2Prob;
            DJ.printF("・右辺第１項確率 P(b0_0, b2_1)=", b0b2Prob);

            double b2_0Pa  = b2_b2CompVec.getComp(0).getReal();
            double b2_0Prob = b2_0Pa*b2_0Pa;
            double b2b1Pa = b2b1CompVec.getComp(1).getReal();
            double b1_1Prob = b2b1Pa*b2b1Pa;
            // Vega's b2_0 probability (1/2 per the text) times Altair's b1_1 probability for the
            // decomposed qubit; the text gives 0.5 × 0.25 = 0.125 for this term.
            double b2b1Prob = b2_0Prob*b1_1Prob;
            DJ.printF("・右辺第１項確率 P(b2_0, b1_1)=", b2b1Prob);
            
            // The sum is printed next to the left side for comparison, and the code itself makes
            // no comparison; at 30 degrees, 0.375 > 0.125 + 0.125 = 0.25 is the violation
            // described in section 1.
            DJ.printF("・右辺の合計 =", (b0b2Prob+b2b1Prob));
            
            DJ.printS(3, "BellsInequality", this);

        }
        
        // The loop has no early exit, so this line is reached after all iMax passes.
        DJ._print("##### 繰り返し計算を完了しました #####");
        DJ.printL(2);

        DJ._print("ベルの不等式の完了");

        DJ.print("BellsInequality.bellInequality() ===========================");

    }

}
