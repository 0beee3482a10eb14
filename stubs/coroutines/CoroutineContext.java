// Stand-in for the Kotlin standard library's CoroutineContext: an immutable set of elements, one
// per key.
package coroutines;

import java.util.function.BiFunction;

public interface CoroutineContext {
    <E extends Element> E get(Key<E> key);

    <R> R fold(R initial, BiFunction<R, Element, R> operation);

    CoroutineContext minusKey(Key<?> key);

    /** This context with the elements of context added, those of context winning on equal keys. */
    default CoroutineContext plus(CoroutineContext context) {
        if (context == EmptyContext.INSTANCE) {
            return this;
        }
        return context.fold(this, (acc, element) -> {
            CoroutineContext rest = acc.minusKey(element.getKey());
            return rest == EmptyContext.INSTANCE ? element : new CombinedContext(rest, element);
        });
    }

    interface Key<E extends Element> {
    }

    interface Element extends CoroutineContext {
        Key<?> getKey();

        @Override
        @SuppressWarnings("unchecked")
        default <E extends Element> E get(Key<E> key) {
            return getKey() == key ? (E) this : null;
        }

        @Override
        default <R> R fold(R initial, BiFunction<R, Element, R> operation) {
            return operation.apply(initial, this);
        }

        @Override
        default CoroutineContext minusKey(Key<?> key) {
            return getKey() == key ? EmptyContext.INSTANCE : this;
        }
    }
}
