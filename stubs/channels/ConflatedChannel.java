// Stand-in for kotlinx.coroutines' ConflatedChannel: keeps only the latest element sent.
package channels;

import java.util.function.Consumer;

public class ConflatedChannel<E> extends BaseChannel<E> {
    public ConflatedChannel(Consumer<? super E> onUndelivered) {
        super(1, ChannelSettings.OVERFLOW_DROP_OLDEST);
    }
}
