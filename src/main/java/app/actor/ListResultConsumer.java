/*
 * Two shared instances choose the branch by kind. LIST_CONSUMER (0) casts the value to a List,
 * while ERROR_CONSUMER (1), and any other kind, casts it to a Throwable, so a value of the wrong
 * type fails the cast.
 */
package app.actor;

import java.util.List;

public final class ListResultConsumer implements io.reactivex.functions.Consumer {
    public static final ListResultConsumer LIST_CONSUMER = new ListResultConsumer(0);
    public static final ListResultConsumer ERROR_CONSUMER = new ListResultConsumer(1);
    public final int kind;

    public ListResultConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object obj) {
        switch (kind) {
            case 0: {
                List items = (List) obj;
                break;
            }
            default: {
                Throwable t = (Throwable) obj;
                break;
            }
        }
        int requestCode = SearchFragment.REQUEST_CODE;
    }
}
