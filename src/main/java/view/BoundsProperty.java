/*
 * Tags a property as bounds by setting the inherited type to "Bounds".
 */
package view;

class BoundsProperty<Rectangle> extends Property {

    BoundsProperty() {
        super();
        type = "Bounds";
    }
}
