/*
 * Stores named values for one owner in four separately typed maps: integers, doubles, booleans and
 * strings. Each append method creates its map on first use and then puts the value. Each set
 * method only updates a map that an append has already created, and otherwise prints a message and
 * stores nothing. Each get method reads straight from its map, so a key should be appended before
 * it is read. Construction takes a number from a counter shared by all instances and builds the
 * entity name from it.
 */
package meta;

import java.util.HashMap;
import java.util.Map;

import util.DJ;

//-------------
// 資産クラス
//-------------
public class Assets extends Entity{

    // インスタンスカウンタ
    static int numOfAssets = 0;

    // フィールド変数
    protected int assetsNo;							// 資産番号

    // 各種マップの定義
    protected Map<String,Integer> integerMap;		// 整数型マップ
    protected Map<String,Double>  doubleMap;		// 実数型マップ
    protected Map<String,Boolean> booleanMap;		// 論理型マップ
    protected Map<String,String>  textMap;			// 文字型マップ

    // コンストラクタ
    public Assets(){
        initAssets();			// Assetsの初期化
    }

    // Assetsの初期化メソッド（マップは登録時に生成）
    private void initAssets(){
        // The counter is read and then incremented, so the first instance gets 0 and the next gets
        // 1. Because the counter is static, every Assets uses up a number, including the one each
        // Domain builds.
        assetsNo = numOfAssets++;									// 番号の取得
        // The prefix stays exactly as written, so the third instance created is named Assert2.
        entityName = "Assert"+assetsNo;						// 名前の作成
        DJ.print_("Assets is created! --- ");
    }

    // 番号設定メソッド
    public void setAssetsNo(int assetsNo){
        // Changes only this number; the counter and the name built at construction keep their old
        // values.
        this.assetsNo = assetsNo;
    }

    // 番号取得メソッド
    public int getAssetsNo(){
        return assetsNo;
    }

    // 整数型マップの生成メソッド
    private void makeIntegerMap(){
        integerMap = new HashMap<>();			// Map変数の生成
    }

    // 実数型マップの生成メソッド
    private void makeDoubleMap(){
        doubleMap = new HashMap<>();			// Map変数の生成
    }

    // 論理型マップの生成メソッド
    private void makeBooleanMap(){
        booleanMap = new HashMap<>();			// Map変数の生成
    }

    // 文字型マップの生成メソッド
    private void makeTextMap(){
        textMap = new HashMap<>();				// Map変数の生成
    }

    // 資産登録メソッド群
    // 整数型資産の登録メソッド
    public void appendInteger(String key,int value){
        // Because the map is created lazily, an Assets that never receives an integer keeps a null
        // integer map.
        if (integerMap == null) makeIntegerMap();		// 整数型マップがnullの時
        integerMap.put(key, value);						// 登録
    }

    // 実数型資産の登録メソッド
    public void appendDouble(String key,double value){
        if (doubleMap == null) makeDoubleMap();			// 実数型マップがnullの時
        doubleMap.put(key, value);						// 登録
    }

    // 論理型資産の登録メソッド
    public void appendBoolean(String key,boolean flag){
        if (booleanMap == null) makeBooleanMap();		// 論理型マップがnullの時
        booleanMap.put(key, flag);						// 登録
    }

    // 文字型資産の登録メソッド
    public void appendString(String key,String text){
        if (textMap == null) makeTextMap();				// 文字型マップがnullの時
        textMap.put(key, text);							// 登録
    }

    // 整数型資産のアクセスメソッド群
    // 整数型資産の取得メソッド
    public int getIntegerValue(String key){
        // The stored Integer is unboxed to int, so the map must exist and hold the key.
        return integerMap.get(key);						// 資産値の返還
    }

    // 整数型資産の更新メソッド
    public void setIntegerValue(String key,int value){
        // Unlike appendInteger, this never creates the map, so a set before any append is dropped
        // after the message. Once the map exists, it adds or overwrites the key just as append
        // does.
        if(integerMap == null){
            DJ._print("Assets.setIntegerValue() Error:Integer asset is null. key="+key+", Value="+value+"."); return;
        }
        integerMap.put(key, value);						// 登録
    }

    // 実型資産のアクセスメソッド群
    // 実数型資産の取得メソッド
    public double getDoubleValue(String key){
        // As with integers, the Double is unboxed, so the key must have been appended first.
        return doubleMap.get(key);						// 資産値の返還
    }

    // 実数型資産の更新メソッド
    public void setDoubleValue(String key,double value){
        if(doubleMap == null){
            DJ._print("Assets.setDoubleValue() Error:Double asset is null. key="+key+", Value="+value+"."); return;
        }
        doubleMap.put(key, value);						// 登録
    }

    // 論理型資産のアクセスメソッド群
    // 論理型資産の取得メソッド
    public boolean getBooleanValue(String key){
        return booleanMap.get(key);						// 資産値の返還
    }

    // 論理型資産の更新メソッド
    public void setBooleanValue(String key,boolean flag){
        if(booleanMap == null){
            DJ._print("Assets.setBooleanValue() Error:Boolean asset is null. key="+key+", Value="+flag+"."); return;
        }
        booleanMap.put(key, flag);						// 登録
    }

    // 文字型資産のアクセスメソッド群
    // 文字型資産の取得メソッド
    public String getStringValue(String key){
        // Because the value is a String, an absent key gives null here, but the text map must
        // already exist.
        return textMap.get(key);						// 資産値の返還
    }

    // 文字型資産の更新メソッド
    public void setStringValue(String key,String text){
        if(textMap == null){
            DJ._print("Assets.setStringValue() Error:String asset is null. key="+key+", Value="+text+"."); return;
        }
        textMap.put(key, text);							// 登録
    }
}
