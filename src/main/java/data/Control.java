/*
 * Simulates a one-axis servo loop. execute() advances a clock in fixed steps and runs a
 * Runge-Kutta plant model once per simulation period. Once per sampling period it latches the
 * simulated encoder count, turns it into speed feedback, computes an integer PI/PD-style force
 * command and clamps it to the DAC range. The clamped value reaches the plant through dac_buffer
 * on the next simulate call, so the plant lags the controller by one sample. Closed-form step and
 * ramp responses, mass-variation helpers and a trapezoidal profile generator share the same gain
 * and plant fields, and getDataSet sweeps gains to collect speed and force traces.
 */
package data;

import java.util.ArrayList;

import util.DJ;

/*
 *  P制御とPD制御を行う機能を持つ
 *  PD制御による応答曲線のサンプリングを行う機能を持つ
 */
public class Control {

	private static final long L_ZERO   = 0x00000000L;
	private static final double D_ZERO   = 0.00;

	/**
	 * SYSTEM_TIME equals SIMULATION_TIME and SAMPLING_TIME, so with these defaults each execute
	 * call both simulates and samples once.
	 */
	private static final double SYSTEM_TIME = 0.001;
	private static final double INTERPOLATE_TIME = 0.01;		// ３次補間用のパラメータ登録時間 
	private static final double PSN_FACTOR = 0.000001;			// 位置指令をエンコーダ分解能の単位へ変換するための係数
	private double system_clock;								// System Clock
	private double system_time;									// System Clock 
	private double interpolate_time;							// ３次補間用のパラメータ登録時間 
	private double interpolate_count;

	private double display_count;

	private double psn_factor;
	public static final float DAC_FACTOR = 0.0048828125F;
	private static final double INVERTER = 1.00;				// アンプゲイン
	private static final double FRC_CONST = 1.00;			// 速度の推定パラメータ　（トルク定数）
	private static final double INERTIA = 1.00;				// 速度の推定パラメータ
	private static final double FRICTION = 2.00;				// 速度の推定パラメータ
	/**
	 * Holds the clamped output of the last sampling period; speed_equation reads it for every
	 * Runge-Kutta stage.
	 */
	private long dac_buffer;								// DAC：D/A変換器に送信されるデータ
	/**
	 * Written by simulate as a count of psn_factor-sized position units and copied into FBC_PORT
	 * only on a sampling tick.
	 */
	private long fbc_buffer;								// FBCに対し、割り込み処理でデータを転送
	private double inverter;								// アンプゲイン
	private double frc_const;								// トルク定数
	private double inertia;									// 慣性モーメント
	private double friction;								// 粘性

	/*
	 *	サンプリングを行う際のパラメータ
	 */
	private static final double SAMPLING_TIME = 0.001;			// サンプリング周期
	
	private double sampling_time;
	private double sampling_count;							// サンプリングクロック
	private double spd_step;								// サンプリング用の速度ステップ
	private double spd_ramp;								// サンプリング用の速度ランプ

	/*
	 *	シミュレーション用のパラメータ
	 */
	private static final double SIMULATION_TIME = 0.001;		// シミュレーション周期
	
	private double simulation_time;
	private double simulation_count;						// シミュレーションクロック
	private double frc_sim;									// シミュレーション上の力
	private double spd_sim;
	private double psn_sim;
	private double frc_sim_1, frc_sim_2;
	private double psn_sim_1, psn_sim_2;
	private double frc_rng;
	private double spd_rng, psn_rng;						// 速度、位置(実数変換)。
	private double spd_var;					 				// 速度の増分・シミュレーション出力。

	private static final long FB_SCALE = 1L;				// 帰還量をエンコーダ分解能へ調整するためのパラメータ
	
