package task.qu.aug;

import quan.QuBit;
import quan.QuGate;

import task.Task;

import util.DJ;
import util.TimeStamp;

/**
 * Hadamard testのシミュレーションプログラム
 * Class HadamardTest runs the Hadamard test with the Z gate and the X gate
 * as the target unitary matrix, reading the eigenvalue from the kickback
 * to the ancilla qubit, and estimates the transition probabilities
 * for a non-eigenvector.
 * Running parameters epoch, interval, dataNum, delta are the default parameters of this task.
 */
public class HadamardTestOld extends Task {

    /** エポックの数 */
    int epoch = 2;

    /** 経過表示の間隔 */
    int interval = 1;

    /** 学習データの数 */
    int dataNum = 200;

    /** 基底角度の増分（度） */
    int delta = 30;

    /**
     * タスクの実行処理
     */
    @Override
    public void runTask() {

        DJ._print("・タスク開始日時：", TimeStamp.getTimeFormated());
        // beginTime is kept until the last lines of hadamardTest, where it gives the elapsed
        // seconds of the whole task.
        beginTime = System.currentTimeMillis();
        // stepMode is set here, before the first DJ.printS call that receives this task.
        stepMode = true;

        hadamardTest();
    }

    /**
     * アダマール・テスト (Hadamard test) <br>
     * アダマール・テストはユニタリ行列の固有値を求めるアルゴリズムです。
     * 補助量子ビット1個、量子ビット1個からなる回路で、RKゲート、Hゲート、HIゲート、
     * C-Zゲート、C-Xゲートを生成し、対象ユニタリ行列をZゲート、Xゲートとして計算します。
     *
     *<pre>
               ┌-┐  ┌-┐  ┌-┐  ┌-┐
qb0 = [1 0]&#39; ─┤H├─┤C├─┤H├─┤M│
               ├-┤  ├|┤  ├-┤  └-┘
qb1 = f  ───┤I├─┤U├─┤I├──
               └-┘  └-┘  └-┘
全量子状態  qbf0   qbf1   qbf2   qbf3
     * </pre>
     *
     * 最後に、対象ユニタリ行列をXゲート、量子ビットfを非固有ベクトルとして、
     * 測定時の遷移確率を求めます。StepModeで各段階を確認できます。
     */
    public void hadamardTest() {
        DJ._print("HadamardTest.hadamardTest() ========================");

        //### 取り扱い量子回路の指定
        DJ.print("(1)アダマール・テスト Hadamard test");
        DJ.print("(2)Zゲートを対象ユニタリ行列に");
        DJ.print("(3)Xゲートを対象ユニタリ行列に");
        DJ.print("(4)非固有ベクトルの場合");

        //### Running Parameter
        DJ._print("・タスク実行パラメータ");
        DJ.print("　エポックの回数：epoch = ", epoch);
        DJ.print("　経過表示間隔：interval = ", interval);
        DJ.print("　学習データ数：dataNum = ", dataNum);

        DJ.print("・量子計算のパラメータ");
        DJ.print("　基底角度の増分（度）：delta = ", delta);


//####(1)Hadamard test
        //### QuantumAlgorithms
        DJ.printS(3, "QuantumAlgorithms(1)", this);
        DJ._print("Code(1)アダマール・テスト Hadamard test");
        DJ.print("・アダマール・テストによりユニタリ行列の固有値が分かります。\n　ただし、ユニタリ行列の固有値は+1と-1ですので、\n　補助量子ビットへのキックバックによる位相推定に用いられます。");
        DJ._print("・アダマール・テストの量子回路\n" +
                "               ┌-┐  ┌-┐  ┌-┐  ┌-┐ \n" +
                "qb0 = [1 0]' ─┤H├─┤C├─┤H├─┤M│ \n" +
                "               ├-┤  ├|┤  ├-┤  └-┘ \n" +
                "qb1 = f  ───┤I├─┤U├─┤I├──    \n" +
                "               └-┘  └-┘  └-┘        \n" +
                "全量子状態  qbf0   qbf1   qbf2   qbf3     ");
        DJ._print("・対象ユニタリゲートUとしてRKゲートを使用します。");
        DJ.print("     ┌                      ┐ \n" +
                " RK =│ 1   0                │ \n" +
                "     │ 0   exp(i2π/2^(k+1))│ \n" +
                "     └                      ┘ ");

        DJ.printS(2, "QuantumAlgorithms(1-1)", this);
        DJ._print("Code(1-1)Zゲート（R0）を生成");
        // The RK gates built with k = 0 to 3 are only printed. By the printed matrix, k = 0 gives
        // the phase exp(iπ) = -1, which is the Z gate, and k = 1 and k = 2 give exp(iπ/2) and
        // exp(iπ/4).
        int k = 0;
        DJ.print_("k = ", k);
        // RKゲートを生成し、R０ゲートとする。
        QuGate zQuGate = new QuGate("RK_GATE", k);
        DJ.printF(",  zQuGate = r0Gate", zQuGate);

        DJ._print("Code(1-2)Sゲート（R1）を生成");
        k = 1;
        DJ.print_("k = ", k);
        QuGate sQuGate = new QuGate("RK_GATE", k);
        DJ.printF(",  sQuGate = r1Gate", sQuGate);

        DJ.printS(1, "QuantumAlgorithms(1-3)", this);
        DJ._print("Code(1-3)Tゲート（R2）を生成");
        k = 2;
        DJ.print_("k = ", k);
        QuGate tQuGate = new QuGate("RK_GATE", k);
        DJ.printF(",  tQuGate = r2Gate", tQuGate);

        DJ._print("Code(1-4)R3ゲートを生成");
        k = 3;
        DJ.print_("k = ", k);
        QuGate r3QuGate = new QuGate("RK_GATE", k);
        DJ.printF(",  r3Gate", r3QuGate);


        //#### 量子回路実行
        DJ.printS(2, "QuantumAlgorithms(2)", this);
        DJ._print("Code(2)対象ユニタリ行列としてZゲートを使用");
        DJ.print("Code(2-1)①Hゲート（Hadamardゲート）を生成\n" +
                "          ┌      ┐ \n H = 1/√2│ 1   1│ \n          │ 1  -1│ \n" +
                "          └      ┘ ");


        //(2-1)アダマールゲートを生成（引数ナシ）
        QuGate hGate = new QuGate("H_GATE");
        DJ.printF("hadamardGate", hGate);

        DJ.print("・Iゲート（恒等ゲート）を生成します。\n"+
        "     ┌      ┐ \n" +
                " I = │ 1   0│ \n" +
                "     │ 0   1│ \n" +
                "     └      ┘ ");


        DJ.print(" QuGate iGate = new QuGate(QuGate.I_GATE)");

        QuGate iGate = new QuGate("I_GATE");
        DJ.printF("iGate", iGate);

        DJ.printS(1, "QuantumAlgorithms(2-1)②", this);
        DJ._print("Code(2-1)②HIゲートを生成");
        DJ._print("・HゲートとIゲートを相互作用させ、２量子ゲートを生成します。");
        DJ.print("HIゲート:H⊗I \n" +
                "            ┌     ┐ \n" +
                " H⊗I = 1/√2│ I  I│ \n" +
                "            │ I -I│ \n" +
                "            └     ┘ ");

        DJ.print(" QuGate hiGate = hadamardGate.interactQuGate(iGate)");
        QuGate hiGate = hGate.interactQuGate(iGate);
        DJ.printF("hiGate", hiGate);




        DJ.printS(1, "QuantumAlgorithms(2-1)③", this);
        DJ._print("Code(2-1)③コントロールZゲート（C-Zゲート）を生成");
        DJ.print("・対象ユニタリ行列にZゲート=Ukゲート(k=0)を使います。");
        DJ.print("  C-Ukゲートの生成では、ターゲット量子ビット、\n" +
                "制御量子ビット配列、および位相パラメータkを指定します。");


        //###### 量子回路をステップ毎に実行しながら状態変化をアルゴリズムコードの随所で確認する。
        int numOfBits = 2;
        int target = 1;
        DJ.print_("numOfBits = " + numOfBits + ", target = " + target);

        int[] controlArray = new int[1];
        controlArray[0] = 0;
        // k still holds 3 from the R3 gate, so it is reset to 0 here. With k = 0 the controlled
        // gate applies Z to qubit 1 only where qubit 0 is 1.
        k = 0;
        DJ.print(", controlArray", controlArray);
        DJ.print("QuGate cU0Gate = QuGate.makeCUkQuGate(numOfBits, target, controlArray, k);");
        // Control qubit 0 and target qubit 1 follow the layout produced by interactQuBit, where
        // the receiving qubit becomes qubit 0.
        QuGate cU0Gate = QuGate.makeCUkQuGate(numOfBits, target, controlArray, k);
        DJ.printF("cU0Gate", cU0Gate);


        // Step(4)
        DJ.printS(1, "QuantumAlgorithms(2-1)④", this);
        DJ._print("Code(2-1)④Zゲートと固有ベクトル[1 0]'");
        DJ._print("・量子ビットfにZゲートの固有ベクトル[1 0]'を使用し、\n");
        DJ.print("  補助量子ビットQB0に量子ビットfを相互作用させ、\n" +
                "  ２量子ビットe10_f0QBを生成します。");
        // １量子ビットの標準量子ビットを生成
        DJ._print("・１量子ビットの標準量子ビットQuBit.STD0_QUBITを生成します。");
        QuBit e1_0QB = new QuBit("std0QuBit"); // STD0_QUBIT=[1 0]'
        DJ.printF("e1_0QB", e1_0QB);
        DJ._print("・１量子ビットの標準量子ビットQuBit.STD0_QUBITを生成します。");
        // Both factors are [1 0]', so the ancilla and f both start in [1 0]' and the joint state
        // is [1 0 0 0]'.
        QuBit e10_f0QB =
                e1_0QB.interactQuBit(e1_0QB);
        DJ.printF("e10_f0QB", e10_f0QB);

        // Step(5)
        DJ.printS(1, "QuantumAlgorithms(2-1)⑤", this);
        DJ._print("Code(2-1)⑤量子ビットe10_f0QBにhiゲートを適用");
        QuBit hi_e10f0QB =
                hiGate.apply(e10_f0QB);
        DJ.printF("hi_e10f0QB", hi_e10f0QB);


        DJ._print("・量子ビットhi_e10f0QBにC-Zゲート（C-U0ゲート）を適用します。");
        QuBit cU0hi_e10f0QB =
                cU0Gate.apply(hi_e10f0QB);
        DJ.printF("cU0hi_e10f0QB", cU0hi_e10f0QB);

        DJ.printS(1, "QuantumAlgorithms(2-1)⑥", this);
        DJ._print("Code(2-1)⑥量子ビットcU0hi_e10f0QBにhiゲートを適用");
        QuBit hicU0hi_e10fiQB =
                 hiGate.apply(cU0hi_e10f0QB);
        DJ.printF("hicU0hi_e10fiQB", hicU0hi_e10fiQB);
        DJ._print("・補助量子ビットは[1 0]'になり、量子状態fは[1 0]'で変化しません。\n" +
                "　固有ベクトルf=[1 0]'が得られます。確率p0 = 1より、\n" +
                "　cosλ = 2p0 - 1 = 1 ∴λ = 0,2πより、　固有値exp(iλ)=+1となります。 ");


        //#### 量子回路実行
        //2.量子ビットをZゲートの固有ベクトル[0 1]'に設定して量子回路実行
        DJ.printS(2, "ShorsAlgorithm(2-2)①", this);
        DJ._print("Code(2-2)①Zゲートと固有ベクトル[0 1]'");
        DJ._print("・量子ビットfとして、Zゲートの固有ベクトル[0 1]'を使います。");
        DJ.print("  補助量子ビットQB0に量子ビットf=[0 1]'を相互作用させ、\n" +
                "  ２量子ビットe10_f1QB = [1 0 0 0]'を生成します。");



        // １量子ビットの標準量子ビットSTD1_QUBITを生成
        DJ._print("・１量子ビットの標準量子ビットQuBit.STD1_QUBITを生成します。");
        QuBit e1_1QB = new QuBit("std1QuBit"); // f=STD1_QUBIT=[0 1]'
        DJ.printF("e1_1QB", e1_1QB);



        DJ._print("・第０量子ビットQB0と第１量子ビットQB1=f=e1_1QBを\n" +
                "  相互作用させ、２量子ビットにます。");
        QuBit e10_f1QB =
                 e1_0QB.interactQuBit(e1_1QB);
        DJ.printF("e10_f1QB", e10_f1QB);

        DJ._print("・量子ビットe10_f1QBにhiゲートを適用します。");
        QuBit hi_e10f1QB =
                hiGate.apply(e10_f1QB);
        DJ.printF("hi_e10f1QB", hi_e10f1QB);

        DJ.printS(1, "ShorsAlgorithm(2-2)②", this);
        DJ._print("Code(2-2)②量子ビットe10_f1QBにC-Zゲート（C-U0ゲート）を適用");
        QuBit cU0hi_e10f1QB =
                cU0Gate.apply(hi_e10f1QB);
        DJ.printF("cU0hi_e10f1QB", cU0hi_e10f1QB);

        DJ._print("・量子ビットcU0hi_e10f1QBにhiゲートを適用します。");
        QuBit hicU0hi_e10f1QB =
                 hiGate.apply(cU0hi_e10f1QB);
        DJ.printF("hicU0hi_e10f1QB", hicU0hi_e10f1QB);
        DJ._print("・補助量子ビットは|1>になり、量子ビットf=[0 1]'が得られます。\n" +
                "　量子状態fは[0 1]'のままで変化しません。\n" +
                "　よって、固有ベクトル：f=[0 1]'、固有値：-1 ");

        //#### 量子回路実行
        //3.Xゲートに作用させる状態をアダマールゲートで作成
        DJ.printS(2, "QuantumAlgorithms(3)", this);
        DJ._print("Code(3)対象ユニタリ行列にXゲートを使用");
        DJ._print("・アダマール・テストの量子回路\n" +
                "               ┌-┐  ┌-┐  ┌-┐  ┌-┐ \n" +
                "qb0 = [1 0]' ─┤H├─┤C├─┤H├─┤M│ \n" +
                "               ├-┤  ├|┤  ├-┤  └-┘ \n" +
                "qb1 = f  ───┤I├─┤U├─┤I├──    \n" +
                "               └-┘  └-┘  └-┘        \n" +
                "全量子状態  qbf0   qbf1   qbf2   qbf3     " );


        DJ._print("Code(3-1)コントロールXゲート（C-Xゲート）を生成");
        DJ.print("  C-Xゲートの生成では、量子ゲート名、量子ビット数、\n" +
                "　ターゲット量子ビット、制御量子ビット配列を指定します。");
        // The same control and target layout as the C-Z gate is set up again here; the C-X
        // constructor takes no phase parameter k.
        numOfBits = 2;
        target = 1;
        DJ.print_("numOfBits = " + numOfBits + ", target = " + target);
        controlArray = new int[1];
        controlArray[0] = 0;
        DJ.print(", controlArray", controlArray);
        DJ.print("QuGate cU0Gate = QuGate.makeCUkQuGate(numOfBits, target, controlArray, k);");
        QuGate cxGate = new QuGate("CX_GATE", numOfBits, target, controlArray);
        DJ.printF("cxGate", cxGate);

        DJ.printS(1, "QuantumAlgorithms(3-2)", this);
        DJ._print("Code(3-2)対象ユニタリ行列にXゲートを使用");
        DJ._print("  入力量子ビットfとしてxゲートの固有ベクトルを使います。");
        DJ.print("　xゲートの固有ベクトルはHゲートを適用して生成します。");


        DJ._print("　Hゲート（Hadamardゲート）を生成します。\n" +
                "          ┌      ┐ \n" +
                " H = 1/√2│ 1   1│ \n" +
                "          │ 1  -1│ \n" +
                "          └      ┘ ");

        DJ.print(" QuGate hadamardGate = new QuGate(QuGate.H_GATE)");
        DJ.printF("hGate", hGate);
        DJ.print("  量子ビット[1 0]'にHゲートを適用して、量子状態がXゲートの\n" +
        "　固有ベクトルである量子ビットfを生成します。");
        // H applied to [1 0]' gives 1/√2[1 1]', the eigenvector of X with eigenvalue +1.
        QuBit fQB = hGate.apply(e1_0QB);
        DJ.printF("fQB", fQB);



        DJ.printS(1, "QuantumAlgorithms(3-3)", this);
        DJ.print("Code(3-3)補助量子ビットに量子ビットfを相互作用");
        DJ.print("  補助量子ビット[1 0]'に量子ビットfを相互作用させ、\n" +
                "　２量子ビットe10_f0QBを生成します。");
        // The earlier two-qubit state in e10_f0QB is replaced here; the earlier value is not read
        // again below.
        e10_f0QB = e1_0QB.interactQuBit(fQB);
        DJ.printF("e10_f0QB", e10_f0QB);


        // Step(4)
        DJ._print("・量子ビットe10_f0QBにhiゲートを適用します。");
        hi_e10f0QB = hiGate.apply(e10_f0QB);
        DJ.printF("hi_e10f0QB", hi_e10f0QB);


        // Step(5)
        DJ.printS(1, "QuantumAlgorithms(3-4)", this);
        DJ.print("Code(3-4)量子ビットhi_e10f0QBにC-Xゲートを適用");
        QuBit cxhi_e10f0QB =
                cxGate.apply(hi_e10f0QB);
        DJ.printF("cxhi_e10f0QB", cxhi_e10f0QB);
        DJ._print("・量子ビットcxhi_e10f0QBにhiゲートを適用します。");
        QuBit hicxhi_e10f0QB =
                 hiGate.apply(cxhi_e10f0QB);
        DJ.printF("hicxhi_e10f0QB", hicxhi_e10f0QB);

        DJ._print("・補助量子ビットは|0>になり、量子ビット|f>=|0>が得られます。\n" +
                "　量子状態|f>は1/√2([1 0]'+[0 1]')のままで変化しません。\n" +
                "　よって、固有ベクトル：|f>=1/√2([1 0]'+[0 1]')、固有値：+1 ");

        //#### 量子回路実行
        DJ.printS(3, "QuantumAlgorithms(4)", this);
        DJ._print("Code(4)遷移確率の期待値");
        DJ.print("・対象ユニタリ行列にXゲート、fに非固有ベクトルを使い、" +
        "  測定時の遷移確率の期待値を求めます。");
        DJ.print("Code(4-1)量子ビット|f>を角度θ=π/6で指定します。");
        double theta = Math.PI/6;


        // Unlike the earlier inputs, this f is not one of the two X eigenvectors used above, so
        // the final state splits between ancilla outcomes 0 and 1.
        fQB = QuBit.rotateRadianQuBit(theta);
        DJ.printF("fQB", fQB);



        DJ.print("・補助量子ビット[1 0]'に量子ビットfを相互作用させ、\n" +
        "  ２量子ビットe10_f0QBを生成します。");
        QuBit e10_fQB =
                 e1_0QB.interactQuBit(fQB);
        DJ.printF("e10_fQB", e10_fQB);

        // Step(4)
        DJ.printS(1, "QuantumAlgorithms(4-2)", this);
        DJ.print("Code(4-2)量子ビットe10_fQBにhiゲートを適用");
        QuBit hi_e10fQB =
                hiGate.apply(e10_fQB);
        DJ.printF("hi_e10fQB", hi_e10fQB);

        // Step(5)
        DJ._print("・量子ビットhi_e10fQBにC-Xゲートを適用します。");
        QuBit cxhi_e10fQB =
                cxGate.apply(hi_e10fQB);
        DJ.printF("cxhi_e10fQB", cxhi_e10fQB);
        DJ.printS(1, "QuantumAlgorithms(4-3)", this);
        DJ.print("Code(4-3)量子ビットcxhi_e10fQBにhiゲートを適用");
        QuBit hicxhi_e10fQB =
                hiGate.apply(cxhi_e10fQB);
        DJ.printF("hicxhi_e10fQB", hicxhi_e10fQB);
        DJ._print("・得られた量子ビットはもつれているため、\n" +
                "  分離することはできません。測定して、\n" +
        "　[1 0 0 0]'と[0 1 0 0]'が得られる確率P0と、\n" +
        "　[0 0 1 0]'と[0 0 0 1]が得られる確率P1は、\n" +
                "  それぞれ以下のようになります。");
        DJ._print("　量子ビットごとの遷移確率を収集します。");
        // The printed rule P0 = 1/2(1 + Re(f~Uf)) can be checked by hand. For a real f = [a b]',
        // Re(f~Xf) = 2ab. If a = cos 30° ≈ 0.866 and b = sin 30° = 0.5, this is about 0.866, so P0
        // ≈ 0.933 and P1 ≈ 0.067, which matches the amplitudes 0.68301 and 0.18301 quoted below.
        double[][] result = hicxhi_e10fQB.getTransProb();
        DJ.printF("result", result);
        DJ._print("・遷移確率P0, P1は各々の確率振幅の自乗です。P0 = 0.68301^2 * 2 = 0.93303 \n" +
                "P1 = 0.18301^2 * 2 = 0.06698 ");
        DJ._print("・よって確率P0と確率P1は、それぞれ次式で与えられます。\n" +
                "P0 = 1/2(1 + Re(f~Uf) \n" +
                "P1 = 1/2(1 - Re(f~Uf) \n" +
                "   記号~は共役転置を意味する。");

        // テスト用のタスクループ
        stepMode = true;
        DJ.printS(3, "HadamardTest（Ｘ）", this);
        stepMode = true;
        DJ._print("##### HadamardTestの非繰り返し処理　ここまで　#####");
        // The loop runs epoch + 1 times, for i = 0 through epoch, because the condition uses <=;
        // with epoch = 2 that is three passes.
        for (int i = 0; i <= epoch; i++) {
            startTime = System.nanoTime();

            // 指定エポック間隔でアクセスする
            intervalFlag = (i % interval == interval - 1) | i == epoch;


            endTime = System.nanoTime();
            // Nanoseconds are divided by 1E06 to give milliseconds. A lap of zero leaves lapTime
            // at its previous value, and that previous value is still added to totalTime.
            double lapTime_ = (endTime - startTime) / 1E06;
            if (lapTime_ > 0) {
                lapTime = lapTime_;
            }
            totalTime += lapTime;

            if (intervalFlag) {
                // Calling wait requires holding this object's monitor, which is why the
                // synchronized block is needed. The timed wait returns after at most 100 ms or on
                // notify. When pauseFlag is set, the untimed wait blocks until another thread
                // calls notify or notifyAll on this task.
                synchronized (this) {
                    try {
                        wait(100L);
                        if (pauseFlag) wait();

                    } catch (InterruptedException e) {
                        // An interrupt is only reported, and the loop carries on with its
                        // remaining passes.
                        DJ.print("***** ERROR ***** " +
                                getClass().getName() + "\n Exception occur in wait(sleepTime):" +
                                e.toString());
                    }
                }
            }

            //### For Thread Abort control
            if (abortFlag) {
                DJ._print("##### Abort action requested");
                // Setting epoch to the current i ends the loop after this pass, because the next i
                // exceeds epoch. The average computed below then divides by this reduced epoch.
                epoch = i;
            }
        }
        // totalTime is accumulated in milliseconds, so dividing by 1000.0 prints seconds.
        DJ._print_("・総実行時間：" + totalTime / 1000.0 + " [sec]");
        double aveTime = totalTime / epoch;
        DJ.print(", 平均実行時間：" + aveTime + " [msec/epoch]");
        finishTime = System.currentTimeMillis();
        // beginTime and finishTime both come from currentTimeMillis, so their difference divided
        // by 1000.0 is the task's wall-clock time in seconds, including any time spent blocked in
        // wait.
        DJ.print_("・タスク処理時間：" + (finishTime - beginTime) / 1000.0 + " [sec]");
        DJ.print(", タスク終了日時：", TimeStamp.getTimeFormated());
    }
}
