/*
 * Static helper for sizing views by the device's display density.
 */
package hk.dorraria.www;

import android.content.Context;

public class Utils {

    /**
     * Converts dp to whole pixels by the display density.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the truncating cast rounds to the nearest pixel for positive values:
        // 3dp at density 1.5 is 4.5, plus 0.5 gives 5.0, so 5.
        return (int) (dpValue * scale + 0.5f);
    }
}