	/*
	 *	以下：ReferenceValue
	 */
	private static final long TIM_REF = 1000L;  
	private static final long ACC_REF = 2L;   			
	private static final long SPD_REF = 1000L;
	private static final long PSN_REF = 100000L;
	private long tim_ref;									// 補間時に使用する時間パラメータ(32)
	private long acc_ref;									// 加速度パラメータ(32)
	private long spd_ref;									// 速度パラメータ(32)
	private long psn_ref;									// 位置パラメータ(32)
	private long acc_cmd;									// 指令加速度(32)
	private long spd_cmd;									// 指令速度(32)
	private long psn_cmd;									// 指令位置
	private static final long PSN_PRM = 0L;
	private long psn_prm;									// 位置制御パラメータ
	private long psn_err;									// 位置誤差

	/*
	 *	以下：RealValue
	 */
	private long spd_mnp;									// 操作量操作入力データ
	private static final long FIL_PRM = 0L;
	private static final long INT_PRM = 1048L;
	private static final long DIF_PRM = 0L;
	private static final long SPD_PRM = 1024L;
	private long fil_prm;            						// フィルタ制御パラメータ
	private long int_prm;									// 積分制御（I制御）パラメータ
	private long dif_prm;									// 微分制御（D制御）パラメータ
	private long spd_prm;    								// 速度P制御パラメータ
	private long spd_err;   								// 速度偏差
	private long spd_err_old;								// PD制御に使用
	private long spd_cmp;									// I:スムージングフィルタ  P:修正速度
	private long int_cmp;									// 積分項
	private long dif_cmp;									// 微分項
	private long frc_mnp;									// P制御による操作量

	private long frc_old;
	private long FBC_PORT;									// encoderから来るデータを入力する部分をシミュレートするための変数。

	private long psn_fed;									// 位置帰還量
	private long spd_fed;
	private long acc_fed;
	private long frc_fed;
	private long psn_old;
	private long spd_old;

	public long DAC_PORT;									// 操作入力。
	/**
	 * Signed 12-bit range; output_dac clamps frc_mnp into it before it reaches the plant.
	 */
	public static final long DAC_MIN = -2048L;
	public static final long DAC_MAX = 2047L;

	/**
	 * Amount disturber adds to or subtracts from inertia per call.
	 */
	public static final double DELTA_FORCE = 0.00005;

	public Control(){
		initControl();
	}

	public final void initControl(){
		tim_ref = TIM_REF;
		acc_ref = ACC_REF;
		spd_ref = SPD_REF;
		psn_ref = PSN_REF;
		fil_prm = FIL_PRM;
		int_prm = INT_PRM;
		dif_prm = DIF_PRM;
		spd_prm = SPD_PRM;
		psn_prm = PSN_PRM;

		system_time = SYSTEM_TIME;
		interpolate_time = INTERPOLATE_TIME;
		sampling_time = SAMPLING_TIME;
		psn_factor = PSN_FACTOR;
		inverter = INVERTER;
		frc_const = FRC_CONST;
		inertia = INERTIA;
		friction = FRICTION;
		simulation_time = SIMULATION_TIME;

		resetControl();
	}

	/**
	 * Clears only dynamic state: gains, inertia, massBase, the two flags, interpolate_count,
	 * FBC_PORT and DAC_PORT keep their values, so gains set by setParameter survive a reset.
	 */
	public void resetControl(){
		system_clock = 0.;
		sampling_count = 0.;
		spd_step = 0.;
		spd_ramp = 0.;
		simulation_count = 0.;
		dac_buffer = 0L;
		fbc_buffer = 0L;
		frc_sim  = 0.;
		spd_sim = 0.;
		psn_sim = 0.;
		frc_sim_1 = D_ZERO;
		frc_sim_2 = D_ZERO;
		psn_sim_1 = D_ZERO;
		psn_sim_2 = D_ZERO;
		frc_rng = 0.;
		spd_rng  = 0.;
		psn_rng  = 0.;
		spd_var = 0.;
		acc_cmd = 0L;
		spd_cmd = 0L;
		psn_cmd = 0L;
		psn_err   = 0L;
		spd_mnp = 0L;
		spd_err   = 0L;
		spd_err_old = 0L;
		spd_cmp = 0L;
		int_cmp = 0L;
		dif_cmp = 0L;
		frc_mnp = 0L;
		frc_old = 0L;
		psn_fed = 0L;
		spd_fed = 0L;
		acc_fed = 0L;
		frc_fed = 0L;
		psn_old = 0L;
		spd_old = 0L;
	}

