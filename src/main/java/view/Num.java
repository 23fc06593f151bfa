/*
 * Pairs a vertical count h with a horizontal count w.
 */
package view;

/**
 * 縦と横の個数の組
 */
class Num {
    int h, w;

    Num(int height, int width) {
        h = height;
        w = width;
    }
}
