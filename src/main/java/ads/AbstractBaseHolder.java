/*
 * Abstract holder base that passes null to the BaseHolder constructor.
 */
package ads;

public abstract class AbstractBaseHolder extends BaseHolder implements HolderInterface {

    protected AbstractBaseHolder() {
        super(null);
    }

    public static final int DEFAULT_MODE = 0;
}
