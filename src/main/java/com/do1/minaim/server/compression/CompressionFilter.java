/*
 * Compresses outgoing IoBuffers and inflates incoming ones for a mina session. onPreAdd gives the
 * session its own Deflater and Inflater as attributes, and onPostRemove ends them. Compression
 * state therefore carries from one message to the next, and both ends must keep the stream in
 * order. Messages that are not buffers pass through unchanged.
 */
package com.do1.minaim.server.compression;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.filterchain.IoFilterAdapter;
import org.apache.mina.core.filterchain.IoFilterChain;
import org.apache.mina.core.session.AttributeKey;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.core.write.DefaultWriteRequest;
import org.apache.mina.core.write.WriteRequest;

/**
 * Compresses the chat link once the server agrees (useCompression in the REG reply): each
 * direction is one zlib stream, flushed (SYNC_FLUSH) after every write.
 */
public class CompressionFilter extends IoFilterAdapter {
	private static final AttributeKey DEFLATER = new AttributeKey(CompressionFilter.class, "deflater");
	private static final AttributeKey INFLATER = new AttributeKey(CompressionFilter.class, "inflater");

	@Override
	public void onPreAdd(IoFilterChain parent, String name, NextFilter nextFilter) throws Exception {
		IoSession session = parent.getSession();
		// Set before the filter sees any traffic; messageReceived and filterWrite both depend on
		// these attributes.
		session.setAttribute(DEFLATER, new Deflater());
		session.setAttribute(INFLATER, new Inflater());
	}

	@Override
	public void onPostRemove(IoFilterChain parent, String name, NextFilter nextFilter) throws Exception {
		IoSession session = parent.getSession();
		((Deflater) session.removeAttribute(DEFLATER)).end();
		((Inflater) session.removeAttribute(INFLATER)).end();
	}

	@Override
	public void messageReceived(NextFilter nextFilter, IoSession session, Object message) throws Exception {
		if (!(message instanceof IoBuffer)) {
			nextFilter.messageReceived(session, message);
			return;
		}
		Inflater inflater = (Inflater) session.getAttribute(INFLATER);
		byte[] out = inflate(inflater, (IoBuffer) message);
		// A chunk that completes no output is not passed on; its bytes stay in the inflater until
		// later chunks finish them.
		if (out.length > 0) {
			nextFilter.messageReceived(session, IoBuffer.wrap(out));
		}
	}

	@Override
	public void filterWrite(NextFilter nextFilter, IoSession session, WriteRequest writeRequest) throws Exception {
		Object message = writeRequest.getMessage();
		if (!(message instanceof IoBuffer)) {
			nextFilter.filterWrite(session, writeRequest);
			return;
		}
		Deflater deflater = (Deflater) session.getAttribute(DEFLATER);
		byte[] out = deflate(deflater, (IoBuffer) message);
		// The compressed buffer keeps the original future and destination, so the writer's
		// completion still fires.
		nextFilter.filterWrite(session, new DefaultWriteRequest(IoBuffer.wrap(out), writeRequest.getFuture(),
				writeRequest.getDestination()));
	}

	/**
	 * static synchronized locks on the class, so the deflate and inflate calls of every session
	 * run one at a time.
	 */
	static synchronized byte[] deflate(Deflater deflater, IoBuffer in) {
		byte[] input = new byte[in.remaining()];
		in.get(input);
		deflater.setInput(input);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		do {
			// SYNC_FLUSH writes out all pending output, so the peer can decode each write without
			// waiting. A full buffer means more may follow: 10000 output bytes come out as 4096,
			// 4096 and 1808, and the loop then stops.
			n = deflater.deflate(buf, 0, buf.length, Deflater.SYNC_FLUSH);
			out.write(buf, 0, n);
		} while (n == buf.length);
		return out.toByteArray();
	}

	static synchronized byte[] inflate(Inflater inflater, IoBuffer in) throws DataFormatException {
		byte[] input = new byte[in.remaining()];
		in.get(input);
		inflater.setInput(input);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		// inflate returns 0 once it needs more input or the stream ends, which ends the loop.
		while ((n = inflater.inflate(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
