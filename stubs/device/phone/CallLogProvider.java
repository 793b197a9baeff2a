// Stand-in for the phone's call log provider (authority call_log, CallLog.Calls.CONTENT_URI).
package phone;

public class CallLogProvider extends TableProvider {

    public CallLogProvider() {
        super("calls", "number TEXT, type INTEGER, date INTEGER, duration INTEGER");
    }
}
