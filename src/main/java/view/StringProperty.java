/*
 * A property entry whose type string is fixed to String.
 */
package view;

class StringProperty extends Property<String> {
    StringProperty() {
        super();
        this.type = "String";
    }
}
