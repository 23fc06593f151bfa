/*
 * Builds single-qubit gates in several ways and applies them to sample qubit states. runTask
 * records a start time and hands two 5×dataNum arrays to DJ.pattern before calling quantumPrime_2.
 * quantumPrime_2 first creates gates from a default constructor, a count, a single complex value
 * and an explicit element vector, then from a name, then from a name plus an angle in radians. It
 * applies them both as gate.apply(qubit), which returns a new QuBit, and as qubit.apply(gate),
 * whose result is read back from the qubit.
 */
package task.qu.aug;

import quan.QuBit;
import quan.QuGate;

import task.Task;

import util.DJ;
import util.TimeStamp;
import util.comp.CompVec;
import util.comp.Complex;

public class QuantumPrime_2  extends Task {
	int epoch = 1 ;
    int interval = 1;
    /**
     * Sets the second dimension of both pattern arrays built in runTask, so each of the 5 rows
     * holds 1000 doubles.
     */
    int dataNum = 1000;
    int speedGain = 2048;
    int integralGain = 0;
    double inertia = 1.0;
    double friction = 2.0;
    @Override
    public void runTask() {
    	DJ._print("・タスク開始日時：", TimeStamp.getTimeFormated());
        // beginTime, patternViewerFlag and the pattern arrays are not declared in this class, so
        // they come from Task. The start time is taken before the arrays are allocated and before
        // quantumPrime_2 runs.
        this.beginTime = System.currentTimeMillis();
        patternViewerFlag = true;
        patternData0 = new double[5][dataNum];      //Open-loop Control Data
        patternData1 = new double[5][dataNum];      //Clos-loop Control Data
        // Nothing in this class writes into patternData0 or patternData1 after they are passed
        // here, so they keep their default zero values.
        patternViewerLauncher = DJ.pattern(6,patternData0,"Open-loop Control",
        6,patternData1,"Clos-loop Control");
    	quantumPrime_2();
    }
    /**
     * 量子計算の概要
     */
    public void quantumPrime_2() {
    	DJ._print("QuantumPrime_2.quantumPrime_2() ==========================");
    	DJ._print("■量子計算の開始");
    	DJ.print("・各種２次元量子ゲート、量子ビットへの適用");
    	DJ._print("(1)２次元量子ゲート");
    	DJ._print("(2)量子ビットを各種量子ゲートへ適用");
    	// (1)２次元量子ゲート    -------------------------------------
    	DJ._print("(1)２次元量子ゲート  -----------------------");
    	DJ._print("(1)-1 単独の２次元量子ゲートの生成");
    	QuGate quGate = new QuGate();		    // 量子ビット数１のユニタリ量子ゲート
    	DJ.print("quGate = \n", quGate.toString() );
    	DJ.print("quGate = \n", quGate.toFormat());
    	DJ.print(quGate.toString( "quGate" ));
    	DJ.print(quGate.toFormat( "quGate" ));
    	
    	DJ._print("(1)-2 量子ビット数１で生成");
    	QuGate quGate1 = new QuGate( 1 );                //項目数１（自由度：１）で生成
    	DJ.print(quGate1.toString( "quGate1" ));
    	DJ.print(quGate1.toFormat( "quGate1"));
    	
    	DJ._print("(1)-2 複素数で指定");
    	Complex ZERO = new Complex();
    	// 1/√2 ≈ 0.7071 is computed once and reused for three Hadamard entries; the fourth is its
    	// negation, built from getReal.
    	Complex ONE_RT2 = new Complex( 1 / Math.sqrt( 2.0 ), 0.0);
    	DJ.print("oneRt2", ONE_RT2 );
    	quGate1 = new QuGate( 1, ONE_RT2);
    	DJ.print(quGate1.toString( "quGate1" ));
    	DJ.print(quGate1.toFormat( "quGate1" ));
    	
    	DJ._print("(1)-3 複素数配列で指定");
    	Complex MINUS_ONE_RT2 = new Complex( -ONE_RT2.getReal(), 0.0);
    	// The entries form [[a, a], [a, −a]] with a = 1/√2. This matrix is symmetric, so reading
    	// the vector row by row or column by column gives the same gate. On |0> = (1, 0) it gives
    	// (0.7071, 0.7071).
    	Complex[] complexArray = {ONE_RT2, ONE_RT2, ONE_RT2, MINUS_ONE_RT2};
    	CompVec elementVec = new CompVec(complexArray);
    	QuGate hadaGate = new QuGate(elementVec);
    	DJ.print(hadaGate.toString( "hadaGate"));
    	DJ.print(hadaGate.toFormat( "hadaGate"));
    	
    	DJ._print("(2)量子ゲートの適用  -----------------------");
    	DJ._print("(2)-1 アダマールゲートの適用");
    	QuBit quBit = new QuBit();                            // |0>を生成
    	QuBit adaQu0 = hadaGate.apply(quBit);
    	DJ.print(adaQu0.toString("H|0>"));
    	DJ.print(adaQu0.toFormat("H|0>"));
    	
    	DJ._print("(2)-2 ノットゲート（Ｘゲート）の適用");
    	Complex ONE = new Complex(1.0, 0.0);
    	// The entries {0, 1, 1, 0} form a symmetric matrix that swaps the two amplitudes, so X|0>
    	// gives (0, 1).
    	Complex[] complexArrayX = {ZERO, ONE, ONE, ZERO};
    	elementVec = new CompVec(complexArrayX);
    	QuGate xGate = new QuGate(elementVec);                // Ｘゲート
    	DJ.print(xGate.toFormat("X-Gate"));
    	QuBit xGateQu0 = xGate.apply(quBit);
    	DJ.print(xGateQu0.toString("X|0>"));
    	DJ.print(xGateQu0.toFormat("X|0>"));
    	
    	DJ._print("(2)-3 各量子ゲートを生成し、量子ビットを適用");
    	DJ.print("|0> = ", quBit.toString());
    	// From here gates are chosen by a name string instead of explicit entries. The H_GATE
    	// output can be checked against hadaGate from (1)-3.
    	QuGate hGate = new QuGate("H_GATE");    	// 各ゲートの生成
    	DJ.print(hGate.toFormat("H-Gate"));
    	QuBit hGateQu0 = hGate.apply(quBit);
    	DJ.print("H|0> = ",hGateQu0.toFormat());
    	  
    	DJ._print("・Ｘゲート");
        Complex pa0 = new Complex( 0.5, 0.0);
        // The second amplitude is derived from the first by QuBit.getOtherPA. The label |π/3>
        // matches 0.5 = cos(π/3).
        Complex pa1 = QuBit.getOtherPA(pa0);
        QuBit quBit05 = new QuBit(pa0,pa1);
        DJ.print("|π/3>",quBit05.toFormat());
        
    	// This reassigns xGate, so section (2)-4 uses the named X_GATE rather than the
    	// vector-built one from (2)-2.
    	xGate = new QuGate("X_GATE");    	// 各ゲートの生成
    	DJ.print(xGate.toFormat("X_Gate"));
        QuBit xGateQu05 = xGate.apply(quBit05);
        DJ.print("X|π/3> = ", xGateQu05.toFormat());

    	DJ._print("・Ｙゲート");
    	QuGate yGate = new QuGate("Y_GATE");    	// 各ゲートの生成
    	DJ.print(yGate.toFormat("Y_Gate"));
        QuBit yGateQu05 = yGate.apply(quBit05);
        DJ.print("Y|π/3> = ", yGateQu05.toFormat());
    	
    	DJ._print("・Ｚゲート");
    	QuGate zGate = new QuGate("Z_GATE");    	// 各ゲートの生成
    	DJ.print(zGate.toFormat("Z_Gate"));
        QuBit zGateQu05 = zGate.apply(quBit05);
        DJ.print("Z|π/3> = ", zGateQu05.toFormat());
    	
    	DJ._print("・Ｈゲート");
     	hGate = new QuGate("H_GATE");    	// 各ゲートの生成
     	DJ.print(hGate.toFormat("H_Gate"));
        QuBit hGateQu05 = hGate.apply(quBit05);
        DJ.print("H|π/3> = ", hGateQu05.toFormat());
    	
    	DJ._print("・Iゲート");
     	QuGate iGate = new QuGate("I_GATE");    	// 各ゲートの生成
     	DJ.print(iGate.toFormat("I_Gate"));
        QuBit iGateQu05 = iGate.apply(quBit05);
        DJ.print("I|π/3> = ", iGateQu05.toFormat());
    	
    	DJ._print("・Zeroゲート");
     	QuGate zeroGate = new QuGate("Zero_GATE");    	// 各ゲートの生成
     	DJ.print(zeroGate.toFormat("Zero_GATE"));
        QuBit zeroGateQu05 = zeroGate.apply(quBit05);
        DJ.print("Zero|π/3> = ", zeroGateQu05.toFormat());
    	
    	DJ._print("(2)-4 量子ビットに量子ゲートを適用");
     	DJ._print("・Ｘゲート");
    	DJ.print("|π/3>",quBit05.toFormat());        	
       	DJ.print(xGate.toFormat("X_Gate"));
        // The amplitude vector is taken once, and each section below builds a fresh QuBit from it.
        // If apply alters the receiver, each gate therefore still starts from quBit05's amplitudes
        // rather than from the previous gate's output.
        CompVec quBitVec = quBit05.copyProbAmpVec();
        QuBit quBit05Copy = new QuBit(quBitVec);
        DJ.print("_quBit05",quBit05Copy.toFormat());
        // Unlike gate.apply(qubit), this call is made on the qubit and its return value is
        // ignored. The printed result is read back from quBit05Copy.
        quBit05Copy.apply(xGate);
       	DJ.print("X|π/3> = ", quBit05Copy.toFormat());
       	
     	DJ._print("・Ｙゲート");
    	DJ.print(yGate.toFormat("Y_Gate"));
    	quBit05Copy = new QuBit(quBitVec);
        DJ.print("_quBit05",quBit05Copy.toFormat());
    	quBit05Copy.apply(yGate);
    	DJ.print("Y|π/3> = ", quBit05Copy.toFormat());
    	
     	DJ._print("・Ｚゲート");
    	DJ.print(zGate.toFormat("Z_Gate"));
    	quBit05Copy = new QuBit(quBitVec);
        DJ.print("_quBit05",quBit05Copy.toFormat());
    	quBit05Copy.apply(zGate);
    	DJ.print("Z|π/3> = ", quBit05Copy.toFormat());
    	
    	DJ._print("・Ｈゲート");
    	DJ.print(hGate.toFormat("H_Gate"));
    	quBit05Copy = new QuBit(quBitVec);
        DJ.print("_quBit05",quBit05Copy.toFormat());
    	quBit05Copy.apply(hGate);
    	DJ.print("H|π/3> = ", quBit05Copy.toFormat());
    	
    	DJ._print("・Iゲート");
    	DJ.print(iGate.toFormat("I_Gate"));
    	quBit05Copy = new QuBit(quBitVec);
        DJ.print("_quBit05",quBit05Copy.toFormat());
    	quBit05Copy.apply(iGate);
    	DJ.print("I|π/3> = ", quBit05Copy.toFormat());
    	
    	DJ._print("・Zeroゲート");
    	DJ.print(zeroGate.toFormat("Zero_GATE"));
    	quBit05Copy = new QuBit(quBitVec);
        DJ.print("_quBit05",quBit05Copy.toFormat());
    	quBit05Copy.apply(zeroGate);
    	DJ.print("Zero|π/3> = ", quBit05Copy.toFormat());
    	
     	DJ._print("(2)-5 量子ビットに量子ゲート（パウリ回転）を適用");
      	// Taking the amplitudes of |0> in the order index 1, then index 0, swaps (1, 0) into (0,
      	// 1), the |1> state used below.
      	QuBit quBit1 = new QuBit(quBit.copyProbAmp(1), quBit.copyProbAmp(0));
      	
    	double pai = Math.PI;
    	// Rotation angles are in radians; π/2 is used first for |0>, |1> and |π/3>.
    	double param = pai / 2;
    	DJ._print("・ＲＸゲート");
    	DJ._print("|0>",quBit.toFormat());
     	QuGate rxGate = new QuGate("RX_GATE", param);
     	DJ.print(rxGate.toFormat("RX_Gate"));
     	QuBit rxGateQu0 = rxGate.apply(quBit);
        DJ.print("RX(π/2)||0> = ", rxGateQu0.toFormat());
    	
    	DJ._print("|1>",quBit1.toFormat());
     	QuBit rxGateQu1 = rxGate.apply(quBit1);
        DJ.print("RX(π/2)||1> = ", rxGateQu1.toFormat());
    	
    	DJ._print("|π/3>",quBit05.toFormat());
     	QuBit rxGateQu05 = rxGate.apply(quBit05);
        DJ.print("RX(π/2)||π/3> = ", rxGateQu05.toFormat());
    	
    	// A new RX gate is built for each angle, because the gate takes its angle only at
    	// construction.
    	param = pai;
     	rxGate = new QuGate("RX_GATE", param);
        DJ._print(rxGate.toFormat("RX_Gate"));
     	rxGateQu0 = rxGate.apply(quBit);
        DJ.print("RX(π)||0> = ", rxGateQu0.toFormat());
     	
    	// pai * 3/2 evaluates as (π·3)/2 ≈ 4.712. Because pai is a double, no integer division by
    	// 2 occurs.
    	param = pai * 3/2;
     	rxGate = new QuGate("RX_GATE", param);
        DJ._print(rxGate.toFormat("RX_Gate"));
     	rxGateQu1 = rxGate.apply(quBit1);
        DJ.print("RX(3π/2)|1> = ", rxGateQu1.toFormat());
     	
    	DJ._print("・ＲＹゲート");
    	DJ._print("|0>",quBit.toFormat());
    	// param is reset to π/2, because it was left at 3π/2 by the last RX case.
    	param = pai / 2;
     	QuGate ryGate = new QuGate("RY_GATE", param);
     	DJ.print(ryGate.toFormat("RY_Gate"));
     	QuBit ryGateQu0 = ryGate.apply(quBit);
        DJ.print("RY(π/2)||0> = ", ryGateQu0.toFormat());
     	
    	DJ._print("・ＲＺゲート");
    	DJ._print("|0>",quBit.toFormat());
    	// Assigning param again keeps the RZ angle at π/2 even if the RY section's value is
    	// changed.
    	param = pai / 2;
     	QuGate rzGate = new QuGate("RZ_GATE", param);
     	DJ.print(rzGate.toFormat("RZ_Gate"));
     	QuBit rzGateQu0 = rzGate.apply(quBit);
        DJ.print("RZ(π/2)||0> = ", rzGateQu0.toFormat());
    	
    	DJ._print("");
    	DJ._print("");
    	DJ._print("量子計算の完了");
    	DJ.print("QuantumPrime_2.quantumPrime_2() ===========================");
     }
}
