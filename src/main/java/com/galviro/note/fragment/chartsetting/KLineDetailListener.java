package com.galviro.note.fragment.chartsetting;

import android.view.View;

/**
 * Callbacks to show or close K-line details and to report a tap on the K-line area.
 */
public interface KLineDetailListener {
    void showDetails(View pView);

    void closeDetails();

    void clickKLineRect();
}
