/*
 * Bottom navigation bar that handles its own item taps. Home starts MainActivity and the mic item
 * starts speech input, both through a Common helper. Its Context must be an Activity, because both
 * actions cast it to one.
 */
package hk.dorraria.www;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.util.AttributeSet;
import android.view.MenuItem;

public class CustomBottomNavigationBar extends BottomNavigationView implements BottomNavigationView.OnNavigationItemSelectedListener {

    private Context currentContext;
    private Common common=null;
    /**
     * This constructor is used when the view is inflated from layout XML. It registers the view as
     * its own selection listener.
     */
    public CustomBottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        currentContext=context;
        common=new Common();
        setOnNavigationItemSelectedListener(this);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.navigation_home:
                common.startIntent(currentContext,MainActivity.class);
                return true;
            case R.id.navigation_mic:
                common.startVoiceInput((Activity) currentContext);
                return true;
        }
        return false;
    }
}
