/*
 * A demonstration task that prints, section by section, the quantum Fourier transform on one, two
 * and three qubits. It first builds W gates directly, applies them to the first and last basis
 * qubits, prints each gate's innerProduct with itself, and applies the conjugate gate to undo the
 * transform. It then rebuilds the two-qubit transform from a Hadamard gate, a controlled Rk gate
 * and identity-extended gates. runTask stamps the start time and calls quantumFourierTransfrom,
 * which ends with a timing loop driven by the pause and abort flags inherited from Task. Two
 * private helpers build a prime list and test a power against the int range.
 */
package task.qu;

import java.util.ArrayList;

import quan.QuBit;
import quan.QuGate;

import task.Task;

import util.DJ;
import util.TimeStamp;
import util.comp.CompMat;

public class QuantumFourierTransfrom extends Task {
	
	/**
	 * The closing loop runs from 0 to epoch inclusive, so the value 2 gives three passes unless an
	 * abort shortens it.
	 */
	int epoch = 2;
	/**
	 * A pass counts as an interval pass when i % interval equals interval-1; with 1 that holds on
	 * every pass, and the last pass always counts.
	 */
	int interval = 1;
	/**
	 * Only printed as a task parameter; nothing below reads it.
	 */
	int dataNum = 200;

	/**
	 * Only printed as the basis-angle increment in degrees; no gate below uses it.
	 */
	int delta = 30;
	
