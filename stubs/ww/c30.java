// Stand-in for the analytics SDK's observer set (Java, so that its shared instance p is read as the app expects).
package ww;

public class c30 {
    public static c30 p;
    public final Object a = new Object(), b = new Object(), c = new Object(), d = new Object(), e = new Object(),
            f = new Object(), g = new Object(), h = new Object(), i = new Object(), j = new Object(), k = new Object(),
            l = new Object(), m = new Object(), n = new Object(), o = new Object();
}