	private boolean speedControlFlag = true;
	private boolean feedbackFlag = true;
	
	//速度制御(P制御)を中止する
	public void stopSpeedControl(){
		speedControlFlag = false;
	}
	
	public void startSpeedControl(){
		speedControlFlag = true;
	}
	
	//エンコーダの値のフィードバックを止める
	public void stopFeedback(){
		feedbackFlag = false;
	}
	
	public void startFeedback(){
		feedbackFlag = true;
	}
	
	
	//操作入力を取得する（出力単位は[N]） 
	public double getForce(){
		// Returns the unclamped command, which can lie outside DAC_MIN..DAC_MAX even though the
		// plant only ever receives the clamped value.
		return (double)frc_mnp;
	}
	
	//速度加速度を取得する（出力単位は[m/s2]） 
	public double getAcceleration(){
		// spd_var is the speed change over one simulation step, not divided by the step length.
		return spd_var;
	}
	
	//速度を取得する（出力単位は[m/s]） 
	public double getSpeed(){
		return spd_rng;
	}
	
	//位置を取得する（出力単位は[m]） 
	public double getPosition(){
		return psn_rng;
	}
	
	/**
	 * Encoder units per sampling period, e.g. 1000 at 1 m/s with the default factors.
	 */
	public double getSpeedFeedback(){
		return spd_fed;
	}
	
	//操作量をセットする（入力単位は[N]）
	public void setForce(double force){
		// With FB_SCALE 1 this truncates toward zero (3.7 becomes 3); the next speed_control
		// overwrites it unless speed control is stopped.
		frc_mnp = (long)(force * (double)FB_SCALE);
	}
	
	//速度指令をセットする（入力単位は[m/s]） 
	public void setSpeed(double speed){
		// Scales to encoder units per sample: 1 m/s gives 1000, matching spd_fed because 1 m/s
		// moves 1000 units of 1e-6 m in 0.001 s.
		spd_ref = (long)(speed * (double)TIM_REF);
	}
	
	public void setParameter(int spd_prm, int int_prm, double inertia, double friction){
		this.spd_prm = spd_prm;
		this.int_prm = int_prm;
		this.inertia = inertia;
		this.friction = friction;
	}	

	/**
	 * 質量を変化させる
	 */
	public void disturber(int TryalCount) {
		// Below 10000 and from 50000 on, nothing changes; 10000 decrements, 20000 increments and
		// 10000 decrements of 0.00005 take inertia from 1.0 to 0.5, up to 1.5 and back to about
		// 1.0.
		if (TryalCount >= 10000) {
			if (TryalCount < 20000) {
				inertia -= DELTA_FORCE;
			} else if (TryalCount < 40000) {
				inertia += DELTA_FORCE;
			} else if (TryalCount < 50000) {
				inertia -= DELTA_FORCE;
			}
		}
	}

	private double massBase = 1;

	public void setMassBase(double mussBase){
		this.massBase = mussBase;
	}
	
	public void massChanger() {
		// oscillation runs from 0 to 0.2 with a period of 1/3 m of position, so inertia swings
		// between 1.1 and 0.9 times massBase (0.9 at psn_rng = 1/6).
		double oscillation = (1.0 - Math.cos(2.0 * Math.PI * 3.0 * psn_rng))
				* 0.1;
		inertia = massBase * (1.1 - oscillation);
	}

	public void massChanger(double changeRate) {
		double oscillation = (1.0 - Math.cos(2.0 * Math.PI * 3.0 * psn_rng)) * 0.1;
		// changeRate 1 matches massChanger(); changeRate 0 pins inertia to massBase.
		inertia = massBase * (1.0 + (0.1 - oscillation) * changeRate);
	}

