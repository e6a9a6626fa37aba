/*
 * Home screen activity. On first creation it places an IndexFragment in R.id.index. On every
 * creation it starts an HttpAsyncTask for the banners JSON, passing this activity as the IBanner
 * and the slider. GetImage turns the banners into clickable slides, and GetImageFail hides the
 * slider.
 */
package hk.dorraria.www;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements IBanner {

    private SliderLayout slider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        slider = (SliderLayout) findViewById(R.id.slider);
        // savedInstanceState is null only on first creation; on recreation the fragment manager
        // restores the fragment, so adding it again would stack a second IndexFragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.index, new IndexFragment()).commit();
        }
        // Unlike the fragment, this runs on recreation too, so banners are fetched again after,
        // for example, a rotation.
        new HttpAsyncTask(this, slider, this).execute("http://menu-host.example/mobile/banners.json");
    }

    @Override
    public void GetImage(ArrayList<BannerViewModel> list) {
        // banner is final so each click listener keeps its own banner; tapping slide n opens
        // WebViewActivity with banner n's link as the "url" extra.
        for (final BannerViewModel banner : list) {
            TextSliderView slide = new TextSliderView(this);
            slide.description(banner.getCaption()).image(banner.getImage());
            slide.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView view) {
                    Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                    intent.putExtra("url", banner.getLink());
                    startActivity(intent);
                }
            });
            slider.addSlider(slide);
        }
    }

    @Override
    public void GetImageFail() {
        // With no banners the slider leaves no empty space; the tests show a missing banners.json
        // ends here.
        slider.setVisibility(View.GONE);
    }
}
