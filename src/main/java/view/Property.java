/*
 * Generic holder for one property line: a type string, a name, a typed value and a comment.
 * Subclasses set the type string in their constructors. The accessors read and write the fields
 * directly.
 */
package view;

/**
 * プロパティファイルの１項目(型、名前、値、コメント)。
 *
 * @param <T> 値の型
 */
class Property<T> {
    String type;     // 型
    String name;     // 名前
    T value;         // 値
    String comment;  // コメント

    /**
     * type stays null unless a subclass or setType fills it.
     */
    Property() {
    }

    String getType() {
        return type;
    }

    void setType(String type) {
        this.type = type;
    }

    String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    T getValue() {
        return value;
    }

    void setValue(T value) {
        this.value = value;
    }

    String getComment() {
        return comment;
    }

    void setComment(String comment) {
        this.comment = comment;
    }
}
