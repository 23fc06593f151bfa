/*
 * Stores a mutable height-width pair, zeroed by default or via clear, and copies it into other
 * types on request.
 */
package view;

import java.awt.Dimension;

/**
 * 高さと幅の組
 */
class Box {
    int h, w;
    
    Box() {
        h = 0;
        w = 0;
    }
    
    Box(int height, int width) {
        h = height;
        w = width;
    }
    
    static Box box() {
        return new Box();
    }

    static Box box(int height, int width) {
        return new Box(height, width);
    }
    
    void clear() {
        h = 0;
        w = 0;
    }
    
    Dimension getDimension() {
        // AWT Dimension takes width first, so the order is swapped.
        return new Dimension(w, h);
    }
    
    Num getNum() {
        return new Num(h, w);
    }
    
    Dot getDot() {
        return new Dot(w, h);
    }
} // Box
