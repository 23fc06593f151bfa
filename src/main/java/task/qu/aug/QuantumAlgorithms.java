/*
 * Runs a toy RSA-style key exchange with small primes, then builds gates and states through the
 * quan classes for five demos: Fourier-transform gates, the Hadamard test, phase kickback and
 * phase estimation. Every intermediate value is printed through DJ. runTask records the start time
 * and calls quantumAlgorithms, which runs the sections strictly in order because later sections
 * reuse gates and qubits made earlier. It ends with a timing loop driven by epoch and interval
 * that reads the pause and abort flags inherited from Task. The private helpers prime and
 * checkPower serve only the key-exchange part: one builds the prime table and the other guards int
 * powers against overflow.
 */
package task.qu.aug;

import java.util.ArrayList;

import quan.QuBit;
import quan.QuGate;

import task.Task;

import util.DJ;
import util.TimeStamp;
import util.comp.CompMat;

/**
 * 量子アルゴリズムのタスク
 */
public class QuantumAlgorithms extends Task {

    /**
     * Upper bound of the closing loop, which runs i = 0..epoch inclusive, so 2 gives three passes;
     * an abort overwrites it with the current i, and it is also the divisor of the average time
     * printed at the end.
     */
    int epoch = 2;
    /**
     * Divisor in the intervalFlag test: a pass is flagged when i % interval equals interval - 1 or
     * when i == epoch; with 1 every pass is flagged, and 0 would make the modulo throw
     * ArithmeticException.
     */
    int interval = 1;
    /**
     * dataNum and delta are only printed as parameters; no other code in this class reads them.
     */
    int dataNum = 200;
    int delta = 30;

    /**
     * タスクを開始する。
     */
    @Override
    public void runTask() {
        // Prints the start time and stores beginTime in milliseconds, which the last lines of
        // quantumAlgorithms subtract from finishTime; the whole demonstration then runs on the
        // calling thread.
        DJ._print("・タスク開始日時：", TimeStamp.getTimeFormated());
        beginTime = System.currentTimeMillis();

        // stepMode is an inherited flag, set here before the first DJ.printS checkpoint and set to
        // true again before later checkpoints in quantumAlgorithms.
        stepMode = true;

        quantumAlgorithms();

    }

