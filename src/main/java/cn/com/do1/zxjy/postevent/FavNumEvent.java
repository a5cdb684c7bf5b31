package cn.com.do1.zxjy.postevent;

/**
 * Posted when the number of collected articles (Constants.favCount) changed.
 */
public class FavNumEvent {
}
