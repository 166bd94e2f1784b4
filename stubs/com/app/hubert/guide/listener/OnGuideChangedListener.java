/* Stand-in for NewbieGuide (com.app.hubert.guide, not served here): guide pages shown over an activity. */
package com.app.hubert.guide.listener;

import com.app.hubert.guide.core.Controller;

public interface OnGuideChangedListener {
    void onShowed(Controller controller);

    void onRemoved(Controller controller);
}