	@Override
	public void runTask(){
		DJ._print("・タスク開始日時：", TimeStamp.getTimeFormated());
		beginTime = System.currentTimeMillis();
		// Sets the inherited step mode before the first section header is printed by DJ.printS.
		stepMode = true;
		
		quantumFourierTransfrom();

	}
	

	
	public void quantumFourierTransfrom(){
		DJ._print("QuantumFourierTransfrom.quantumFourierTransfrom() ========================");
		DJ.print("■量子フーリエ変換 QFT： Quantum Fourier Transfrom");
		DJ.print("(1)量子フーリエ変換用ゲート（Wゲート）");
		DJ.print("(1-1)量子ビット用フーリエ変換用ゲートwGate(1)");
		DJ.print("(1-2)２量子ビット用フーリエ変換用ゲートwGate(2)");
		DJ.print("(1-3)３量子ビット用フーリエ変換用ゲートwGate(3)");
		DJ.print("(2)回転量子ゲート（RKゲート）による量子フーリエ変換");
		DJ.print("(2-1)１量子ビットの量子フーリエ変換");
		DJ.print("(2-2)２量子ビットを量子フーリエ変換");
		DJ._print("・タスク実行パラメータ");
		DJ.print("　エポックの回数：epoch = ", epoch);
		DJ.print("　経過表示間隔：interval = ", interval);
		DJ.print("　学習データ数：dataNum = ", dataNum);
		DJ.print("・量子計算のパラメータ");
		DJ.print("　基底角度の増分（度）：delta = ", delta);

		DJ.printS(3, "QuantumFourierTransfrom(1)", this);
		DJ._print("Code(1)量子フーリエ変換");
		DJ._print("Code(1-1)量子フーリエ変換用ゲート（Wゲート）");
		DJ.print("Code(1-1)①１量子ビットのフーリエ変換用ゲートwGate(1)を生成");
		int numOfQuBit = 1;
		DJ.print("numOfQuBit = ", numOfQuBit);
		// One-qubit W gate, printed next to the Hadamard gate so the two matrices can be compared.
		QuGate wGate = new QuGate("W_GATE", numOfQuBit);
		DJ.printF("wGate("+numOfQuBit+")", wGate);
		DJ._print("　wGate(1)ゲートとアダマールゲートと比較します。");
		QuGate hGate = new QuGate("H_GATE");
		DJ.printF("hGate", hGate);
		
		DJ.printS(1, "QuantumFourierTransfrom(1-1)②", this);
		DJ._print("Code(1-1)②１量子ビットの標準量子ビットstd0QuBitを生成");
		QuBit std0QuBit = new QuBit("std0QuBit");
		DJ.printF("std0QuBit("+numOfQuBit+")", std0QuBit);
		DJ._print("・標準量子ビットstd0QuBitを量子ゲートwGateに適用し、フーリエ変換します。");
		DJ.print("QuBit ftQB = wGate.apply(std0QuBit);");
		QuBit ft0QB = wGate.apply(std0QuBit);
		DJ.printF("ft0QB", ft0QB);

		DJ.printS(1, "QuantumFourierTransfrom(1-1)③", this);
		DJ._print("Code(1-1)③１量子ビットの標準量子ビットstd1QuBitを生成");
		QuBit std1QuBit = new QuBit("std1QuBit");
		DJ.printF("std1QuBit("+numOfQuBit+")", std1QuBit);
		DJ._print("・標準量子ビットstd1QuBitを量子ゲートwGateに適用し、フーリエ変換します。");
		DJ.print("ft1QB = wGate.apply(std1QuBit);");
		QuBit ft1QB = wGate.apply(std1QuBit);
		DJ.printF("ft1QB", ft1QB);

		DJ.printS(2, "QuantumFourierTransfrom(1-1)④", this);
		DJ.print("Code(1-1)④逆量子フーリエ変換");
		DJ._print("・量子ゲートwGateが逆行列に等しいことを検証します。");
		// The product is printed as the check that wGate is its own inverse, as the message above
		// states.
		QuGate iGate = wGate.innerProduct(wGate);
		DJ.printF("iGate", iGate);
		DJ._print("・量子ゲートwGateの共役転置行列wInvGateを求めます。");
		// The conjugate gate serves as the inverse transform: applied to ft1QB it yields std1QuBit
		// again.
		QuGate wInvGate = wGate.Conjugate();
		DJ.printF("wInvGate", wInvGate);
		DJ._print("・フーリエ変換された量子ビットft1QBを量子ゲートwInvGateに\n　適用し、逆フーリエ変換します。");
		QuBit wInvQB = wInvGate.apply(ft1QB);
		DJ.printF("wInvQB", wInvQB);
		DJ.print("　元の標準量子ビットstd1QuBitに戻りました。");
		
		DJ.printS(2, "QuantumFourierTransfrom(1-2)", this);
		DJ._print("Code(1-2)２量子ビット用のWゲート");
		DJ._print("Code(1-2)①２量子ビットのフーリエ変換用ゲートを生成");
		numOfQuBit = 2;
		DJ.print("numOfQuBit = ", numOfQuBit);
		wGate = new QuGate("W_GATE", numOfQuBit);
		DJ.printF("wGate("+numOfQuBit+")", wGate);
		DJ._print("・wGateの各要素に2を掛けて標準化します。");
		// The scaled matrix is only printed. The factor 2 is √4, since two qubits have four basis
		// amplitudes, so the printed entries lose their normalising factor. wGate itself is
		// applied unscaled further down.
		CompMat wGateMat = wGate.copyGateMat();
		wGateMat.product(2.0);
		DJ.printF("wGateMat("+numOfQuBit+")", wGateMat);
			
		DJ.printS(2, "QuantumFourierTransfrom(1-2)②", this);
		DJ._print("Code(1-2)②２量子ビットの量子フーリエ変換");
		DJ._print("・２量子ビットの標準量子ビットstd0QuBitを生成します。");
		numOfQuBit = 2;
		DJ.print("numOfQuBit = ", numOfQuBit);
		std0QuBit = QuBit.unitQuBit(numOfQuBit, 0);
		DJ.printF("std0QuBit("+numOfQuBit+")", std0QuBit);
		DJ._print("・標準量子ビットstd1QuBitを量子ゲートwGateに適用し、フーリエ変換します。");
		DJ.print("QuBit ft0QB = wGate.apply(std0QuBit);");
		ft0QB = wGate.apply(std0QuBit);
		DJ.printF("ft0QB", ft0QB);

		DJ.printS(2, "QuantumFourierTransfrom(1-2)③", this);
		DJ._print("Code(1-2)③２量子ビットの標準量子ビットstd1QuBitを生成");
		numOfQuBit = 2;
		DJ.print_("numOfQuBit = ", numOfQuBit);
		int numOfPa = QuBit.calcNumOfProbAmp(numOfQuBit);
		DJ.print(",  numOfPa = ", numOfPa);
		std1QuBit = QuBit.unitQuBit(numOfQuBit, numOfPa-1);
		DJ.printF("std1QuBit("+numOfQuBit+")", std1QuBit);
		DJ._print("・標準量子ビットstd1QuBitを量子ゲートwGateに適用し、フーリエ変換します。");
		DJ.print("QuBit ft1QB = wGate.apply(std1QuBit);");
		ft1QB = wGate.apply(std1QuBit);
		DJ.printF("ft1QB", ft1QB);

		DJ.printS(2, "QuantumFourierTransfrom(1-2)④", this);
		DJ._print("Code(1-2)④量子ゲートwGateが逆行列に等しいことを検証");
		iGate = wGate.innerProduct(wGate);
		DJ.printF("iGate", iGate);
		
		DJ.printS(2, "QuantumFourierTransfrom(1-3)", this);
		DJ._print("Code(1-3)量子フーリエ変換用ゲート（3量子ビットのWゲート）");
		DJ._print("Code(1-3)①３量子ビットのフーリエ変換用ゲートwGateを生成");
		numOfQuBit = 3;
		DJ.print("numOfQuBit = ", numOfQuBit);
		QuGate w3Gate = new QuGate("W_GATE", numOfQuBit);
		DJ.printF("w3Gate", w3Gate);
		DJ._print("・wGateの各要素に2√2を掛けて標準化します。");
		CompMat w3GateMat = w3Gate.copyGateMat();
		// 2√2 is √8, matching the eight basis amplitudes of three qubits, in the same way that 2
		// was used for two qubits.
		w3GateMat.product(2.0*Math.sqrt(2.0));
		DJ.printF("w3GateMat", w3GateMat);

		DJ.printS(2, "QuantumFourierTransfrom(1-3)②", this);
		DJ._print("code(1-3)②３量子ビットを量子フーリエ変換");
		DJ._print("・３量子ビットの標準量子ビットstd0QuBitを生成します。");
		numOfQuBit = 3;
		DJ.print("numOfQuBit = ", numOfQuBit);
		QuBit std3_0QuBit = QuBit.unitQuBit(numOfQuBit, 0);
		DJ.printF("std3_0QuBit", std3_0QuBit);
		DJ._print("　標準量子ビットstd3_0QuBitを量子ゲートw3Gateに適用し、フーリエ変換します。");
		DJ.print("QuBit ft3_0QB = w3Gate.apply(std3_0QuBit);");
		QuBit ft3_0QB = w3Gate.apply(std3_0QuBit);
		DJ.printF("ft3_0QB", ft3_0QB);

		DJ.printS(2, "QuantumFourierTransfrom(1-3)③", this);
		DJ._print("Code(1-3)③３量子ビットの標準量子ビットstd1QuBitを生成");
		numOfQuBit = 3;
		DJ._print_("numOfQuBit = ", numOfQuBit);
		numOfPa = QuBit.calcNumOfProbAmp(numOfQuBit);
		DJ.print(",  numOfPa = ", numOfPa);
		QuBit std3_1QuBit = QuBit.unitQuBit(numOfQuBit, numOfPa-1);
		DJ.printF("std3_1QuBit", std3_1QuBit);
		DJ._print("・標準量子ビットstd3_1QuBitを量子ゲート3Gateに適用し、フーリエ変換します。");
		DJ.print("QuBit ft3_1QB = w3Gate.apply(std3_1QuBit);");
		QuBit ft3_1QB = w3Gate.apply(std3_1QuBit);
		DJ.printF("ft3_1QB", ft3_1QB);

		DJ.printS(2, "QuantumFourierTransfrom(1-3)④", this);
		DJ._print("Code(1-3)④３量子ビットの逆行列");
		DJ._print("・量子ゲートwGateが逆行列に等しいことを検証します。");
		// Printed, together with w3Gate itself, as the inverse check for the three-qubit gate, as
		// was done for one and two qubits.
		QuGate i3Gate = w3Gate.innerProduct(w3Gate);
		DJ.printF("i3Gate", i3Gate);
		DJ.printF("w3Gate", w3Gate);
		
		DJ.printS(2, "QuantumFourierTransfrom(1-3)⑤", this);
		DJ._print("Code(1-3)⑤３量子ビットの逆フーリエ変換");
		DJ._print("・量子ゲートw3Gateの共役転置行列w3InvGateを求めます。");
		QuGate w3InvGate = w3Gate.Conjugate();
		DJ.printF("w3InvGate", w3InvGate);
		DJ._print("・フーリエ変換された量子ビットft3_1QBを量子ゲートw3InvGateに\n　適用し、逆フーリエ変換します。");
		// Undoes the transform of the last basis state, giving std3_1QuBit back, as the following
		// message states.
		QuBit w3InvQB = w3InvGate.apply(ft3_1QB);
		DJ.printF("w3InvQB", w3InvQB);
		DJ.print("　元の標準量子ビットstd3_1QuBitに戻りました。");
		
		stepMode = true;
		DJ.printS(3, "QuantumFourierTransfrom(2)", this);
		DJ._print("Code(2)回転量子ゲートによる量子フーリエ変換");
		DJ._print("Code(2-1)①１量子ビットの量子フーリエ変換");
		DJ._print("・回転量子ゲートによる量子フーリエ変換という\n  タイトルにも拘わらず、１量子ビットの場合には\n  回転しない（０度の回転）ため、回転量子ゲートは\n  使われず、量子回路はアダマールゲート(Hゲート)\n  のみで構成されます。\n                 \n        ┌-┐    \n  QB0 ─┤H├─  \n        └-┘    ");
		DJ._print("・Hゲートを生成します。");
		DJ.printF("hGate", hGate);
		DJ.printS(2, "QuantumFourierTransfrom(2-1)②", this);
		DJ._print("Code(2-1)②１量子ビットを量子フーリエ変換");
		DJ._print("・１量子ビットの標準量子ビットQuBit.STD0_QUBITを生成します。");
		QuBit e1_0QB = new QuBit("std0QuBit");
		DJ.printF("e1_0QB", e1_0QB);
		DJ._print(" 標準量子ビットe1_0QBを量子ゲートhGateに適用し、フーリエ変換します。");
		// For one qubit no rotation occurs, so the Hadamard gate alone performs the transform. Its
		// output can be set beside ft0QB from section (1-1).
		QuBit ft1_0QB = hGate.apply(e1_0QB);
		DJ.printF("ft1_0QB", ft1_0QB);
		
		DJ.printS(2, "QuantumFourierTransfrom(2-1)③", this);
		DJ._print("Code(2-1)③１量子ビットの標準量子ビットQuBit.STD1_QUBITを生成");
		QuBit e1_1QB = new QuBit("std1QuBit");
		DJ.printF("e1_1QB", e1_1QB);
		DJ._print("　標準量子ビットe1_1QBを量子ゲートhGateに適用し、フーリエ変換します。");
		DJ.print("QuBit ft1_1QB = hGate.apply(std1_1QuBit);");
		QuBit ft1_1QB = hGate.apply(e1_1QB);
		DJ.printF("ft1_1QB", ft1_1QB);
		
		DJ.printS(3, "QuantumFourierTransfrom(2-2)", this);
		DJ._print("Code(2-2)２量子ビットを量子フーリエ変換");
		DJ._print("・アダマールゲートと回転量子ゲートで\n  ２量子ビットを量子フーリエ変換します。");
		DJ._print("・量子回路はアダマールゲート(Hゲート)と、  コントロール回転量子ゲート（C-RKゲート）で構成されます。\n      ┌-┐  ┌─-┐  ┌-┐   \nQB0 ─┤H├─┤ Rk├─┤I├─ \n      ├-┤  ├ | ┤  ├-┤   \nQB0 ─┤I├─┤ C ├─┤H├─ \n      └-┘  └─-┘  └-┘   ");
		DJ.printS(2, "QuantumFourierTransfrom(2-2)①", this);
		DJ._print("Code(2-2)①１量子ビットのIゲートを生成");
		iGate = new QuGate("I_GATE");
		DJ.printF("iGate", iGate);
		DJ._print("　HゲートにIゲートを相互作用させ、２量子ゲートに拡張します。");
		QuGate h_iGate = hGate.interactQuGate(iGate);
		DJ.printF("h_iGate", h_iGate);
		
		DJ.printS(2, "QuantumFourierTransfrom(2-2)②", this);
		DJ._print("Code(2-2)②入力として２量子ビットe2_0QBを生成");
		numOfQuBit = 2;
		DJ.print("numOfQuBit = ", numOfQuBit);
		QuBit e2_0QB = QuBit.unitQuBit(numOfQuBit, 0);
		DJ.printF("e2_0QB", e2_0QB);
		DJ._print("　標準量子ビットstd2_0QBを量子ゲートh_iGateに適用します。");
		QuBit hi_e20QB = h_iGate.apply(e2_0QB);
		DJ.printF("hi_e20QB", hi_e20QB);

		DJ.printS(2, "QuantumFourierTransfrom(2-2)③", this);
		DJ._print("Code(2-2)③Rk-Cゲートを生成");
		DJ.print("・Rk-Cゲートの生成では、ターゲット量子ビット、\n制御量子ビット配列、および位相パラメータkを指定します。");
		int numOfBits = 2;
		int target = 0;
		DJ.print_("numOfBits = "+numOfBits+", target = "+target);
		int[] controlArray = new int[]{1};
		// Phase parameter k of the controlled rotation; here it is 2 for a two-qubit register,
		// with qubit 1 controlling target qubit 0.
		int _k = 2;
		DJ.print(", controlArray", controlArray);
		DJ.print("QuGate rkCGate = QuGate.makeCRkQuGate(numOfBits, target, controlArray, _k);");
		QuGate r2cGate = QuGate.makeCRkQuGate(numOfBits, target, controlArray, _k);
		DJ.printF("r2cGate", r2cGate);
		DJ._print("　量子ビットhi_e20QBを量子ゲートr2cGateに適用します。");
		// Gates are applied in circuit order (H⊗I, then C-Rk, then I⊗H), each taking the previous
		// state as input.
		QuBit r2c_hie20QB = r2cGate.apply(hi_e20QB);
		DJ.printF("r2c_hie20QB", r2c_hie20QB);

		DJ.printS(2, "QuantumFourierTransfrom(2-2)④", this);
		DJ._print("Code(2-2)④Hゲートを２量子ゲートに拡張");
		DJ._print("・IゲートにHゲートを相互作用させ、２量子ゲートに拡張します。");
		QuGate i_hGate = iGate.interactQuGate(hGate);
		DJ.printF("i_hGate", i_hGate);
		DJ._print("・量子ビットr2c_hie20QBを量子ゲートi_hGateに適用します。");
		QuBit ih_hie20QB = i_hGate.apply(r2c_hie20QB);
		DJ.printF("ih_hie20QB", ih_hie20QB);
		DJ._print("　得られた量子ビットは、Wゲートを使用した\n　量子フーリエ変換の結果ft0QBと一致しています。");
		
		stepMode = true;
		DJ.printS(3, "QuantumFourierTransfrom（Ｘ）", this);

		stepMode = true;
		
		DJ._print("##### QuantumFourierTransfrom" + "の非繰り返し処理　ここまで　#####");


		for(int i = 0; i <= this.epoch; i++ ){
			startTime = System.nanoTime();

			// The bitwise | evaluates both comparisons; the flag is true on interval passes and on
			// the final pass i == epoch.
			intervalFlag = (i % interval == interval-1) | (i == epoch);
			
			endTime = System.nanoTime();
			double lapTime_ = (double)(endTime - startTime)/1000000.0;
			// A zero reading leaves lapTime at its previous value, so totalTime adds the last
			// positive lap instead.
			if(lapTime_ > 0){
			  lapTime = lapTime_;
			}
			totalTime += lapTime;
							
			if(intervalFlag){
				synchronized(this){
				  try{
					// Waits up to 100 ms on this object's monitor on each interval pass. When
					// pauseFlag is set, the task then blocks with no timeout until notified on the
					// same monitor.
					this.wait(100);
					if(pauseFlag) this.wait();
				  }catch(InterruptedException e){
					DJ.print("***** ERROR ***** "+getClass().getName()+"\n Exception occur in wait(sleepTime):"+e.toString());
				  }
				}
			}
		
			if(abortFlag){
				DJ._print("##### Abort action requested");
				// Setting epoch to the current i makes the loop test i <= epoch fail on the next
				// increment, ending after this pass.
				this.epoch = i;
			}

		  }

		// totalTime holds milliseconds, because each lap is nanoseconds divided by 1,000,000. The
		// sum is divided by epoch, not by the number of passes.
		double ave_time = totalTime/(double)epoch;
		// Dividing milliseconds by 1000 gives seconds.
		DJ._print_("・総実行時間：" + totalTime/1000.0 + " [sec]");
		DJ.print(", 平均実行時間：" + ave_time + " [msec/epoch]");
		
		finishTime = System.currentTimeMillis();
		DJ.print_("・タスク処理時間：" + (double)(finishTime - beginTime)/1000.0 + " [sec]");
		DJ.print(", タスク終了日時：", TimeStamp.getTimeFormated());
			
	}
	
