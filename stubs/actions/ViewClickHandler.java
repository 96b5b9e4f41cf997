// Stand-in for the accessibility action command a side sheet registers: run on a view.
package actions;

import android.view.View;

public interface ViewClickHandler {
    boolean onClick(View view);
}
