/*
 * Moves focus after search results have loaded and is posted by the results consumer. Mode 0
 * focuses the first visible cell of the results grid, and any other mode focuses the search icon.
 * The fragment is read through the consumer's owner when the runnable runs.
 */
package app.actor;

/**
 * 焦点设置Runnable实现
 * 使用mode区分不同的焦点设置操作
 */
public final class SearchFocusRunnable implements Runnable {
    public final SearchResultsFragment.SearchResultConsumer owner;
    public final int mode;

    public SearchFocusRunnable(SearchResultsFragment.SearchResultConsumer owner,int mode){
        this.owner = owner;
        this.mode = mode;
    }
    public void run() {
        switch (mode) {
            case 0:
                // 结果网格第一项获取焦点
                owner.owner.resultGrid.getChildAt(0).requestFocus();
                break;
            default:
                // 搜索图标获取焦点
                owner.owner.searchImage.requestFocus();
                break;
        }
    }
}
