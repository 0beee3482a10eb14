// Stand-in for kotlinx.coroutines' unlimited channel: sends never wait.
package channels;

import java.util.function.Consumer;

public class UnlimitedChannel<E> extends BaseChannel<E> {
    public UnlimitedChannel(Consumer<? super E> onUndelivered) {
        super(Integer.MAX_VALUE, ChannelSettings.OVERFLOW_SUSPEND);
    }
}
