// Stand-in for kotlinx.coroutines' thread-context helpers: context elements that install a
// thread-local value while a coroutine runs on a thread, and put the old one back afterwards.
package kotlinx.coroutines.internal;

import kotlin.coroutines.CoroutineContext;

import java.util.ArrayList;
import java.util.List;

public final class t_2 {
    private t_2() {}

    /** The saved state when the context has no thread-context elements. */
    public static final Symbol a_5 = new Symbol("NO_THREAD_ELEMENTS");

    /** A context element with a per-thread value. */
    public interface Element extends CoroutineContext.Element {
        /** Installs this element's value on the current thread and returns the value it replaced. */
        Object updateThreadContext(CoroutineContext context);

        void restoreThreadContext(CoroutineContext context, Object oldState);
    }

    private static final class Saved {
        final List<Element> elements;
        final Object[] oldStates;

        Saved(List<Element> elements) {
            this.elements = elements;
            this.oldStates = new Object[elements.size()];
        }
    }

    /** How many thread-context elements ctx holds (an Integer, the usual countOrElement). */
    public static Object c(CoroutineContext ctx) {
        return ctx.fold(0, (count, element) -> element instanceof Element ? count + 1 : count);
    }

    /**
     * Installs the values of ctx's thread-context elements and returns what is needed to undo it;
     * countOrElement is a count from c, an element, or null (then it is counted here).
     */
    public static Object b(CoroutineContext ctx, Object countOrElement) {
        if (countOrElement == null) {
            countOrElement = c(ctx);
        }
        if (Integer.valueOf(0).equals(countOrElement)) {
            return a_5;
        }
        List<Element> elements = new ArrayList<>();
        if (countOrElement instanceof Element) {
            elements.add((Element) countOrElement);
        } else {
            ctx.fold(elements, (list, element) -> {
                if (element instanceof Element) {
                    list.add((Element) element);
                }
                return list;
            });
        }
        Saved saved = new Saved(elements);
        for (int i = 0; i < elements.size(); i++) {
            saved.oldStates[i] = elements.get(i).updateThreadContext(ctx);
        }
        return saved;
    }

    /** Undoes b: restores each element's old value, last installed first. */
    public static void a(CoroutineContext ctx, Object oldState) {
        if (oldState == a_5 || !(oldState instanceof Saved)) {
            return;
        }
        Saved saved = (Saved) oldState;
        for (int i = saved.elements.size() - 1; i >= 0; i--) {
            saved.elements.get(i).restoreThreadContext(ctx, saved.oldStates[i]);
        }
    }
}
