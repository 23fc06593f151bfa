/*
 * Walks through four quantum-computing demonstrations on the console, step by step. First it
 * teleports a one-qubit state through a three-qubit circuit of H, CX, X and Z gates and recovers
 * the receiver's qubit for each measurement outcome. Next come a small public-key example with two
 * prime pairs and Bell-inequality probabilities at a fixed angle, then a sweep of the basis angle
 * whose results fill two pattern arrays for the graph. runTask records the start time and
 * allocates those arrays before calling quantumTeleportation, which writes them only in its final
 * loop, so that order is needed. prime supplies key candidates, checkPower guards int overflow in
 * the second key example, and the sweep reads the inherited pause and abort flags between passes.
 */
package task.qu.aug;

import java.util.ArrayList;

import quan.QuBasis;
import quan.QuBit;
import quan.QuGate;

import task.Task;

import util.DJ;
import util.TimeStamp;
import util.comp.CompVec;
import util.comp.Complex;

/***
 * ＜QuantumTeleportation＞量子コンピュータのプログラム例 
 * 
 * (1)量子テレポーテーション
 * (2)公開鍵暗号通信のプログラム
 * (3)ベルの不等式
 * (4)測定用基底角度θを変化させて、確率をグラフ表示
 */
public class QuTeleport extends Task {

    //***( 2)データラベル Data Label )****

    int epoch = 6; //計算機の繰り返し動作回数
    /**
     * Tested as i % interval == interval - 1, so with interval = 1 every pass of the angle loop
     * refreshes the graph and waits; the last pass (i == epoch) refreshes regardless of interval.
     */
    int interval = 1; //epoch繰り返し間の経過表示間隔

    /**
     * Column count of both pattern arrays; the angle loop writes column i for i from 0 to epoch,
     * so this must stay above the capped epoch, which is at most 90/delta + 1.
     */
    int dataNum = 200; //表示するデータ数で横軸の分解度を指定する

    /**
     * Also sets the loop cap iMax = 90/delta + 1 by integer division, so it must be nonzero or an
     * ArithmeticException is thrown; with 30 the cap is 4 and the loop visits 0, 30, 60, 90 and
     * 120 degrees.
     */
    int delta = 30; //基底角度の増分（度）

    //****( 4)動作メソッド Activity Method )****

    @Override
    public void runTask() {//Override super class fundamental runTask method initialize and call mainTask
        DJ._print("・タスク開始日時：", TimeStamp.getTimeFormated());
        // Kept so the end of quantumTeleportation can report the whole task time as (finishTime -
        // beginTime)/1000.0 seconds.
        beginTime = System.currentTimeMillis();  //タスク開始日時

        //グラフ表示用パラメータ
        patternViewerFlag = true; //グラフ表示パネル
        // Row 0 holds θ in radians for the X axis and rows 1 to 4 hold the Y series named below;
        // only columns 0 to epoch are written, the rest stay 0.
        patternData0 = new double[5][dataNum]; //dataNum分の座標データ配列
        patternData1 = new double[5][dataNum]; //dataNum分の座標データ配列
        //              X軸  Y軸0 Y軸0R Y軸1 Y軸1R
        patternViewerLauncher = DJ.pattern( 6, patternData0, "Quantum Teleportation",//座標データ0
                                                    6, patternData1, "Quantum Teleportation");//座標データ1
        stepMode = true;
        //============ main process
        quantumTeleportation();
    }

