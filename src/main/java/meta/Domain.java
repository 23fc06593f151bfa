/*
 * Builds a tree of domains in which each node keeps lists of its children and parents, linked both
 * ways by registerDomain. The ancestor lookup climbs through the first parent only, until it
 * reaches a node without parents or a Chaos. The all-domain lookup starts at the last ancestor
 * found and collects every descendant depth-first. Print methods turn these lists into
 * comma-separated names through getDomainNames. Each node also gets its own Assets and a number
 * from a counter that all Domain subclasses share.
 */
package meta;

import java.util.ArrayList;

import util.DJ;

//-------------
// ドメインクラス
//-------------
public class Domain extends Entity{

    // インスタンスカウンタ
    static int numOfDomain = 0;

    // フィールド変数
    protected int domainNo;							// 継承先のドメイン番号
    protected ArrayList<Domain> childDomainList;	// 子ドメインのリスト
    protected ArrayList<Domain> parentDomainList;	// 親ドメインのリスト
    /**
     * Holds only this domain, which is added at construction; nothing else in the class adds to
     * it.
     */
    private ArrayList<Domain> domainTree;			// ドメインツリー
    private Assets assets;                          // 資産取得用

    // コンストラクタ
    public Domain(){
        initDomain();		// ドメインの初期化
    }

    // Domainの初期化メソッド
    private void initDomain(){
        // Chaos shares this counter because its constructor runs this first, and the first domain
        // created is Domain0.
        domainNo = numOfDomain++;						// 番号の取得
        entityName = "Domain"+domainNo;					// 名前の作成
        childDomainList = new ArrayList<>();		// 子ドメインリストの作成
        parentDomainList = new ArrayList<>();		// 親ドメインリストの作成
        domainTree = new ArrayList<>();				// ドメインリストの作成
        domainTree.add(this);							// 自己の登録
        // Each domain constructs its own Assets, which also advances that class's counter;
        // setAssets can replace it.
        assets = new Assets();                          // 資産の生成
        DJ.print_("Domain is created! --- ");
    }

    // 番号設定メソッド
    public void setDomainNo(int domainNo){
        // Changes only the number; the name built from the old number stays.
        this.domainNo = domainNo;
    }

    // 番号取得メソッド
    public int getDomainNo(){
        return domainNo;
    }

    // ドメイン登録メソッド
    public void registerDomain(Domain domain){
        // Both directions are linked so that walks work upward and downward. Registering the same
        // child twice adds it twice to each list, and it then appears twice in the all-domain
        // list.
        childDomainList.add(domain);							// 子ドメインの登録
        (domain.parentDomainList).add(this);					// 親ドメインの登録
        DJ.print("Domain is added!");
    }

    // 自己定義メソッド
    public String whoAreYou(){
        String who = this.getClass().getSimpleName();				// クラス名の取得
        String parent ="none", child ="none";
        // Only the first parent and the first child are reported, even when a list holds more.
        if(!parentDomainList.isEmpty()) parent = parentDomainList.get(0).getEntityName();
        if(!childDomainList.isEmpty()) child = childDomainList.get(0).getEntityName();
        return "Name:" + entityName + ", Class:"+who+", Parent:"+parent+", Child:"+child;
    }

    // 下位ドメインメソッド
    public ArrayList<Domain> getChildDomainList(){
        return childDomainList;
    }

    // 先祖ドメイン参照メソッド
    public ArrayList<Domain> getAncestorList(){
        ArrayList<Domain> ancestorList = new ArrayList<>();
        ancestorList = getAncestorDomain(this, ancestorList);
        return ancestorList;
    }

