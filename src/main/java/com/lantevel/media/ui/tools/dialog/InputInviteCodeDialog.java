package com.lantevel.media.ui.tools.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.lantevel.media.cache.SafeHandler;

/**
 * The Me tab's dialog for the inviter's code: InviteCodeDialog's input (an empty code is refused,
 * a code goes to the handler as message 1001), shown while no inviter is bound.
 */
public class InputInviteCodeDialog extends InviteCodeDialog {

    public InputInviteCodeDialog(@NonNull Context context, String code, SafeHandler callback, DialogInterface.OnDismissListener onDismiss) {
        super(context, code, callback, onDismiss);
    }
}
