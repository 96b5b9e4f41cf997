/*
 * Builds and shows the download dialog once DownloadActivity's delay has passed, copying the
 * activity's settings, listener, update link and the message and version it was given. The dialog
 * reads all of these when shown, so every setter runs before show.
 */
package tasks;

import app.download.DownloadDialog;

import dalderel.com.question.activities.DownloadActivity;

/**
 * Runs after DownloadActivity's delay. Kind 1 shows the content download dialog for the
 * activity, with the update link as its custom url and the change message under its text.
 */
public final class DeferredTask implements Runnable {
    public final DownloadActivity activity;
    public final int dbVersion;
    public final String changeMessage;
    public final int kind;

    public DeferredTask(DownloadActivity activity, int dbVersion, String changeMessage, int kind) {
        this.activity = activity;
        this.dbVersion = dbVersion;
        this.changeMessage = changeMessage;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any kind other than 1 matches no case, so run does nothing.
        switch (kind) {
            case 1:
                DownloadDialog dialog = new DownloadDialog(activity);
                // The dialog keeps its own references to the activity, its settings and its
                // listener, so these must be set before show.
                dialog.activity = activity;
                dialog.settings = activity.commonMethods;
                dialog.setDialogListener(activity.userModel);
                dialog.setCustomUrl(activity.updateLink);
                // String.valueOf turns a null message into the text "null", so the dialog never
                // receives a null here.
                dialog.setUrl(String.valueOf(changeMessage));
                dialog.setDbVersion(dbVersion);
                dialog.show();
                return;
        }
    }
}