    // 先祖ドメインのリスト取得メソッド
    private ArrayList<Domain> getAncestorDomain(Domain aDomain, ArrayList<Domain> ancestorList){
        // Take a Chaos C, its child A and A's child B. Calling from B adds A, then C, then stops
        // because C is a Chaos, giving [A, C] with the nearest parent first.
        if(aDomain.parentDomainList == null){							// ドメインリストがnull
            DJ._print("There are no parent-domain list.");
            DJ.print("Domain name:"+aDomain.getEntityName());
            return ancestorList;
        }else{
            DJ.print("Domain name:"+aDomain.getEntityName());
        }
        if(aDomain.parentDomainList.size() < 1) {					// 親ドメインが存在しない
            if(aDomain instanceof Chaos) DJ.print("This domain is Chaos.");		// Chaos
            return ancestorList;
        }
        // Only the first parent is followed, so a domain registered under several parents traces a
        // single line.
        Domain parentDomain = aDomain.parentDomainList.get(0);
        if(parentDomain == null){									// 親ドメインがnull
            DJ._print("Parent domain is null.");
        }else{
            DJ.print("Parent-domain name:"+parentDomain.getEntityName());
            ancestorList.add(parentDomain);							// 親ドメインの登録
            // Reaching a Chaos ends the climb even if that Chaos has parents of its own.
            if(parentDomain instanceof Chaos){					// Chaosに到達
                DJ._print("Root domain is Chaos.");
            }else{
                ancestorList = getAncestorDomain(parentDomain,ancestorList);
            }
        }
        return ancestorList;
    }

    // 全ドメイン参照メソッド
    public ArrayList<Domain> getAllDomain(){
        ArrayList<Domain> allDomainList = new ArrayList<>();
        ArrayList<Domain> AncestorList = getAncestorList();
        int size = AncestorList.size();
        // With ancestors [A, C], C becomes the top, while a domain with no parents is its own top.
        Domain topDomain = size > 0 ? AncestorList.get(size - 1) : this;	// 先祖がなければ自身が最上位
        allDomainList = appendChildDomain(topDomain,allDomainList);
        return allDomainList;
    }

    // リストへの子ドメインの登録メソッド
    private ArrayList<Domain> appendChildDomain(Domain aDomain,ArrayList<Domain> domainList){
        // The node is added before its children, in pre-order. A root C with children A then D,
        // where A has child B, yields [C, A, B, D].
        domainList.add(aDomain);
        if(aDomain.childDomainList == null) {
            DJ._print("Domain.appendChildDomain(): Domain["+aDomain.getEntityName()+"] is null."); return domainList;
        }
        int numOfChildren = aDomain.childDomainList.size();
        if(numOfChildren < 1){
            DJ._print("Domain.appendChildDomain(): Domain["+aDomain.getEntityName()+"] has no child."); return domainList;
        }
        for(int i=0 ;  i<numOfChildren ; i++) {
            Domain aChildDomain = aDomain.childDomainList.get(i);
            // The return value is ignored because the same list is filled in place.
            appendChildDomain(aChildDomain, domainList);
        }
        return domainList;
    }

    // 自分自身のドメインメソッド
    public ArrayList<Domain> getDomailTree(){
        // Returns the field itself, so changes made by a caller alter this domain's list.
        return domainTree;
    }

    // ドメイン名表示メソッド
    public static String getDomainNames(ArrayList<Domain> aDomainList){
        StringBuilder sb = new StringBuilder("Domain names:");
        // Index 0 is read directly, so the list must be non-empty; the print methods check the
        // size before calling.
        sb.append(aDomainList.get(0).entityName);
        for(int i=1 ; i<aDomainList.size() ; i++) sb.append(", ").append(aDomainList.get(i).entityName);
        sb.append(".");
        return sb.toString();
    }

    // 先祖ドメイン表示メソッド
    public void printAncestorList(){
        ArrayList<Domain> anAncestorList = getAncestorList();
        DJ.print_("先祖系統：");
        if(anAncestorList.size() < 1){
            DJ.print("There are no ancestor.");
            return;
        }
        DJ.print(getDomainNames(anAncestorList));
    }

    // 子ドメイン表示メソッド
    public void printChildList(){
        DJ.print_("子領域系統：");
        if(childDomainList.size() < 1){
            DJ.print("There are no child.");
            return;
        }
        DJ.print(getDomainNames(childDomainList));
    }

    // 全ドメイン表示メソッド
    public void printAllDomain(){
        ArrayList<Domain> allDomainList = getAllDomain();
        if(allDomainList == null){
            DJ._print("Domain.printAllDomain(): All-Domain-List is null."); return;
        }
        if(allDomainList.size() < 1){
            DJ._print("Domain.printAllDomain(): There are no Domain."); return;
        }
        DJ.print_("全領域系統：");
        DJ.print(getDomainNames(allDomainList));
    }

    // 資産設定メソッド
    public void setAssets(Assets assets){
        this.assets = assets;
    }

    // 資産取得メソッド
    public Assets getAssets(){
        return assets;
    }
}
