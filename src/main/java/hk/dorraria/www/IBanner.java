/*
 * Receives HttpAsyncTask's parsed banner list, or a failure signal, on the UI thread.
 */
package hk.dorraria.www;

import java.util.ArrayList;

public interface IBanner {

    void GetImage(ArrayList<BannerViewModel> list);

    void GetImageFail();
}
