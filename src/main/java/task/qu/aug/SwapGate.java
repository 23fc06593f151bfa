/*
 * Builds quantum swap gates on small registers, checks them on sample states, and prints each gate
 * and state through DJ. runTask creates two 5-by-dataNum pattern buffers and starts a viewer, then
 * calls swapGate. swapGate first forms swaps by chaining three controlled-NOT gates (CX, XC, CX,
 * and the reversed order) on two and three qubits. It applies them to products of unnormalised
 * qubits with amplitudes 1,2 / 3,5 / 7,11 / 13,17. It then builds swaps directly from the
 * SWAP_GATE name, a two-element target array and an optional control array on up to five qubits. A
 * timing-only epoch loop follows, which uses fields inherited from Task, including abortFlag.
 */
package task.qu.aug;

import quan.QuBit;
import quan.QuGate;

import task.Task;

import util.DJ;
import util.TimeStamp;
import util.comp.Complex;

/**
 * Task subclass whose only work is the swap-gate walkthrough; of the four int parameters below,
 * only epoch, interval and dataNum feed any computation.
 */
public class SwapGate extends Task {

  /**
   * The timing loop runs i = 0..epoch inclusive, so 6 gives seven passes; an abort overwrites this
   * field.
   */
  int epoch = 6;
  int interval = 1;
  /**
   * Column count of both pattern buffers built in runTask; this class writes no values into them.
   */
  int dataNum = 200;
  /**
   * Printed as the basis-angle increment in degrees, but no gate built here uses it.
   */
  int delta = 30;

  @Override
  public void runTask(){

    DJ._print( "・タスク開始日時：", TimeStamp.getTimeFormated() );
    // Recorded before the viewer starts, so the final task-time line includes viewer setup and the
    // whole walkthrough.
    beginTime = System.currentTimeMillis();
    patternViewerFlag = true;
	// Both buffers must exist before DJ.pattern is called, because the launcher receives them as
	// arguments.
	patternData0 = new double[5][dataNum];
	patternData1 = new double[5][dataNum];
    patternViewerLauncher = DJ.pattern( 6, patternData0, "SwapGate", 6, patternData1, "SwapGate" );
    stepMode = true;
    
    swapGate();
  
  }

