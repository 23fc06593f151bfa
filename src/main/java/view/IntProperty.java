/*
 * A property entry whose type string is fixed to int.
 */
package view;

class IntProperty extends Property<Integer> {
    IntProperty() {
        super();
        this.type = "int";
    }
}
