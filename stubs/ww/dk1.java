// Stand-in for the mobile ads SDK's preferences holder (Java, so that its shared instance b is read as the app
// expects): a() keeps the context it is started with.
package ww;

import android.content.Context;

public class dk1 {
    public static dk1 b;
    public Context context;

    public void a(Context context, Object extra) {
        this.context = context;
    }
}
