/*
 * Turns task lifecycle callbacks into recorded codes. When the task type has an entry in the map,
 * onStart, onSuccess and onFailure each record that entry's start, success or failure code on the
 * EventRecorder; onUpdate records nothing.
 */
package ads;

import java.util.Map;

public final class ActionDispatcher implements TaskListener {
    /**
     * Raw map from TaskType to TaskCodes. Every value read is cast to TaskCodes, and a type with
     * no entry produces no record.
     */
    public final Map actionMap;
    public final EventRecorder sink;

    public ActionDispatcher(EventRecorder sink, Map map) {
        this.actionMap = map;
        this.sink = sink;
    }

    @Override // ads.TaskListener
    public final void onSuccess(TaskType type, String str) {
        if (this.actionMap.containsKey(type)) {
            this.sink.record(((TaskCodes) this.actionMap.get(type)).successCode);
        }
    }

    @Override // ads.TaskListener
    public final void onUpdate(String str) {
    }

    @Override // ads.TaskListener
    public final void onFailure(TaskType type, String str, Throwable th) {
        if (this.actionMap.containsKey(type)) {
            this.sink.record(((TaskCodes) this.actionMap.get(type)).failureCode);
        }
    }

    @Override // ads.TaskListener
    public final void onStart(TaskType type, String str) {
        if (this.actionMap.containsKey(type)) {
            this.sink.record(((TaskCodes) this.actionMap.get(type)).startCode);
        }
    }
}
