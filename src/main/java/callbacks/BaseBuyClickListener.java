/*
 * A tap listener that acts through the shared BaseBuy, reading its userModel and commonMethods at
 * click time.
 */
package callbacks;

import android.view.View;

import app.callbacks.BaseBuy;

/**
 * Purchase screen taps: mode 0 copies the device id, any other mode opens the support.
 */
public final class BaseBuyClickListener implements View.OnClickListener {
    public final BaseBuy baseBuy;
    public final int mode;

    public BaseBuyClickListener(BaseBuy baseBuy, int mode) {
        this.baseBuy = baseBuy;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // copyToClipboard also shows the confirmation toast; an unset device id copies an
                // empty string.
                baseBuy.commonMethods.copyToClipboard(baseBuy.userModel.getDeviceId());
                break;
            default:
                // openSupport goes through the drawer's support entry, so this tap does the same
                // as that menu item.
                baseBuy.commonMethods.openSupport();
                break;
        }
    }
}
