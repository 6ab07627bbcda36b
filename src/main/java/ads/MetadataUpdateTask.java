/*
 * Runs a reflected method on the input value and time range, parses its string result into
 * TimingValues, and writes them into the record builder while holding the builder's lock. The
 * first value is always written; the second and third only when they are not negative. The method
 * and builder fields come from the superclass.
 */
package ads;

import java.lang.reflect.InvocationTargetException;

public final class MetadataUpdateTask extends ReflectiveTask {
    public final InputData input;
    public final long start;
    public final long end;

    @Override
    public final void execute() throws IllegalAccessException, InvocationTargetException {
        InputData input = this.input;
        // With no input the task does nothing, not even calling the reflected method.
        if (input != null) {
            // A null receiver means the reflected method must be static, and its return must be a
            // String or the cast fails.
            String data = (String) method.invoke(null, input.value, this.start, this.end);
            TimingValues claims = new TimingValues(data);
            // Locking on the builder keeps the copy check and the field writes together for any
            // other code that also locks it.
            synchronized (this.builder) {
                MetadataRecordBuilder builder = this.builder;
                // When the builder has been built, copyOnWrite() runs and isBuilt is cleared
                // before instance is changed, so the later checks in this block find it false and
                // copy at most once.
                if (builder.isBuilt) {
                    builder.copyOnWrite();
                    builder.isBuilt = false;
                }
                MetadataRecord.setValue((MetadataRecord) builder.instance, claims.value);
                // A negative secondValue leaves the record's second value unchanged, while zero is
                // written.
                if (claims.secondValue >= 0) {
                    MetadataRecordBuilder secondBuilder = this.builder;
                    if (secondBuilder.isBuilt) {
                        secondBuilder.copyOnWrite();
                        secondBuilder.isBuilt = false;
                    }
                    MetadataRecord.setSecondValue((MetadataRecord) secondBuilder.instance, claims.secondValue);
                }
                if (claims.thirdValue >= 0) {
                    MetadataRecordBuilder thirdBuilder = this.builder;
                    if (thirdBuilder.isBuilt) {
                        thirdBuilder.copyOnWrite();
                        thirdBuilder.isBuilt = false;
                    }
                    MetadataRecord.setThirdValue((MetadataRecord) thirdBuilder.instance, claims.thirdValue);
                }
            }
        }
    }

    public MetadataUpdateTask(TaskContext context, TaskConfig config, int mode, InputData input, long start, long end) {
        super(context, "", "", config, mode, 11);
        this.input = input;
        this.start = start;
        this.end = end;
    }
}
