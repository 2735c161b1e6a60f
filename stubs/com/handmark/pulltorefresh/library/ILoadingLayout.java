// Small stand-in for the com.handmark.pulltorefresh.library library, which is not served here.
package com.handmark.pulltorefresh.library;

/** Sets the texts shown by a header or footer while pulling, releasing and refreshing. */
public interface ILoadingLayout {
    void setPullLabel(CharSequence label);

    void setRefreshingLabel(CharSequence label);

    void setReleaseLabel(CharSequence label);
}
