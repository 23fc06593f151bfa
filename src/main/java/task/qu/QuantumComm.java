/*
 * Simulates the BB84 key-exchange protocol between Vega (sender), Altair (receiver) and an
 * eavesdropper, Deneb. Four seeded random 0/1 arrays of length KEYLENG hold Vega's key bits and
 * the basis choices of all three parties. Each key bit becomes a basis qubit from either a
 * standard basis or a π/4-rotated basis, is measured in the receiver's chosen basis, and is
 * decoded back to a bit from the real part of amplitude 0. The exchange runs twice, first directly
 * and then with Deneb measuring and forwarding, and each run ends by counting the agreeing
 * positions overall and among those where Vega's and Altair's bases match.
 */
package task.qu;

import java.util.Random;

import quan.QuBasis;
import quan.QuBit;

import task.Task;

import util.DJ;
import util.TimeStamp;
import util.comp.Complex;

/**
 * 量子通信<br>
 * QuantumComm.java<br>
 *
 * 織姫Vegaと彦星Altairが量子ビットで二進数数列を通信する<br>
 * ＢＢ８４プロトコル<br>
 *　<br>
 *　乱数を用いた基底選択<br>
 *（１）暗号通信：ＢＢ８４プロトコル<br>
 *（２）盗聴がない場合<br>
 *（３）カササギ（喜鵲）が盗聴した場合<br>
 *
 *（１）暗号通信：ＢＢ８４プロトコル<br>
 *・こと座Vegaの織姫は天の川の対岸のわし座Altairの彦星に、<br>
 *　２進数の文字列を量子ビットで送信します。しかし、<br>
 *　天帝Jade Emperorははくちょう座Denebのカササギに命じて<br>
 *　二人の通信を盗聴させます。<br>
 *・織姫はランダムに基底を選択し、量子ビット送信します。<br>
 *　彦星もランダムに基底を選択し、量子ビット受信します。<br>
 *　両者は基底が一致している場合の量子ビットを抽出して、<br>
 *　カササギ（喜鵲）による盗聴の有無を調べます。<br>
 */
public class QuantumComm  extends Task{

  /**
   * Sets the length of both 5-row pattern arrays allocated in runTask; the key simulation uses
   * KEYLENG instead.
   */
  int dataNum = 1000;

  /**
   * Entry point: records the start time, allocates the two 5×dataNum pattern arrays before they
   * are handed to the pattern viewer, enables step mode and then runs the whole simulation in
   * quantumComm.
   */
  @Override
  public void runTask(){
    DJ._print("・タスク開始日時：", TimeStamp.getTimeFormated());
    beginTime = System.currentTimeMillis();
    patternViewerFlag = true;
    patternData0 = new double[5][dataNum];
    patternData1 = new double[5][dataNum];

    patternViewerLauncher = DJ.pattern(6, patternData0,
                                 "QuantumComm",
                                 6, patternData1,
                                 "QuantumComm");

    stepMode = true;
    quantumComm();
  }

