/*
 * Fills the home screen with a two-column grid of buttons built from a remote menu XML.
 * onActivityCreated starts a worker thread running getLinkXML, which reads the links through
 * Common and posts them in a Message to handlerButton. The handler runs on the Looper of the
 * thread that created the fragment, normally the main thread, and adds one sized, constrained
 * Button per link to the inflated layout. Tapping a button finds its link by view id and opens it
 * in WebViewActivity. onCreateView must have stored view before the message arrives, because the
 * handler reads it.
 */
package hk.dorraria.www;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class IndexFragment extends Fragment {

    private View view;
    Thread thread = null;
    Common common = null;
    private Runnable getLinkXML = new Runnable() {
        public void run() {
            try {
                // getting menu links
                common = new Common();
                // readMenuXMLLink returns an empty list on any failure, so a failed download
                // produces no buttons rather than an error.
                ArrayList<MobileLinkViewModel> linkList = common.readMenuXMLLink(new URL("http://menu-host.example/mobile/mobileMenuLink.xml"));

                Message msg = new Message();
                msg.what = 1;
                msg.obj = linkList;
                handlerButton.sendMessage(msg);

            } catch (Exception e) {
            }
        }
    };
    private Handler handlerButton = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The fragment may have been detached while the download ran; with no activity there
            // are no views to look up.
            if (getActivity() == null)
                return;
            ConstraintLayout constraintLayout = (ConstraintLayout)view.findViewById(R.id.indexContainer);
            BottomNavigationView navigation = (BottomNavigationView) getActivity().findViewById(R.id.navigation);
            ImageView imageView = (ImageView) getActivity().findViewById(R.id.imageView);
            try {
                final ArrayList<MobileLinkViewModel> links = (ArrayList<MobileLinkViewModel>) msg.obj;
                int[] linkId = new int[links.size()];
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                // The grid gets the screen height minus the navigation bar, Utils.dip2px for 150
                // and the image view. These heights are read when the message arrives, so a view
                // not yet laid out counts as 0.
                int screenHeight = getResources().getDisplayMetrics().heightPixels - navigation.getHeight() - Utils.dip2px(getActivity().getApplicationContext(),150) - imageView.getHeight();
                for (int i = 0; i < links.size(); i++) {

                    Context context = getActivity().getApplicationContext();
                    Button btn = new Button(new ContextThemeWrapper(context, R.style.index_btn), null, R.style.index_btn);
                    btn.setText(links.get(i).getName());
                    // Each column gets half the screen width minus the left and right margins.
                    final int colWidth = (screenWidth / 2) - Utils.dip2px(getActivity().getApplicationContext(),5) - Utils.dip2px(getActivity().getApplicationContext(),5);
                    // The row count is the link count rounded up to pairs. With 5 links there are
                    // (5 + 1) / 2 = 3 rows, each screenHeight / 3 minus the top and bottom
                    // margins.
                    final int rowHeight = (screenHeight / ((links.size() + 1) / 2)) - Utils.dip2px(getActivity().getApplicationContext(),5) - Utils.dip2px(getActivity().getApplicationContext(),5);
                    final ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(colWidth, rowHeight);

                    int leftMargin = Utils.dip2px(getActivity().getApplicationContext(),5),
                            topMargin =  Utils.dip2px(getActivity().getApplicationContext(),5)   ,
                            rightMargin =  Utils.dip2px(getActivity().getApplicationContext(),5)   ,
                            bottomMargin =  Utils.dip2px(getActivity().getApplicationContext(),5)  ;

                    linkId[i] = links.get(i).getId();
                    // Even indexes form the left column, aligned to the container's start. Odd
                    // indexes sit at the end of the button just before them, so link 3 sits to the
                    // right of link 2.
                    if (i % 2 == 0) {
                        lp.startToStart = R.id.container;

                        // The first row hangs below imageView. Later rows hang below the button
                        // two places back, which is the one directly above in the same column.
                        if (i == 0) {
                            lp.topToBottom = R.id.imageView;
                        } else {
                            lp.topToBottom = linkId[i - 2];
                        }

                    } else {
                        if (i == 1) {
                            lp.topToBottom = R.id.imageView;
                        } else {
                            lp.topToBottom = linkId[i - 2];
                        }
                        lp.startToEnd = linkId[i - 1];

                    }

                    lp.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);

                    btn.setLayoutParams(lp);

                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Finds the link for the tapped button by its view id; with duplicate
                            // ids the first match wins.
                            MobileLinkViewModel currentLink = findLinkById(view.getId(), links);
                            if (currentLink == null)
                                return;
                            // Only links containing "http" open, in WebViewActivity under the
                            // "url" extra; other buttons do nothing when tapped.
                            if (currentLink.getLink().contains("http")) {
                                Intent intent = new Intent(getActivity().getApplicationContext(), WebViewActivity.class);
                                intent.putExtra("url", currentLink.getLink());
                                startActivity(intent);
                            }

                        }
                    });


                    // The link's Id becomes the view id, which both later buttons' constraints and
                    // the click lookup rely on.
                    btn.setId(linkId[i]);

                    constraintLayout.addView(btn);

                }
            } catch (Exception e) {
                // A failed cast or layout error stops further buttons from being added; buttons
                // already added stay.
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            thread = new Thread(getLinkXML);
            // The download runs on its own thread because readMenuXMLLink blocks on the network.
            thread.start();

        } catch (Exception e) {
        }

    }

    /**
     * Linear search that returns the first link whose Id equals id, or null when none does.
     */
    public MobileLinkViewModel findLinkById(int id, List<MobileLinkViewModel> collection) {
        for (MobileLinkViewModel itr : collection) {
            if (itr.getId() == id) {
                return itr;
            }
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
         view = inflater.inflate(R.layout.fragment_index, container, false);
        // view is kept in a field because handlerButton later looks up indexContainer in it.
        return view;
    }

}