	public double getMass() {
		return inertia;
	}

	/** 速度ステップ応答 */
	public double speed_step(double time) {
		// Converts spd_ref back to m/s (1000 gives 1.0). The gain is the P-only path from a speed
		// error in m/s to force through speed_control's scaling and speed_equation; defaults give
		// 5. The result is the first-order step response, settling at 5/7 ≈ 0.714 m/s with time
		// constant 1/7 s.
		double sref = spd_ref * psn_factor / sampling_time;		// レファレンス指令をエンコーダ分解能単位へ
		double gain = spd_prm * (double)DAC_FACTOR * inverter *		// Kpゲインパラメータ
		frc_const / psn_factor * sampling_time / 1000.0;		// シミュレーション固有のゲイン
		spd_step = gain * sref / (friction + gain) * (1.0 - Math.exp(-(friction + gain) / inertia * time));
		return spd_step;
	}
	
	
	public double speed_sCurve(double time){
		// One tenth of the smoothstep in getS_Curve, e.g. 0.1 at time 1.
		return (-0.2*time + 0.3) * time * time;
	}
	
	public double getS_Curve(double clock){
		// 3c²−2c³ rises from 0 at c=0 through 0.5 at c=0.5 to 1 at c=1, with zero slope at both
		// ends.
		double sCurve = (-2.0 * clock + 3.0) * clock * clock;
		return sCurve;
	}

	/** 速度ランプ応答 */
	public double spd_ramp(double time) {
		// Defaults give 2 m/s². The response is evaluated at the current system_clock, so it
		// follows the simulation clock rather than the time argument.
		double aref = acc_ref * psn_factor / sampling_time / sampling_time;		// レファレンスをエンコーダ分解能単位へ
		double gain = spd_prm * (double)DAC_FACTOR * inverter *		// Kpゲイン
		frc_const / psn_factor * sampling_time / 1000.0;
		spd_ramp = gain * aref / (friction + gain) * (system_clock - inertia / (friction + gain)
				* (1 - Math.exp(-(friction + gain) / inertia * system_clock)));
		return spd_ramp;
	}

	public double[][] getSampleData(int pointNum) {

		double[][] sampleData = new double[2][pointNum];

		// Integer division: pointNum 100 gives 10 steps per point (1 s in total), while 300 gives
		// 3 and only 900 steps. Above 1000 the loop never runs and the arrays stay zero, and 0
		// throws ArithmeticException.
		int adjuster = 1000 / pointNum;

		for (int i = 0; i < pointNum*adjuster; i++) {
			execute();

			// Samples the first step of each group, so j runs 0..pointNum−1. State is not reset
			// here, so consecutive calls continue one trajectory.
			if (i % adjuster == 0) {
				int j = i / adjuster;
				sampleData[0][j] = this.getSpeed();
				sampleData[1][j] = this.getForce();
			}
		}

		/*
		 *  Debug Code
		 */
		DJ.print(" Speed", sampleData[0]);
		DJ.print(" Force", sampleData[1]);

		return sampleData;
	}

	public ArrayList getDataSet(int pGainNum, int iGainNum, int pointNum) {

		ArrayList<double[][]> dataSet = new ArrayList<double[][]>();

		long gpd = 102;
		long gp = 1024 - gpd * 6;	// 412
		long gid = 1048;
		long gi = 0;

		DJ.print("・応答データ（速度）と入力データ（力の操作量）");
		for (int m = 0; m < pGainNum; m++) {
			// Increments accumulate: gp runs 412, 514, 718, 1024 for m = 0..3.
			gp += gpd * m;
			
			for (int n = 0; n < iGainNum; n++) {
				// gi is 0, 1048, 2096 and so on.
				gi = gid * n;

				// Each trace starts from rest; the swept gains are not restored afterwards, so
				// spd_prm and int_prm keep the last pair.
				resetControl();
				spd_prm = gp;
				int_prm = gi;
				DJ._print("[" + m + "," + n + "]: spd_prm=" + spd_prm + ", int_prm=" + int_prm);

				double[][] sampleData = getSampleData(pointNum);

				dataSet.add(sampleData);
			}
		}
		return dataSet;
	}

