// Stand-in for the phone's SMS provider (authority sms, content://sms/inbox).
package phone;

public class SmsProvider extends TableProvider {

    public SmsProvider() {
        super("inbox", "thread_id INTEGER, address TEXT, date INTEGER, body TEXT");
    }
}
