/*
 * Works through polarizer measurement of a single photon qubit, printing every intermediate value.
 * A qubit polarized at -π/4 is first resolved against one polarizer basis rotated by the same
 * angle. Then a horizontal basis is inserted in front of it, and the qubit built from that basis's
 * second vector is resolved against the first basis again. runTask records the start time and
 * enables step mode, then calls polarization. polarization ends with a timing loop that reports
 * total, average and task times.
 */
package task.qu;

import quan.QuBasis;
import quan.QuBit;

import task.Task;

import util.DJ;
import util.TimeStamp;
import util.comp.CompMat;
import util.comp.CompVec;
import util.comp.Complex;

public class Polarization extends Task{

	// ＜＜＜＜＜＜＜＜インスタンス変数＞＞＞＞＞＞＞＞＞

	int epoch = 6;
	/**
	 * With interval 1, i%1 is always 0 and equals interval-1, so intervalFlag is true on every
	 * iteration.
	 */
	int interval = 1;
	
	// ＜＜＜＜＜実行メソッド＞＞＞＞＞＞
	
	@Override
	public void runTask() {
		DJ._print("・タスク開始日時：", TimeStamp.getTimeFormated());
		// Kept in milliseconds; finishTime minus this value gives the task duration printed near
		// the end.
		beginTime = System.currentTimeMillis();
		
		stepMode = true;
		polarization();
	}

