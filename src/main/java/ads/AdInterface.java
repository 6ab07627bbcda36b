/*
 * Binder interface for an ad object that declares no methods beyond IInterface.
 */
package ads;

import android.os.IInterface;

public interface AdInterface extends IInterface {
}
