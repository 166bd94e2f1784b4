/* Stand-in for NewbieGuide (com.app.hubert.guide, not served here): guide pages shown over an activity. */
package com.app.hubert.guide.listener;

import android.view.View;

import com.app.hubert.guide.core.Controller;

public interface OnLayoutInflatedListener {
    void onLayoutInflated(View view, Controller controller);
}
