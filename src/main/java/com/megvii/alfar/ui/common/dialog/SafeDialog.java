/*
 * Routes cancel, dismiss and show listeners through Messages aimed at an inner handler that holds
 * the dialog only weakly. Cancel and dismiss messages go to the base dialog, while the show
 * message stays here and a copy of it is sent after each base show(). Each slot takes one non-null
 * value, and a second one throws IllegalStateException; only a listener setter called with null
 * frees a taken slot. Messages passed in from outside are copied before being stored.
 */
package com.megvii.alfar.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;

public class SafeDialog extends Dialog {

    private static final int MSG_DISMISS = 0;

    private static final int MSG_CANCEL = 1;

    private static final int MSG_SHOW = 2;

    private boolean cancelListenerSet = false;

    private boolean dismissListenerSet = false;

    private boolean showListenerSet = false;

    /**
     * This is only a template: show() sends copies of it, so the same stored message is reused on
     * every show.
     */
    private Message showMessage;

    public SafeDialog(Context context, int style) {
        super(context, style);
    }

    public SafeDialog(Context context) {
        this(context, 0);
    }

    /**
     * The no-looper Handler constructor binds to the constructing thread's Looper and throws if
     * that thread has none, so listener callbacks run on the constructing thread.
     */
    @NonNull
    private final Handler handler = new DialogMessageHandler(this);

    @Override
    public void show() {
        super.show();
        sendShowMessage();
    }

    @Override
    public void setOnCancelListener(@Nullable DialogInterface.OnCancelListener listener) {
        if (listener != null) {
            if (cancelListenerSet) {
                throw new IllegalStateException("OnCancelListener is already taken and can not be replaced.");
            }

            // The listener rides in obj, and the what code picks how DialogMessageHandler casts
            // it.
            Message msg = new Message();
            msg.setTarget(handler);
            msg.what = MSG_CANCEL;
            msg.obj = listener;
            super.setCancelMessage(msg);

        } else {
            super.setCancelMessage(null);
        }

        // Unlike setCancelMessage, passing null here clears a taken slot instead of throwing.
        cancelListenerSet = listener != null;
    }

    @Override
    public void setCancelMessage(@Nullable Message msg) {
        if (cancelListenerSet) {
            throw new IllegalStateException("Cancel Message is already taken and can not be replaced.");
        }

        // Stores a copy; null is accepted only while the slot is empty, and it leaves the slot
        // empty.
        msg = copyMessage(msg);
        super.setCancelMessage(msg);
        cancelListenerSet = msg != null;
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        if (listener != null) {
            if (dismissListenerSet) {
                throw new IllegalStateException("OnDismissListener is already taken and can not be replaced.");
            }

            Message msg = new Message();
            msg.setTarget(handler);
            msg.what = MSG_DISMISS;
            msg.obj = listener;
            super.setDismissMessage(msg);

        } else {
            super.setDismissMessage(null);
        }

        dismissListenerSet = listener != null;
    }

    @Override
    public void setDismissMessage(@Nullable Message msg) {
        if (dismissListenerSet) {
            throw new IllegalStateException("Dismiss Message is already taken and can not be replaced.");
        }

        msg = copyMessage(msg);
        super.setDismissMessage(msg);
        dismissListenerSet = msg != null;
    }

    @Override
    public void setOnShowListener(@Nullable DialogInterface.OnShowListener listener) {
        if (listener != null) {
            if (showListenerSet) {
                throw new IllegalStateException("OnShowListener is already taken and can not be replaced.");
            }

            Message msg = new Message();
            msg.setTarget(handler);
            msg.what = MSG_SHOW;
            msg.obj = listener;
            showMessage = msg;

        } else {
            showMessage = null;
        }

        showListenerSet = showMessage != null;
        // The base show listener is always cleared, so the show callback comes only from
        // sendShowMessage.
        super.setOnShowListener(null);
    }

    public void setShowMessage(@Nullable Message msg) {
        if (showListenerSet) {
            throw new IllegalStateException("Show Message is already taken and can not be replaced.");
        }

        showMessage = copyMessage(msg);
        showListenerSet = showMessage != null;
    }

    /**
     * Copies what, args, obj, replyTo, a new Bundle of the data, the target and, from Lollipop on,
     * sendingUid. A Message with a Callback is rejected with IllegalArgumentException. The copy
     * keeps the caller's target, so it is delivered to the caller's handler.
     */
    @Nullable
    private Message copyMessage(@Nullable Message src) {
        if (src == null) {
            return null;
        }

        Message dest = new Message();
        dest.what = src.what;
        dest.arg1 = src.arg1;
        dest.arg2 = src.arg2;
        dest.obj = src.obj;
        dest.replyTo = src.replyTo;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dest.sendingUid = src.sendingUid;
        }

        Bundle data = src.getData();
        if (data != null) {
            dest.setData(new Bundle(data));
        }

        dest.setTarget(src.getTarget());
        if (src.getCallback() != null) {
            throw new IllegalArgumentException("SafeDialog can not support message which has Callback");
        }

        return dest;
    }

    /**
     * A listener may receive null if the dialog was garbage-collected before its message is
     * handled.
     */
    private static final class DialogMessageHandler extends Handler {

        private WeakReference<DialogInterface> dialogRef;

        public DialogMessageHandler(Dialog dialog) {
            dialogRef = new WeakReference<DialogInterface>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            // Each what value matches the listener type its setter put in obj; any other value is
            // ignored.
            switch (msg.what) {
                case MSG_SHOW:
                    ((OnShowListener) msg.obj).onShow(dialogRef.get());
                    break;

                case MSG_CANCEL:
                    ((OnCancelListener) msg.obj).onCancel(dialogRef.get());
                    break;

                case MSG_DISMISS:
                    ((OnDismissListener) msg.obj).onDismiss(dialogRef.get());
                    break;
            }
        }
    }

    private void sendShowMessage() {
        if (showMessage != null) {
            // Message.obtain copies the template, so the looper recycles the sent copy after
            // delivery and the stored message is left intact.
            final Message msg = Message.obtain(showMessage);
            msg.sendToTarget();
        }
    }

    /**
     * Returns true only when java.vm.version exists and starts with "2": "2.1.0" gives true, while
     * "1.6.0" or a missing property gives false.
     */
    public static boolean isJvmVersion2() {
        String version = System.getProperty("java.vm.version");

        return version != null && version.startsWith("2");
    }
}