	public void execute() {
		system_clock += system_time;			//	クロック更新
		// The clock wraps to zero after 10000 s.
		if (system_clock >= 10000.) system_clock =  D_ZERO; //　シミュレーション時間が 10000[s]に達したら再開
	
		simulation_count += system_time;
		if (simulation_count >= simulation_time) {
			simulation_count = 0.;
			simulate();
		}

		sampling_count += system_time;
		if (sampling_count >= sampling_time) {
			sampling_count = D_ZERO;
			// simulate ran just above, so feedback sees the position from this same call.
			FBC_PORT = fbc_buffer;
			if (feedbackFlag)
				feedback();
			if (speedControlFlag)
				speed_control();
			// Runs even when speed control is stopped, so a force from setForce is still clamped
			// and applied.
			output_dac();
			dac_buffer = DAC_PORT;
		}

		interpolate_count += system_time;
		// The counter wraps every interpolate_time but triggers nothing here.
		if (interpolate_count >= interpolate_time) {
			interpolate_count = D_ZERO;
		}
	}

	public double speed_equation(double spd) {
		// dac_buffer stays fixed across all four stages, so the input force is held constant over
		// the step.
		double dac_out = dac_buffer* (double)DAC_FACTOR; 	// 前回の操作量
		double current = inverter* dac_out;			// 操作量は、アンプゲインで、入力電流へ変換される
		frc_sim = frc_const* current;				// 入力電流は、トルク定数でトルクへ変換される
		double spd_dif = (frc_sim- friction* spd)		// 入力トルク-粘性 →微分-> 速度　の流れ
				/ inertia;								// 質量で割る
		return spd_dif;								// 速度の微分を返す
	}

	public void simulate() {
		// Classic RK4 on m·dv/dt = F − c·v; a second four-stage sum then advances psn_rng from the
		// updated speed.
		double k1 = simulation_time* speed_equation(spd_rng);				// k計算
		double k2 = simulation_time* speed_equation(spd_rng+ k1/ 2.);
		double k3 = simulation_time* speed_equation(spd_rng+ k2/ 2.);
		double k4 = simulation_time* speed_equation(spd_rng + k3);

		spd_var = (k1+ 2* k2+ 2* k3+ k4) / 6.;								// 本来はこのように計算
		spd_rng += spd_var;													// 積分する
		k1 = simulation_time* spd_rng;
		k2 = simulation_time* (spd_rng+ k1/ 2.);
		k3 = simulation_time* (spd_rng+ k2/ 2.);
		k4 = simulation_time* (spd_rng + k3);
		psn_rng += (k1+ 2* k2+ 2* k3+ k4) / 6.;							// 速度の積分
		// Truncates toward zero: 0.0015 m gives 1500 counts.
		fbc_buffer = (long)(psn_rng/ psn_factor / FB_SCALE);			// エンコーダ分解能へ
	}

	/** 帰還信号の処理 */
	public void feedback() {
		psn_fed = FBC_PORT* FB_SCALE;									//	位置帰還量　FBCから出力されるデータ
		// Backward difference in counts per sample; the first sample after a reset measures from
		// psn_old = 0.
		spd_fed = psn_fed- psn_old;										//	速度帰還量　位置を微分
		psn_old = psn_fed;
	
		acc_fed = spd_fed- spd_old;										//	加速度帰還量
		spd_old = spd_fed;
	}

	/** 位置制御*/
	public void position_control(){
		//まだ実装していない
	}

