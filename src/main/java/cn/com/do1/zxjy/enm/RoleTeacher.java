package cn.com.do1.zxjy.enm;

/**
 * Which kind of lessons a user takes part in: one-to-one, classes (辅导班), or both.
 */
public enum RoleTeacher {
    /**
     * There is no code on these; ordinal() changes if the declaration order changes.
     */
    OneVsOne,
    Tutorium,
    Ovo_And_Tut
}
