/*
 * Sends one mail over a raw socket. A fixed chain of SMTP commands runs in order: greeting, HELO,
 * MAIL FROM, RCPT TO, DATA, body, QUIT. Each reply is checked against the expected code, and the
 * first mismatch throws IOException. The socket is closed in finally.
 */
package cn.com.do1.zxjy.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Sends a plain-text mail through an SMTP server (no login, no TLS).
 */
public class MailUtil {

    /** One mail: the server it goes through, sender, receiver, subject and text. */
    public static class MailInfo {
        public String host;
        public int port = 25;
        public String from;
        public String to;
        public String subject;
        public String content;
    }

    public static void sendMail(MailInfo mail) throws IOException {
        Socket socket = new Socket(mail.host, mail.port);
        try {
            // Each read waits at most 30 s before throwing instead of blocking forever.
            socket.setSoTimeout(30000);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            OutputStream out = socket.getOutputStream();
            expect(in, "220");
            command(out, in, "HELO localhost", "250");
            command(out, in, "MAIL FROM:<" + mail.from + ">", "250");
            command(out, in, "RCPT TO:<" + mail.to + ">", "250");
            command(out, in, "DATA", "354");
            // Headers, a blank line, then the text. A "." after a newline is doubled so the server
            // does not take it as the end of the data. The closing "\r\n." plus the CRLF that
            // command appends forms the "\r\n.\r\n" terminator, which is answered with 250.
            String body = "From: " + mail.from + "\r\nTo: " + mail.to + "\r\nSubject: " + mail.subject
                    + "\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n"
                    + mail.content.replace("\r\n.", "\r\n..").replace("\n.", "\n..") + "\r\n.";
            command(out, in, body, "250");
            command(out, in, "QUIT", "221");
        } finally {
            socket.close();
        }
    }

    private static void command(OutputStream out, BufferedReader in, String line, String reply) throws IOException {
        out.write((line + "\r\n").getBytes("UTF-8"));
        out.flush();
        expect(in, reply);
    }

    private static void expect(BufferedReader in, String code) throws IOException {
        String line;
        // Reads one reply, which may span several lines. A line like "250-SIZE" has "-" as its
        // fourth character and continues the reply, while "250 OK" ends it. Any line that lacks
        // the code, or the end of the stream, throws.
        do {
            line = in.readLine();
            if (line == null || !line.startsWith(code)) {
                throw new IOException("SMTP: expected " + code + ", got " + line);
            }
        } while (line.length() > 3 && line.charAt(3) == '-');
    }
}