	/** 速度ＰＤ制御 */
	public void speed_control() {
		spd_err_old = spd_err;
		// spd_err_old must be saved first so dif_cmp sees the previous error.
		spd_err = spd_ref- spd_fed;				// 指令値 - フィードバック量（FBCから来たもの）
		// fil_prm 0 passes the error through unfiltered, while 1000 holds the previous spd_cmp;
		// values in between blend them, and integer division truncates toward zero.
		spd_cmp = fil_prm* (spd_cmp- spd_err)/ 1000L+ spd_err;				//　フィルタ処理
		int_cmp += int_prm* spd_cmp;										//	積分
		dif_cmp = dif_prm* (spd_err- spd_err_old)/ 1000L;					//	微分
		// Example with defaults, spd_ref 1000 and spd_fed 0: spd_cmp 1000, int_cmp 1048000 adds 1,
		// dif_cmp 0, so 1001·1024/1000 = 1025.
		frc_mnp = (spd_cmp+ int_cmp/ 1000000L+ dif_cmp)* spd_prm/ 1000L;    //	Kp*P制御のエラー項をかける
	}

	/** 操作入力*/
	public void output_dac() {
		long data1 = frc_mnp;
		// For example 3000 becomes 2047 and −5000 becomes −2048.
		if (data1 > DAC_MAX){ 		// 力入力が、最大値以上の場合、最大値にする。負の場合についても同様
			data1 = DAC_MAX;
		} else if (data1 < DAC_MIN){
			data1 = DAC_MIN;
		}
		DAC_PORT = data1;
	}

	/** ３次補間について */
	public void interpolate(){
		// Each call advances a trapezoidal profile by one unit of time, accelerating by acc_ref up
		// to spd_ref while the remaining distance exceeds the stopping distance.
		long psn_dst = psn_ref - psn_cmd;		// 目標位置と指令位置との差
		long psn_stp;

		if (psn_dst> D_ZERO){
			// Stopping distance v²/(2a) in integer units: spd_cmd 1000 and acc_ref 2 give 250000.
			// An acc_ref of 0 throws ArithmeticException.
			psn_stp = spd_cmd*spd_cmd/acc_ref/2;
		
			if (psn_dst> psn_stp){
				if (spd_cmd< spd_ref){
					acc_cmd = acc_ref;
					spd_cmd += acc_cmd;
					if (spd_cmd> spd_ref){
						spd_cmd = spd_ref;
						acc_cmd = 0L;
					}
				}
			} else if (psn_dst<= psn_stp){
				// Deceleration stops at acc_ref, so the command creeps forward at acc_ref until it
				// crosses psn_ref and snaps to it.
				if (spd_cmd> acc_ref){
					acc_cmd = -acc_ref;
					spd_cmd += acc_cmd;
					if (spd_cmd < acc_ref){
						spd_cmd = acc_ref;
						acc_cmd = 0L;
					}
				}
			}
			
			psn_cmd += spd_cmd;

			if (psn_cmd > psn_ref){
				psn_cmd = psn_ref;
				spd_cmd = 0L;
				acc_cmd = 0L;
			}
		}else if (psn_dst< D_ZERO){
		
			// Mirrors the positive branch with the signs reversed.
			psn_stp = spd_cmd*spd_cmd/acc_ref/2;
		
			if (psn_dst < -psn_stp){
				if (spd_cmd > -spd_ref){
					acc_cmd = -acc_ref;
					spd_cmd += acc_cmd;
					if (spd_cmd < -spd_ref){
						spd_cmd = -spd_ref;
						acc_cmd = 0L;
					}
				}
			} else if (psn_dst>= -psn_stp){
				if (spd_cmd < -acc_ref){
					acc_cmd = acc_ref;
					spd_cmd += acc_cmd;
					if (spd_cmd > -acc_ref){
						spd_cmd = -acc_ref;
						acc_cmd = 0L;
					}
				}
			}
			
			psn_cmd += spd_cmd;

			if (psn_cmd < psn_ref){
				psn_cmd = psn_ref;
				spd_cmd = 0L;
				acc_cmd = 0L;
			}
		}else {
			// At the target the command holds still with zero speed and acceleration.
			psn_cmd = psn_ref;
			spd_cmd = 0L;
			acc_cmd = 0L;
		}
	}
}
