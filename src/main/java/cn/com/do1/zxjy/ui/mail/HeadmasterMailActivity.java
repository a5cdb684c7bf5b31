package cn.com.do1.zxjy.ui.mail;

/**
 * The headmaster's side of the mail (teachers' app, Constants.userType 1): the letters of the
 * mailbox, each opening its details and reply.
 */
public class HeadmasterMailActivity extends ReceiverMailParentActivity {
}
