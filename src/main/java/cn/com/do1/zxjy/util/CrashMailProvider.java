package cn.com.do1.zxjy.util;

/**
 * Where the crash logs are mailed to. The SMTP host is a setting (static, not final).
 */
public class CrashMailProvider {

    /**
     * These are read on each getMailInfo call, so a change to them applies to the next mail.
     */
    public static String SMTP_HOST = "smtp.edu-service.example";
    public static int SMTP_PORT = 25;
    public static String FROM = "app@edu-service.example";
    public static String TO = "crash@edu-service.example";

    private static final CrashMailProvider INSTANCE = new CrashMailProvider();

    public static CrashMailProvider getInstance() {
        return INSTANCE;
    }

    /** A mail carrying the crash log text. */
    public MailUtil.MailInfo getMailInfo(String content) {
        MailUtil.MailInfo mail = new MailUtil.MailInfo();
        mail.host = SMTP_HOST;
        mail.port = SMTP_PORT;
        mail.from = FROM;
        mail.to = TO;
        // Every crash mail carries the same subject.
        mail.subject = "Zylog.log";
        mail.content = content;
        return mail;
    }
}
