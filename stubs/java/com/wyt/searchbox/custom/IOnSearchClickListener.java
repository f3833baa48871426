// Stand-in for wyt SearchBox's IOnSearchClickListener: receives the keyword the user searched for.
package com.wyt.searchbox.custom;

public interface IOnSearchClickListener {
    void OnSearchClick(String keyword);
}
