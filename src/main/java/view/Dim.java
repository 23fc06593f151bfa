/*
 * Holds a mutable pair of float x and y values, built through static factories that default both
 * to zero, and reset to zero in place.
 */
package view;

class Dim {
    float x;  // コンテンツにおけるX軸の値
    float y;  // コンテンツにおけるY軸の値

    //Constructor
    Dim() {
        x = 0;
        y = 0;
    }

    Dim(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Factory 1
     * Contentの次元の生成:コンテンツのサイズを指定する。
     */
    static Dim dim() {
        return new Dim();
    }

    /**
     * Factory 2
     * Contentの次元の生成:コンテンツのサイズを指定する。
     */
    static Dim dim(float x, float y) {
        return new Dim(x, y);
    }

    /**
     * 次元(x, y)をクリアする。
     */
    void clear() {
        // Clears in place, so every reference to this same instance then sees zeros.
        this.x = 0;
        this.y = 0;
    }
}
