/*
 * Holds an integer screen position and converts a plotted Fig value into it.
 */
package view;

//スクリーン上の座標
class Dot {
    int x, y;  // スクリーン上の横、縦方向の座標値
    Edge minMax;
    Quad param;

    //Constructor
    Dot() {
        this.x = 0;
        this.y = 0;
    }

    Dot(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * 座標(x, y)をクリアする。
     */
    void clear() {
        this.x = 0;
        this.y = 0;
    }

    void setFig(Fig fig) {
        // Subtract the shift, divide by the scale, then truncate to int; y is negated so larger
        // values go up. Example: t 10, shiftT 2, magT 2 gives x 4; v 5, shiftY 1, magY 2 gives y
        // -2.
        this.x = (int) ((fig.t - fig.shiftT) / fig.magT);
        this.y = -(int) ((fig.v - fig.shiftY) / fig.magY);
    }

    /**
     * Factory 1
     * 原点(0, 0) を返す。
     */
    static Dot dot() {
        return new Dot();
    }

    /**
     * Factory 2
     * 座標を指定してDotを返す。
     */
    static Dot dot(int x, int y) {
        return new Dot(x, y);
    }
}
