/*
 * Moves focus after content has loaded and is posted by the browse page's content consumer. Mode 0
 * focuses the first visible cell of the content grid, and any other mode sends focus back to the
 * remembered category item. The fragment is reached through the consumer's owner when the runnable
 * runs, not when it is posted.
 */
package app.actor;

/**
 * 焦点设置Runnable实现
 * 使用mode区分不同的焦点设置操作
 */
public final class FocusRunnable implements Runnable {
    public final MovieBrowseFragment.ContentConsumer owner;
    public final int mode;

    public FocusRunnable(MovieBrowseFragment.ContentConsumer owner,int mode){
        this.owner = owner;
        this.mode = mode;
    }
    public void run() {
        switch (mode) {
            case 0:
                // 内容列表第一项获取焦点
                owner.owner.contentList.getChildAt(0).requestFocus();
                break;
            default:
                // 分类列表项获取焦点
                owner.owner.focusedKindItem.requestFocus();
                break;
        }
    }
}