    //============================================================================ quantumTeleportation
    public void quantumTeleportation() {
        DJ._print("QuantumTeleportation.quantumTeleportation() ==================");
        DJ.print("■量子テレポーテーション：Quantum Teleportation");
        DJ.print("　量子状態を転送する技術");
        DJ.print("（１）量子テレポーテーション");
        DJ.print("（２）公開鍵暗号通信のプログラム");
        DJ.print("（３）ベルの不等式");
        DJ.print("（４）測定用基底角度θを変化させて、確率をグラフ表示");

        DJ._print("・量子テレポーテーションは量子もつれ (Quantum entanglement)と\n"
                + "　古典的な情報伝達手段を複合的に利用して行われます。");
        DJ._print("・量子もつれの関係にある2つの粒子のうち一方の状態を観測すると\n"
                + "　観測と同時に離れた位置にあるもう一方の粒子の状態が確定します。\n"
                + "　状態の確定はもつれた量子がどんなに離れていても瞬時に伝わることが、\n"
                + "　実験により証明されています。光の速さを超越しているこの現象は、\n"
                + "　相対論的な局所性を破るため、量子力学における非局所性と呼ばれています。");

        DJ._print("・タスク実行パラメータ");
        DJ.print("　エポックの回数：epoch = ", epoch);
        DJ.print("　経過表示間隔：interval = ", interval);
        DJ.print("　学習データ数：dataNum = ", dataNum);
        DJ.print("・量子計算のパラメータ");
        DJ.print("　基底角度の増分（度）：delta = ", delta);

        DJ.printS(3, "QuantumTeleportation（１）", this);
        
        DJ._print("（１）量子テレポーテーション");
        DJ._print("・織姫Vegaはメッセージ（量子ビットの状態）を、　彦星Altairに量子テレポーテーションで送ります。\n"
                + "　量子ビットはたった１個でも無限の状態を表すことができます。\n"
                + "　あらかじめもつれた量子ビットの各々を双方が持つことにより、\n"
                + "　４状態しか表せない２個の古典ビットで、１量子ビットを送信できます。");

        DJ._print("（１－１）量子テレポーテーションを実現する量子回路");
        DJ._print("・量子テレポーテーションはHゲート(Hadamard Gate)と、\n"
                + "　C-Notゲート(CX Gate)、Xゲート、Zゲート、                \n"
                + "　および、測定ゲートM1、M2で構成されます。                \n"
                + "　                                                        \n"
                + "  sQB:織姫が彦星に送りたい量子ビットの状態                \n"
                + "      |S> = s0PA|0> + s1PA|1>  = s0PA[1 0]' + s1PA[0 1]'  \n"
                + "  vQB:織姫の入力量子ビット  |0> = [1 0]'                  \n"
                + "  aQB:彦星の入力量子ビット  |0> = [1 0]'                  ");
        
        DJ._print("           ┌-┐┌-┐  ┌-┐┌-┐  ┌─┐                 \n"
                + "sQB = |S>─┤I├┤I├─┤C├┤H├─┤M1┝━━━━┓       \n"
                + "           ├-┤├-┤  │|│├-┤  ├─┤        ┃       \n"
                + "vQB = |0>─┤H├┤C├─┤X├┤I├─┤M2┝━┓    ┃       \n"
                + "           ├-┤│|│  ├-┤├-┤  └─┘┌┸┐┌┸┐     \n"
                + "aQB = |0>─┤I├┤X├─┤I├┤I├────┤X ├┤Z ├─   \n"
                + "           └-┘└-┘  └-┘└-┘        └─┘└─┘     \n"
                + "　       P0    P1    P2    P3    P4     P5                \n"
                + "　                                                        \n"
                + "　※太い線は古典ビットによるコントロールを表します。      ");
        
        DJ.printS(2, "QuantumTeleportation（１－２）", this);
        DJ.print("（１－２）P0:初期値を設定します。");
        DJ._print("・織姫は彦星に送りたい量子状態の量子ビットsQBと、\n"
                + "　初期値|0>の量子ビットvQBを用意します。\n　"
                + "彦星も量子状態を受信するため初期値|0>の量子ビットaQBを用意します。");
        // |S> = s0PA|0> + s1PA|1>
        double pi = Math.PI; //円周率
        int sDeg = 30; //送りたい量子状態の角度（度）
        // cos 30° = √3/2 ≈ 0.86603 becomes the |0> amplitude; the text printed later shows the
        // whole state as [0.86603 0.5].
        double sCos = Math.cos( pi * sDeg/180 ); //角度30°の余弦を|0>の確率振幅とする
        Complex s0PA = new Complex(sCos, 0); //|0>の確率振幅
        DJ.print_("s0PA", s0PA);
        Complex s1PA = QuBit.getOtherPA(s0PA); //|1>の確率振幅
        DJ.print(", s1PA", s1PA);
        DJ.print("QuBit sQB = new QuBit(s0PA, s1PA);");
        QuBit sQB = new QuBit(s0PA, s1PA);
        DJ.printF("sQB", sQB);
        QuBit vQB = new QuBit();
        DJ.printF("vQB", vQB);
        QuBit aQB = new QuBit("std0QuBit");
        DJ.printF("aQB", aQB);
        
        DJ.printS(2, "QuantumTeleportation（１－３）", this);
        DJ.print("（１－３）織姫と彦星は量子ビットvQBとaQBをもつれさせます。");
        DJ.print("　量子ビットをもつれさせるためにHゲート（アダマール・ゲート）と\n"
                + "　CXゲート（コントロールNOTゲート）を使います。");
        DJ._print("①Hゲート（アダマール・ゲート）");
        QuGate hGate = new QuGate("H_GATE");
        DJ.printF("hGate", hGate);
        
        DJ._print("②P1:量子ビットvQBをHゲートに適用します。");
        DJ.print("QuBit hV = hGate.apply(vQB);");
        QuBit hvQB = hGate.apply(vQB);
        DJ.printF("hvQB", hvQB);

        DJ._print("③量子ビットhvQBにCXゲートを適用するため、量子ビットhvQBと\n"
                + "　量子ビットaQBと相互作用させ、２量子ビットに拡張します。");
        DJ.print("QuBit hv_aQB = hvQB.interactQuBit(aQB);");
        // The CX gate below uses control index 0 and target index 1, matching hvQB first and aQB
        // second in this call.
        QuBit hv_aQB = hvQB.interactQuBit(aQB);
        DJ.printF("hv_aQB", hv_aQB);

        DJ._print("④CXゲート（コントロールNOTゲート）");
        // Qubit 0, already put through H, controls a flip of qubit 1, which turns the pair into
        // the entangled state shared by sender and receiver.
        int numOfBit  = 2, target = 1, control[] = {0}; //対象のビット数、対象ビット、コントロールビット指定配列
        QuGate cxGate = new QuGate("CX_GATE", numOfBit, target, control); 
        DJ.printF("cxGate = ", cxGate);

        DJ.printS(2, "QuantumTeleportation（１－３）⑤", this);
        DJ._print("⑤P2:２量子ビットhv_aQBをCXゲートに適用します。");
        DJ.print("QuBit hv_aQB = cxGate.apply(hv_aQB);");
        QuBit cxHv_aQB = cxGate.apply(hv_aQB);
        DJ.printF("cxHv_aQB", cxHv_aQB);

        DJ._print("⑥多量子ビットのもつれ状態を判定します。");
        // The result is only printed; it does not steer the rest of the walkthrough.
        boolean checked = cxHv_aQB.entangleDetails();
        DJ._print("もつれ状態：", Boolean.toString(checked));
        
        DJ.printS(2, "QuantumTeleportation（１－４）", this);
        DJ.print("（１－４）織姫は量子ビットsQBとcx_hvaQBを逆ベル回路に適用");
        DJ._print("　量子ビットsQBとcx_hvaQBをCXゲートに適用しもつれを解消させます。");
        
        DJ._print("①量子ビットcxHv_aQBBをCXゲートに適用するため、\n"
                + "　量子ビットsQBと相互作用させ、３量子ビットに拡張します。");
        // sQB comes first, so the three-qubit order is message qubit, sender's half of the pair,
        // receiver's qubit; the amplitude extraction in (1-5) reads the receiver's qubit as the
        // last one.
        QuBit s_v_aQB = sQB.interactQuBit(cxHv_aQB);
        DJ.printF("s_v_aQB", s_v_aQB);
        
        DJ._print("②IゲートをCXゲートに相互作用させ、３量子ゲートに拡張します。");
        QuGate iGate = new QuGate("I_GATE");
        DJ.printF("iGate", iGate);
        DJ.print("QuGate cx_iGate = cxGate.interactQuGate(iGate);");
        // Combining CX with the one-qubit identity gives a three-qubit gate acting as CX on the
        // first two qubits and leaving the third alone, the P3 column of the diagram.
        QuGate cx_iGate = cxGate.interactQuGate(iGate);
        DJ.printF("cx_iGaet", cx_iGate);

        DJ.printS(2, "QuantumTeleportation（１－４）③", this);
        DJ._print("③P3:量子ビットs_v_aQBをCX_Iゲートに適用します。");
        QuBit cXsvaQB = cx_iGate.apply(s_v_aQB);
        DJ.printF("cXsvaQB = ", cXsvaQB);
        
        DJ._print("④多量子ビットcxIsvaQBのもつれ状態を判定します。");
        checked = cXsvaQB.entangleDetails();
        DJ._print("もつれ状態：", Boolean.toString(checked));
        
        DJ._print("⑤２量子ビットの単位ゲートを生成します。");
        int numOfQuBit = 2;
        DJ.print("QuGate i_iGate = new QuGate(numOfQuBit); // numOfQuBit=2");
        // A two-qubit identity, so that H combined with it acts only on the first qubit across all
        // three (P4).
        QuGate i_iGate = new QuGate(numOfQuBit);
        DJ.printF("i_iGate", i_iGate);

        DJ.printS(2, "QuantumTeleportation（１－４）⑥", this);
        DJ._print("⑥HゲートにI_Iゲートを相互作用させ、３量子ビットに拡張します。");
        DJ.print("QuGate h_i_iGate = hGate.interactQuGate(i_iGate);");
        QuGate h_i_iGate = hGate.interactQuGate(i_iGate);
        DJ.printF("h_i_iGate", h_i_iGate);

        DJ._print("⑦P4:量子ビットcxIsvaQBをH_I_Iゲートに適用します。");
        DJ.print("QuGate hcXsvaQB = h_i_iGate.apply(cxsvaQB)");
        // After this step the state splits into the four terms printed below, one per pair of
        // sender bits.
        QuBit hcXsvaQB = h_i_iGate.apply(cXsvaQB);
        DJ.printF("hcXsvaQB", hcXsvaQB);
        
        DJ.printS(3, "QuantumTeleportation（１－５）", this);
        DJ.print("（１－５）織姫は自分の量子ビットsQBとvQBを測定し、\n"
                + "　結果を２個の古典ビットで彦星に送ります。");

        DJ.print("　彦星は織姫から送られた２個の古典ビットに従って自分の\n"
                + "　量子ビットaQBを処理し、織姫の量子ビットsQBの状態を復元します。");
        
        DJ._print("①Hゲートに適用した量子ビットhcXsvaQBは以下のように変形され、\n"
                + "　４項に分かれます。各項の最初の２個の織姫の2量子ビットを、\n"
                + "　測定ゲートM0、M1で測定した結果は、各々確率（1/2)^2=1/4で\n"
                + "　00、01、10、11のいずれかになります。");
        DJ.print("hcXsvaQB  ┌ ┐  ┌ ┐         ┌ ┐     ┌ ┐    \n"
                + "   = 1/2 (│1│ⓧ│1│ⓧ (√3/2│1│+ 1/2│0│)   \n"
                + "          │0│  │0│         │0│     │1│    \n"
                + "          └ ┘  └ ┘         └ ┘     └ ┘    \n"
                + "          ┌ ┐  ┌ ┐        ┌ ┐       ┌ ┐   \n"
                + "        + │1│ⓧ│0│ⓧ ( 1/2│1│+ √3/2│0│)  \n"
                + "          │0│  │1│        │0│       │1│   \n"
                + "          └ ┘  └ ┘        └ ┘       └ ┘   \n"
                + "          ┌ ┐  ┌ ┐         ┌ ┐     ┌ ┐    \n"
                + "        + │0│ⓧ│1│ⓧ (√3/2│1│- 1/2│0│)   \n"
                + "          │1│  │0│         │0│     │1│    \n"
                + "          └ ┘  └ ┘         └ ┘     └ ┘    \n"
                + "          ┌ ┐  ┌ ┐        ┌ ┐       ┌ ┐   \n"
                + "        + │0│ⓧ│0│ⓧ (-1/2│1│+ √3/2│0│)) \n"
                + "          │1│  │1│        │0│       │1│   \n"
                + "          └ ┘  └ ┘        └ ┘       └ ┘   ");

        DJ._print("　各項の３個目の量子ビットは彦星の量子ビットに対応しています。\n"
                + "　織姫が測定すると同時に彦星の量子ビットも遷移し、確定します。\n"
                + "　全体が1/2で括られているのは、彦星の量子ビットの確率、すなわち、\n"
                + "　確率振幅の自乗の和が１になるようにするためです。\n"
                + "　例えば１項目では、(√3/2)^2 + (1/2)^2 = 3/4 + 1/4 = 1となります。");

        DJ._print("　各項の３個目の量子ビットを取り出し、\n"
                + "　全体を1/2で括るため、２倍します。");

        CompVec probAmpVec = hcXsvaQB.copyProbAmpVec(); //全量子ビットの確率振幅ベクトルのコピーを取得する
        // After H the eight amplitudes share a factor 1/2; doubling makes each receiver pair a
        // unit vector, e.g. the 00 term becomes (√3/2, 1/2) with 3/4 + 1/4 = 1.
        probAmpVec.product(2); //全体の係数1/2を外すため２倍する
        QuBit[] aQBArray = new QuBit[4];
        for ( int i=0; i<4; i++ ) {
            // Entries 2i and 2i+1 share the sender's two bits i and differ only in the receiver's
            // bit, e.g. i = 2 (outcome 10) takes entries 4 and 5.
            aQBArray[i] = new QuBit(probAmpVec.getComp(i*2), probAmpVec.getComp(i*2+1)); //確率振幅からaQBを生成
            String term = Integer.toBinaryString(i);
            // toBinaryString gives "0" and "1" for i = 0 and 1, so those get a leading zero; 2 and
            // 3 already give "10" and "11".
            if ( i < 2 ) term = "0" + term; //２桁表示にするため０補完する
            DJ.printF("aQBArray["+ term + "] = ", aQBArray[i]);
        }

        DJ.printS(2, "QuantumTeleportation（１－５）②", this);
        DJ._print("②１項目の織姫の測定結果が00の場合には、彦星の量子ビットは\n"
                + "　織姫が送りたい量子ビットの状態|S>に一致します。\n"
                + "                                   \n"
                + "    |S> = s0PA|0> + s1PA|1>        \n"
                + "        = s0PA[1 0]' + s1PA[0 1]'  \n"
                + "        = [0.86603+0i  0.5+0i]'    \n"
                + "        = [√3/2  1/2]'            \n"
                + "                                   \n"
                + "　従って、彦星は量子ビットを復元する必要がありません。");

        DJ._print("　しかし、織姫の測定結果が２項目以降の01、10、11の場合には、\n"
                + "　彦星は以下のように量子ビットの状態を復元します。");

        DJ._print("②織姫の測定結果が01の場合");
        DJ._print("　彦星の量子ビットをXゲートに適用し、状態を復元します。\n");

        String term = "01"; //測定結果の２進数表記
        // The binary literal 0b01 picks the entry built for outcome 01, so the printed term and
        // the index agree.
        DJ.printF("aQBArray["+ term + "] = ", aQBArray[0b01]);

        QuGate xGate = new QuGate("X_GATE");
        DJ.printF("xGate", xGate);
        DJ._print("　量子ビットをXゲートに適用します。");
        DJ.print("QuBit _aQB = xGate.apply(aQBArray[0b01]);");
        // For outcome 01 the derivation shows the receiver's amplitudes swapped as (1/2, √3/2); X
        // exchanges them back to (√3/2, 1/2).
        QuBit _aQB = xGate.apply(aQBArray[0b01]);
        DJ.printF("_aQB", _aQB);
        
        DJ.printS(2, "QuantumTeleportation（１－５）③", this);
        DJ._print("③織姫の測定結果が10の場合");
        DJ._print("　彦星の量子ビットをZゲートに適用し、状態を復元します。\n");
        term = "10"; //測定結果の２進数表記
        DJ.printF("aQBArray["+ term + "] = ", aQBArray[0b10]);
        QuGate zGate = new QuGate("Z_GATE");
        DJ.printF("zGate", zGate);
        DJ._print("　量子ビットをZゲートに適用します。");
        DJ.print("QuBit _aQB = zGate.apply(aQBArray[0b10]);");
        // For outcome 10 the |1> amplitude is negated, (√3/2, -1/2); Z flips that sign back.
        _aQB = zGate.apply(aQBArray[0b10]);
        DJ.printF("_aQB", _aQB);

        DJ._print("④織姫の測定結果が11の場合");
        DJ._print("　彦星の量子ビットをX、Zゲートに適用し、状態を復元します。\n");
        term = "11"; //測定結果の２進数表記
        DJ.printF("aQBArray["+ term + "] = ", aQBArray[0b11]);
        DJ._print("　量子ビットをXゲートに適用します。");
        DJ.print("QuBit _aQB = xGate.apply(aQBArray[0b11]);");
        // For outcome 11 the derivation shows (-1/2, √3/2); X first gives (√3/2, -1/2), and Z then
        // restores (√3/2, 1/2).
        _aQB = xGate.apply(aQBArray[0b11]);
        DJ._print("　量子ビットをZゲートに適用します。");
        DJ.print("QuBit _aQB = zGate.apply(_aQB);");
        // Z acts on the X output held in _aQB, not on the stored array entry.
        _aQB = zGate.apply(_aQB);
        DJ.printF("_aQB", _aQB);
        
        stepMode = true;
        DJ._print("");
        DJ._print("・以上で量子テレポーテーションのプログラムは終わりです。");
        DJ.printS(3, "QuantumTeleportation", this);
        
        DJ._print("（２）公開鍵暗号通信のプログラム");
        DJ._print("（２－１）彦星は素数を使って施錠鍵と開錠鍵を作成します。");
        DJ.print("①２個の大きな素数pとqを用意します。");
        // Small primes keep every later power below Integer.MAX_VALUE; with 3 and 5 the modulus m
        // is 15 and l is 8.
        int p = 3, q = 5;
        DJ.print_("p = ", p);
        DJ.print(", q = ", q);

        DJ._print("②施錠鍵 m = p * q を求めます。");
        int m = p * q;
        DJ.print("m = ", m);

        DJ._print("③施錠鍵の上限 l = (p - 1)(q - 1) を求めます。");
        int l = (p - 1)*(q - 1);
        DJ.print("l = ", l);

        DJ._print("④素数リストを求めます。");
        // prime(15) returns [2, 3, 5, 7, 11, 13].
        ArrayList<Integer> primeList = prime(m);
        DJ._printList("Primes:", primeList);
        
        DJ._print("⑤施錠鍵（素数）f (< l) を求めます。");
        int _f, f = 0;
        // Starting at index 3 skips 2, 3 and 5; index 3 gives 7 < 8 and index 4 gives 11, which
        // ends the loop, so f = 7. f stays 0 if the first prime checked is not below l.
        for (int i = 3; i < m; i++){
            _f = primeList.get(i);
            if ( _f < l ) {
                f = _f;
            } else {
                break;
            }
        }
        DJ.print("f = ", f);
        
        DJ._print("⑥開錠鍵 d を求めます。ed mod(l) = 1");
        int d=0, r=0, k;
        // Finds the smallest k for which l*k + 1 is divisible by f, so that d = (l*k+1)/f gives
        // f*d mod l = 1. With l = 8 and f = 7 the remainders run 1, 2, 3, 4, 5, 6, 0, so k = 6 and
        // d = 49/7 = 7. If no k below f works, d stays 0 and k ends equal to f.
        for ( k=0; k<f; k++) {
            r = (l*k+1) % f;
            if ( r == 0 ) {
                d = (l*k+1)/f;
                break;
                
            }
        }
        DJ.print_("k = ", k);
        DJ.print_(", d = ", d);
        DJ.print(", r = ", r);
        
        DJ._print("（１－３）織姫は彦星の施錠鍵で情報を暗号化し、彦星に送ります。");
        DJ.print("①送信するメッセージ message（整数値）を用意します。");
        int message = 3;
        DJ.print("message = ", message);
        
        DJ._print("②施錠鍵 m と f を使って暗号化 c します。 c = message^f mod(m) ");
        // 3^7 = 2187 fits an int; 2187 mod 15 = 12, so c = 12.
        int pow_mf = (int)Math.pow(message, f);
        DJ.print_("message^f = ", pow_mf);
        int c = pow_mf % m;
        DJ.print(", c = ", c);

        DJ._print("（２－２）彦星は開錠鍵で織姫から送られた情報を解読します。");
        DJ.print("　施錠鍵 m と開錠鍵 d で解読します。 decoded = c^d mod(m) ");
        // 12^7 = 35831808 is still below Integer.MAX_VALUE, and 35831808 mod 15 = 3, which
        // recovers the message.
        int pow_cd = (int)Math.pow(c, d);
        DJ.print_("c^d = ", pow_cd);
        int decoded = pow_cd % m;
        DJ.print(", decoded = ", decoded);
        DJ._print("　織姫からの情報は解読されました。message = decoded = ", decoded);

        DJ.printS(2, "QuantumTeleportation（２－３）", this);
        DJ._print("（２－３）公開鍵暗号の例として、より長い情報を扱います。");
        DJ._print("①２個の大きな素数pとqを用意します。");
        // Second pair: modulus m = 55 and l = 40, larger powers than the first example.
        p = 5;
        q = 11;
        DJ.print_("p = ", p);
        DJ.print(", q = ", q);

        DJ._print("②施錠鍵 m = p * q を求めます。");
        m = p * q;
        DJ.print("m = ", m);

        DJ._print("③施錠鍵の上限 l = (p - 1)(q - 1) を求めます。");
        l = (p - 1)*(q - 1);
        DJ.print("l = ", l);

        DJ._print("④素数リストを求めます。");
        primeList = prime(m);
        DJ._printList("Primes:", primeList);
        
        DJ._print("⑤施錠鍵（素数）f (< l) を求めます。");
        for (int i = 1; i < m; i++){
            _f = primeList.get(i);
            if ( _f < l ) {
                break;
            }
            f = _f;
        }
        DJ.print("f = ", f);
        
        DJ._print("⑥開錠鍵 d を求めます。fd mod(l) = 1");
        // Reset so that a failed search prints 0 instead of the earlier key; with f = 7 and l = 40
        // the remainders of 40k + 1 by 7 run 1, 6, 4, 2, 0, so k = 4 and d = 161/7 = 23.
        d = 0;
        for ( k=0; k<f; k++) {
            r = (l*k+1) % f;
            if ( r == 0 ) {
                d = (l*k+1)/f;
                break;
            }
        }
        DJ.print_("k = ", k);
        DJ.print_(", d = ", d);
        DJ.print(", r = ", r);
        
        DJ._print("⑦織姫は彦星の施錠鍵で情報を暗号化し、彦星に送ります。");
        DJ.print("　送信するメッセージ message（整数値）を用意します。");
        message = 8;
        DJ.print("message = ", message);
        
        DJ._print("⑧施錠鍵 m と f を使って暗号化 c します。 c = message^f mod(m) ");
        // 8^7 = 2097152, and 2097152 mod 55 = 2, so c = 2.
        pow_mf = (int)Math.pow(message, f);
        // On a true result the method returns at once, skipping decoding, the Bell section and the
        // angle sweep.
        if ( checkPower(message, f, "message^f") ) return;
        DJ.print_("message^f = ", pow_mf);
        c = pow_mf % m;
        DJ.print(", c = ", c);

        DJ._print("⑨彦星は開錠鍵で織姫から送られた情報を解読します。");
        DJ._print("　施錠鍵 m と開錠鍵 d で解読します。 decoded = c^d mod(m) ");
        // 2^23 = 8388608, and 8388608 mod 55 = 8, the original message.
        pow_cd = (int)Math.pow(c, d);
        if ( checkPower(c, d, "c^d") ) return;
        DJ.print_("c^d = ", pow_cd);
        decoded = pow_cd % m;
        DJ.print(", decoded = ", decoded);
        DJ._print("　織姫からの情報は解読されました。message = decoded = ", decoded);
        
        stepMode = true;
        DJ._print("");
        DJ._print("・以上で公開鍵暗号通信のプログラムは終わりです。");
        DJ.printS(3, "QuantumTeleportation", this);

        DJ._print("（３）ベルの不等式　測定用基底角度θを０度、３０度、６０度に固定した場合");
                
        DJ.print("（３－１）入力量子ビットを生成します。");

        QuBit QB0  = new QuBit(); //入力量子ビットQB0
        QuBit QB1  = new QuBit(); //入力量子ビットQB1
        QuBit QB00 = QB0.interactQuBit(QB1); //２量子ビットを生成
        
        DJ.printS(2, "QuantumTeleportation（１－２）", this);
        DJ.print("（３－２）量子ゲートを生成します。");
        QuGate hadamardGate = new QuGate("H_GATE"); //アダマール・ゲートを生成
        // Reuses the one-qubit identity gate from section (1) to widen H to two qubits, acting on
        // the first one only.
        QuGate hiGate = hadamardGate.interactQuGate(iGate); //Iゲートに相互作用させ、２量子ビットのゲートにする

        DJ.printS(2, "QuantumTeleportation（３－２）④", this);
        
        int numOfBits = 2;
        target = 1;
        int[] controlArray = {0};
        cxGate = new QuGate("CX_GATE", numOfBits, target, controlArray); //２変数ゲート
        
        DJ.printS(2, "QuantumTeleportation（３－３）", this);
        DJ._print("（３－３）測定対象の量子ビットtargetQuBitを生成します。");

        // H on the first qubit followed by CX with control 0 and target 1 gives the entangled pair
        // measured in every term below.
        QuBit hi00Bit = hiGate.apply(QB00); //アダマール・ゲートをかける
        QuBit targetQuBit = cxGate.apply(hi00Bit); //CXゲートをかけエンタングルメント状態にする
        
        DJ.printS(2, "QuantumTeleportation（３－４）", this);
        DJ.print("（３－４）測定用の３種類の基底を求めます。");

        double theta = Math.PI / 6; // b2基底の角度（30度）
        numOfQuBit = 2;
        QuBasis b0_b0QuBasis = new QuBasis( numOfQuBit ); //b0_b0基底を生成
        // b1 is built from 2θ (60°) and b2 from θ (30°), so together with b0 the three bases match
        // the 0, 30 and 60 degrees in the heading.
        QuBasis b1QuBasis = new QuBasis(2 * theta); //b1基底を生成
        QuBasis b1_b1QuBasis = b1QuBasis.interactQuBasis(b1QuBasis); //２次元化する
        QuBasis b2QuBasis = new QuBasis(theta); //基底b2を生成
        QuBasis b2_b2QuBasis = b2QuBasis.interactQuBasis(b2QuBasis); //２次元化する
        
        DJ.printS(2, "QuantumTeleportation（３－５）", this);
        DJ._print("（３－５）ベルの不等式の各項を求めます。");

        CompVec b0_b0CompVec = targetQuBit.basisChang(b0_b0QuBasis); //targetQuBitのb0_b0基底を計算し、各項の量子状態を求める。
        // A fresh one-qubit state, measured in b1 and b2 to give the second factor of the left
        // side and of the first right-hand term.
        QuBit b00QuBit = new QuBit(); //０状態のQuBitオブジェクトを生成
        CompVec b0b1CompVec = b00QuBit.basisChang(b1QuBasis); //b1基底の各項の量子状態を求める。
        
        DJ.printS(2, "QuantumTeleportation（３－６）", this);
        DJ._print("（３－６）ベルの不等式の右辺第１項P(b0_0, b2_1)を求めます。");

        CompVec b0b2CompVec = b00QuBit.basisChang(b2QuBasis); //b2基底の各項の量子状態を求める。

        DJ.printS(2, "QuantumTeleportation（３－７）", this);
        DJ._print("（３－７）ベルの不等式の右辺第１項P(b2_0, b1_1)を求めます。");

        CompVec b2_b2CompVec = targetQuBit.basisChang(b2_b2QuBasis); //targetQuBitのb2_b2基底を計算し、各項の量子状態を求める。
        
        DJ.printS(2, "QuantumTeleportation", this);
        DJ._print("②織姫の測定で基底b2の第０基底に遷移した量子ビットb2_0QuBitを\n"
                + "　彦星が基底b1で測定します。");
        int basisIndex = 0; //第０基底
        QuBit b2_0QuBit = b2_b2QuBasis.getBasisQuBit(basisIndex); //ベルの不等式のb2_b2基底の第０項を取得
        Complex b2_0Comp = b2_0QuBit.getProbAmp(0); //第０確率振幅を取得
        double b2_0Pa0Real = b2_0Comp.getReal(); //実数部を取得
        Complex b2_0Pa0Comp = new Complex(Math.sqrt(b2_0Pa0Real), 0); //量子状態は確率なので自乗のルートを取り、複素数化
        Complex b2_0Pa1Comp = QuBit.getOtherPA(b2_0Pa0Comp); //もう一個の確率振幅を求める
        QuBit b2QuBit = new QuBit(b2_0Pa0Comp, b2_0Pa1Comp); //b2基底の量子ビットオブジェクトを生成
        // The rebuilt qubit b2QuBit is measured again in b1 to give the receiver's factor of
        // P(b2_0, b1_1).
        CompVec b2b1CompVec = b2QuBit.basisChang(b1QuBasis); //基底b1での確率振幅f[1]から確率を求める。

        DJ.printS(2, "QuantumTeleportation（１－８）", this);
        DJ._print("（１－８）測定結果をまとめます。");
        // Each probability below squares the real part of one amplitude, and each joint term
        // multiplies two such probabilities.
        double b0_0Pa = b0_b0CompVec.getComp(0).getReal(); //0_0基底の0項の実数値を取得する。
        double b0_0Prob = b0_0Pa * b0_0Pa; // 量子確率
        double b0b1Pa = b0b1CompVec.getComp(1).getReal(); //0_1基底の1項の実数値を取得する。
        double b0_1Prob = b0b1Pa * b0b1Pa; // 量子確率
        double b0b1Prob = b0_0Prob * b0_1Prob; // ０＿００項と１＿０１項の量子確率の積
        DJ._printF("・左辺確率 P(b0_0, b1_1)=", b0b1Prob); // 量子確率の積
        double b0b2Pa = b0b2CompVec.getComp(1).getReal(); //0_2基底の第１項の実数値を取得する。
        double b0_2Prob = b0b2Pa * b0b2Pa; // 量子確率
        double b0b2Prob = b0_0Prob * b0_2Prob; //０＿００項と２＿０１項の量子確率の積
        DJ.printF("・右辺第０項確率 P(b0_0, b2_1)=", b0b2Prob); // 量子確率の積
        double b2_0Pa = b2_b2CompVec.getComp(0).getReal(); //b2_b2基底の0項の実数値を取得する。
        double b2_0Prob = b2_0Pa * b2_0Pa; // 量子確率
        double b2b1Pa = b2b1CompVec.getComp(1).getReal(); //b1基底の1項の実数値を取得する。
        double b1_1Prob = b2b1Pa * b2b1Pa; // 量子確率
        double b2b1Prob = b2_0Prob * b1_1Prob; // ２＿００項と１＿０１項の量子確率の積
        DJ.printF("・右辺第１項確率 P(b2_0, b1_1)=", b2b1Prob); // 量子確率の積

        // Fetched just before the sweep, whose updatePattern calls refresh the graph from
        // patternData0 and patternData1.
        patternViewer = patternViewerLauncher.getPatternViewer(); //パターン・ビューワーを起動する
        DJ.printS(3, "QuantumTeleportation", this);
        DJ._print("（４）測定用基底角度θを変化させて、確率をグラフ表示します");
        DJ._print("====== 測定基底を回転させてベルの不等式を求めます ======");
        //＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝ 計算回数コントロールpart
        int angle;
        // With delta = 30 this is 90/30 + 1 = 4.
        int iMax = 90/delta +1; //最大反復回数

        // The loop runs i = 0 to epoch inclusive, so epoch 6 is cut to 4 and five angles are
        // computed.
        if ( epoch > iMax) epoch = iMax; //epochがiMaxを超えていたらiMaxに制限する

        DJ.print_("　エポックの回数：epoch = ", epoch);
        DJ.print_(",　計算の繰り返し回数：iMax = ", iMax);
        DJ.print(",　経過表示間隔：interval = ", interval);

        stepMode = true; //ステップ実行を宣言する
        DJ.printS( 1, "BellsInequality", this); //タスク提示
        //＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝ メイン計算ループpart
        for ( int i=0; i<=epoch; i++ ) { //エポック数分反復計算する
            startTime = System.nanoTime(); //計測開始
            // The non-short-circuit | evaluates both sides; the flag is true on interval
            // boundaries and always on the last pass.
            intervalFlag =  (( i % interval ) == (interval - 1)) | ( i == epoch ) ;
            DJ.print_("===== 角度θを変えて計算：i=", i); //epoch回数表示
            angle = i * delta; //角度を決める
            DJ.print_(", angle[deg]=", angle); //角度を表示
            theta =  Math.PI * angle / 180; //角度をラジアンに変換
            DJ.printF_(", theta[rad]=", theta); //ラジアン角度表示
            DJ.print(" =====");
            // Only b1 and b2 depend on θ; b0_b0CompVec from before the loop is reused, so b0_0Prob
            // is the same for every angle.
            b1QuBasis = new QuBasis(2 * theta); //基底b1を生成
            b1_b1QuBasis = b1QuBasis.interactQuBasis(b1QuBasis); //２次元化する
            b2QuBasis = new QuBasis(theta); //基底b2を生成
            b2_b2QuBasis = b2QuBasis.interactQuBasis(b2QuBasis); //２次元化する
            b0b1CompVec = b00QuBit.basisChang(b1QuBasis); //b1基底の各項の量子状態を求める。

            b0b2CompVec = b00QuBit.basisChang(b2QuBasis); //b2基底の各項の量子状態を求める。

            b2_b2CompVec = targetQuBit.basisChang(b2_b2QuBasis); //targetQuBitのb2_b2基底を計算し、各項の量子状態を求める。
            basisIndex = 0; //第０基底
            b2_0QuBit = b2_b2QuBasis.getBasisQuBit(basisIndex); //ベルの不等式のb2_b2基底の第０項を取得
            b2_0Comp = b2_0QuBit.getProbAmp(0); //第０確率振幅を取得
            b2_0Pa0Real = b2_0Comp.getReal(); //実数部を取得
            b2_0Pa0Comp = new Complex(Math.sqrt(b2_0Pa0Real), 0); //量子状態は確率なので自乗のルートを取り、複素数化
            // Here the second amplitude's size is the square root of entry 3 of the basis qubit
            // and its sign is copied from entry 1, instead of being derived from the first
            // amplitude.
            double b2_0Pa1Real = Math.sqrt(b2_0QuBit.getProbAmp(3).getReal()); //もう一個の確率振幅を求める
            if (b2_0QuBit.getProbAmp(1).getReal() < 0) b2_0Pa1Real = -b2_0Pa1Real; //符号は第１確率振幅から
            b2_0Pa1Comp = new Complex(b2_0Pa1Real, 0);
            b2QuBit = new QuBit(b2_0Pa0Comp, b2_0Pa1Comp); //b2基底の量子ビットオブジェクトを生成
            b2b1CompVec = b2QuBit.basisChang(b1QuBasis); //基底b1での確率振幅f[1]から確率を求める。
            b0_0Pa = b0_b0CompVec.getComp(0).getReal(); //0_0基底の0項の実数値を取得する。
            b0_0Prob = b0_0Pa * b0_0Pa; // 量子確率
            b0b1Pa = b0b1CompVec.getComp(1).getReal(); //0_1基底の1項の実数値を取得する。
            b0_1Prob = b0b1Pa * b0b1Pa; // 量子確率
            b0b1Prob = b0_0Prob * b0_1Prob; // ０＿００項と１＿０１項の量子確率の積
            b0b2Pa = b0b2CompVec.getComp(1).getReal(); //0_2基底の第１項の実数値を取得する。
            b0_2Prob = b0b2Pa * b0b2Pa; // 量子確率
            b0b2Prob = b0_0Prob * b0_2Prob; //０＿００項と２＿０１項の量子確率の積
            b2_0Pa = b2_b2CompVec.getComp(0).getReal(); //b2_b2基底の0項の実数値を取得する。
            b2_0Prob = b2_0Pa * b2_0Pa; // 量子確率
            b2b1Pa = b2b1CompVec.getComp(1).getReal(); //b1基底の1項の実数値を取得する。
            b1_1Prob = b2b1Pa * b2b1Pa; // 量子確率
            b2b1Prob = b2_0Prob * b1_1Prob; // ２＿００項と１＿０１項の量子確率の積
            DJ.printF_("　左辺の確率 (", b0b1Prob);
            double b0b2_b2b1Prob = b0b2Prob + b2b1Prob;
            // ">" marks an angle where the left side exceeds the right-hand sum; otherwise "<=" is
            // printed.
            if ( b0b1Prob > b0b2_b2b1Prob ) {
                DJ.printF_(") > (", b0b2_b2b1Prob);
            } else { 
                DJ.printF_(") <= (", b0b2_b2b1Prob);
            }
            DJ.printF(" 右辺の確率(", b0b2_b2b1Prob);

            //===  グラフ表示のためのデータ生成
            patternData0[0][i] = theta; 
            // Graph 0 plots the left side against the right-hand sum, and graph 1 adds the two
            // right-hand terms separately in rows 3 and 4.
            patternData0[1][i] = b0b1Prob;
            patternData0[2][i] = b0b2_b2b1Prob;
            patternData0[3][i] = 10;
            patternData0[4][i] = 10; 
                    
            patternData1[0][i] = theta; 
            patternData1[1][i] = b0b1Prob;
            patternData1[2][i] = b0b2_b2b1Prob;
            patternData1[3][i] = b0b2Prob;
            patternData1[4][i] = b2b1Prob;

            endTime = System.nanoTime(); //------- 計算終了時間記録
            // Nanoseconds to milliseconds; a zero or negative reading keeps the previous lapTime,
            // which is still added to totalTime.
            double lapTime_ = ((double)(endTime - startTime))/1000000; //msec変換
            if ( lapTime_ > 0 ) lapTime = lapTime_ ; //----- 計測できた場合のみ更新する
            totalTime = totalTime + lapTime; //----- 計測された実行時間の算出

            if ( intervalFlag ) { //－－－－－ 表示刷新インターバル判定
                updatePattern(); //　グラフを更新する
                // wait needs this object's monitor, hence the synchronized block; after up to 100
                // ms, a set pauseFlag blocks until another thread calls notify on this object.
                synchronized (this) {
                    try {
                        wait(100); //－－－－－ wait 100 msec
                        if ( pauseFlag ) wait(); //------------ 一時停止中は待機する
                    } catch (InterruptedException e) {
                        DJ.print("***** ERROR ***** " + this.getClass().getName()
                                + "\n Exception occur in wait(sleepTime):" + e.toString());
                    }
                }
            }
            if ( abortFlag ) { //－－－－－ make loop stop
                DJ._print("##### Abort action requested");
                // Setting epoch to i makes i <= epoch fail after this pass, so the loop ends with
                // the current results kept.
                epoch = i;
            }
            DJ.printS( 0, "QuantumTeleportation", this);
        }
        // totalTime is summed in milliseconds, so dividing by 1000 gives seconds.
        DJ._print_("・総実行時間：" + totalTime/1000 +" [sec]");
        double aveTime = totalTime/epoch;
        DJ.print(", 平均実行時間：" + aveTime +" [msec/epoch]");
        finishTime = System.currentTimeMillis(); //タスク終了日時
        DJ.print_("・タスク処理時間：" + (finishTime - beginTime)/1000.0 +" [sec]");
        DJ.print(", タスク終了日時：", TimeStamp.getTimeFormated()); //------ Task終了
    }

