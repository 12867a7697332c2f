// Stand-in for the Baidu map search SDK's OnGetSuggestionResultListener: receives a SuggestionSearch's answers.
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
	void onGetSuggestionResult(SuggestionResult result);
}
