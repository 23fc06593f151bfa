package view;

//スクリーン上の座標
class Dot {
    int e, f;  // スクリーン上の横、縦方向の座標値
    Edge minMax;
    Quad param;

    //Constructor
    Dot() {
        this.e = 0;
        this.f = 0;
    }

    Dot(int e, int f) {
        this.e = e;
        this.f = f;
    }

    /**
     * 座標(e, f)をクリアする。
     */
    void clear() {
        this.e = 0;
        this.f = 0;
    }

    void setFig(Fig fig) {
        this.e = (int) ((fig.t - fig.shiftT) / fig.magT);
        this.f = -(int) ((fig.v - fig.shiftY) / fig.magY);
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
