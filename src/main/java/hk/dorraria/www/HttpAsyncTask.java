/*
 * Fetches a JSON banner feed over HTTP on a background thread and delivers the parsed banners to
 * an IBanner callback on the UI thread. doInBackground downloads the first URL as text through
 * GET. onPostExecute parses that text into BannerViewModel objects, then calls GetImage with the
 * list, or GetImageFail when parsing fails. A failed download yields an empty string, which cannot
 * be parsed, so network errors also reach GetImageFail.
 */
package hk.dorraria.www;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.daimajia.slider.library.SliderLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpAsyncTask extends AsyncTask<String, Void, String> {

    private Bundle bundle;
    private SliderLayout layout;
    private FirebaseAnalytics firebaseAnalytics;
    private Context mContext;
    private IBanner bannerCallBack;
    public HttpAsyncTask(@NonNull Context context,@NonNull SliderLayout layout,@NonNull IBanner mBannerCallBack){

         this.mContext = context.getApplicationContext();
         this.layout=layout;
         this.firebaseAnalytics = FirebaseAnalytics.getInstance(this.mContext);
         this.bannerCallBack=mBannerCallBack;
    }
    @Override
    protected String doInBackground(String... urls) {
        // Only the first URL is fetched; any further arguments are ignored.
        return GET(urls[0]);
    }

    @Override
    protected void onPostExecute(String result){
        try {

            JSONObject root = new JSONObject(result);
            ArrayList<BannerViewModel> bannerList=new ArrayList<BannerViewModel>();
            // The value under "d" is read as text and parsed again as a JSON array of objects,
            // each carrying Caption, Image and Link.
            JSONArray bannerJSONList = new JSONArray(root.getString("d"));
            for (int i = 0; i < bannerJSONList.length(); i++) {
                BannerViewModel banner=new BannerViewModel();
                banner.setCaption(bannerJSONList.getJSONObject(i).getString("Caption"));
                banner.setImage(bannerJSONList.getJSONObject(i).getString("Image"));
                banner.setLink(bannerJSONList.getJSONObject(i).getString("Link"));
                bannerList.add(banner);

            }
            // onPostExecute runs on the UI thread, so the callback may touch views directly.
            bannerCallBack.GetImage(bannerList);

        } catch (JSONException e) {
            e.printStackTrace();
            // A missing key or a body that is not JSON ends here, including the empty string from
            // a failed GET.
            bannerCallBack.GetImageFail();
        }
    }

    private String GET(String url){
        String result = "";
        try {
            URL u = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) u.openConnection();
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            conn.setRequestProperty("Accept","application/json");
            conn.setRequestMethod("GET");
            // convert inputstream to string
            if(conn.getResponseCode() == 200)
            {
                // Success
                InputStream responseBody = new BufferedInputStream(conn.getInputStream());
                // Reached only for status 200; any other code leaves result as the empty string.
                result = convertInputStreamToString(responseBody);
            }

        } catch (Exception e) {
            // Connection and read errors are logged and also leave the empty string.
            Log.d("InputStream", e.getLocalizedMessage());
        }

        return result;
    }

    private String convertInputStreamToString(InputStream inputStream) throws IOException{
        BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
        String result = "";
        String line = "";
        // Lines are joined with no separator, so line breaks in the body are dropped; JSON
        // structure does not depend on them.
        while((line = bufferedReader.readLine()) != null)
            result += line;

        inputStream.close();
        return result;

    }
}
