package symbols;

/** Stand-in for the coroutine library's state symbol: a named marker. */
public final class StateSymbol {
    public final String symbol;
    public final int kind;

    public StateSymbol(String symbol, int kind) {
        this.symbol = symbol;
        this.kind = kind;
    }
}
