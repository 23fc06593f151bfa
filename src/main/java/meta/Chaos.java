/*
 * Specializes Domain as the root type that the ancestor walk stops at, with its own
 * self-description.
 */
package meta;

import util.DJ;

//-----------------------
// メタクラス Chaos
//-----------------------
public class Chaos extends Domain{

    // コンストラクタ
    public Chaos(){
        initChaos();
    }

    // Chaosの初期化
    private void initChaos(){
        entityName = "Domain"+domainNo;					// 名前の作成
        DJ.print("Chaos is created!");
    }

    // 自己定義メソッド
    @Override
    public String whoAreYou(){
        // getName gives the qualified name meta.Chaos, unlike the simple name that Domain reports.
        String who = this.getClass().getName();
        String child ="none";
        if(!childDomainList.isEmpty()) child = childDomainList.get(0).getEntityName();
        return " I'm a chaos; "+entityName+", Class:"+who+", Child:"+child;
    }
}
