package app.ui;

import app.callback.StringPairListener;

@SuppressWarnings("ALl")
public final class StringPairSink implements StringPairListener {
    
    /**
     * Shared instances that differ only by kind.
     */
    public final static StringPairSink TYPE_A = new StringPairSink(0);
    public final static StringPairSink TYPE_B = new StringPairSink(1);
    
    public final int kind;
    
    public StringPairSink(int kind) {
        this.kind = kind;
    }
    
    @Override
    public final void onPair(String p0, String p1) {
        // Both kinds, and any other value, ignore the pair.
        switch (kind) {
            case 0:
                break;
            case 1:
                break;
        }
    }
}
