/*
 * Builds a small tree of Domain objects under a Chaos root, prints each node's reply, ancestor
 * chain and children, and stores integer, double, boolean and string values in the Assets of three
 * nodes. After that setup it runs a timed loop of epoch + 1 passes that does no work but measure
 * and report lap times. On chosen passes it also waits briefly on this object, so that pause and
 * abort flags set elsewhere can take effect. runTask records the start time that metaTask later
 * subtracts for the total processing time, so metaTask expects runTask to have set beginTime
 * first.
 */
package task;

import java.util.ArrayList;

import meta.Assets;
import meta.Chaos;
import meta.Domain;

import util.DJ;
import util.TimeStamp;

/**
 * <p>「地」上でのシミュレーション実行コントロールクラス。</p>
 */
public class MetaTask extends Task
{
	/**
	 * Last loop index; the loop runs for i = 0 through epoch inclusive, so the default of 20 gives
	 * 21 passes.
	 */
	int epoch = 20;
	/**
	 * Report period in passes; it must be positive, because the loop takes i % interval and a zero
	 * would throw ArithmeticException.
	 */
	int interval = 1;
	
	public MetaTask() {
	}
	
	@Override
	public void runTask() {
		DJ._print("・タスク開始日時：", TimeStamp.getTimeFormated());
		// beginTime must be set before metaTask runs, because the final processing time is
		// finishTime minus this value.
		beginTime = System.currentTimeMillis();
		metaTask();		
	}
	
