package cn.com.do1.zxjy.bean;

/**
 * 群资料里的成员（与 GroupMemberInfo 同为群成员）
 */
public class MemberListInfo extends GroupMemberInfo {
}
