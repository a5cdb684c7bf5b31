package com.do1.minaim.session;

/**
 * Takes the replies of one command type straight from the chat link (BroadcastManager): process
 * while its screen is in front, processBackground in a fresh instance otherwise.
 */
public interface BroadcastProcesser {
	/**
	 * The cmdType whose replies this processer takes.
	 */
	String getCmdType();

	void process(String msg);

	/**
	 * Runs in a fresh instance, so it cannot rely on a screen's fields.
	 */
	void processBackground(String msg);
}