	/**
	 * メタ・タスク。
	 */
	public void metaTask() {
		DJ._print("MetaTask.metaTask() ==================");
		DJ.print_(", epoch=", epoch);
		DJ.print_(", interval=", interval);
		
		// メタ・タスク開始日時
		DJ._print("・実行開始時刻：", TimeStamp.getTimeFormated());
		
		////////////////////////////////////////////////////////////////////
		/// 准備工程
		////////////////////////////////////////////////////////////////////
		DJ._print("## Chaosクラスのインスタンスchaosを生成");
		Chaos chaos = new Chaos();
		String reply = chaos.whoAreYou();
		DJ.print("## 誰何chaos：" + reply);

		//----
		DJ._print("## DomainクラスのインスタンスdomainAを生成");
		Domain domainA = new Domain();
		// The list lookups below assume each registered domain is appended to its parent's child
		// list in registration order. The tree ends up as chaos over A and X, A over B, C and Y,
		// and C over D and Z.
		chaos.registerDomain(domainA);		// ドメイン登録
		ArrayList<Domain> domainList = chaos.getChildDomainList();
		Domain aDomain = domainList.get(0);
		reply = aDomain.whoAreYou();
		DJ.print("## 誰何domainA：" + reply);

		DJ._print("## DomainクラスのインスタンスdomainBを生成");
		Domain domainB = new Domain();
		domainA.registerDomain(domainB);	// ドメイン登録
		domainList = domainA.getChildDomainList();
		aDomain = domainList.get(0);
		reply = aDomain.whoAreYou();
		DJ.print("## 誰何domainB：" + reply);

		DJ._print("## DomainクラスのインスタンスdomainCを生成");
		Domain domainC = new Domain();
		domainA.registerDomain(domainC);	// ドメイン登録
		domainList = domainA.getChildDomainList();
		aDomain = domainList.get(1);
		reply = aDomain.whoAreYou();
		DJ.print("## 誰何domainC：" + reply);

		DJ._print("## DomainクラスのインスタンスdomainDを生成");
		Domain domainD = new Domain();
		domainC.registerDomain(domainD);	// ドメイン登録
		domainList = domainC.getChildDomainList();
		aDomain = domainList.get(0);
		reply = aDomain.whoAreYou();
		DJ.print("## 誰何domainD：" + reply);

		//---
		DJ._print("## DomainクラスのインスタンスdomainXを生成");
		Domain domainX = new Domain();
		chaos.registerDomain(domainX);		// ドメイン登録
		// Index 1 holds domainX because domainA was registered with chaos first.
		reply = chaos.getChildDomainList().get(1).whoAreYou();
		DJ.print("## 誰何domainX：" + reply);

		DJ._print("## DomainクラスのインスタンスdomainYを生成");
		Domain domainY = new Domain();
		domainA.registerDomain(domainY);	// ドメイン登録
		domainList = domainA.getChildDomainList();
		aDomain = domainList.get(2);
		reply = aDomain.whoAreYou();
		DJ.print("## 誰何domainY：" + reply);

		DJ._print("## DomainクラスのインスタンスdomainZを生成");
		Domain domainZ = new Domain();
		domainC.registerDomain(domainZ);	// ドメイン登録
		reply = domainC.getChildDomainList().get(1).whoAreYou();
		DJ.print("## 誰何domainZ：" + reply);

		DJ._print("## 各クラスに再度誰何：");
		reply = chaos.whoAreYou();
		DJ.print("## 誰何chaos：" + reply);
		DJ.print("## 誰何domainA：" + domainA.whoAreYou());
		DJ.print("## 誰何domainB：" + domainB.whoAreYou());
		DJ.print("## 誰何domainC：" + domainC.whoAreYou());
		DJ.print("## 誰何domainD：" + domainD.whoAreYou());
		DJ.print("## 誰何domainX：" + domainX.whoAreYou());
		DJ.print("## 誰何domainY：" + domainY.whoAreYou());
		DJ.print("## 誰何domainZ：" + domainZ.whoAreYou());

		DJ._print("## chaosの先祖系統：");
		chaos.printAncestorList();
		DJ._print("## domainAの先祖系統：");
		domainA.printAncestorList();
		DJ._print("## domainBの先祖系統：");
		domainB.printAncestorList();
		DJ._print("## domainCの先祖系統：");
		domainC.printAncestorList();
		DJ._print("## domainDの先祖系統：");
		domainD.printAncestorList();
		//---
		DJ._print("## domainXの先祖系統：");
		domainX.printAncestorList();
		DJ._print("## domainYの先祖系統：");
		domainY.printAncestorList();
		DJ._print("## domainZの先祖系統：");
		domainZ.printAncestorList();

		//---
		DJ._print("## chaosの子領域の系統：");
		chaos.printChildList();
		DJ._print("## domainAの子領域の系統：");
		domainA.printChildList();
		DJ._print("## domainBの子領域の系統：");
		domainB.printChildList();
		DJ._print("## domainCの子領域の系統：");
		domainC.printChildList();
		DJ._print("## domainXの子領域の系統：");
		domainX.printChildList();
		DJ._print("## domainYの子領域の系統：");
		domainY.printChildList();
		DJ._print("## domainZの子領域の系統：");
		domainZ.printChildList();
		
		DJ._print("## 全領域のリスト：");
		aDomain.printAllDomain();

		//---
		DJ._print("## 資産クラスの操作");
		Assets assets = chaos.getAssets();
		String assetsName = assets.getEntityName();
		int assetsNo = assets.getAssetsNo();
		DJ.print("資産番号=" + assetsNo + ", 資産名=" + assetsName); 

		DJ._print("## 整数データ");
		assets.appendInteger("val3", 3);
		assets.appendInteger("val4", 4);
		DJ.print("val3=" + assets.getIntegerValue("val3"));
		DJ.print("val4=" + assets.getIntegerValue("val4"));
		
		assets.setIntegerValue("val4", 50);
		assets.setIntegerValue("val5", 60);
		DJ.print("val4=" + assets.getIntegerValue("val4"));
		DJ.print("val5=" + assets.getIntegerValue("val5"));

		DJ._print("## 実数データ");
		// From here assets refers to domainC's store, so the double entries and the boolean
		// entries below both go into that store.
		assets = domainC.getAssets();
		assetsName = assets.getEntityName();
		assetsNo = assets.getAssetsNo();
		DJ.print("DomainC 資産番号=" + assetsNo + ", 資産名=" + assetsName);

		assets.appendDouble("val3.14", 3.14);
		assets.setDoubleValue("val500", 500.0);
		assets.setDoubleValue("ルート２", 1.4142);
		
		DJ.print("val3.14=" + assets.getDoubleValue("val3.14"));
		DJ.print("val500=" + assets.getDoubleValue("val500"));
		DJ.print("ルート２=" + assets.getDoubleValue("ルート２"));
		
		DJ._print("## 論理データ");
		// assetsNo and assetsName are still domainC's values, and the boolean entries go into the
		// same store as the doubles.
		DJ.print("DomainC 資産番号=" + assetsNo + ", 資産名=" + assetsName);

		assets.appendBoolean("True", true);
		assets.setBooleanValue("False", false);
		assets.setBooleanValue("正論理", true);
		DJ.print("True=" + assets.getBooleanValue("True"));
		DJ.print("False=" + assets.getBooleanValue("False"));
		DJ.print("正論理=" + assets.getBooleanValue("正論理"));

		DJ._print("## 文字列データ");
		assets = domainZ.getAssets();
		assetsName = assets.getEntityName();
		assetsNo = assets.getAssetsNo();
		DJ.print("DomainZ 資産番号=" + assetsNo + ", 資産名=" + assetsName);

		assets.appendString("TextA", "エイ");
		assets.setStringValue("テキストＢ", "ビー");
		assets.appendString("テキストＣ", "Ｃcc");
		
		DJ.print("TextA=" + assets.getStringValue("TextA"));
		DJ.print("テキストＢ=" + assets.getStringValue("テキストＢ"));
		DJ.print("テキストＣ=" + assets.getStringValue("テキストＣ"));

		////////////////////////////////////////////////////////////////////
		/// メイン工程
		////////////////////////////////////////////////////////////////////
		DJ._print(" ##### メタ・タスクの実行開始 #####");
		for (int i = 0; i <= epoch; i++) {
			startTime = System.nanoTime();

			// For example, with interval 5 this is true at i = 4, 9, 14 and 19, and also at i = 20
			// because that is the last pass. With interval 1 it is true on every pass.
			intervalFlag = (i % interval == (interval - 1)) | (i == epoch);

			endTime = System.nanoTime();
			
			double lapTime_ = (endTime - startTime) / 1000000.0;
			// A zero difference keeps the previous lapTime, and that value is added to totalTime
			// again, so totalTime stays in milliseconds and never drops.
			if (lapTime_ > 0.0) {
				lapTime = lapTime_;
			}
			totalTime += lapTime;
			
			if (intervalFlag) {
				DJ._print_(" i=" + i);
				DJ.print_(" lapTime = ", lapTime);
				DJ.print("[msec]");

				// sleep
				synchronized (this) {
					try {
						wait(1L);
						if (pauseFlag) {
							wait();
						}
					} catch (InterruptedException ex) {
						DJ.print("***** ERROR *****"
								+ " " + getClass().getName() + "\n"
								+ " Exception occur in wait(sleepTime):" + ex.toString());
					}
				}

			} // IF interval (i % interval)

			// 処理の強制終了
			if (abortFlag) {
				DJ._print("##### Abort action requested");
				// Setting epoch to the current index makes the loop test fail after the increment,
				// so this pass is the last one. The shortened epoch is also the value printed and
				// used as the divisor below.
				epoch = i;
			}

		} // FOR epoch (loop for i)

		DJ._print(" End of all epoch ---------------");
		DJ._print("・各変数の最終値");
		DJ.print(" Last epoch = ", epoch);

		// Result
		DJ._print_("・総実行時間：" + (totalTime / 1000.0) + " [sec]");
		// The divisor is epoch, not the pass count of epoch + 1. If epoch is 0, double division
		// gives infinity or NaN instead of throwing.
		double aveTime = totalTime / epoch;
		DJ.print(", 平均実行時間：" + aveTime + " [msec/epoch]");

		DJ.print_("・タスク終了日時：", TimeStamp.getTimeFormated());

		finishTime = System.currentTimeMillis();
		DJ.print(", タスク処理時間：" + (finishTime - beginTime) / 1000.0 + " [sec]");
	}

}
