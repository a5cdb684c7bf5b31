package com.do1.minaim.session;

import android.content.pm.PackageManager;

import com.do1.minaim.parent.util.Log;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

/**
 * The chat link's mina handler: hands each received line to the callback (SessionManager) and
 * reports a closed link, a silent link and errors.
 */
public class ClientHandler extends IoHandlerAdapter {

	/** What the link reports to; SessionManager connects, registers and dispatches the lines. */
	public interface Callback {
		void initSession(String reson);

		void clearConnection();

		void connected() throws PackageManager.NameNotFoundException;

		void loggedIn();

		void loggedOut();

		void disconnected(String reason);

		void error(String message);

		void messageReceived(String message);
	}

	private final Callback callback;

	public ClientHandler(Callback callback) {
		this.callback = callback;
	}

	@Override
	public void messageReceived(IoSession session, Object message) throws Exception {
		// The codec in front of this handler hands each line over as text.
		callback.messageReceived(message.toString());
	}

	@Override
	public void sessionClosed(IoSession session) throws Exception {
		// Every closed link goes to disconnected, whatever closed it.
		callback.disconnected("连接已关闭");
	}

	/** Nothing arrived for the reader idle time (the server answers every ping): connect again. */
	@Override
	public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
		// Only reader idle reconnects; writer idle and both-idle are ignored here.
		if (status == IdleStatus.READER_IDLE) {
			callback.initSession("长时间未收到服务器数据，决定重连");
		}
	}

	@Override
	public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
		// Logged with the stack trace, which Zylog.log keeps while needServersYN is on. The link
		// is not closed here.
		Log.e("连接异常：" + cause.getMessage(), cause);
		callback.error(cause.getMessage());
	}
}
