package cn.com.do1.zxjy.enm;

/**
 * What the user may open of the school services; the value is the code the operator's skip
 * methods take (0 and 1 open the explanation page in place of a service, 2 lacks the one-to-one
 * services, 3 lacks the classroom services).
 */
public enum RoleFmc {
    /** not logged in */
    Visitor(0),
    /** logged in, no child in a class or in one-to-one lessons */
    Parent(1),
    /** a child in a class (辅导班) */
    Tutorium(2),
    /** a child in one-to-one lessons */
    OneVsOne(3),
    /** children in both */
    Ovo_And_Tut(4);

    private final int value;

    RoleFmc(int value) {
        this.value = value;
    }

    /**
     * Pass getValue(), not ordinal(), to the skip methods. The two agree only while the constants
     * stay in value order.
     */
    public int getValue() {
        return value;
    }
}