	public void polarization() {
		DJ._print("Polarization.polarization() ========================");
		// -----------------------------------------
		DJ.print("■偏光板による測定の考察");
		DJ.print("(1)１枚の偏光板による測定");
		DJ.print("(1-1)-π/4に偏光したPCモニタ画面の量子ビット");
		DJ.print("(1-2)-π/4回転したブラック偏光板を画面の前に置きます。");
		DJ.print("(1-3)モニタ光子の振幅がブラック偏光板の\n　吸収軸と透過軸の方向に遷移する確率を求めます。");
		DJ.print("(1-4)ブラック偏光板による\n　モニタ光子の吸収軸方向と透過軸方向の成分を同時に求めます。");
		DJ.print("(2)２枚の偏光板による測定");
		DJ.print("(2-1)モニタ画面とブラック偏光板との間に\n"
				+ "　ブラウン偏光板を水平（角度０）に差し込みます。");
		DJ.print("(2-2)ブラウン偏光板で偏光されたモニタ光子は、\n"
				+ "　ブラウン偏光板の透過軸方向に遷移します。");
		DJ.print("(2-4)ブラウン偏光板を通過した光子が\n"
				+ "　ブラック偏光板に到達します。");
		DJ.print("　光子がブラック偏光板を通過する際の、\n"
				+ "　吸収軸方向と透過軸方向の成分を求めます。");
		
		// -----------------------------------------
		DJ.printS(2,"Polarization(1)",this);
		DJ.print("Code(1)１枚の偏光板による測定");
		
		// -π/4に偏光したモニタの量子ビットmonitorQBを求める
		DJ._print("Code(1-1)-π/4に偏光したPCモニタ画面の量子ビット");
		// 角度θ=-π/4 (rad)
		double pai = Math.PI;
		// The same theta builds both the monitor qubit and the rotation matrix for the black
		// basis, so the qubit and that basis share the angle -π/4.
		double theta = -pai/4 ;
		// モニタ光子の量子ビットmonitorQBを生成
		QuBit monitorQB = new QuBit(theta);
		DJ.print("monitorQB",monitorQB);
		DJ.printF("monitorQB",monitorQB);
		// ------------------------------------
		DJ.printS(1,"Polarization(1-2)",this);
		DJ._print("Code(1-2)-π/4回転したブラック偏光板を画面の前に置く");
		DJ.print("・座標を-π/4回転する行列m45RotateMatを求めます。");
		double lamda = 0;
		double phi = 0;
		// lamda and phi are both zero, so only theta varies the rotation matrix here.
		CompMat m45RotateMat = QuBasis.rotate(theta,lamda,phi);
		DJ.printF("m45RotateMat", m45RotateMat);
		DJ.print("(・ブラック偏光板の吸収軸と透過軸を求めます。");
		// ------------------------------------------
		QuBasis blackBasis = new QuBasis(m45RotateMat);
		DJ.printF("blackBasis", blackBasis);
		DJ.print("・第０列が吸収軸方向、第１列が透過軸方向を"
		        + "表わすベクトルです。");
		
		// ------------------------------------
		DJ.printS(1,"Polarization(1-3)",this);
		DJ._print("Code(1-3)モニタ光子の振幅がブラック偏光板の\n"
				+ "　吸収軸と透過軸の方向に遷移する確率");
		DJ.print("Code(1-3)①ブラック偏光板の吸収軸と透過軸");
		CompVec blackVecA = blackBasis.copyBasisVec(0);
		DJ.printF("blackVecA", blackVecA);
		CompVec blackVecB = blackBasis.getBasisVec(1);
		DJ.printF("blackVecB", blackVecB);
		
		DJ._print("Code(1-3)②モニタ光子の吸収軸方向と透過軸方向の成分");
		// Each component is the inner product of one basis column with the qubit's amplitude
		// vector: column 0 for the absorption axis, column 1 for the transmission axis.
		Complex blackPAa = blackVecA.innerProduct(monitorQB.getProbAmp());
		DJ.printF("blackPAa",blackPAa);
		Complex blackPAb = blackVecB.innerProduct(monitorQB.getProbAmp());
		DJ.printF("blackPAb",blackPAb);
		
		DJ._print("Code(1-3)③吸収軸方向と透過軸方向に遷移する確率");
		// Each probability is the square() of its component, so blackPa and blackPb come from the
		// same two inner products computed above.
		double blackPa = blackPAa.square();
		DJ.print("blackPa = ",blackPa);
		double blackPb = blackPAb.square();
		DJ.print("blackPb = ",blackPb);
		
		// --------------------------
		DJ.printS(1,"Polarization(1-4)",this);
		DJ._print("Code(1-4)ブラック偏光板によるモニタ光子の\n"
		+ "　吸収軸方向と透過軸方向の遷移確率");
		// basisChang yields both components as one qubit, which can be compared with the two
		// separate inner products of step (1-3).
		QuBit blackBasisMontorQB = blackBasis.basisChang(monitorQB);
		DJ.printF("blackBasisMontorQB", blackBasisMontorQB);
		
		// ------------------------------------
		stepMode = true;
		DJ.printS(2,"Polarization(2)",this);
		DJ.print("Code(2)２枚の偏光板による測定");
		DJ._print("Code(2-1)モニタ画面とブラック偏光板との間に\n"
				+ "　ブラウン偏光板を水平（角度０）に差し込む");
		DJ._print("・ブラウン偏光板の吸収軸と透過軸を求めます。板は\n"
		        + "　水平なので、基底brownBasisの回転角度は０[ラジアン]です。");
		// Angle 0.0 gives the horizontal brown basis, whose components are computed the same way
		// as for the black basis.
		QuBasis brownBasis = new QuBasis(0.0);
		DJ.printF("brownBasis", brownBasis);
		DJ.print("(第０列が吸収軸方向、第１列が透過軸方向を"
				        + "表わすベクトルです。");
		// ------------------------------------
		DJ.printS(1,"Polarization(2-2)",this);
		DJ._print("Code(2-2)基底brownBasisでモニタ光子を測定");
		DJ.print("・モニタ光子の吸収軸方向と透過軸方向の成分を求めます。");
		Complex brownPAa = brownBasis.getBasisVec(0).innerProduct(
				 monitorQB.getProbAmp());
		DJ.printF("brownPAa", brownPAa);
		Complex brownPAb = brownBasis.getBasisVec(1).innerProduct(
				 monitorQB.getProbAmp());
		DJ.printF("brownPAb", brownPAb);
		
		// ---------------------------------------
		DJ._print("・モニタ光子の吸収軸方向と透過軸方向の成分を同時に求めます。");
		QuBit brownPA = brownBasis.basisChang(monitorQB);
		DJ.printF("brownPA", brownPA);
		
		DJ._print("　透過軸方向に遷移する確率を求めます。");
		// Only the transmission-axis component brownPAb is squared, because step (2-3) continues
		// only with the photon that passes the brown plate.
		double brownPb = brownPAb.square();
		DJ.printF("brownPb = ", brownPb);
		
		// ----------------------------------
		DJ.printS(1,"Polarization(2-3)",this);
		DJ._print("Code(2-3)ブラウン偏光板で偏光されたモニタ光子は、\n"
				+ "　ブラウン偏光板の透過軸方向に遷移");
		CompVec brownBSbVec = brownBasis.getBasisVec(1);
		// The qubit after the brown plate is built directly from the brown transmission vector,
		// column 1, and not from monitorQB.
		QuBit brownMeasuredQB = new QuBit(brownBSbVec);
		DJ.printF("brownMeasuredQB", brownMeasuredQB);
		
		// ------------------------------
		DJ.printS(1,"Polarization(2-4)",this);
		DJ._print("Code(2-4)ブラウン偏光板を通過した光子がブラック偏光板に到達");
		DJ._print("・光子がブラック偏光板を通過する際の、\n"
				+ "  吸収軸方向と透過軸方向の成分を求めます。");
		QuBit blackBasisQB = blackBasis.basisChang(brownMeasuredQB);
		DJ.printF("blackBasisQB", blackBasisQB);
		
		DJ._print("・透過軸方向に遷移する確率を求めます。");
		// This reuses blackPAb and blackPb, so the single-plate values from step (1-3) are
		// overwritten by the two-plate result.
		blackPAb = blackBasisQB.getProbAmp(1);
		blackPb = blackPAb.square();
		DJ.printF("blackPb = ",blackPb);	
		
		// -------------------------------------------
		
		stepMode = true;
		DJ._print("##### Polarizationの処理を終了します　#####");
		// -----------------------------------------
		DJ.printS(2,"Polarization(X)",this);
		
		// ================================================
		// メインループ
		for(int i=0; i<=epoch; i++) {
			// -------------------------
			
			// メインループに入る直前にこのコードを配置すること
			startTime = System.nanoTime();
			//intervalが経過すると intervalFlag が true になる特殊なフラグ
			intervalFlag = (i%interval == interval-1) 
					| (i==epoch);
			
			// -------------------------
			// メインループ時間調整コードブロック
			// （ここから）
			// -------------------------
			// メインループの最後に配置すること
			endTime = System.nanoTime();
			// Nanoseconds divided by 1,000,000 give milliseconds; a non-positive lap keeps the
			// previous lapTime, which is still added to totalTime.
			double lapTime_ = ((double)(endTime-startTime))/(1000.0*1000.0);
			if (lapTime_ > 0.0) {
				lapTime = lapTime_; 
			}
			totalTime += lapTime;
			if (abortFlag) {
				DJ._print("##### Abort action requested");
				// Setting epoch to i makes the loop condition fail on the next increment, so this
				// iteration is the last.
				epoch = i;
			}					
			// -------------------------
			// （ここまで）
			// メインループ時間調整コードブロック
		}
		// =========================================
		DJ._print("・総実行時間：" + totalTime/1000.0 + " [sec]");
		double aveTime = totalTime/epoch;
		DJ.print("・平均実行時間：" + aveTime + " [msec/epoch]");
		finishTime = System.currentTimeMillis() ;
		// Both times come from currentTimeMillis, so the difference divided by 1000 is in seconds.
		DJ.print_("・タスク処理時間：" + (finishTime-beginTime)/1000.0 + " [sec]");
		DJ.print(", タスク終了日時：", TimeStamp.getTimeFormated());
		DJ._print("量子計算の完了");
		
		DJ.print("Polarization.polarization() ===========================");
	}	
}
