// Stand-in for kotlinx.coroutines' JobImpl (what Job() makes): a context element, child of an
// optional parent.
package kotlinx.coroutines;

import coroutines.CoroutineContext;

public class h1 implements CoroutineContext.Element {
    public static final CoroutineContext.Key<h1> KEY = new CoroutineContext.Key<h1>() {};

    public h1(h1 parent) {
    }

    @Override
    public CoroutineContext.Key<?> getKey() {
        return KEY;
    }
}
