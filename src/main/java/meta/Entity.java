/*
 * Abstract base that holds one name string for a subclass, with a plain setter and getter.
 */
package meta;

//------------------
// 実体クラス
//------------------
public abstract class Entity {

    // フィールド変数
    protected String entityName;					// 名前

    // 名前設定メソッド
    public void setEntityName(String entityName){
        this.entityName = entityName;
    }

    // Entity名参照メソッド
    public String getEntityName(){
        return entityName;
    }
}
