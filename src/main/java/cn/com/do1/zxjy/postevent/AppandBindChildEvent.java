package cn.com.do1.zxjy.postevent;

/**
 * Posted when a child was bound or unbound, so the list of children is shown again.
 */
public class AppandBindChildEvent {
}
