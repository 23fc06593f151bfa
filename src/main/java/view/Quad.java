package view;

/**
 * ４つの値の組(Dot.paramの型)。
 */
class Quad {
}
