// Stands in for the Baidu search SDK's listener: Baidu's suggestion server can't be had.
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
