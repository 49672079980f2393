package app.ui;

import listener.CredentialsListener;

import app.loader.HomeDataLoader;

@SuppressWarnings("ALl")
public final class StringPairSink implements CredentialsListener {
    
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
    public final void onCredentials(String accountId, String password) {
        // Kind 0 logs in with the pair, kind 1 registers it; any other value ignores it.
        switch (kind) {
            case 0:
                HomeDataLoader.getInstance().login(accountId, password);
                break;
            case 1:
                HomeDataLoader.getInstance().register(accountId, password);
                break;
        }
    }
}
