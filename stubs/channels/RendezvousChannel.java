// Stand-in for kotlinx.coroutines' RendezvousChannel: no buffer, a send waits for a receiver.
package channels;

import java.util.function.Consumer;

public class RendezvousChannel<E> extends BaseChannel<E> {
    public RendezvousChannel(Consumer<? super E> onUndelivered) {
        super(0, ChannelSettings.OVERFLOW_SUSPEND);
    }
}