    //***( 6)下詰め　ユーティリティ Utilities **

    /***
     * upperLimit以下の素数リストを求める
     */
    private ArrayList<Integer> prime(int upperLimit) {
        ArrayList<Integer> primeList = new ArrayList<Integer>();
        // 2 is added unconditionally, so even an upperLimit below 2 returns [2]; after it only odd
        // candidates from 3 up to and including upperLimit are tested.
        primeList.add(2);
        boolean k;
        // 最も小さい素数は2、後は奇数について素数か調べる
        for ( int i=3; i<= upperLimit; i+=2 ){
            //　3から2刻みで奇数を辿る
            k = false;
            // Odd divisors up to √i are enough because an odd i has no even divisor; for i = 3 the
            // bound √3 ≈ 1.73 skips the loop and 3 is kept, while for 15 j = 3 divides and it is
            // dropped.
            for ( int j=3; j<= Math.sqrt(i); j+=2 ) {
                if ( (i%j) == 0 ) {
                    k = true;
                    break;
                }
            }
            if ( k == false ) {
                primeList.add(i);
            }
        }
        return primeList;
    }

    private boolean checkPower(int base, int exponent, String name) {
        //累乗がintの最大値を超える場合に表示し、エラーフラグを返す
        boolean errorFlag = false;
        // Comparing the double power with Integer.MAX_VALUE (2147483647) catches results that an
        // int cannot hold; a true return lets the caller stop, while 8^7 = 2097152 passes.
        if ( Math.pow( base, exponent) > Integer.MAX_VALUE ) {
            DJ.print("***** ERROR ***** ShorsAlgorithm.checkPower(int, int, String)\n  "
                                       + name + ": Power is too big.");
            errorFlag = true;
        }
        return errorFlag;
    }

}
