package parse;

import java.util.ArrayList;

import app.channel.ChannelLoader;
import chal.ChalItem;
import kind.KindItem;

/**
 * The scratch state of one channel list parse: the loader it counts channels on, the probe kind
 * reused for lookups, and the "All" list every channel goes into.
 */
public final class ChannelContext {
    public ChannelLoader loader;
    public KindItem lookupKind;
    public ArrayList<ChalItem> channels;

    public ChannelContext(ChannelLoader loader) {
        this.loader = loader;
    }
}
