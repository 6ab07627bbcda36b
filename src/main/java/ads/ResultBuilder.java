package ads;

public final class ResultBuilder extends ArrayBuilder {
    public ResultBuilder() {
        super(4);
    }

    // The capacity argument is ignored; both constructors start with room for four elements.
    public ResultBuilder(int i) {
        super(4);
    }

    public final FrozenList build() {
        this.shared = true;
        return FrozenList.fromArray(this.items, this.count);
    }

    @Override
    public final androidx.activity.result.c_2 g(Object element) {
        append(element);
        return this;
    }
}