    /**
     * 公開鍵暗号、量子フーリエ変換、アダマール・テスト、位相キックバック、量子位相推定を順に実演する。
     */
    public void quantumAlgorithms() {
        // Sections share local objects: hGate from (2), iGate, e1_0QB and e1_1QB from (2-4), and
        // hiGate from (3-2) are all used again later, so removing or reordering a section breaks
        // the ones after it.
        DJ._print("QuantumAlgorithms.quantumAlgorithms() ========================");

        DJ.print("■量子アルゴリズム：Quantum Algorithms");
        DJ.print("　整数の素因数分解Integer Factoring");
        DJ.print("（１）公開鍵暗号 Public-key Cryptography");
        DJ.print("（２）量子フーリエ変換 QFT:Quantum Fourier Transfrom");
        DJ.print("（３）アダマール・テスト Hadamard test");
        DJ.print("（４）位相キックバック Phase Kickback");
        DJ.print("（５）量子位相推定 QPE:Quantum Phase Estimation");

        DJ._print("・通信は暗号化により秘密性を確保しています。\n　公開鍵暗号は素因数分解が困難なことにより盗聴を防いでいますが、\n　量子コンピュータが実用化されると素因数分解が容易になります。\n");
        DJ._print("・ショアのアルゴリズムは整数を素因数分解する手法です。\n　量子回路は位数を求めることにより素因数分解を行います。\n　量子フーリエ変換により位数を高速に求めます。\n");
        DJ._print("・タスク実行パラメータ");
        DJ.print("　エポックの回数：epoch = ", epoch);
        DJ.print("　経過表示間隔：interval = ", interval);
        DJ.print("　学習データ数：dataNum = ", dataNum);

        DJ.print("・量子計算のパラメータ");
        DJ.print("　基底角度の増分（度）：delta = ", delta);

        DJ.printS(3, "QuantumAlgorithms（１）", this);

        DJ._print("（１）公開鍵暗号 Public-key Cryptography");
        DJ._print("・織姫と彦星は公開鍵暗号を用いて通信を行います。\n　彦星は素数を使って施錠鍵と開錠鍵を作成し、施錠鍵を公開します。\n　織姫は公開された施錠鍵を使って情報を暗号化し、彦星に送ります。\n　彦星は開錠鍵を使って織姫から送られた情報を解読します。");

        DJ._print("（１－１）素数のリストを作成します。");
        DJ._print("（１－２）彦星は素数を使って施錠鍵と開錠鍵を作成します。");
        DJ.print("①２個の大きな素数pとqを用意します。");
        // Small primes keep every power below within int: m = 15, and l = (p-1)(q-1) = 8 is
        // Euler's totient of m.
        int p = 3;
        int q = 5;
        DJ.print_("p = ", p);
        DJ.print(", q = ", q);
        DJ._print("②施錠鍵 m = p * q を求めます。");
        int m = p * q;
        DJ.print("m = ", m);

        DJ._print("③施錠鍵の上限 l = (p - 1)(q - 1) を求めます。");
        int l = (p - 1) * (q - 1);
        DJ.print("l = ", l);

        DJ._print("④素数リストを求めます。");
        // prime(15) returns [2, 3, 5, 7, 11, 13], six entries at indexes 0..5.
        ArrayList<Integer> primeList = prime(m);
        DJ._printList("Primes:", primeList);

        DJ._print("⑤施錠鍵（素数）f (< l) を求めます。");
        // Scans the prime table from index 3 and keeps the last prime below l: get(3) = 7 < 8 sets
        // f = 7, then get(4) = 11 >= 8 breaks, so f = 7 and the bound i < m is never reached.
        int f = 0;
        for (int i = 3; i < m; i++) {
            int _f = primeList.get(i);
            if (_f >= l) {
                break;
            }
            f = _f;
        }
        DJ.print("f = ", f);

        DJ._print("⑥開錠鍵 d を求めます。ed mod(l) = 1");
        // Private exponent search: the smallest k in 0..f-1 with (l*k + 1) divisible by f gives d
        // = (l*k + 1)/f, so f*d ≡ 1 (mod l). Trace: k = 0..5 leave remainders 1, 2, 3, 4, 5, 6,
        // and k = 6 gives 49 % 7 = 0, so d = 7 and r = 0. If no k fits, d stays 0 and k ends equal
        // to f.
        int r = 0;
        int d = 0;
        int k;
        for (k = 0; k < f; k++) {
            r = (l * k + 1) % f;
            if (r == 0) {
                d = (l * k + 1) / f;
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
        // Encryption c = message^f mod m: 3^7 = 2187 and 2187 % 15 = 12, so c = 12. Math.pow works
        // in double; the cast is exact because the integer powers here stay far below 2^53.
        int pow_mf = (int) Math.pow(message, f);
        DJ.print_("message^f = ", pow_mf);
        int c = pow_mf % m;
        DJ.print(", c = ", c);

        DJ._print("（１－４）彦星は開錠鍵で織姫から送られた情報を解読します。");
        DJ.print("　施錠鍵 m と開錠鍵 d で解読します。 decoded = c^d mod(m) ");
        // Decryption: 12^7 = 35831808 still fits in int, and 35831808 % 15 = 3, which is the
        // original message.
        int pow_cd = (int) Math.pow(c, d);
        DJ.print_("c^d = ", pow_cd);
        int decoded = pow_cd % m;
        DJ.print(", decoded = ", decoded);
        DJ._print("　織姫からの情報は解読されました。message = decoded = ", decoded);

        DJ._print("（１－５）公開鍵暗号の例として、より長い情報を扱います。");
        DJ._print("①２個の大きな素数pとqを用意します。");
        // Second run with m = 55 and l = 40; f is not reset here, so it enters the next scan
        // holding the 7 found above.
        p = 5;
        q = 11;
        DJ.print_("p = ", p);
        DJ.print(", q = ", q);

        DJ._print("②施錠鍵 m = p * q を求めます。");
        m = p * q;
        DJ.print("m = ", m);
        DJ._print("③施錠鍵の上限 l = (p - 1)(q - 1) を求めます。");
        l = (p - 1) * (q - 1);
        DJ.print("l = ", l);
        DJ._print("④素数リストを求めます。");
        // prime(55) returns the sixteen primes 2, 3, 5, ..., 47, 53.
        primeList = prime(m);
        DJ._printList("Primes:", primeList);
        DJ._print("⑤施錠鍵（素数）f (< l) を求めます。");
        // Unlike the first scan, this one starts at index 1 and breaks when a prime is below l:
        // get(1) = 3 < 40 exits on the first pass, so f keeps the value 7.
        for (int i = 1; i < m; i++) {
            int _f = primeList.get(i);
            if (_f < l) {
                break;
            }
            f = _f;
        }
        DJ.print("f = ", f);

        DJ._print("⑥開錠鍵 d を求めます。fd mod(l) = 1");
        // Same inverse search with f = 7 and l = 40: k = 0..3 leave remainders 1, 6, 4, 2, and k =
        // 4 gives 161 % 7 = 0, so d = 23 (7 * 23 = 161 = 4 * 40 + 1).
        d = 0;
        for (k = 0; k < f; k++) {
            r = (l * k + 1) % f;
            if (r == 0) {
                d = (l * k + 1) / f;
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

        // 8^7 = 2097152 is below Integer.MAX_VALUE, so checkPower returns false; 2097152 % 55 = 2
        // gives c = 2. The cast runs before the check, so a true result only stops the method
        // before the value is printed or used.
        pow_mf = (int) Math.pow(message, f);
        // A true result returns from quantumAlgorithms at once, skipping every later section, the
        // timing loop and the final time report.
        if (checkPower(message, f, "message^f")) {
            return;
        }
        DJ.print_("message^f = ", pow_mf);
        c = pow_mf % m;
        DJ.print(", c = ", c);

        DJ._print("⑨彦星は開錠鍵で織姫から送られた情報を解読します。");
        DJ._print("　施錠鍵 m と開錠鍵 d で解読します。 decoded = c^d mod(m) ");
        // 2^23 = 8388608, and since 2^20 ≡ 1 (mod 55), 2^23 ≡ 8, so decoded = 8 matches the
        // message; checkPower again returns false.
        pow_cd = (int) Math.pow(c, d);
        if (checkPower(c, d, "c^d")) {
            return;
        }
        DJ.print_("c^d = ", pow_cd);
        decoded = pow_cd % m;
        DJ.print(", decoded = ", decoded);
        DJ._print("　織姫からの情報は解読されました。message = decoded = ", decoded);

        DJ.printS(3, "QuantumAlgorithms（２）", this);

        DJ._print("（２）量子フーリエ変換 QFT:Quantum Fourier Transfrom");

        DJ._print("（２－１）量子フーリエ変換用ゲート（Wゲート）");
        DJ.print("①１量子ビットのフーリエ変換用ゲートwGate(1)を生成します。");
        // Builds the gate registered as W_GATE for one qubit and prints it next to H_GATE; the
        // standard 2x2 Fourier matrix has the same entries as the Hadamard matrix, which the
        // side-by-side print lets the reader compare.
        int numOfQuBit = 1;
        DJ.print("numOfQuBit = ", numOfQuBit);
        QuGate wGate = new QuGate("W_GATE", numOfQuBit);
        DJ.printF("wGate(" + numOfQuBit + ")", wGate);

        DJ._print("　wGate(1)ゲートとアダマールゲートと比較します。");
        QuGate hGate = new QuGate("H_GATE");
        DJ.printF("hGate", hGate);

        DJ._print("②量子フーリエ変換します。");
        DJ._print("　１量子ビットの標準量子ビットstd0QuBitを生成します。");
        // The QuBit(String) constructor selects preset single-qubit states by name; the same two
        // names are used again in (2-4) for e1_0QB and e1_1QB.
        QuBit std0QuBit = new QuBit("std0QuBit");
        DJ.printF("std0QuBit(" + numOfQuBit + ")", std0QuBit);

        DJ._print("　標準量子ビットstd0QuBitを量子ゲートwGate(1)に適用し、フーリエ変換します。");
        DJ.print("QuBit ftQB = wGate.apply(std0QuBit);");
        QuBit ft0QB = wGate.apply(std0QuBit);
        DJ.printF("ft0QB", ft0QB);

        DJ._print("　１量子ビットの標準量子ビットstd1QuBitを生成します。");
        QuBit std1QuBit = new QuBit("std1QuBit");
        DJ.printF("std1QuBit(" + numOfQuBit + ")", std1QuBit);

        DJ._print("　標準量子ビットstd1QuBitを量子ゲートwGate(1)に適用し、フーリエ変換します。");
        DJ.print("ft1QB = wGate.apply(std1QuBit);");
        QuBit ft1QB = wGate.apply(std1QuBit);
        DJ.printF("ft1QB", ft1QB);

        DJ.printS(2, "ShorsAlgorithm（２－１）③", this);
        DJ._print("③逆量子フーリエ変換します。");
        DJ._print("　量子ゲートwGateが逆行列に等しいことを検証します。");
        // Here iGate only holds the printed result of wGate.innerProduct(wGate), to be compared
        // with the identity; it is reassigned in (2-4) to the I_GATE that later sections interact
        // with.
        QuGate iGate = wGate.innerProduct(wGate);
        DJ.printF("iGate", iGate);

        DJ._print("　量子ゲートwGateの共役転置行列iwGateを求めます。");
        // Conjugate() gives the gate used as the inverse: for a unitary matrix the conjugate
        // transpose is the inverse, so applying it to ft1QB should return std1QuBit.
        QuGate wInvGate = wGate.Conjugate();
        DJ.printF("wInvGate", wInvGate);

        DJ._print("　フーリエ変換された量子ビットft1QBを量子ゲートwInvGateに\n　適用し、逆フーリエ変換します。");
        QuBit wInvQB = wInvGate.apply(ft1QB);
        DJ.printF("wInvQB", wInvQB);
        DJ.print("　元の標準量子ビットstd1QuBitに戻りました。");

        DJ.printS(2, "QuantumAlgorithms（２－２）", this);
        DJ._print("（２－２）量子フーリエ変換用ゲート（2量子ビットのWゲート）");
        DJ._print("①２量子ビットのフーリエ変換用ゲートwGate(2)を生成します。");
        numOfQuBit = 2;
        DJ.print("numOfQuBit = ", numOfQuBit);
        wGate = new QuGate("W_GATE", numOfQuBit);
        DJ.printF("wGate(" + numOfQuBit + ")", wGate);

        DJ._print("　wGate(2)の各要素に2を掛けて標準化します。");
        // Multiplying by 2 = √4 cancels the usual 1/√N factor of an N = 4 amplitude Fourier
        // matrix, so the printed entries read as plain phases; the following apply calls use
        // wGate, not wGateMat.
        CompMat wGateMat = wGate.copyGateMat();
        wGateMat.product(2.0);
        DJ.printF("wGateMat(" + numOfQuBit + ")", wGateMat);

        DJ._print("②量子フーリエ変換します。");
        DJ._print("　２量子ビットの標準量子ビットstd0QuBitを生成します。");
        numOfQuBit = 2;
        DJ.print("numOfQuBit = ", numOfQuBit);
        // Index 0 selects the first amplitude of the 2-qubit vector as the basis state fed to
        // wGate.
        std0QuBit = QuBit.unitQuBit(numOfQuBit, 0);
        DJ.printF("std0QuBit(" + numOfQuBit + ")", std0QuBit);

        DJ._print("　標準量子ビットstd1QuBitを量子ゲートwGate(2)に適用し、フーリエ変換します。");
        DJ.print("QuBit ft0QB = wGate.apply(std0QuBit);");
        ft0QB = wGate.apply(std0QuBit);
        DJ.printF("ft0QB", ft0QB);

        DJ._print("　２量子ビットの標準量子ビットstd1QuBitを生成します。");
        numOfQuBit = 2;
        DJ.print_("numOfQuBit = ", numOfQuBit);
        // numOfPa - 1 is the last amplitude index, so the transform is shown for both ends of the
        // basis; if calcNumOfProbAmp returns 2^n, that index is 3 for two qubits and 7 for three.
        int numOfPa = QuBit.calcNumOfProbAmp(numOfQuBit);
        DJ.print(",  numOfPa = ", numOfPa);
        std1QuBit = QuBit.unitQuBit(numOfQuBit, numOfPa - 1);
        DJ.printF("std1QuBit(" + numOfQuBit + ")", std1QuBit);

        DJ._print("　標準量子ビットstd1QuBitを量子ゲートwGate(2)に適用し、フーリエ変換します。");
        DJ.print("QuBit ft1QB = wGate.apply(std1QuBit);");
        ft1QB = wGate.apply(std1QuBit);
        DJ.printF("ft1QB", ft1QB);

        DJ._print("　量子ゲートwGateが逆行列に等しいことを検証します。");
        iGate = wGate.innerProduct(wGate);
        DJ.printF("iGate", iGate);

        DJ.printS(2, "QuantumAlgorithms（２－３）", this);
        DJ._print("（２－３）量子フーリエ変換用ゲート（3量子ビットのWゲート）");
        DJ._print("①３量子ビットのフーリエ変換用ゲートwGate(3)を生成します。");
        numOfQuBit = 3;
        DJ.print("numOfQuBit = ", numOfQuBit);
        QuGate w3Gate = new QuGate("W_GATE", numOfQuBit);
        DJ.printF("w3Gate", w3Gate);

        DJ._print("　wGate(3)の各要素に2√2を掛けて標準化します。");
        // The factor 2√2 = √8 matches the eight amplitudes of three qubits, just as 2 = √4 did for
        // two.
        CompMat w3GateMat = w3Gate.copyGateMat();
        w3GateMat.product(2.0 * Math.sqrt(2.0));
        DJ.printF("w3GateMat", w3GateMat);

        DJ._print("②量子フーリエ変換します。");
        DJ._print("　３量子ビットの標準量子ビットstd0QuBitを生成します。");
        numOfQuBit = 3;
        DJ.print("numOfQuBit = ", numOfQuBit);
        QuBit std3_0QuBit = QuBit.unitQuBit(numOfQuBit, 0);
        DJ.printF("std3_0QuBit", std3_0QuBit);

        DJ._print("　標準量子ビットstd3_0QuBitを量子ゲートw3Gateに適用し、フーリエ変換します。");
        DJ.print("QuBit ft3_0QB = w3Gate.apply(std3_0QuBit);");
        QuBit ft3_0QB = w3Gate.apply(std3_0QuBit);
        DJ.printF("ft3_0QB", ft3_0QB);

        DJ._print("　３量子ビットの標準量子ビットstd1QuBitを生成します。");
        numOfQuBit = 3;
        DJ.print_("numOfQuBit = ", numOfQuBit);
        numOfPa = QuBit.calcNumOfProbAmp(numOfQuBit);
        DJ.print(",  numOfPa = ", numOfPa);
        QuBit std3_1QuBit = QuBit.unitQuBit(numOfQuBit, numOfPa - 1);
        DJ.printF("std3_1QuBit", std3_1QuBit);

        DJ._print("　標準量子ビットstd3_1QuBitを量子ゲート3Gateに適用し、フーリエ変換します。");
        DJ.print("QuBit ft3_1QB = w3Gate.apply(std3_1QuBit);");
        QuBit ft3_1QB = w3Gate.apply(std3_1QuBit);
        DJ.printF("ft3_1QB", ft3_1QB);

        DJ.printS(2, "QuantumAlgorithms（２－３）③", this);
        DJ._print("③逆量子フーリエ変換します。");
        DJ._print("　量子ゲートwGateが逆行列に等しいことを検証します。");
        // First check on w3Gate: innerProduct with itself, printed beside w3Gate so the reader can
        // compare it with an 8x8 identity.
        QuGate i3Gate = w3Gate.innerProduct(w3Gate);
        DJ.printF("i3Gate", i3Gate);
        DJ.printF("w3Gate", w3Gate);

        DJ._print("　量子ゲートw3Gateの共役転置行列w3InvGateを求めます。");
        QuGate w3InvGate = w3Gate.Conjugate();
        DJ.printF("w3InvGate", w3InvGate);

        DJ._print("　量子ゲートw3InvGateが逆行列であることを検証します。");
        // Second check: w3InvGate.product(w3Gate) should print as the identity, which the inverse
        // transform of ft3_1QB right after relies on.
        i3Gate = w3InvGate.product(w3Gate);
        DJ.printF("i3Gate", i3Gate);

        DJ._print("　フーリエ変換された量子ビットft3_1QBを量子ゲートw3InvGateに\n　適用し、逆フーリエ変換します。");
        QuBit w3InvQB = w3InvGate.apply(ft3_1QB);
        DJ.printF("w3InvQB", w3InvQB);
        DJ.print("　元の標準量子ビットstd3_1QuBitに戻りました。");

        DJ.printS(3, "QuantumAlgorithms（２－４）", this);
        DJ._print("（２－４）回転量子ゲート（RKゲート）による量子フーリエ変換");

        DJ._print("①１量子ビットの量子フーリエ変換をします。");
        DJ._print("・量子回路はアダマールゲート(Hゲート)のみで構成されます。\n      ┌-┐    \nQB0 --│H│--  \n      └-┘    ");

        DJ._print("　Hゲートを生成します。");
        DJ.printF("hGate", hGate);

        DJ._print("②量子フーリエ変換します。");
        DJ._print("　１量子ビットの標準量子ビットQuBit.STD0_QUBITを生成します。");
        // e1_0QB and e1_1QB made here are the ancilla and |f> inputs reused throughout sections
        // (3) and (4), so they must keep these states.
        QuBit e1_0QB = new QuBit("std0QuBit");
        DJ.printF("e1_0QB", e1_0QB);

        DJ._print(" 標準量子ビットe1_0QBを量子ゲートhGateに適用し、フーリエ変換します。");
        // For one qubit the circuit is a single Hadamard, so ft1_0QB and ft1_1QB can be compared
        // with ft0QB and ft1QB from (2-1).
        QuBit ft1_0QB = hGate.apply(e1_0QB);
        DJ.printF("ft1_0QB", ft1_0QB);

        DJ._print("　１量子ビットの標準量子ビットQuBit.STD1_QUBITを生成します。");
        QuBit e1_1QB = new QuBit("std1QuBit");
        DJ.printF("e1_1QB", e1_1QB);

        DJ._print("　標準量子ビットe1_1QBを量子ゲートhGateに適用し、フーリエ変換します。");
        DJ.print("QuBit ft1_1QB = hGate.apply(std1_1QuBit);");
        QuBit ft1_1QB = hGate.apply(e1_1QB);
        DJ.printF("ft1_1QB", ft1_1QB);

        DJ.printS(2, "QuantumAlgorithms（２－４）③", this);
        DJ._print("③２量子ビットを量子ゲートwGateを使わずに量子フーリエ変換します。");
        DJ._print("・量子回路はアダマールゲート(Hゲート)と、コントロール回転量子ゲート（C-RKゲート）で構成されます。\n      ┌-┐  ┌--┐   ┌-┐   \nQB0 --│H│--│Rk│-- │I│-- \n      │ │  │| │   │ │   \nQB0 --│I│--│C │-- │H│-- \n      └-┘  └--┘   └-┘   ");

        DJ._print(" １量子ビットのIゲートを生成します。");
        // From here on iGate is the one-qubit identity, and each later interactQuGate(iGate) pads
        // a gate with one identity qubit.
        iGate = new QuGate("I_GATE");
        DJ.printF("iGate", iGate);

        DJ._print("　HゲートにIゲートを相互作用させ、２量子ゲートに拡張します。");
        // The receiver is the first factor, as the printed circuit places H on QB0:
        // hGate.interactQuGate(iGate) is H⊗I, and iGate.interactQuGate(hGate) in step ④ is the
        // reverse, I⊗H.
        QuGate h_iGate = hGate.interactQuGate(iGate);
        DJ.printF("h_iGate", h_iGate);

        DJ._print("　入力として２量子ビットの量子ビットe2_0QBを生成します。");
        numOfQuBit = 2;
        DJ.print("numOfQuBit = ", numOfQuBit);
        QuBit e2_0QB = QuBit.unitQuBit(numOfQuBit, 0);
        DJ.printF("e2_0QB", e2_0QB);

        DJ._print("　標準量子ビットstd2_0QBを量子ゲートh_iGateに適用します。");
        QuBit hi_e20QB = h_iGate.apply(e2_0QB);
        DJ.printF("hi_e20QB", hi_e20QB);

        DJ.printS(2, "QuantumAlgorithms（２－４）④", this);
        DJ._print("④Rk-Cゲートを生成します。");
        DJ.print("  Rk-Cゲートの生成では、ターゲット量子ビット、\n制御量子ビット配列、および位相パラメータkを指定します。");
        // Controlled rotation on 2 qubits with target 0, control 1 and k = 2 (k is overwritten
        // from its value in the key-exchange part); H on QB0, this gate, then H on QB1 make up the
        // circuit drawn above.
        int numOfBits = 2;
        int target = 0;
        DJ.print_("numOfBits = " + numOfBits + ", target = " + target);
        int[] controlArray = new int[1];
        controlArray[0] = 1;
        k = 2;
        DJ.print(", controlArray", controlArray);
        DJ.print("QuGate rkCGate = QuGate.makeCRkQuGate(numOfBits, target, controlArray, _k);");
        QuGate r2cGate = QuGate.makeCRkQuGate(numOfBits, target, controlArray, k);
        DJ.printF("r2cGate", r2cGate);

        DJ._print("　量子ビットhi_e20QBを量子ゲートr2cGateに適用します。");
        QuBit r2c_hie20QB = r2cGate.apply(hi_e20QB);
        DJ.printF("r2c_hie20QB", r2c_hie20QB);

        DJ._print("　IゲートにHゲートを相互作用させ、２量子ゲートに拡張します。");
        QuGate i_hGate = iGate.interactQuGate(hGate);
        DJ.printF("i_hGate", i_hGate);

        DJ._print("　量子ビットr2c_hie20QBを量子ゲートi_hGateに適用します。");
        QuBit ih_hie20QB = i_hGate.apply(r2c_hie20QB);
        DJ.printF("ih_hie20QB", ih_hie20QB);

        DJ._print("　得られた量子ビットは、（２－２）でWゲートを使った\n　量子フーリエ変換の結果ft0QBと一致しています。");

        DJ.printS(3, "QuantumAlgorithms（３）", this);
        DJ._print("（３）アダマール・テスト Hadamard test");
        DJ.print("　アダマール・テストによりユニタリ行列の固有値が分かります。\n　ただし、ユニタリ行列の固有値は+1と-1ですので、\n　補助量子ビットへのキックバックによる位相推定に用いられます。");
        DJ._print("　アダマール・テストの量子回路、\n            ┌-┐  ┌-┐  ┌-┐  ┌-┐\nQB0 = |0> --│H│--│C│--│H│--│M│\n            │ │  │ │  │ │  └-┘\nQB1 = |f> --│I│--│U│--│I│--     \n            └-┘  └-┘  └-┘       ");

        DJ.printS(3, "QuantumAlgorithms（３－1）", this);
        DJ._print("（３－１）RKゲートを生成します。");
        DJ.print("     ┌                      ┐ \n RK =│ 1   0                │ \n     │ 0   exp(i2π/2^(k+1))│ \n     └                      ┘ ");

        DJ._print("①Zゲート（R0）を生成します。");
        // By the matrix printed in (3-1), RK_GATE puts exp(i2π/2^(k+1)) in the lower-right corner:
        // k = 0 gives exp(iπ) = -1 (Z), k = 1 gives i (S), k = 2 gives exp(iπ/4) (T) and k = 3
        // gives exp(iπ/8).
        k = 0;
        DJ.print_("k = ", k);
        QuGate zQuGate = new QuGate("RK_GATE", k);
        DJ.printF(",  zQuGate = r0Gate", zQuGate);

        DJ._print("②Sゲート（R1）を生成します。");
        k = 1;
        DJ.print_("k = ", k);
        QuGate sQuGate = new QuGate("RK_GATE", k);
        DJ.printF(",  sQuGate = r1Gate", sQuGate);

        DJ._print("③Tゲート（R2）を生成します。");
        k = 2;
        DJ.print_("k = ", k);
        QuGate tQuGate = new QuGate("RK_GATE", k);
        DJ.printF(",  tQuGate = r2Gate", tQuGate);

        DJ._print("④R3ゲートを生成します。");
        k = 3;
        DJ.print_("k = ", k);
        QuGate r3QuGate = new QuGate("RK_GATE", k);
        DJ.printF(",  r3Gate", r3QuGate);

        DJ.printS(3, "QuantumAlgorithms（３－２）", this);
        DJ._print("（３－２）対象ユニタリ行列にZゲートを使います。");
        DJ.print("①Hゲート（Hadamardゲート）を生成します。\n          ┌      ┐ \n H = 1/√2│ 1   1│ \n          │ 1  -1│ \n          └      ┘ ");
        DJ.print(" QuGate hadamardGate = new QuGate(QuGate.H_GATE)");
        DJ.printF("hadamardGate", hGate);

        DJ.print("・Iゲート（恒等ゲート）を生成します。\n     ┌      ┐ \n I = │ 1   0│ \n     │ 0   1│ \n     └      ┘ ");
        DJ.print(" QuGate iGate = new QuGate(QuGate.I_GATE)");
        DJ.printF("iGate", iGate);

        DJ._print("・HゲートとIゲートを相互作用させ、２量子ゲートを生成します。");
        DJ.print("HIゲート:HⓧI \n             ┌     ┐ \n HⓧI = 1/√2│ I  I│ \n             │ I -I│ \n             └     ┘ ");
        DJ.print(" QuGate hiGate = hadamardGate.interactQuGate(iGate)");
        QuGate hiGate = hGate.interactQuGate(iGate);
        DJ.printF("hiGate", hiGate);

        DJ.printS(2, "QuantumAlgorithms（３－２）②", this);
        DJ._print("②コントロールZゲート（C-Zゲート）を生成します。");
        DJ.print("　対象ユニタリ行列にZゲート=Ukゲート(k=0)を使います。");
        DJ.print("  C-Ukゲートの生成では、ターゲット量子ビット、\n制御量子ビット配列、および位相パラメータkを指定します。");
        // C-Z layout: 2 qubits, control 0 (the ancilla) and target 1 (the |f> register), the
        // reverse of the C-Rk gate in (2-4).
        numOfBits = 2;
        target = 1;
        DJ.print_("numOfBits = " + numOfBits + ", target = " + target);
        controlArray = new int[1];
        controlArray[0] = 0;
        k = 0;
        DJ.print(", controlArray", controlArray);
        DJ.print("QuGate cU0Gate = QuGate.makeCUkQuGate(numOfBits, target, controlArray, k);");
        QuGate cU0Gate = QuGate.makeCUkQuGate(numOfBits, target, controlArray, k);
        DJ.printF("cU0Gate", cU0Gate);

        DJ.printS(2, "QuantumAlgorithms（３－２）③", this);
        DJ._print("③量子ビット|f>としてZゲートの固有ベクトル|0>を使います。");
        DJ.print("　補助量子ビット|0>に量子ビット|f>=|0>を相互作用させ、\n　２量子ビットe10_f0QB = |00>を生成します。");
        // Ancilla first, |f> second; interacting e1_0QB with itself gives |00>. For an eigenvector
        // with eigenvalue exp(iλ) the ancilla reads 0 with probability (1 + cos λ)/2: Z|0> = +|0>
        // gives 1, while Z|1> = -|1> in step ④ gives 0, so the ancilla flips to |1>.
        QuBit e10_f0QB = e1_0QB.interactQuBit(e1_0QB);
        DJ.printF("e10_f0QB", e10_f0QB);

        DJ._print("・量子ビットe10_f0QBにhiゲートを適用します。");
        QuBit hi_e10f0QB = hiGate.apply(e10_f0QB);
        DJ.printF("hi_e10f0QB", hi_e10f0QB);

        DJ._print("・量子ビットhi_e10f0QBにC-Zゲート（C-U0ゲート）を適用します。");
        QuBit cU0hi_e10f0QB = cU0Gate.apply(hi_e10f0QB);
        DJ.printF("cU0hi_e10f0QB", cU0hi_e10f0QB);

        DJ._print("・量子ビットcU0hi_e10f0QBにhiゲートを適用します。");
        QuBit hicU0hi_e10fiQB = hiGate.apply(cU0hi_e10f0QB);
        DJ.printF("hicU0hi_e10fiQB", hicU0hi_e10fiQB);

        DJ._print("・補助量子ビットは|0>になり、量子状態|f>は|0>で変化しません。\n　固有ベクトル|f>=|0>が得られます。確率p0 = 1より、\n　cosλ = 2p0 - 1 = 1 ∴λ = 0,2πより、　固有値exp(iλ)=+1となります。 ");

        DJ.printS(2, "ShorsAlgorithm（３－２）④", this);
        DJ._print("④量子ビット|f>としてZゲートの固有ベクトル|1>を使います。");
        DJ.print("　補助量子ビット|0>に量子ビット|f>=|1>を相互作用させ、\n　２量子ビットe10_f1QB = |00>を生成します。");
        QuBit e10_f1QB = e1_0QB.interactQuBit(e1_1QB);
        DJ.printF("e10_f1QB", e10_f1QB);

        DJ._print("・量子ビットe10_f1QBにhiゲートを適用します。");
        QuBit hi_e10f1QB = hiGate.apply(e10_f1QB);
        DJ.printF("hi_e10f1QB", hi_e10f1QB);

        DJ._print("・量子ビットe10_f1QBにC-Zゲート（C-U0ゲート）を適用します。");
        QuBit cU0hi_e10f1QB = cU0Gate.apply(hi_e10f1QB);
        DJ.printF("cU0hi_e10f1QB", cU0hi_e10f1QB);

        DJ._print("・量子ビットcU0hi_e10f1QBにhiゲートを適用します。");
        QuBit hicU0hi_e10f1QB = hiGate.apply(cU0hi_e10f1QB);
        DJ.printF("hicU0hi_e10f1QB", hicU0hi_e10f1QB);

        DJ._print("・補助量子ビットは|1>になり、量子ビット|f>=|1>が得られます。\n　量子状態|f>は|1>のままで変化しません。\n　よって、固有ベクトル：|f>=|1>、固有値：-1 ");

        DJ.printS(3, "QuantumAlgorithms（３－３）", this);
        DJ._print("（３－３）対象ユニタリ行列にXゲートを使います。");
        DJ._print("　アダマール・テストの量子回路、\n            ┌-┐  ┌-┐  ┌-┐  ┌-┐\nQB0 = |0> --│H│--│C│--│H│--│M│\n            │ │  │ │  │ │  └-┘\nQB1 = |f> --│I│--│X│--│I│--     \n            └-┘  └-┘  └-┘       ");

        DJ._print("①コントロールXゲート（C-Xゲート）を生成します。");
        DJ.print("  C-Xゲートの生成では、量子ゲート名、量子ビット数、\n　ターゲット量子ビット、制御量子ビット配列を指定します。");
        numOfBits = 2;
        target = 1;
        DJ.print_("numOfBits = " + numOfBits + ", target = " + target);
        controlArray = new int[1];
        controlArray[0] = 0;
        DJ.print(", controlArray", controlArray);
        DJ.print("QuGate cU0Gate = QuGate.makeCUkQuGate(numOfBits, target, controlArray, k);");
        // The X gate takes no phase parameter, so this constructor gets only the name, size 2,
        // target 1 and control [0]; k keeps its old value and is not used.
        QuGate cxGate = new QuGate("CX_GATE", numOfBits, target, controlArray);
        DJ.printF("cxGate", cxGate);

        DJ._print("②入力量子ビット|f>としてxゲートの固有ベクトルを使います。");
        DJ.print("　xゲートの固有ベクトルはHゲートを適用して生成します。");
        DJ._print("　Hゲート（Hadamardゲート）を生成します。\n          ┌      ┐ \n H = 1/√2│ 1   1│ \n          │ 1  -1│ \n          └      ┘ ");
        DJ.print(" QuGate hadamardGate = new QuGate(QuGate.H_GATE)");
        DJ.printF("hGate", hGate);
        DJ.print("　量子ビット|0>にHゲートを適用して、量子状態がXゲートの\n　固有ベクトルである量子ビット|f>を生成します。");
        // H|0> = (|0> + |1>)/√2 is the +1 eigenvector of X, so this Hadamard test should end with
        // the ancilla at |0> and |f> unchanged.
        QuBit fQB = hGate.apply(e1_0QB);
        DJ.printF("fQB", fQB);

        DJ.printS(2, "QuantumAlgorithms（３－３）③", this);
        DJ.print("③補助量子ビット|0>に量子ビット|f>を相互作用させ、\n　２量子ビットe10_f0QBを生成します。");
        e10_f0QB = e1_0QB.interactQuBit(fQB);
        DJ.printF("e10_f0QB", e10_f0QB);

        DJ._print("・量子ビットe10_f0QBにhiゲートを適用します。");
        hi_e10f0QB = hiGate.apply(e10_f0QB);
        DJ.printF("hi_e10f0QB", hi_e10f0QB);

        DJ._print("・量子ビットhi_e10f0QBにC-Xゲートを適用します。");
        QuBit cxhi_e10f0QB = cxGate.apply(hi_e10f0QB);
        DJ.printF("cxhi_e10f0QB", cxhi_e10f0QB);

        DJ._print("・量子ビットcxhi_e10f0QBにhiゲートを適用します。");
        QuBit hicxhi_e10f0QB = hiGate.apply(cxhi_e10f0QB);
        DJ.printF("hicxhi_e10f0QB", hicxhi_e10f0QB);

        DJ._print("・補助量子ビットは|0>になり、量子ビット|f>=|0>が得られます。\n　量子状態|f>は1/√2([1 0]'+[0 1]')のままで変化しません。\n　よって、固有ベクトル：|f>=1/√2([1 0]'+[0 1]')、固有値：+1 ");

        DJ.printS(3, "QuantumAlgorithms（３－４）", this);
        DJ._print("（３－４）対象ユニタリ行列にXゲートを使います。");
        DJ.print("　|f>に非固有ベクトルを使い、測定時の遷移確率の期待値を求めます。");
        DJ.print("①量子ビット|f>を角度θ=π/6で指定します。");
        // θ = π/6 gives a state that is not an eigenvector of X. If rotateRadianQuBit returns cos
        // θ|0> + sin θ|1>, then Re<f|X|f> = 2 sin θ cos θ = sin(π/3) ≈ 0.866, so P0 ≈ 0.933 and P1
        // ≈ 0.067; the amplitudes (cos θ ± sin θ)/2 ≈ 0.683 and 0.183 each appear twice, matching
        // the printed figures.
        double theta = Math.PI / 6;
        fQB = QuBit.rotateRadianQuBit(theta);
        DJ.printF("fQB", fQB);

        DJ.print("　補助量子ビット|0>に量子ビット|f>を相互作用させ、\n　２量子ビットe10_f0QB = |00>を生成します。");
        QuBit e10_fQB = e1_0QB.interactQuBit(fQB);
        DJ.printF("e10_fQB", e10_fQB);

        DJ._print("②量子ビットe10_fQBにhiゲートを適用します。");
        QuBit hi_e10fQB = hiGate.apply(e10_fQB);
        DJ.printF("hi_e10fQB", hi_e10fQB);

        DJ._print("・量子ビットhi_e10fQBにC-Xゲートを適用します。");
        QuBit cxhi_e10fQB = cxGate.apply(hi_e10fQB);
        DJ.printF("cxhi_e10fQB", cxhi_e10fQB);

        DJ._print("③量子ビットcxhi_e10fQBにhiゲートを適用します。");
        QuBit hicxhi_e10fQB = hiGate.apply(cxhi_e10fQB);
        DJ.printF("hicxhi_e10fQB", hicxhi_e10fQB);

        DJ._print("・得られた量子ビットはもつれているため分離することはできません。\n　測定して|00>と|01>が得られる確率P0と。\n　|10>と|11>が得られる確率P1は、それぞれ以下のようになります。\nP0 = 0.68301^2 * 2 = 0.93303 \nP1 = 0.18301^2 * 2 = 0.06698 ");

        DJ._print("・よって確率P0と確率P1は、それぞれ次式で与えられます。\nP0 = 1/2(1 + Re(|f>U|f>) \nP1 = 1/2(1 - Re(|f>U|f>)  ");

        DJ.printS(3, "QuantumAlgorithms（４）", this);
        DJ._print("（４）位相キックバック Phase Kickback");
        DJ.print("　キックバックによりユニタリ行列の位相情報が、\n　補助量子ビットに抽出されます。");
        DJ.print("　ユニタリ行列の固有値は+1と-1です。");
        DJ._print("　量子位相推定の量子回路、\n              ┌-┐  ┌-┐    ┌-───┐  ┌-┐ \nQB0   = |0> --│H│--│C│-…-│   I   │--│M│ \n :            │ │  │ │    │       │  │ │ \n :            │ │  │ │    │       │  │ │ \nQBn-1 = |0> --│H│--│I│-…-│   C   │--│M│ \n              │ │  │ │    │       │  └-┘ \nQBk   = |f> --│I│--│U│-…-│U^(2^k)│-----   \n              └-┘  └-┘    └-───┘        ");

        DJ._print("（４－１）単純な位相キックバック");
        DJ.print("　最も単純な例で位相キックバックを観察します。\n　ユニタリ行列UとしてRk行列k=0、R0=Z行列を使います。\n　固有値λ=±1、固有ベクトル|f>=[1 0]', [0 1]'です。");
        DJ._print("　位相キックバックを観察するための量子回路、\n              ┌-┐  ┌-┐  ┌-┐ \nQB0   = |0> --│H│--│I│--│M│ \n              │ │  │ │  └-┘ \nQB1   = |f> --│I│--│U│-----   \n              └-┘  └-┘        ");

        DJ._print("①HゲートとIゲートを相互作用させ、２量子ゲートを生成します。");
        DJ.print(" QuGate hiGate = hadamardGate.interactQuGate(iGate)");
        hiGate = hGate.interactQuGate(iGate);
        DJ.printF("hiGate", hiGate);

        DJ._print("②Rkゲート(k=0)を生成します。");
        int _k = 0;
        DJ.print_("k = ", _k);
        QuGate rk0Gate = new QuGate("RK_GATE", _k);
        DJ.printF(",  rk0Gate", rk0Gate);

        DJ.print("③コントロール・ユニタリ・ゲートC-Uを生成します。");
        DJ.print("　ユニタリ行列UとしてRk行列k=0、Rk0=Z行列を使います。");
        // A bare QuGate() is given rk0Gate's matrix with setGateMat and passed to the (gate,
        // numOfBits, target, controlArray) constructor, here with control 0 and target 1 on 2
        // qubits; (5-4) to (5-6) use the same pattern for S and T.
        QuGate targetGate = new QuGate();
        targetGate.setGateMat(rk0Gate.copyGateMat());
        numOfBits = 2;
        target = 1;
        controlArray = new int[1];
        controlArray[0] = 0;
        DJ.print_("targetGate = YZ-Gate"
                + "numOfBits = " + numOfBits + ", target = " + target + ", controlArray", controlArray);
        DJ.print("QuGate cRk0Gate = new QuGate(\ntargetGate, numOfBits, target, controlArray);");
        QuGate cRk0Gate = new QuGate(targetGate, numOfBits, target, controlArray);
        DJ.printF("cRk0Gate", cRk0Gate);

        DJ.printS(2, "QuantumAlgorithms（４－１）④", this);
        DJ.print("④補助量子ビット|0>に量子ビット|f>=|0>を相互作用させ、\n　２量子ビットe10_f0QBを生成します。");
        // f0QB is a new QuBit made from e1_0QB's amplitude vector, so |f> and the ancilla are
        // separate objects even though both start as |0>.
        QuBit f0QB = new QuBit(e1_0QB.copyProbAmpVec());
        e10_f0QB = e1_0QB.interactQuBit(f0QB);
        DJ.printF("e10_f0QB", e10_f0QB);

        DJ._print(" 量子ビットe10_f0QBを量子ゲートhiGateに適用します。");
        DJ.print("QuBit hi_e10f0QB = hiGate.apply(e10_f0QB);");
        hi_e10f0QB = hiGate.apply(e10_f0QB);
        DJ.printF("hi_e10f0QB", hi_e10f0QB);

        DJ._print(" 量子ビットhi_e10f0QBを量子ゲートcRk0Gateに適用します。");
        DJ.print("QuBit cRk0hi_e10f0QB = cRk0Gate.apply(hi_e10f0QB);");
        // With |f> = |0> the controlled Z sees eigenvalue +1, so the state stays (|0> + |1>)|0>/√2
        // and no phase appears on the ancilla.
        QuBit cRk0hi_e10f0QB = cRk0Gate.apply(hi_e10f0QB);
        DJ.printF("cRk0hi_e10f0QB", cRk0hi_e10f0QB);

        DJ.print("　補助量子ビットが|0>の場合でも固有ベクトルが|0>の時は、　位相キックバックを陽に観測することはできません。");

        DJ._print("　量子ビットごとの遷移確率を収集します。");
        // getTransProb returns a two-dimensional array of per-qubit transition probabilities,
        // which is printed as is.
        double[][] result = cRk0hi_e10f0QB.getTransProb();
        DJ.printF("result", result);
        DJ._print("・　　。");

        DJ.printS(2, "QuantumAlgorithms（４－１）⑤", this);
        DJ.print("⑤補助量子ビット|0>に量子ビット|f>=|1>を相互作用させ、\n　２量子ビットe10_f1QBを生成します。");
        QuBit f1QB = new QuBit(e1_1QB.copyProbAmpVec());
        e10_f1QB = e1_0QB.interactQuBit(f1QB);
        DJ.printF("e10_f1QB", e10_f1QB);

        DJ._print(" 量子ビットe10_f1QBを量子ゲートhiGateに適用します。");
        DJ.print("QuBit hi_e10f1QB = hiGate.apply(e10_f1QB);");
        hi_e10f1QB = hiGate.apply(e10_f1QB);
        DJ.printF("hi_e10f1QB", hi_e10f1QB);

        DJ._print(" 量子ビットhi_e10f1QBを量子ゲートcRk0Gateに適用します。");
        DJ.print("QuBit cRk0hi_e10f1QB = cRk0Gate.apply(hi_e10f1QB);");
        // With |f> = |1> the |1>-ancilla term picks up -1, giving (|0> - |1>)|1>/√2: the phase has
        // moved to the ancilla, but the probabilities stay 1/2 each because only a sign differs.
        QuBit cRk0hi_e10f1QB = cRk0Gate.apply(hi_e10f1QB);
        DJ.printF("cRk0hi_e10f1QB", cRk0hi_e10f1QB);

        DJ.print("　補助量子ビットが１に遷移する場合に位相キックバックが現れます。");

        DJ._print("　量子ビットごとの遷移確率を収集します。");
        result = cRk0hi_e10f1QB.getTransProb();
        DJ.printF("result", result);
        DJ._print("・遷移確率は正の値なので確率は同じになります。");

        stepMode = true;
        DJ.printS(3, "QuantumAlgorithms（５）", this);
        DJ._print("（５）量子位相推定 QPE:Quantum Phase Estimation ");
        DJ.print("　によりユニタリ行列の固有値が分かります。\n　補助量子ビットへのキックバックにより位相が推定されます。");
        DJ._print("　量子位相推定の量子回路、\n              ┌-┐  ┌-┐    ┌-───┐  ┌-┐ \nQB0   = |0> --│H│--│C│-…-│   I   │--│M│ \n :            │ │  │ │    │       │  │ │ \n :            │ │  │ │    │       │  │ │ \nQBn-1 = |0> --│H│--│I│-…-│   C   │--│M│ \n              │ │  │ │    │       │  └-┘ \nQBk   = |f> --│I│--│U│-…-│U^(2^k)│-----   \n              └-┘  └-┘    └-───┘        ");

        DJ._print("　補助量子ビットは３個、ターゲット量子ビットは２個として、\n　全体で５量子ビットの量子回路を構成します。");
        DJ.print("　UゲートはSゲートとTゲートを相互作用させて構成します。\n");

        DJ.printS(2, "ShorsAlgorithm（５－１）", this);
        DJ._print("（５－１） 入力量子ビットを生成します。　まず３量子ビットの標準量子ビットe3_0QBを生成します。\n　次に、２量子ビットのターゲット量子ビットfQuBitを生成します。\n　最後に標準量子ビットe3_0QBとターゲット量子ビットfQuBitを\n　相互作用させ、入力量子ビットe30_fQBを作成します。");
        DJ._print("①３量子ビットの標準量子ビットe3_0QBを生成します。");
        numOfQuBit = 3;
        DJ.print_("numOfQuBit = " + numOfQuBit);
        int paIndex = 0;
        DJ.print(", paIndex = " + paIndex);
        DJ.print("QuBit e3_0QB = QuBit.unitQuBit(numOfQuBit, paIndex);");
        // Register layout for phase estimation: qubits 0-2 are the counting qubits from e3_0QB and
        // qubits 3-4 are the |f> register from fQuBit, in that order because e3_0QB is the
        // receiver of interactQuBit.
        QuBit e3_0QB = QuBit.unitQuBit(numOfQuBit, paIndex);
        DJ.printF("e3_0QB", e3_0QB);

        DJ._print("②２量子ビットのターゲット量子ビットfQuBitを生成します。");
        numOfQuBit = 2;
        DJ.print_("numOfQuBit = " + numOfQuBit);
        paIndex = 0;
        DJ.print_(", paIndex = ", paIndex);
        DJ.print("QuBit fQuBit = QuBit.unitQuBit(numOfQuBit, paIndex);");
        // |f> = |00> is an eigenvector of S on qubit 3 and T on qubit 4, each with eigenvalue 1,
        // so the phase to estimate is 0.
        QuBit fQuBit = QuBit.unitQuBit(numOfQuBit, paIndex);
        DJ.printF("fQuBit", fQuBit);

        DJ._print("③標準量子ビットe3_0QBとターゲット量子ビットfQuBitを\n　相互作用させ、入力量子ビットe30_fQBを作成します。");
        QuBit e30_fQB = e3_0QB.interactQuBit(fQuBit);
        DJ.printF("e30_fQB", e30_fQB);

        DJ.printS(2, "QuantumAlgorithms（５－２）", this);
        DJ._print("（５－２） アダマールゲートを作成します。　まず１量子ビットのHゲートを作成します。\n　そして、３個のHゲートと２個のIゲートを相互作用させます。");
        DJ._print("①HゲートとHゲートを相互作用させ、２量子ゲートを生成します。");
        DJ.print(" QuGate h2Gate = hGate.interactQuGate(hGate)");
        // The chain builds H⊗H⊗H⊗I⊗I: Hadamards on the three counting qubits, identity on the two
        // target qubits.
        QuGate h2Gate = hGate.interactQuGate(hGate);
        DJ.printF("h2Gate", h2Gate);

        DJ._print("②H2ゲートとHゲートを相互作用させ、３量子ゲートを生成します。");
        DJ.print(" QuGate h3Gate = h2Gate.interactQuGate(hGate)");
        QuGate h3Gate = h2Gate.interactQuGate(hGate);
        DJ.printF("h3Gate", h3Gate);

        DJ._print("③H3ゲートとIゲートを相互作用させ、４量子ゲートを生成します。");
        DJ.print(" QuGate h3iGate = h3Gate.interactQuGate(iGate)");
        QuGate h3iGate = h3Gate.interactQuGate(iGate);
        DJ.printF("h3iGate", h3iGate);

        DJ._print("④HI3ゲートとIゲートを相互作用させ、５量子ゲートを生成します。");
        DJ.print(" QuGate h3i2Gate = h3iGate.interactQuGate(iGate)");
        QuGate h3i2Gate = h3iGate.interactQuGate(iGate);
        DJ.printF("h3i2Gate", h3i2Gate);

        DJ._print("⑤ループを使ってH3I2ゲートを生成します。");
        QuGate hhhiiGate = new QuGate();
        hhhiiGate.setGateMat(hGate.copyGateMat());
        for (int i = 1; i < 3; i++) {
            hhhiiGate = hhhiiGate.interactQuGate(hGate);
        }
        DJ.printF("hhhGate", hhhiiGate);
        for (int i = 0; i < 2; i++) {
            hhhiiGate = hhhiiGate.interactQuGate(iGate);
        }
        DJ.printF("hhhiiGate", hhhiiGate);
        DJ._print("・結果hhhiiGateはH3I2ゲートと同じになります。");

        DJ.printS(2, "QuantumAlgorithms（５－３）", this);
        DJ._print("（５－３） 入力量子ビットe30_fQBを量子ゲートH3I2に適用します。");
        DJ.print("QuBit h3i2_e30fQBQB = h3i2Gate.apply(e30_fQB);");
        QuBit h3i2_e30fQB = h3i2Gate.apply(e30_fQB);
        DJ.printF("h3i2_e30fQB", h3i2_e30fQB);

        DJ.printS(2, "QuantumAlgorithms（５－４）", this);
        DJ._print("（５－４） コントロール・ユニタリ・ゲートを作成します。　まずSゲートとTゲートを作成します。\n　次に、Sゲートを制御SゲートCSに、Tゲートを制御TゲートCTにします。\n　最後に制御SゲートCSと制御Tゲートから制御UゲートCUを生成します。");
        DJ._print("①Sゲート（R1）をRk行列k=1で生成します。\n　固有値λ=1,i、固有ベクトル|f>=[1 0]', [0 1]'です。");
        // S = diag(1, i) and T = diag(1, exp(iπ/4)) by the RK formula. Useful powers: S^2 = Z, S^4
        // = I, T^2 = S and T^4 = Z.
        k = 1;
        DJ.print_("k = ", k);
        sQuGate = new QuGate("RK_GATE", k);
        DJ.printF(",  sQuGate = r1Gate", sQuGate);

        DJ.print("②Tゲート（R2）をRk行列k=2で生成します。\n　固有値λ=1,(1/2)(1+i)、固有ベクトル|f>=[1 0]',(1/2)(1+i)[0 i]'です。");
        k = 2;
        DJ.print_("k = ", k);
        tQuGate = new QuGate("RK_GATE", k);
        DJ.printF(",  tQuGate = r2Gate", tQuGate);

        DJ._print("③-1 コントロールSゲートCSIを３量子ビットで生成します。");
        // Controlled S is built at 3, 4 and 5 qubits (targets 1, 2, 3, control 0) to show the
        // target index moving as identity qubits are inserted; of these only the 5-qubit ciiSiGate
        // is applied later.
        targetGate = new QuGate();
        targetGate.setGateMat(sQuGate.copyGateMat());
        numOfBits = 3;
        target = 1;
        controlArray = new int[1];
        controlArray[0] = 0;
        DJ.print_("targetGate = S-Gate,"
                + " numOfBits = " + numOfBits + ", target = " + target + ", controlArray", controlArray);
        DJ.print("QuGate cSiGate = new QuGate(\ntargetGate, numOfBits, target, controlArray);");
        QuGate cSiGate = new QuGate(targetGate, numOfBits, target, controlArray);
        DJ.printF("cSiGate", cSiGate);

        DJ._print("③-2 コントロールSゲートCSIを４量子ビットで生成します。");
        targetGate = new QuGate();
        targetGate.setGateMat(sQuGate.copyGateMat());
        numOfBits = 4;
        target = 2;
        controlArray = new int[1];
        controlArray[0] = 0;
        DJ.print_("targetGate = S-Gate,"
                + " numOfBits = " + numOfBits + ", target = " + target + ", controlArray", controlArray);
        DJ.print("QuGate ciSiGate = new QuGate(\ntargetGate, numOfBits, target, controlArray);");
        QuGate ciSiGate = new QuGate(targetGate, numOfBits, target, controlArray);
        DJ.printF("ciSiGate", ciSiGate);

        DJ._print("③-3コントロールSゲートCSを生成します。\n　量子回路は全体で５量子ビットで構成します。");
        targetGate = new QuGate();
        targetGate.setGateMat(sQuGate.copyGateMat());
        numOfBits = 5;
        target = 3;
        controlArray = new int[1];
        controlArray[0] = 0;
        DJ.print_("targetGate = S-Gate,"
                + " numOfBits = " + numOfBits + ", target = " + target + ", controlArray", controlArray);
        DJ.print("QuGate ciiSiGate = new QuGate(\ntargetGate, numOfBits, target, controlArray);");
        QuGate ciiSiGate = new QuGate(targetGate, numOfBits, target, controlArray);
        DJ.printF("ciiSiGate", ciiSiGate);

        DJ.printS(3, "QuantumAlgorithms（５－４）④", this);
        DJ._print("④-1コントロールTゲートCITを３量子ビットで生成します。");
        // The same three sizes for controlled T (targets 2, 3, 4); only the 5-qubit ciiiTGate is
        // applied later.
        targetGate = new QuGate();
        targetGate.setGateMat(tQuGate.copyGateMat());
        numOfBits = 3;
        target = 2;
        controlArray = new int[1];
        controlArray[0] = 0;
        DJ.print_("targetGate = T-Gate,"
                + " numOfBits = " + numOfBits + ", target = " + target + ", controlArray", controlArray);
        DJ.print("QuGate ciTGate = new QuGate(\ntargetGate, numOfBits, target, controlArray);");
        QuGate ciTGate = new QuGate(targetGate, numOfBits, target, controlArray);
        DJ.printF("ciTGate", ciTGate);

        DJ._print("④-2コントロールTゲートCIITを４量子ビットで生成します。");
        targetGate = new QuGate();
        targetGate.setGateMat(tQuGate.copyGateMat());
        numOfBits = 4;
        target = 3;
        controlArray = new int[1];
        controlArray[0] = 0;
        DJ.print_("targetGate = T-Gate,"
                + " numOfBits = " + numOfBits + ", target = " + target + ", controlArray", controlArray);
        DJ.print("QuGate ciiiTGate = new QuGate(\ntargetGate, numOfBits, target, controlArray);");
        QuGate ciiTGate = new QuGate(targetGate, numOfBits, target, controlArray);
        DJ.printF("ciiTGate", ciiTGate);

        DJ._print("④-3コントロールTゲートCIIITを５量子ビットで生成します。");
        targetGate = new QuGate();
        targetGate.setGateMat(tQuGate.copyGateMat());
        numOfBits = 5;
        target = 4;
        controlArray = new int[1];
        controlArray[0] = 0;
        DJ.print_("targetGate = T-Gate,"
                + " numOfBits = " + numOfBits + ", target = " + target + ", controlArray", controlArray);
        DJ.print("QuGate ciiiTGate = new QuGate(\ntargetGate, numOfBits, target, controlArray);");
        QuGate ciiiTGate = new QuGate(targetGate, numOfBits, target, controlArray);
        DJ.printF("ciiiTGate", ciiiTGate);

        DJ.printS(1, "QuantumAlgorithms（（５－４）⑤", this);
        DJ._print("（５－４）⑤量子ビットh3i2_e30fQBをユニタリ・ゲートに適用します。");
        DJ._print("⑤-1量子ビットh3i2_e30fQBを量子ゲートciiSiGateに適用します。");
        DJ.print("QuBit ciiSiH3i2_fQB = ciiiTGate.apply(h3i2_e30fQB);");
        // Counting qubit 0 controls S on qubit 3 and T on qubit 4 once, which is U^1 in the
        // phase-estimation circuit.
        QuBit ciiSiH3i2_fQB = ciiSiGate.apply(h3i2_e30fQB);
        DJ.printF("ciiSiH3i2_fQB", ciiSiH3i2_fQB);

        DJ._print("⑤-2量子ビットciiSiH3i2_fQBを量子ゲートciiiTGateに適用します。");
        DJ.print("QuBit ciiiTciiSiH3i2_fQB = ciiiTGate.apply(ciiSiH3i2_fQB);");
        QuBit ciiiTciiSiH3i2_fQB = ciiiTGate.apply(ciiSiH3i2_fQB);
        DJ.printF("ciiiTciiSiH3i2_fQB", ciiiTciiSiH3i2_fQB);

        DJ.printS(2, "QuantumAlgorithms（５－５）", this);
        DJ._print("（５－５）C-SゲートICISIとC-TゲートICIITを生成し、\n　量子ビットをそれぞれ２回適用します。");
        DJ._print("（５－５）①C-SゲートICISIを生成します。");
        // Same S and T targets with control 1; applying the pair twice in step ③ gives U^2, i.e. Z
        // on qubit 3 and S on qubit 4 when qubit 1 is set.
        targetGate = new QuGate();
        targetGate.setGateMat(sQuGate.copyGateMat());
        numOfBits = 5;
        target = 3;
        controlArray = new int[1];
        controlArray[0] = 1;
        DJ.print_("targetGate = S-Gate,"
                + " numOfBits = " + numOfBits + ", target = " + target + ", controlArray", controlArray);
        DJ.print("QuGate ciiSiGate = new QuGate(\ntargetGate, numOfBits, target, controlArray);");
        QuGate iciSiGate = new QuGate(targetGate, numOfBits, target, controlArray);
        DJ.printF("iciSiGate", iciSiGate);

        DJ._print("（５－５）②C-TゲートICIITを生成します。");
        targetGate = new QuGate();
        targetGate.setGateMat(tQuGate.copyGateMat());
        numOfBits = 5;
        target = 4;
        controlArray = new int[1];
        controlArray[0] = 1;
        DJ.print_("targetGate = T-Gate,"
                + " numOfBits = " + numOfBits + ", target = " + target + ", controlArray", controlArray);
        DJ.print("QuGate iciiTGate = new QuGate(\ntargetGate, numOfBits, target, controlArray);");
        QuGate iciiTGate = new QuGate(targetGate, numOfBits, target, controlArray);
        DJ.printF("iciiTGate", iciiTGate);

        DJ.printS(1, "QuantumAlgorithms（（５－５）③", this);
        DJ._print("５－５）③量子ビットをユニタリ・ゲートに２回適用します。");
        DJ._print("③-1量子ビットを量子ゲートiciSiとciiiTGateに、\n　それぞれ2回適用します。");
        // Diagonal controlled-phase matrices commute, so the interleaved order S, T, S, T gives
        // the same state as S twice then T twice.
        QuBit oprandQuBit = iciSiGate.apply(ciiiTciiSiH3i2_fQB);
        oprandQuBit = iciiTGate.apply(oprandQuBit);
        oprandQuBit = iciSiGate.apply(oprandQuBit);
        oprandQuBit = iciiTGate.apply(oprandQuBit);
        DJ.printF("oprandQuBit", oprandQuBit);

        DJ.printS(2, "QuantumAlgorithms（５－６）", this);
        DJ._print("（５－６）C-SゲートIICSIとC-TゲートIICITを生成し、\n　量子ビットをそれぞれ４回適用します。");
        DJ._print("（５－６）①C-SゲートIICSIを生成します。");
        targetGate = new QuGate();
        targetGate.setGateMat(sQuGate.copyGateMat());
        numOfBits = 5;
        target = 3;
        controlArray = new int[1];
        controlArray[0] = 2;
        DJ.print_("targetGate = S-Gate,"
                + " numOfBits = " + numOfBits + ", target = " + target + ", controlArray", controlArray);
        DJ.print("QuGate ciiSiGate = new QuGate(\ntargetGate, numOfBits, target, controlArray);");
        QuGate iicSiGate = new QuGate(targetGate, numOfBits, target, controlArray);
        DJ.printF("iicSiGate", iicSiGate);

        DJ._print("（５－６）②C-TゲートICIITを生成します。");
        targetGate = new QuGate();
        targetGate.setGateMat(tQuGate.copyGateMat());
        numOfBits = 5;
        target = 4;
        controlArray = new int[1];
        controlArray[0] = 2;
        DJ.print_("targetGate = T-Gate,"
                + " numOfBits = " + numOfBits + ", target = " + target + ", controlArray", controlArray);
        DJ.print("QuGate iiciTGate = new QuGate(\ntargetGate, numOfBits, target, controlArray);");
        QuGate iiciTGate = new QuGate(targetGate, numOfBits, target, controlArray);
        DJ.printF("iiciTGate", iiciTGate);

        DJ.printS(1, "QuantumAlgorithms（（５－６）③", this);
        DJ._print("５－６）③量子ビットをユニタリ・ゲートに４回適用します。");
        DJ._print("・量子ビットを量子ゲートiciSiとciiiTGateに、\n　それぞれ４回適用します。");
        for (int i = 0; i < 4; i++) {
            oprandQuBit = iicSiGate.apply(oprandQuBit);
            oprandQuBit = iiciTGate.apply(oprandQuBit);
        }
        DJ.printF("oprandQuBit", oprandQuBit);
        stepMode = true;

        DJ.printS(2, "QuantumAlgorithms（（５－７）", this);
        DJ._print("（５－７）逆フーリエ変換を行います。\n　Wゲートを３量子ビットで生成し、共役転置により逆行列にします。\n　２量子ビットの単位ゲートと相互作用させ、５量子ビットにします。");
        DJ._print("①３量子ビットのフーリエ変換用ゲートwGate(3)を生成します。");
        numOfQuBit = 3;
        DJ.print("numOfQuBit = ", numOfQuBit);

        DJ.print("QuGate w3Gate = new QuGate(QuGate.W_GATE, numOfQuBit);");
        // w3Gate is rebuilt for three qubits; its conjugate, padded with a 2-qubit identity,
        // applies the inverse transform to counting qubits 0-2 and leaves qubits 3-4 as they are.
        w3Gate = new QuGate("W_GATE", numOfQuBit);
        DJ.printF("w3Gate", w3Gate);

        DJ._print("②量子ゲートw3Gateの共役転置でw3InvGateゲートを求めます。");
        w3InvGate = w3Gate.Conjugate();
        DJ.printF("w3InvGate", w3InvGate);

        DJ.printS(1, "QuantumAlgorithms（（５－７）③", this);
        DJ._print("③２量子ビットの単位ゲートを求めます。");
        numOfQuBit = 2;
        // new QuGate(int) with 2 supplies the identity I2 used as padding.
        QuGate i2QuGate = new QuGate(numOfQuBit);
        DJ.printF("i2QuGate", i2QuGate);

        DJ._print("④w3InvGateゲートとI2ゲートを相互作用させ、\n　５量子ゲートを生成します。");
        DJ.print("w3Inv_I2ゲート = w3InvGateⓧI2");
        DJ.print(" QuGate hiGate = w3InvGate.interactQuGate(i2QuGate)");
        QuGate w3InvI2Gate = w3InvGate.interactQuGate(i2QuGate);
        DJ.printF("w3InvI2Gate", w3InvI2Gate);

        DJ.printS(1, "QuantumAlgorithms（（５－７）⑤", this);
        DJ._print("⑤量子ビットを逆フーリエ変換ゲートに適用します。");
        DJ._print("量子ビットoprandQuBitを量子ゲートw3InvI2Gateに適用します。");
        DJ.print(" oprandQuBit = w3InvI2Gate.apply(oprandQuBit);");
        // oprandQuBit has passed through H3I2, the U^1, U^2 and U^4 stages and now the inverse
        // transform; for the phase-0 eigenstate above, the counting qubits should read 000.
        oprandQuBit = w3InvI2Gate.apply(oprandQuBit);
        DJ.printF("oprandQuBit", oprandQuBit);

        DJ.printS(1, "QuantumAlgorithms（（５－８）", this);
        DJ._print("（５－８）ターゲット量子ビットをループで変化させます。\n　ターゲット量子ビットを含む量子ビットe5QBを５量子ビットで生成します。\n　その際、'1'にする確率振幅のインデックスを変化させます。");
        DJ._print("### Uゲートのコントローラが逆になっているので破棄します。 ###");
        DJ.print("QuBit e30_fQB = QuBit.unitQuBit(numOfQuBit, paId);");
        numOfQuBit = 5;
        DJ.print("numOfQuBit = " + numOfQuBit);
        // The loop runs only for i = 3, so paId = 3 is the only input; it repeats the (5-3) to
        // (5-7) pipeline on a fresh 5-qubit unit state instead of e30_fQB.
        for (int i = 3; i < 4; i++) {
            int paId = i + 0;
            DJ._print("paId = ", paId);
            QuBit e5QB = QuBit.unitQuBit(numOfQuBit, paId);
            DJ._print("①入力量子ビットe5QBを量子ゲートH3I2に適用します。");
            DJ.print("QuBit h3i2_e5QB = h3i2Gate.apply(e5QB);");
            QuBit h3_e5QB = h3i2Gate.apply(e5QB);
            DJ.printF("h3_e5QB", h3_e5QB);

            DJ._print("②量子ビットh3i2_e5QBを量子ゲートciiSiGateに適用します。");
            QuBit cSH3_e5QB = ciiSiGate.apply(h3_e5QB);

            DJ._print("③量子ビットh3i2_e5QBを量子ゲートciiiTGateに適用します。");
            QuBit oprandQB = ciiiTGate.apply(cSH3_e5QB);
            DJ.printF("cTcSH3_e5QB", oprandQB);

            DJ._print("④量子ゲートiciSiGateとiciiTGateに各々２回適用します。");
            for (int j = 0; j < 2; j++) {
                oprandQB = iciSiGate.apply(oprandQB);
                oprandQB = iciiTGate.apply(oprandQB);
            }
            DJ.printF("oprandQB", oprandQB);

            DJ._print("⑤量子ゲートiicSiGateとiiciTGateに各々４回適用します。");
            for (int j = 0; j < 4; j++) {
                oprandQB = iicSiGate.apply(oprandQB);
                oprandQB = iiciTGate.apply(oprandQB);
            }
            DJ.printF("oprandQB", oprandQB);

            DJ._print("⑥量子ビットcTcSH3_e5QBを量子ゲートw3InvI2Gateに適用します。");
            oprandQB = w3InvI2Gate.apply(oprandQB);
            DJ.printF("oprandQB", oprandQB);
        }

        DJ.printS(1, "QuantumAlgorithms（（５－９）", this);
        DJ._print("（５－９）ターゲット量子ビットをループで変化させます。\n　ターゲット量子ビットを含む量子ビットe5QBを５量子ビットで生成します。\n　その際、'1'にする確率振幅のインデックスを変化させます。");
        DJ.print("QuBit e30_fQB = QuBit.unitQuBit(numOfQuBit, paId);");
        numOfQuBit = 5;
        DJ.print("numOfQuBit = " + numOfQuBit);
        // Four passes, paId = 0..3. Compared with (5-8) the control families are swapped: the
        // control-2 gates run once, control 1 twice and control 0 four times, so U^1, U^2 and U^4
        // go to counting qubits 2, 1 and 0.
        for (int i = 0; i < 4; i++) {
            int paId = i + 0;
            DJ._print("paId = ", paId);
            QuBit e5QB = QuBit.unitQuBit(numOfQuBit, paId);
            DJ.printF(",  e5QB", e5QB);

            DJ._print("①入力量子ビットe5QBを量子ゲートH3I2に適用します。");
            DJ.print("QuBit h3i2_e5QB = h3i2Gate.apply(e5QB);");
            QuBit h3_e5QB = h3i2Gate.apply(e5QB);
            DJ.printF("h3_e5QB", h3_e5QB);

            DJ._print("②量子ビットh3i2_e5QBを量子ゲートciiSiGateに適用します。");
            QuBit cSH3_e5QB = iicSiGate.apply(h3_e5QB);

            DJ._print("③量子ビットh3i2_e5QBを量子ゲートciiiTGateに適用します。");
            QuBit oprandQB = iiciTGate.apply(cSH3_e5QB);
            DJ.printF("cTcSH3_e5QB", oprandQB);

            DJ._print("④量子ゲートiciSiGateとiciiTGateに各々２回適用します。");
            for (int j = 0; j < 2; j++) {
                oprandQB = iciSiGate.apply(oprandQB);
                oprandQB = iciiTGate.apply(oprandQB);
            }
            DJ.printF("oprandQB", oprandQB);

            DJ._print("⑤量子ゲートiicSiGateとiiciTGateに各々４回適用します。");
            for (int j = 0; j < 4; j++) {
                oprandQB = ciiSiGate.apply(oprandQB);
                oprandQB = ciiiTGate.apply(oprandQB);
            }
            DJ.printF("oprandQB", oprandQB);

            DJ._print("⑥量子ビットcTcSH3_e5QBを量子ゲートw3InvI2Gateに適用します。");
            oprandQB = w3InvI2Gate.apply(oprandQB);
            DJ.printF("oprandQB", oprandQB);
        }

        stepMode = true;
        DJ.printS(3, "QuantumAlgorithms（Ｘ）", this);
        stepMode = true;
        DJ._print("##### QuantumAlgorithmsの非繰り返し処理　ここまで　#####");
        // The closing loop runs epoch + 1 passes but does no quantum work: it times an empty span,
        // waits, and honours pause and abort.
        for (int i = 0; i <= epoch; i++) {

            startTime = System.nanoTime();
            // The non-short-circuit | evaluates both sides; with interval = 1 the left side is i %
            // 1 == 0, true on every pass, while interval = 3 would flag i = 2, 5, ... and the last
            // pass.
            intervalFlag = ((i % (interval) == (interval - 1)) | (i == epoch));

            endTime = System.nanoTime();
            double lapTime_ = (endTime - startTime) / 1000000.0;
            // startTime and endTime are read back to back, so the difference can be 0; lapTime is
            // replaced only when positive, otherwise the previous lap is added to totalTime again.
            if (lapTime_ > 0.0) {
                lapTime = lapTime_;
            }
            totalTime += lapTime;

            if (intervalFlag) {
                // wait needs this object's monitor, hence the synchronized block. wait(100L)
                // releases it for up to 100 ms per flagged pass, and if pauseFlag is set, wait()
                // then blocks until notify or notifyAll on this object, or an interrupt.
                synchronized (this) {
                    try {
                        wait(100L);
                        if (pauseFlag) {
                            wait();
                        }
                    } catch (java.lang.InterruptedException e) {
                        DJ.print("***** ERROR ***** " + this.getClass().getName() + "\n"
                                + " Exception occur in wait(sleepTime):" + e.toString());
                    }
                }

            }
            if (abortFlag) {
                DJ._print("##### Abort action requested");
                // Setting epoch to the current i makes i <= epoch false after the increment, so
                // the loop ends after this pass and the average below is divided by that i.
                epoch = i;
            }

        } // loop:i

        DJ._print_("・総実行時間：" + (totalTime / 1000.0) + " [sec]");
        // totalTime is in milliseconds, hence the /1000.0 for seconds. If an abort on the first
        // pass set epoch to 0, this double division yields Infinity or NaN instead of throwing.
        double aveTime = totalTime / epoch;
        DJ.print(", 平均実行時間：" + aveTime + " [msec/epoch]");
        // finishTime - beginTime covers the whole run since runTask, including every section, the
        // printS checkpoints and the waits.
        finishTime = System.currentTimeMillis();
        DJ.print_("・タスク処理時間：" + ((finishTime - beginTime) / 1000.0) + " [sec]");
        DJ.print(", タスク終了日時：", TimeStamp.getTimeFormated());
    }

    /**
     * 素数のリストを作成する。
     *
     * @param upperLimit 素数の上限
     * @return 素数リスト
     */
    private ArrayList<Integer> prime(int upperLimit) {
        // Trial division over odd candidates: 2 is added unconditionally, then each odd i from 3
        // to upperLimit inclusive is kept unless an odd j in 3..√i divides it. Example: 9 and 15
        // fall to 3, while 13 passes because the only odd j ≤ 3.6 is 3. For upperLimit below 3 the
        // result is just [2].
        ArrayList<Integer> primeList = new ArrayList<>();

        // 2は素数
        primeList.add(2);
        for (int i = 3; i <= upperLimit; i += 2) {
            boolean composite = false;
            // Testing up to √i is enough because a composite i has a factor no larger than √i, and
            // even divisors cannot divide an odd i; for 3, 5 and 7 the inner loop does not run, so
            // they are accepted at once.
            for (int j = 3; j <= Math.sqrt(i); j += 2) {
                if (i % j == 0) {
                    composite = true;
                    break;
                }
            }
            if (!composite) {
                primeList.add(i);
            }
        }
        return primeList;
    }

    /**
     * べき乗がint型の範囲を超えるかを判定する。
     *
     * @param a 底
     * @param b 指数
     * @param name 表示名（例："a^b"）
     * @return true: エラー、false: OK
     */
    private boolean checkPower(int a, int b, String name) {

        // Compares the double result of Math.pow with Integer.MAX_VALUE (2147483647), so an int
        // overflow is detected before the caller prints or uses the cast value. For example, 2^31
        // = 2147483648 returns true, while 8^7 = 2097152 and 2^23 = 8388608 return false; a result
        // exactly equal to the maximum passes.
        boolean errorFlag = false;

        if (Math.pow(a, b) > (double) Integer.MAX_VALUE) {
            DJ.print("***** ERROR ***** QuantumAlgorithms.checkPower(int, int, String)\n"
                    + "  " + name + ": Power is too big.");
            errorFlag = true;
        }

        return errorFlag;
    }

}
