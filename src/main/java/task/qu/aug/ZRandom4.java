/*
 * Prints, for epoch + 1 rounds, one of four names chosen at random, never the same as the previous
 * round's. runTask records the start time and opens two pattern views before calling zRandom4.
 * zRandom4 prints its parameters, turns on stepMode, and then loops. Each round redraws until the
 * value differs from the last one and prints the matching name. Setting abortFlag ends the loop
 * after the current round.
 */
package task.qu.aug;

import java.util.Random;

import task.Task;

import util.DJ;
import util.TimeStamp;

public class ZRandom4 extends Task {

	int epoch	= 100;
	int interval	= 1;
	int dataNum	= 200;

  @Override
	public void runTask() {

    DJ._print("・タスク開始日時：", TimeStamp.getTimeFormated());
    beginTime = System.currentTimeMillis();
    patternViewerFlag = true;
    patternData0 = new double[5][dataNum];
    patternData1 = new double[5][dataNum];
    patternViewerLauncher = DJ.pattern(
        6, patternData0, "ZRandom4",
        6, patternData1, "ZRandom4"
    );

    zRandom4();
	}

  public void zRandom4() {
    DJ._print("ZRandom4.zRandom4() ========================");
    DJ.print("■量子計算の開始");

    DJ._print("・タスク実行パラメータ");
    DJ.print("　エポックの回数：epoch = ", epoch);
    DJ.print("　経過表示間隔：interval = ", interval);
    DJ.print("　学習データ数：dataNum = ", dataNum);

    stepMode = true;

    DJ.printS(1, "ZRandom4", this);

    Random randObject	= new Random();
		int	maxRand = 4;
		int	randumNo	= randObject.nextInt(maxRand);
		int	oldRand	= randObject.nextInt(maxRand);
    for(int i=0; i<=epoch; i++) {
			startTime	= System.nanoTime();

      // With interval = 1, i%1 is always 0, which equals interval-1, so the flag is true on every
      // round.
      intervalFlag  = i%interval == interval-1 | i==epoch;

      DJ.printS(1, "QuantumComm(1-1)③", this);
			DJ.print_("===== 次の乱数：i=", i);
			// draw until the value differs from the previous one
			while(randumNo == oldRand) {
				randumNo = randObject.nextInt(maxRand);
			}
			oldRand = randumNo;
			switch (randumNo) {
			case 0 :
				DJ._print("・大砲");
				break;
			case	1 :
				DJ._print("・戦車");
				break;
			case	2 :
				DJ._print("・機関銃");
				break;
			case	3 :
				DJ._print("・刀");
				break;
			}

      if(abortFlag) {
				DJ._print("##### Abort action requested");
				// Setting epoch to i makes i<=epoch fail after the increment, so the loop stops.
				epoch	= i;
			}
		}

		DJ._print("");
		DJ._print("量子計算の完了");
		DJ.print("ZRandom4.zRandom4() ===========================");
	}
}
