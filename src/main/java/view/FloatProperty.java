/*
 * Extends Property, setting its type field to "float" after the base constructor runs.
 */
package view;

class FloatProperty<Float> extends Property {
    FloatProperty() {
        super();
        this.type = "float";
    }
}
