/*
 * Bridges the guide dialog's play callback to one task row. When play is tapped, it clicks that
 * row's draw button and logs analytics event 30036 with the task id and the days since first
 * start, read through the parent dialog's activity.
 */
package com.lantevel.media.ui.tools.dialog;

import android.view.View;

import com.lantevel.media.R;
import com.lantevel.media.cache.Analytics;
import com.lantevel.media.model.response.TasksItem;
import com.lantevel.media.ui.tools.UserSession;

class DrawGuideClickHandler
        implements TaskPopGuideDialog.OnClickPlayListener
{
    final TasksItem taskItem;
    final View view;
    final TasklistPopDialog parentDialog;

    DrawGuideClickHandler(TasklistPopDialog parent, View view, TasksItem item) {
        this.parentDialog = parent;
        this.view = view;
        this.taskItem = item;
    }

    @Override
    public void onClickPlay() {
        // Firing the row's own doDraw click runs that button's listener, so the draw flow is not
        // repeated here.
        view.findViewById(R.id.doDraw).performClick();
        final TasksItem _ti = this.taskItem;
        Analytics.logEvent(30036, bundle -> {
            bundle.putString("taskid", _ti.getId()+"");
            bundle.putString("type", UserSession.getDaysSinceFirstStart(parentDialog.activity)+"");
        });
    }

}