  /* スワップ・ゲートの生成と検証 ********************************************
   *
   */
  public void swapGate() {
    DJ._print("SwapGate.swapGate() ========================");

    DJ.print( "■スワップ・ゲート：Swap Gate" );
    DJ.print( "　２個の量子ビットの互いの状態を交換するゲート" );
    DJ.print( "（１）スワップ・ゲート Swap Gate" );
    DJ.print( "（２）コントロール・スワップ・ゲート Control Swap Gate" );
    
    DJ._print( "・スワップ・ゲートはとても重要なゲートです。\n　本タスクでは、スワップ・ゲートのユニタリ行列表現を考察します。" );

    DJ._print( "・タスク実行パラメータ" );
    DJ.print( "　エポックの回数：epoch = ", epoch );
    DJ.print( "　経過表示間隔：interval = ", interval );
    DJ.print( "　学習データ数：dataNum = ", dataNum );
    DJ.print( "・量子計算のパラメータ" );
    DJ.print( "　基底角度の増分（度）：delta = ", delta );
    DJ.printS( 3, "SwapGate（１）", this );

    DJ._print( "（１）スワップ・ゲート SwapGate（Swapゲート）" );
    DJ._print( "・Swapゲートの量子回路（ゲートの枠が有る場合）、\n            ┌-┐    \nQB0 = |0> --│x│--  \n            │|│    \nQB1 = |0> --│x│--  \n            └-┘    " );
    DJ._print( "　QB0とQB1を交換する場合（ゲートの枠が有る場合）、\n                 \nQB0 = |0> --X--  \n            |    \n            |    \nQB1 = |0> -----  \n            |    \nQB2 = |0> --X--  \n                 " );
    DJ._print( "（１－１）隣り合った２量子ビットのスワップ・ゲート" );
    DJ._print( "・２量子ビットのSwapゲートの量子回路は、\n                 \nQB0 = |0> --X--  \n            |    \nQB1 = |0> --X--  \n                 " );
    DJ._print( "　３個のCXゲート（C-Notゲート）で構成できます。\n            ┌-┐  ┌-┐  ┌-┐    \nQB0 = |0> --│C│--│X│--│C│--  \n            │ │  │ │  │ │    \nQB1 = |0> --│X│--│C│--│X│--  \n            └-┘  └-┘  └-┘    " );
    DJ._print( "・CXゲートの量子回路、\n            ┌-┐    \nQB0 = |0> --│C│--  \n            │ │    \nQB1 = |0> --│X│--  \n            └-┘    " );

    DJ._print( "①CXゲート（C-Notゲート、２量子ゲート）を生成します。" );
    DJ.print( "  CXゲートの生成では、量子ゲート名、量子ビット数、および\nターゲット量子ビット、コントロール量子ビット配列を指定します。" );
    int numOfBits = 2;
    int target = 1;
    DJ.print_("numOfBits = " + String.valueOf( numOfBits ) + ", target = " + String.valueOf( target ));
    // controlArray is one shared one-element array: later sections rewrite element 0 and pass the
    // same object to the next QuGate constructor, replacing it only when a different length is
    // needed.
    int[] controlArray = new int[1];
    controlArray[0] = 0;
    DJ.print(", controlArray", controlArray );
    DJ.print( " QuGate cxGate = new QuGate( QuGate.CX_GATE, numOfBits, target, controlArray)" );
    // Target 1 with control 0 gives the CX gate of the drawn circuit, where qubit 0 controls a NOT
    // on qubit 1.
    QuGate cxGate = new QuGate( "CX_GATE", numOfBits, target, controlArray );
    DJ.printF("cxGate", cxGate);

    DJ.printS( 1, "ControlGate（１－１）②", this );
    DJ._print( "②XCゲートを作成します。" );
    DJ._print( "・XCゲートの量子回路、\n            ┌-┐    \nQB0 = |0> --│X│--  \n            │ │    \nQB1 = |0> --│C│--  \n            └-┘    " );
    DJ.print( "　XCゲートもコントロール・ノット・ゲートですが、　ターゲット量子ビット（Xゲート）とコントロール量子ビットの　位置が逆転しています。" );
    DJ.print( "  XCゲートの生成には、量子ビット数、および\nターゲット量子ビット、コントロール量子ビット配列を指定します。" );
    DJ.print( " QuGate xcGate = new QuGate( QuGate.CX_GATE, numOfBits, target, controlArray)" );

    numOfBits = 2;
    // Swapping the roles (target 0, control 1) gives the XC gate; only the indices differ from
    // cxGate.
    target = 0;
    DJ.print_("numOfBits = " + String.valueOf( numOfBits ) + ", target = " + String.valueOf( target ));
    controlArray[0] = 1;
    DJ.print(", controlArray", controlArray );
    QuGate xcGate = new QuGate( "CX_GATE", numOfBits, target, controlArray );
    DJ.printF("xcGate", xcGate);

    DJ.printS( 1, "ControlGate（１－１）③", this );
    DJ._print( "③CXゲートとXCゲートを組み合わせてSwapゲートを作成します。" );
    // cxGate.product(xcGate) followed by .product(cxGate) chains the gates in the CX, XC, CX
    // pattern drawn above; the partial product is printed as well.
    QuGate swapGate = cxGate.product( xcGate );
    DJ.printF("swapGate", swapGate);
    swapGate = swapGate.product( cxGate );
    DJ.printF("swapGate", swapGate);

    DJ.printS( 1, "ControlGate（１－１）④", this );
    DJ._print( "④Swapゲートを検証します。" );
    // 検証用の２量子ビットを生成します。
    Complex c00 = new Complex( 1.0, 0.0 );
    // The amplitudes are unnormalised and differ from the second qubit's 3 and 5, so every joint
    // amplitude is a distinct number and a swap shows up as a reordering.
    Complex c01 = new Complex( 2.0, 0.0 );
    QuBit f0Qb = new QuBit( c00, c01 );
    DJ.printF("f0Qb", f0Qb);
    DJ._print( "※f0Qbは厳密には量子ビットでは有りません。以下同様。　絶対値√(1^2+2^2)での割り算が省略されています。" );
    Complex c10 = new Complex( 3.0, 0.0 );
    Complex c11 = new Complex( 5.0, 0.0 );
    QuBit f1Qb = new QuBit( c10, c11 );
    DJ.printF("f1Qb", f1Qb);

    // 検証用の２個の量子ビットを合成して２量子ビットにします。
    QuBit fQb = f0Qb.interactQuBit( f1Qb );
    // Reading the joint amplitudes in |00>,|01>,|10>,|11> order as products gives 1·3, 1·5, 2·3,
    // 2·5 = 3, 5, 6, 10; a correct swap returns 3, 6, 5, 10.
    DJ.printF("fQb", fQb);

    // スワップ・ゲートを適用します。
    QuBit ResultQb = swapGate.apply( fQb );
    // ResultQb should equal f1Qb combined with f0Qb: only the |01> and |10> amplitudes trade
    // places, while |00> and |11> stay fixed.
    DJ.printF("ResultQb", ResultQb);
    DJ._print( "第０量子ビットと第１量子ビットが交換されました。" );

    DJ.printS( 1, "ControlGate（１－１）⑤", this );
    DJ._print( "⑤CXゲートとXCゲートの向きを反転させてSwapゲートを作成します。" );
    // Reversed order XC, CX, XC from the same two gates; the printed note states the result
    // matches section (1-1), since a swap treats both qubits alike.
    swapGate = xcGate.product( cxGate );
    DJ.printF("swapGate", swapGate);
    swapGate = swapGate.product( xcGate );
    DJ.printF("swapGate", swapGate);
    DJ._print( "（１－１）③の結果と同じゲートになりました。\n　よって、Swapゲートの生成はXCゲートの向きに依存しません。" );

    DJ.printS( 2, "ControlGate（１－２）", this );
    DJ._print( "（１－２）３量子ビット以上のスワップ・ゲート" );
    DJ._print( "・３量子ビットのSwapゲートの量子回路は、３通り有り、\n                                                       \nQB0 = |0> -----    QB0 = |0> --X--    QB0 = |0> --X--  \n                               |                  |    \nQB1 = |0> --X--    QB1 = |0> --|--    QB1 = |0> --X--  \n            |                  |                       \nQB2 = |0> --X--    QB2 = |0> --X--    QB2 = |0> -----  \n                                                       \n　いずれも３個のCXゲート（C-Notゲート）で構成できます。" );

    DJ._print( "（１－２）①下図のスワップ・ゲートを生成します。\n            ┌-┐  ┌-┐  ┌-┐    \nQB0 = |0> --│I│--│I│--│I│--  \n            │ │  │ │  │ │    \nQB1 = |0> --│X│--│C│--│X│--  \n            │ │  │ │  │ │    \nQB2 = |0> --│C│--│X│--│C│--  \n            └-┘  └-┘  └-┘    " );
    DJ._print( "  IXCゲートの生成では、量子ゲート名、量子ビット数、および\nターゲット量子ビット、コントロール量子ビット配列を指定します。" );
    numOfBits = 3;
    target = 1;
    DJ.print_("numOfBits = " + String.valueOf( numOfBits ) + ", target = " + String.valueOf( target ));
    controlArray[0] = 2;
    DJ.print(", controlArray", controlArray );
    DJ.print( " QuGate cxGate = new QuGate( QuGate.CX_GATE, numOfBits, target, controlArray)" );
    // In three qubits, target 1 with control 2 gives a CNOT on the lower pair with qubit 0 as
    // identity, the IXC gate of the diagram.
    QuGate ixcGate = new QuGate( "CX_GATE", numOfBits, target, controlArray );
    DJ.printF("ixcGate", ixcGate);

    DJ._print( "（１－２）②ICXゲートの生成では、量子ゲート名、量子ビット数、\n　ターゲット量子ビット、コントロール量子ビット配列を指定します。" );
    numOfBits = 3;
    target = 2;
    DJ.print_("numOfBits = " + String.valueOf( numOfBits ) + ", target = " + String.valueOf( target ));
    // ICX reverses the roles on the same pair: control 1, target 2.
    controlArray[0] = 1;
    DJ.print(", controlArray", controlArray );
    DJ.print( " QuGate cxGate = new QuGate( QuGate.CX_GATE, numOfBits, target, controlArray)" );
    QuGate icxGate = new QuGate( "CX_GATE", numOfBits, target, controlArray );
    DJ.printF("icxGate", icxGate);

    DJ.printS( 1, "ControlGate（１－２）③", this );
    DJ._print( "（１－２）③IXCゲートとICXゲートを組み合わせて\n　Swapゲートを作成します。" );
    // IXC, ICX, IXC exchanges qubits 1 and 2 while qubit 0 passes through.
    swapGate = ixcGate.product( icxGate );
    DJ.printF("swapGate", swapGate);
    swapGate = swapGate.product( ixcGate );
    DJ.printF("swapGate", swapGate);
  
    DJ.printS( 1, "ControlGate（１－２）④", this );
    DJ._print( "（１－２）④Swapゲートを検証します。" );
    DJ.print( "検証用の量子ビットを追加します。" );
    Complex c20 = new Complex( 7.0, 0.0 );
    Complex c21 = new Complex( 11.0, 0.0 );
    QuBit f2Qb = new QuBit( c20, c21 );
    DJ.printF("f2Qb", f2Qb);
    DJ._print( "検証用の量子ビットを３量子ビットにします。" );
    // fQb still holds the two-qubit f0,f1 state, so combining it with f2Qb yields the three-qubit
    // input f0,f1,f2 that sections (1-2) to (1-4) all reuse.
    fQb = fQb.interactQuBit( f2Qb );
    DJ.printF("fQb", fQb);

    // Expected result is f0 combined with f2 and then f1: qubit 0 unchanged, qubits 1 and 2
    // exchanged.
    QuBit VerifyQb = swapGate.apply( fQb );
    DJ.printF("VerifyQb", VerifyQb);
    DJ._print( "第１量子ビットと第２量子ビットが交換されました。" );

    DJ.printS( 1, "ControlGate（１－２）⑤", this );
    DJ._print( "⑤XCゲートとCXゲートの向きを反転させてSwapゲートを作成します。" );
    // Same pair in the reversed order ICX, IXC, ICX; the printed note states it equals the (1-2)③
    // gate.
    swapGate = icxGate.product( ixcGate );
    DJ.printF("swapGate", swapGate);
    swapGate = swapGate.product( icxGate );
    DJ.printF("swapGate", swapGate);
    DJ._print( "（１－２）③の結果と同じゲートになりました。\n　よって、Swapゲートの生成はXCゲートの向きに依存しません。" );
  
    DJ.printS( 2, "ControlGate（１－３）", this );
    DJ._print( "（１－３）下図に示すように交換する量子ビットが\n　連続していないスワップ・ゲートを生成します。\n            ┌-┐  ┌-┐  ┌-┐    \nQB0 = |0> --│C│--│X│--│C│--  \n            │ │  │ │  │ │    \nQB1 = |0> --│I│--│I│--│I│--  \n            │ │  │ │  │ │    \nQB2 = |0> --│X│--│C│--│X│--  \n            └-┘  └-┘  └-┘    " );
    DJ._print( "①CIXゲートの生成では、量子ゲート名、量子ビット数、および\nターゲット量子ビット、コントロール量子ビット配列を指定します。" );
    numOfBits = 3;
    target = 2;
    DJ.print_("numOfBits = " + String.valueOf( numOfBits ) + ", target = " + String.valueOf( target ));
    controlArray[0] = 0;
    DJ.print(", controlArray", controlArray );
    DJ.print( " QuGate cxGate = new QuGate( QuGate.CX_GATE, numOfBits, target, controlArray)" );
    // Control 0 and target 2 skip the middle qubit, so this CNOT acts across a gap while qubit 1
    // sees identity.
    QuGate cixGate = new QuGate( "CX_GATE", numOfBits, target, controlArray );
    DJ.printF("cixGate", cixGate);

    DJ._print( "（１－３）②XICゲートの生成では、量子ゲート名、量子ビット数、\n　ターゲット量子ビット、コントロール量子ビット配列を指定します。" );
    numOfBits = 3;
    target = 0;
    DJ.print_("numOfBits = " + String.valueOf( numOfBits ) + ", target = " + String.valueOf( target ));
    // XIC uses the same non-adjacent pair with the roles reversed: control 2, target 0.
    controlArray[0] = 2;
    DJ.print(", controlArray", controlArray );
    DJ.print( " QuGate cxGate = new QuGate( QuGate.CX_GATE, numOfBits, target, controlArray)" );
    QuGate xicGate = new QuGate( "CX_GATE", numOfBits, target, controlArray );
    DJ.printF("xicGate", xicGate);
  
    DJ.printS( 1, "ControlGate（１－３）③", this );
    DJ._print( "（１－３）③CIXゲートとXICゲートを組み合わせて\n　Swapゲートを作成します。" );
    // CIX, XIC, CIX exchanges qubits 0 and 2 directly without moving qubit 1.
    swapGate = cixGate.product( xicGate );
    DJ.printF("swapGate", swapGate);
    swapGate = swapGate.product( cixGate );
    DJ.printF("swapGate", swapGate);
  
    DJ.printS( 1, "ControlGate（１－３）④", this );
    DJ._print( "（１－３）④Swapゲートを検証します。" );
    // Applied to f0,f1,f2, this should yield the state of f2,f1,f0.
    VerifyQb = swapGate.apply( fQb );
    DJ.printF("VerifyQb", VerifyQb);
    DJ._print( "第０量子ビットと第２量子ビットが交換されました。" );
  
    DJ.printS( 1, "ControlGate（１－３）④", this );
    DJ._print( "（１－３）④CIXゲートとXICゲートを逆の組み合わせて\n　Swapゲートを作成します。" );
    swapGate = xicGate.product( cixGate );
    DJ.printF("swapGate", swapGate);
    swapGate = swapGate.product( xicGate );
    DJ.printF("swapGate", swapGate);
    DJ._print( "（１－３）③と同じワップ・ゲートになりました。" );

    DJ.printS( 2, "ControlGate（１－４）", this );
    DJ._print( "（１－４）下図に示すように交換する量子ビットが\n　連続してるスワップ・ゲートを生成します。\n            ┌-┐  ┌-┐  ┌-┐    \nQB0 = |0> --│C│--│X│--│C│--  \n            │ │  │ │  │ │    \nQB1 = |0> --│X│--│C│--│X│--  \n            │ │  │ │  │ │    \nQB2 = |0> --│I│--│I│--│I│--  \n            └-┘  └-┘  └-┘    " );
    DJ._print( "①CXIゲートの生成では、量子ゲート名、量子ビット数、および\nターゲット量子ビット、コントロール量子ビット配列を指定します。" );
    numOfBits = 3;
    target = 1;
    controlArray[0] = 0;
    DJ.print("numOfBits = " + String.valueOf( numOfBits ) + ", target = " + String.valueOf( target ) + ", controlArray", controlArray );
    // Control 0 with target 1 in three qubits gives CXI, the two-qubit CX with an idle qubit 2
    // appended.
    QuGate cxiGate = new QuGate( "CX_GATE", numOfBits, target, controlArray );
    DJ.printF("cxiGate", cxiGate);

    DJ._print( "（１－４）②XCIゲートの生成では、量子ゲート名、量子ビット数、\n　ターゲット量子ビット、コントロール量子ビット配列を指定します。" );
    numOfBits = 3;
    target = 0;
    controlArray[0] = 1;
    DJ.print("numOfBits = " + String.valueOf( numOfBits ) + ", target = " + String.valueOf( target ) + ", controlArray", controlArray );
    QuGate xciGate = new QuGate( "CX_GATE", numOfBits, target, controlArray );
    DJ.printF("xciGate", xciGate);
  
    DJ.printS( 1, "ControlGate（１－４）③", this );
    DJ._print( "（１－４）③CXIゲートとXCIゲートを組み合わせて\n　Swapゲートを作成します。" );
    // CXI, XCI, CXI exchanges qubits 0 and 1 and leaves qubit 2 alone, extending the two-qubit
    // result of (1-1) by f2.
    swapGate = cxiGate.product( xciGate );
    DJ.printF("swapGate", swapGate);
    swapGate = swapGate.product( cxiGate );
    DJ.printF("swapGate", swapGate);
  
    DJ.printS( 1, "ControlGate（１－４）④", this );
    DJ._print( "（１－４）④Swapゲートを検証します。" );
    // Reprinted because it is the same three-qubit input as in (1-2) and (1-3), so the swapped
    // output can be compared directly.
    DJ.printF("fQb", fQb);
    VerifyQb = swapGate.apply( fQb );
    DJ.printF("VerifyQb", VerifyQb);
    DJ._print( "第０量子ビットと第１量子ビットが交換されました。" );
  
    DJ.printS( 3, "ControlGate（２）", this );
    DJ._print( "（２）スワップ・ゲートをメソッドで生成します。" );
    DJ._print( "（２－１）①下図に示す２量子ビットの\n　XXスワップ・ゲートを生成します。\n            ┌-┐ \nQB0 = |0> --│x│ \n            │|│ \nQB1 = |0> --│x│ \n            └-┘ " );

    int numOfQuBit = 2;
    // SWAP_GATE takes a two-element target array instead of a single target; entries 0 and 1 name
    // the pair to exchange.
    int[] targetArray = new int[numOfQuBit];
    targetArray[0] = 0;
    targetArray[1] = 1;
    // An empty control array makes the swap unconditional.
    controlArray = new int[0];
    QuGate xxSwapGate = new QuGate( "SWAP_GATE", numOfQuBit, targetArray, controlArray );
    DJ.printF("xxSwapGate", xxSwapGate);

    DJ._print( "②スワップ・ゲート検証用の２量子ビットを生成します。" );
    // fQb has three qubits at this point, so it is rebuilt from f0Qb and f1Qb to fit the two-qubit
    // xxSwapGate; VerifyQb should match ResultQb from (1-1).
    fQb = f0Qb.interactQuBit( f1Qb );
    DJ.printF("fQb", fQb);
    DJ._print( "③Swapゲートを検証します。" );
    VerifyQb = xxSwapGate.apply( fQb );
    DJ.printF("VerifyQb", VerifyQb);
  
    DJ.printS( 2, "ControlGate（２－２）", this );
    DJ._print( "（２－２）下図に示すように交換する量子ビットが\n　連続していないXIXスワップ・ゲートを生成します。\n            ┌-┐ \nQB0 = |0> --│x│ \n            │|│ \nQB1 = |0> --│|│ \n            │|│ \nQB2 = |0> --│x│ \n            └-┘ " );

    numOfQuBit = 3;
    // numOfQuBit-1 here, and numOfQuBit-2 and numOfQuBit-3 later, all evaluate to 2 (for 3, 4 and
    // 5 qubits): one slot per swapped qubit.
    targetArray = new int[numOfQuBit-1];
    targetArray[0] = 0;
    targetArray[1] = 2;
    controlArray = new int[0];
    // xixSwapGate, ixxSwapGate and xxiSwapGate are only printed, not applied; their matrices
    // correspond to the CX-composed swaps of (1-3), (1-2) and (1-4).
    QuGate xixSwapGate = new QuGate( "SWAP_GATE", numOfQuBit, targetArray, controlArray );
    DJ.printF("xixSwapGate", xixSwapGate);

    DJ._print( "（２－３）下図のIXXスワップ・ゲートを生成します。\n            ┌-┐ \nQB0 = |0> --│I│ \n            │ │ \nQB1 = |0> --│x│ \n            │|│ \nQB2 = |0> --│x│ \n            └-┘ " );
    numOfQuBit = 3;
    targetArray = new int[numOfQuBit-1];
    targetArray[0] = 1;
    targetArray[1] = 2;
    controlArray = new int[0];
    QuGate ixxSwapGate = new QuGate( "SWAP_GATE", numOfQuBit, targetArray, controlArray );
    DJ.printF("ixxSwapGate", ixxSwapGate);

    DJ._print( "（２－４）下図のXXIスワップ・ゲートを生成します。\n            ┌-┐ \nQB0 = |0> --│x│ \n            │|│ \nQB1 = |0> --│x│ \n            │ │ \nQB2 = |0> --│I│ \n            └-┘ " );
    numOfQuBit = 3;
    targetArray = new int[numOfQuBit-1];
    targetArray[0] = 0;
    targetArray[1] = 1;
    controlArray = new int[0];
    QuGate xxiSwapGate = new QuGate( "SWAP_GATE", numOfQuBit, targetArray, controlArray );
    DJ.printF("xxiSwapGate", xxiSwapGate);
  
    DJ.printS( 2, "ControlGate（３）", this );
    DJ._print( "（３）４量子ビットのスワップ・ゲートを生成します。" );
    DJ._print( "（３－１）①スワップ・ゲートxxiiSwapGateを生成します。" );
    numOfQuBit = 4;
    targetArray = new int[numOfQuBit-2];
    targetArray[0] = 0;
    targetArray[1] = 1;
    controlArray = new int[0];
    // Exchanges qubits 0 and 1 of a four-qubit register, with no control.
    QuGate xxiiSwapGate = new QuGate( "SWAP_GATE", numOfQuBit, targetArray, controlArray );
    DJ.printF("xxiiSwapGate", xxiiSwapGate);
    DJ._print( "②コントロール量子ビットが[1 0]'の４量子ビットを生成します。" );
    // The printed text describes std0QuBit as [1 0]'; combined first, it becomes qubit 0, the
    // position the next gate uses as a control.
    QuBit e0Qb = new QuBit( "std0QuBit" );
    fQb = e0Qb.interactQuBit( f0Qb );
    fQb = fQb.interactQuBit( f1Qb );
    fQb = fQb.interactQuBit( f2Qb );
    DJ.printF("fQb", fQb);
    DJ._print( "③Swapゲートを検証します。" );
    // With no control, qubit 0 (the basis state) and qubit 1 (f0Qb) are exchanged whatever their
    // values.
    VerifyQb = xxiiSwapGate.apply( fQb );
    DJ.printF("VerifyQb", VerifyQb);
    DJ._print( "・コントロール・ゲートが無いので常に交換されます。" );

    DJ._print( "（３－２）①スワップ・ゲートcxxiSwapGateを生成します。" );
    numOfQuBit = 4;
    targetArray = new int[numOfQuBit-2];
    targetArray[0] = 1;
    targetArray[1] = 2;
    // controlArray was emptied for the uncontrolled swaps, so a new one-element array is needed to
    // hold control index 0.
    controlArray = new int[1];
    controlArray[0] = 0;
    QuGate cxxiSwapGate = new QuGate( "SWAP_GATE", numOfQuBit, targetArray, controlArray );
    DJ.printF("cxxiSwapGate", cxxiSwapGate);
    DJ._print( "②Swapゲートを検証します。" );
    // Qubit 0 is [1 0]' here, so the printed note states that qubits 1 and 2 are not exchanged;
    // VerifyQb should equal fQb.
    VerifyQb = cxxiSwapGate.apply( fQb );
    DJ.printF("VerifyQb", VerifyQb);
    DJ._print( "・コントロール・ゲートが[1 0]'なので交換されません。" );

    DJ._print( "③コントロール量子ビットが[1 0]'の４量子ビットを生成します。" );
    QuBit e1Qb = new QuBit( "std1QuBit" );
    // std1QuBit ([0 1]' per the later printed note) replaces the first factor, switching the
    // control on while qubits 1 to 3 keep f0, f1, f2.
    fQb = e1Qb.interactQuBit( f0Qb );
    fQb = fQb.interactQuBit( f1Qb );
    fQb = fQb.interactQuBit( f2Qb );
    DJ.printF("fQb", fQb);
    DJ._print( "②Swapゲートを検証します。" );
    // With the control set, f0 and f1 (qubits 1 and 2) should appear exchanged.
    VerifyQb = cxxiSwapGate.apply( fQb );
    DJ.printF("VerifyQb", VerifyQb);
    DJ._print( "・コントロール・ゲートが[0 1]'なので交換されました。" );
  
    DJ._print( "（３－３）①スワップ・ゲートxicxSwapGateを生成します。" );
    numOfQuBit = 4;
    targetArray = new int[numOfQuBit-2];
    targetArray[0] = 0;
    targetArray[1] = 3;
    controlArray = new int[1];
    // Targets 0 and 3 with control 2 form a controlled swap of the outer qubits, with the control
    // between them.
    controlArray[0] = 2;
    QuGate xicxSwapGate = new QuGate( "SWAP_GATE", numOfQuBit, targetArray, controlArray );
    DJ.printF("xicxSwapGate", xicxSwapGate);
    DJ._print( "②コントロール量子ビットが[1 0]'の４量子ビットを生成します。" );
    fQb = f0Qb.interactQuBit( f1Qb );
    // The basis qubit is combined third, so it sits at index 2, the control position; f0, f1 and
    // f2 take indices 0, 1 and 3.
    fQb = fQb.interactQuBit( e0Qb );
    fQb = fQb.interactQuBit( f2Qb );
    DJ.printF("fQb", fQb);
    DJ._print( "③Swapゲートを検証します。" );
    VerifyQb = xicxSwapGate.apply( fQb );
    DJ.printF("VerifyQb", VerifyQb);
    DJ.print( "・コントロール・ゲートが[1 0]'なので交換されません。" );

    DJ._print( "④コントロール量子ビットが[0１]'の４量子ビットを生成します。" );
    fQb = f0Qb.interactQuBit( f1Qb );
    // Same layout with e1Qb at index 2, so f0 (index 0) and f2 (index 3) should trade places.
    fQb = fQb.interactQuBit( e1Qb );
    fQb = fQb.interactQuBit( f2Qb );
    DJ.printF("fQb", fQb);
    DJ._print( "⑤Swapゲートを検証します。" );
    VerifyQb = xicxSwapGate.apply( fQb );
    DJ.printF("VerifyQb", VerifyQb);
    DJ._print( "・コントロール・ゲートが[0 1]'なので交換されました。" );
  
    DJ.printS( 2, "ControlGate（４）", this );
    DJ._print( "（４）５量子ビットのスワップ・ゲートを生成します。" );

    DJ.printS( 2, "ControlGate（４－１）①", this );
    DJ._print( "（４－１）①スワップ・ゲートixixiSwapGateを生成します。" );
    numOfQuBit = 5;
    targetArray = new int[numOfQuBit-3];
    // In five qubits, targets 1 and 3 pair the second and fourth qubits, skipping qubit 2.
    targetArray[0] = 1;
    targetArray[1] = 3;
    controlArray = new int[0];
    QuGate ixixiSwapGate = new QuGate( "SWAP_GATE", numOfQuBit, targetArray, controlArray );
    DJ.printF("ixixiSwapGate", ixixiSwapGate);

    DJ._print( "②スワップ・ゲート検証用の５量子ビットを生成します。" );
    DJ.print( "検証用の量子ビットを追加します。" );
    Complex c30 = new Complex( 13.0, 0.0 );
    Complex c31 = new Complex( 17.0, 0.0 );
    // Adds a fourth distinct unnormalised qubit; with e0Qb appended last, the five-qubit state has
    // 2^5 = 32 amplitudes.
    QuBit f3Qb = new QuBit( c30, c31 );
    DJ.printF("f3Qb", f3Qb);
    fQb = f0Qb.interactQuBit( f1Qb );
    fQb = fQb.interactQuBit( f2Qb );
    fQb = fQb.interactQuBit( f3Qb );
    fQb = fQb.interactQuBit( e0Qb );
    DJ.printF("fQb", fQb);
    DJ._print( "③Swapゲートを検証します。" );
    // No control, so f1 (index 1) and f3 (index 3) are exchanged whatever qubit 4 holds.
    VerifyQb = ixixiSwapGate.apply( fQb );
    DJ.printF("VerifyQb", VerifyQb);
    DJ._print( "・コントロール・ゲートが無いので常に交換されます。" );
  
    DJ.printS( 2, "ControlGate（４－２）①", this );
    DJ._print( "（４－２）①スワップ・ゲートixixcSwapGateを生成します。" );
    numOfQuBit = 5;
    targetArray = new int[numOfQuBit-3];
    targetArray[0] = 1;
    targetArray[1] = 3;
    controlArray = new int[1];
    // Index 4 is the last qubit, where e0Qb or e1Qb is appended.
    controlArray[0] = 4;
    QuGate ixixcSwapGate = new QuGate( "SWAP_GATE", numOfQuBit, targetArray, controlArray );
    DJ.printF("ixixcSwapGate", ixixcSwapGate);
    DJ._print( "③Swapゲートを検証します。" );
    // fQb still ends with e0Qb from (4-1), so this reuses that input with the control off.
    VerifyQb = ixixcSwapGate.apply( fQb );
    DJ.printF("VerifyQb", VerifyQb);
    DJ.print( "・コントロール・ゲートが[1 0]'なので交換されません。" );
    DJ.print( "④検証用の量子ビットをe1Qb=[0 1]'に変更します。" );
    fQb = f0Qb.interactQuBit( f1Qb );
    fQb = fQb.interactQuBit( f2Qb );
    fQb = fQb.interactQuBit( f3Qb );
    fQb = fQb.interactQuBit( e1Qb );
    DJ.printF("fQb", fQb);
    DJ._print( "⑤Swapゲートを検証します。" );
    // With e1Qb at index 4, f1 and f3 should now trade places.
    VerifyQb = ixixcSwapGate.apply( fQb );
    DJ.printF("VerifyQb", VerifyQb);
    DJ._print( "・コントロール・ゲートが[0 1]'なので交換されました。" );
  
    stepMode = true;
    DJ._print("##### （Ｘ）スワップ・ゲートの処理は　ここまで　#####");
    DJ.printS( 3, "SwapGate（Ｘ）", this );
    // エポック・ループ
    for ( int i=0; i<=epoch; i++) {

      // サイクル・カウンタ計測開始
      startTime = System.nanoTime();
      // True on the last pass of each interval and on the final pass; with interval 1, i % 1 is 0,
      // which equals interval - 1, so all seven passes set it.
      intervalFlag = ( ((i % interval) == (interval - 1)) | (i == epoch) );

      endTime = System.nanoTime();
      // Nanoseconds divided by 1,000,000 gives milliseconds; for example 2,500,000 ns becomes 2.5
      // ms.
      double lapTime_ = (endTime - startTime) / 1000000.0;
      // No work lies between the two nanoTime reads, so the lap can be 0; only a positive lap
      // replaces lapTime, and a zero lap adds the previous lapTime to totalTime again.
      if (lapTime_ > 0.0) {
        lapTime = lapTime_;
      }
      totalTime = totalTime + lapTime;

      // プログラム・スクラムによる強制離脱
      if( abortFlag ) {
        DJ._print("##### Abort action requested");
        // Setting epoch to the current i ends the loop after this pass, because the next i++ makes
        // i greater than epoch; an abort at i = 2 leaves epoch = 2 after three passes.
        epoch = i;
      }
    } // end epoch loop

    // totalTime is kept in milliseconds, so dividing by 1000 prints seconds.
    DJ._print_("・総実行時間：" + String.valueOf( totalTime/1000.0 ) + " [sec]");
    // Divides by epoch rather than by the pass count epoch + 1; with epoch 6 and seven passes, the
    // figure is totalTime / 6.
    double aveTime = totalTime / epoch;
    DJ.print(", 平均実行時間：" + String.valueOf( aveTime ) + " [msec/epoch]" );
    finishTime = System.currentTimeMillis();
    // Both stamps come from currentTimeMillis, so the difference divided by 1000 is the wall-clock
    // seconds since runTask began, including viewer launch and all gate printing.
    DJ.print_( "・タスク処理時間：" + String.valueOf( (finishTime-beginTime)/1000.0 ) + " [sec]");
    DJ.print(", タスク終了日時：", TimeStamp.getTimeFormated() );

  }

}