	/**
	 * Returns 2 followed by every odd number from 3 to upperLimit that has no odd divisor up to
	 * its square root. For upperLimit 10 this gives [2, 3, 5, 7], since 9 is dropped when j = 3
	 * divides it. The list holds 2 for any upperLimit.
	 */
	private ArrayList<Integer> prime(int upperLimit){

		ArrayList<Integer> primeList = new ArrayList<>();
		primeList.add(2);
		
		for (int i = 3; i<=upperLimit; i+=2) {
			int k=0;
			// Even divisors need no test because only odd i are checked. Stopping at √i is enough
			// because any factor pair has one member at most √i: for 25 the loop reaches j = 5.
			for (int j=3; j<=Math.sqrt(i); j+=2){
				if ((i%j)==0){
					k=1;
					break;
				}
			}
			if (k==0){
				primeList.add(i);
			}
		}
		return primeList;
	}

	private boolean checkPower(int a, int b, String name){
		boolean errorFlag = false;
		// Math.pow works in double, so a^b is compared with Integer.MAX_VALUE without int
		// overflow. For example, 2^31 = 2147483648 exceeds 2147483647 and returns true, while 2^30
		// returns false.
		if (Math.pow(a, b) > Integer.MAX_VALUE){
			// The name argument identifies the caller's quantity in the error text. The method
			// only prints and returns the flag; it does not throw.
			DJ.print("***** ERROR ***** QuantumAlgorithms.checkPower(int, int, String)\n  "
				+ name + ": Power is too big.");
			errorFlag = true;
		}
		return errorFlag;
	}
}
