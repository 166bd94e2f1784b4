/* Stand-in for NewbieGuide (com.app.hubert.guide, not served here): guide pages shown over an activity. */
package com.app.hubert.guide.listener;

public interface OnPageChangedListener {
    void onPageChanged(int page);
}
