// Stand-in for the Sunmi printer service AIDL callback (woyou.aidlservice.jiuiv5.ICallback);
// the app always passes null, so it has no members.
package woyou.aidlservice.jiuiv5;

import android.os.IInterface;

public interface ICallback extends IInterface {
}