  public void quantumComm() {
    DJ._print(
        "QuantumComm.quantumComm() ========================");
    DJ.print("■量子計算の開始");
    DJ._print("(1)暗号通信：ＢＢ８４プロトコル");
    DJ.print(
    "(2)織姫と彦星の量子通信:盗聴がない場合");
    DJ.print("(3)カササギ（喜鵲）が盗聴した場合");

    // Step mode is set again here so the pause that follows still happens when quantumComm is
    // called directly rather than through runTask.
    stepMode = true;
    DJ.printS(3, "QuantumComm(1)", this);
//-------------------------------------------------------
    DJ.print("// ---------------------------------------------------");
    DJ._print("(1)暗号通信：ＢＢ８４プロトコル");
    DJ.print(
    "・こと座Vegaの織姫は天の川の対岸のわし座Altairの彦星に、\n"+
    "　2進数の文字列を量子ビットで送信します。しかし、\n"+
    "　天帝Jade Emperorははくちょう座Denebのカササギに命じて\n"+
    "　二人の通信を盗聴させます。（※著者のフィクションです。）");
    DJ.print(
    "・織姫はランダムに基底を選択し、量子ビット送信します。\n"+
    "　彦星もランダムに基底を選択し、量子ビット受信します。\n"+
    "　両者は基底が一致している場合の量子ビットを抽出して、\n"+
    "　カササギ（喜鵲）による盗聴の有無を調べます。");
//-------------------------------------------------------
    DJ.print("Code(1-1)①暗号鍵の長さと疑似乱数の初期値");
    // nextInt(2) yields only 0 or 1, so every generated value serves both as a key bit and as a
    // basis index (0 = standard, 1 = rotated).
    final int MAXRAND = 2;

    // Gives 200 positions; each of the four arrays below has exactly this length and is indexed in
    // step.
    final int KEYLENG = 4* 50;// 乱数と暗号鍵の長さ
    //乱数の初期値
    final long V_RANSD1 = 5;
    // Each role draws from its own seeded Random, so every run reproduces the same arrays, and one
    // sequence does not shift when another array's loop changes.
    final long V_RANSD2 = 8;
    final long A_RANSD1 = 11;
    final long D_RANSD1 = 17;
    DJ.printS(1, "QuantumComm(1-1)②", this);
    //-------------------------------------------------------
    DJ.print("Code(1-1)②織姫Vegaが送信する２進数（乱数）");
    Random seedGeneratorRV = new Random(V_RANSD1);
    int[] vBinaryRandArray = new int[KEYLENG];
    // Counts the ones drawn as a quick balance check; for 200 draws a value near 100 is expected.
    int sum = 0;
    for(int i=0; i<KEYLENG; i++){
      vBinaryRandArray[i] = seedGeneratorRV.nextInt(MAXRAND);
      sum +=vBinaryRandArray[i];
    }
    DJ.print("vBinaryRandArray", vBinaryRandArray);
    DJ.print("sum = ", sum);

    DJ.printS(1, "QuantumComm(1-1)③", this);
    //-------------------------------------------------------
    DJ.print("Code(1-1)③織姫Vegaの基底選択用乱数（２進数）");
    Random seedGeneratorBV = new Random(V_RANSD2);
    int[] vBasisRandArray = new int[KEYLENG];
    sum = 0;
    for(int i=0; i<KEYLENG; i++){
      vBasisRandArray[i] = seedGeneratorBV.nextInt(MAXRAND);
      sum +=vBasisRandArray[i];
    }
    DJ.print("vBasisRandArray", vBasisRandArray);
    DJ.print("sum = ", sum);

    DJ.print("Code(1-1)④彦星（Altair）の基底選択用乱数（２進数）");
    Random seedGeneratorRA = new Random(A_RANSD1);
    int[] aBasisRandArray = new int[KEYLENG];
    sum = 0;
    for(int i=0; i<KEYLENG; i++){
      aBasisRandArray[i] = seedGeneratorRA.nextInt(MAXRAND);
      sum +=aBasisRandArray[i];
    }
    DJ.print("aBasisRandArray", aBasisRandArray);
    DJ.print("sum = ", sum);

    DJ.print("Code(1-1)⑤カササギ（喜鵲）Denebの基底選択用乱数（２進数）");
    Random drand1 = new Random(D_RANSD1);
    int[] dBasisRandArray = new int[KEYLENG];
    sum = 0;
    for(int i=0; i<KEYLENG; i++){
      dBasisRandArray[i] = drand1.nextInt(MAXRAND);
      sum +=dBasisRandArray[i];
    }
    DJ.print("dBasisRandArray", dBasisRandArray);
    DJ.print("sum = ", sum);

    DJ.printS(2, "QuantumComm(1-2)", this);
//-------------------------------------------------------
DJ._print("Code(1-2)織姫と彦星が使う基底");
DJ.print("①標準基底（１量子ビット）");
int nqb = 1;
// A one-qubit standard basis, whose basis qubit for index 0 or 1 encodes that bit directly.
QuBasis standardBasis= new QuBasis(nqb);
DJ.print("standardBasis", standardBasis);


DJ.print("②４５度（π/4）回転した基底");
double pai = Math.PI;
double theta45 = pai/4;
// Built from the angle π/4 rather than a qubit count; this is the second basis that a party can
// pick when its basis value is 1.
QuBasis rotate45Basis =  new QuBasis(theta45);
DJ.printF("rotate45Basis", rotate45Basis);

stepMode = true;
DJ.printS(3, "QuantumComm(2)", this);
    //---------------------------------------------------
    DJ.print(
  "// ---------------------------------------------------");
    DJ.print("Code(2)盗聴がない場合の織姫と彦星の通信");
    DJ._print("・織姫がランダムに基底を選択して量子ビットを送信し、\n"+
             "　彦星もランダムに基底を選択して量子ビットを受信します。");
    //-------------------------------------------------------
    DJ.print_("Code(2-1)送信する二進数の個数：");
    DJ.print("size = ", KEYLENG);
    // Holds Altair's decoded bits; the eavesdropping run in part (3) reuses and overwrites this
    // same array.
    int[] aBinaryArray= new int[KEYLENG];
//-------------------------------------------------------
DJ._print("Code(2-2)－－－－－　通信開始　－－－－－");
    //-------------------------------------------------------
    //(織姫)　織姫は、指定の基底の量子ビットを送信する。
    //(彦星)　彦星は確率の比率に従いランダムに０か１を出力する。
    for(int i=0; i<KEYLENG; i++){
      //二進数vをもつ量子ビット
      int vBinaryId            = vBinaryRandArray[i];
      int vBasisId = vBasisRandArray[i];
      QuBit vQuBit;
      // Vega encodes bit vBinaryId as the basis qubit of whichever basis her basis value selects
      // for this position.
      if(vBasisId == 0){
        vQuBit =  standardBasis.getBasisQuBit(vBinaryId);
      }else{
        vQuBit =  rotate45Basis.getBasisQuBit(vBinaryId);
      }

      int aBasisId = aBasisRandArray[i];
      //彦星の基底選択と観測
      QuBit aQuBit;
      // Altair measures Vega's qubit in his own independently chosen basis; when the two bases
      // differ, the decoded bit need not match Vega's.
      if(aBasisId == 0){
        aQuBit = standardBasis.measurement(vQuBit);
      }else{
        aQuBit = rotate45Basis.measurement(vQuBit);
      }

      //------彦星受信検査-------------------
      Complex probAmp = aQuBit.getProbAmp(0);
      // Decoding depends on the basis: in the standard basis a real part above 0.5 gives 0, while
      // in the rotated basis only the sign matters, so a real part of 0 or below gives 1.
      if(aBasisId == 0){ //標準基底の時、純虚数がでることはない
        if(probAmp.getReal() > 0.5){
          aBinaryArray[i] = 0;
        }else{
          aBinaryArray[i] = 1;
        }
      }else{
        if(probAmp.getReal() > 0.0){
          aBinaryArray[i] = 0;
        }else{
          aBinaryArray[i] = 1;
        }
      }

    }
    DJ.printS(2, "QuantumComm(2-3)", this);
    //-------------------------------------------------------
    DJ._print(
    "Code(2-3)－－－－－　通信完了　－－－－－");
    DJ._print("・通信結果");
    DJ.print("　織姫が送信する古典ビット配列、２進数");
    DJ.print("vBinaryRandArray", vBinaryRandArray);
    DJ.print("　彦星が受信した古典ビット配列、２進数");
    DJ.print("aBinaryArray", aBinaryArray);
    DJ.print("・単純に織姫と彦星の送受信値が一致した回数");
    // Compares all 200 positions, including those where the bases differ, so this count mixes
    // agreeing and random outcomes.
    int accord = 0;
    for(int i=0; i<KEYLENG; i++){
      if(vBinaryRandArray[i] == aBinaryArray[i])
        accord++;
    }
    DJ.print_("accord = ", accord);
    DJ.print("回、　全試行回数 = ", KEYLENG);

    DJ.printS(1, "QuantumComm(2-4)", this);
    //-------------------------------------------------------
      DJ._print("Code(2-4)基底と送受信値が一致した試行を抽出する");
      int sameBasis   = 0;
      int correctCase = 0;
      for(int i=0; i<KEYLENG; i++){
        // Sifting keeps only the positions where Vega and Altair chose the same basis; correctCase
        // counts how many of those also carry the same bit.
        if(vBasisRandArray[i] == aBasisRandArray[i]){
          sameBasis++;
          if(vBinaryRandArray[i] == aBinaryArray[i])
            correctCase++;

        }
      }
      DJ.print("・試行" + KEYLENG +
               "回の内、基底が一致した回数");
      DJ.print("sameBasis = ",sameBasis);
      DJ.print("・更にそのうち、送受信値が一致した回数 \n"+
               "　（基底が同じならば送受信値も一致するので、\n"+
               "　基底が一致した回数と等しい）。");
      DJ.print("correctCase = ", correctCase);

      //-------------------------------------------------------
    //盗聴のない場合は基底が一致すれば送受信値も完全に一致する
stepMode = true;
DJ.printS(3, "QuantumComm(3)", this);
    //-------------------------------------------------------
    DJ.print(
 "// ---------------------------------------------------");
    DJ.print("(3)カササギが盗聴する場合");
    DJ._print(
    "Code(3-1)織姫がランダムな基底で量子ビットを送信し、\n"+
    "　カササギ（喜鵲）がランダムな基底でそれを盗聴します。\n"+
    "　カササギは盗聴で遷移した量子ビットを彦星に転送します。\n"+
    "　さらに彦星もランダムな基底で量子ビットを受信します。");
      //-------------------------------------------------------
    int[] dBinaryArray = new int[KEYLENG];
    DJ._print("Code(3-2)－－－－－　通信開始　－－－－－");
    //-------------------------------------------------------
    //(織姫)　織姫は、指定の基底の量子ビットを送信する。
    //(彦星)　彦星は確率の比率に従いランダムに０か１を出力する。
    for(int i=0; i<KEYLENG; i++){
      //二進数vをもつ量子ビット
      int vBinaryId            = vBinaryRandArray[i];
      int vBasisId = vBasisRandArray[i];
      QuBit vQuBit;
      if(vBasisId == 0){
        vQuBit =  standardBasis.getBasisQuBit(vBinaryId);
      }else{
        vQuBit =  rotate45Basis.getBasisQuBit(vBinaryId);
      }
      //---------カササギ盗聴----------------
      int dBasisId = dBasisRandArray[i];
      //カササギの基底選択と観測
      QuBit dQuBit;
      // Deneb measures Vega's original qubit in her own random basis, and it is her resulting
      // qubit, not Vega's, that is passed on to Altair below.
      if(dBasisId == 0){
        dQuBit = standardBasis.measurement(vQuBit);
      }else{
        dQuBit = rotate45Basis.measurement(vQuBit);
      }
      //------カササギ盗聴検査------------------
      Complex probAmp = dQuBit.getProbAmp(0);
      // Deneb's bit is decoded with the same thresholds as Altair's; dBinaryArray is only printed
      // and plays no part in the counts.
      if(dBasisId == 0){
        if(probAmp.getReal() > 0.5)
          dBinaryArray[i] = 0;
        else dBinaryArray[i] = 1;
      }else{
        if(probAmp.getReal() > 0.0)
          dBinaryArray[i] = 0;
        else dBinaryArray[i] = 1;
      }

     //------------------------------------
      int aBasisId = aBasisRandArray[i];
      //彦星の基底選択と観測
      QuBit aQuBit;
      // Altair now measures dQuBit, so any change caused by Deneb's measurement carries through to
      // his decoded bit.
      if(aBasisId == 0){
        aQuBit = standardBasis.measurement(dQuBit);
      }else{
        aQuBit = rotate45Basis.measurement(dQuBit);
      }

      //------彦星受信検査-------------------
      probAmp = aQuBit.getProbAmp(0);
      if(aBasisId == 0){ //標準基底の時、純虚数がでることはない
        if(probAmp.getReal() > 0.5){
          aBinaryArray[i] = 0;
        }else{
          aBinaryArray[i] = 1;
        }
      }else{
        if(probAmp.getReal() > 0.0){
          aBinaryArray[i] = 0;
        }else{
          aBinaryArray[i] = 1;
        }
      }

    }
    DJ.printS(2, "QuantumComm(3-3)", this);
    //-------------------------------------------------------
    DJ._print("Code(3-3)－－－－－　通信完了　－－－－－");
    DJ._print("・通信結果");
    DJ.print("　織姫が送信する２進数列vBinaryArray");
    DJ.print("vBinaryRandArray", vBinaryRandArray);
    DJ.print("　カササギ（喜鵲）が受信した２進数列dBinaryArray");
    DJ.print("dBinaryArray", dBinaryArray);
    DJ.print("　彦星が受信した２進数列aBinaryArray");
    DJ.print("aBinaryArray", aBinaryArray);
    DJ._print("・単純に織姫と彦星の送受信値が一致した回数");
    // accord, sameBasis and correctCase are reused from part (2) and must be reset before counting
    // again, or the totals would add up across both runs.
    accord = 0;
    for(int i=0; i<KEYLENG; i++){
      if(vBinaryRandArray[i] == aBinaryArray[i])
        accord++;
    }
    DJ.print_("accord = ", accord);
    DJ.print("回、　全試行回数 = ", KEYLENG);


    DJ._print("・織姫と彦星の基底および送受信値が一致した試行を抽出します。");
    sameBasis   = 0;
    correctCase = 0;
    // Uses the same sifting rule as part (2), so the two correctCase values can be compared
    // directly.
    for(int i=0; i<KEYLENG; i++){
      if(vBasisRandArray[i] == aBasisRandArray[i]){
        sameBasis++;
        if(vBinaryRandArray[i] == aBinaryArray[i])
          correctCase++;

      }
    }

      DJ.printS(1, "QuantumComm(3-4)", this);
      DJ._print("Code(3-4)試行" + KEYLENG +"回の内、基底が一致した回数");
      DJ.print("sameBasis = ",sameBasis);
      DJ.print("　更にそのうち、送受信値が一致した回数");
      DJ.print("correctCase = ",correctCase);


      DJ._print("・基底が同じならば送受信値も一致するので、\n"+
               "　基底が一致した回数と等しくなるはずですが、\n"+
               "　盗聴により 1/2*1/2*1/2 =1/8 は誤るので、\n"+
               "　受信値が一致する割合は 1/2-1/8=3/8=0.375 になります。");
      // The divisor is KEYLENG, not sameBasis, so the printed figure is measured against all 200
      // trials; for example, a correctCase of 75 gives 75 / 200 = 0.375, the 3/8 that the printed
      // text expects.
      double colectRate = (double)correctCase / (double)KEYLENG;
      DJ.print("一致した割合 = "+correctCase+" / "+KEYLENG + " = ",colectRate);

      DJ._print(
 "・送受信値が一致した回数が約1/2→約3/8に減少したことから、\n"+
  "　盗聴が行われたと推定されます。");
    //-------------------------------------------------------
    DJ.printS(2, "QuantumComm(X)", this);
    DJ._print("量子計算の完了");
    DJ.print("QuantumComm.quantumComm() ===========================");

    }

}
