/*
 * ReportedException built from a message alone, passing fixed extra arguments null, false and 1.
 */
package ads;

public final class ExceptionWithMessage extends ReportedException {
    public ExceptionWithMessage(String str) {
        super(str, null, false, 1);
    }
}
