package view;

/**
 * 図(コンテンツ)上の点と、その点をスクリーン座標に変換する係数。
 * Dot.setFig()でスクリーン上の原点からの座標に変換する。
 */
class Fig {
    float t, v;            // 横軸、縦軸の値
    float shiftT, shiftY;  // 原点における横軸、縦軸の値
    float magT, magY;      // １画素あたりの横軸、縦軸の値
}
