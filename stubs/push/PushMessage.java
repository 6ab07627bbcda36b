package push;

import collection.ArrayMapBase;

/** Stand-in for the push client's message: its data payload. */
public class PushMessage {
    private final ArrayMapBase data;

    public PushMessage(ArrayMapBase data) {
        this.data = data;
    }

    public ArrayMapBase getData() {
        return data;
    }
}
