/*
 * Extends Property, setting its type field to "double" after the base constructor runs.
 */
package view;

class DoubleProperty<Double> extends Property {
    DoubleProperty() {
        super();
        this.type = "double";
    }
}
