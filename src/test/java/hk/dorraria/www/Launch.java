/*
 * Manual runner: serves the sample files in stubs/www, starts the app and prints each menu
 * button's text and each slide's caption. It reuses MainActivityTest's helpers, so it gets the
 * same proxy setup and the same wait for the menu and banner loads.
 */
package hk.dorraria.www;

import android.view.ViewGroup;
import android.widget.Button;

import com.daimajia.slider.library.SliderAdapter;
import com.sun.net.httpserver.HttpServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the app under Robolectric against stubs/www and prints its home screen (not in the default test run). */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void showHomeScreen() throws Exception {
        // The relative path resolves against the working directory, so this must run from the
        // project root.
        HttpServer host = MainActivityTest.serve(new File("stubs/www"));
        MainActivity activity = MainActivityTest.start();
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.indexContainer);
        // Only Button children are printed; the container also holds one child of another kind.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof Button) {
                System.out.println("Button: " + ((Button) container.getChildAt(i)).getText());
            }
        }
        SliderAdapter slides = MainActivityTest.slides(activity);
        // slides gives the real adapter, so the count is the number of banners, not the looping
        // pager's count.
        for (int i = 0; i < slides.getCount(); i++) {
            System.out.println("Banner: " + slides.getSliderView(i).getDescription());
        }
        host.stop(0);
    }
}
