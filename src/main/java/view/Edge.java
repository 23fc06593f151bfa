package view;

/**
 * 最小値と最大値の組(Dot.minMaxの型)。
 */
class Edge {
}
