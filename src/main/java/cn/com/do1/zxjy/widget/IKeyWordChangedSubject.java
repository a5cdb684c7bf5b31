/*
 * Observer contract: subjects register observers, which are told to reload through updateLoading.
 */
package cn.com.do1.zxjy.widget;

/**
 * 键词改变的抽象主题
 *
 */
public interface IKeyWordChangedSubject {
	void addObserver(IKeyWorkChangedObserver observer);
	void removeObserver(IKeyWorkChangedObserver observer);
	public interface IKeyWorkChangedObserver{
		void updateLoading();
	}
}
