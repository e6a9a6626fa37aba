/*
 * Downloads XML from a URL and maps its elements into menu, link and banner view models, and adds
 * small Android helpers for menu item visibility, speech recognition and starting activities. The
 * three readers share one shape: open the URL stream, parse it into a DOM, walk the matching
 * elements and build one model per element. If anything throws, they return an empty list, so
 * callers cannot tell a failed download from an empty feed. The readers block on the network, so
 * they belong off the UI thread, as in IndexFragment's worker thread.
 */
package hk.dorraria.www;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.Menu;

import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class Common {

    /**
     * Request code sent with the speech intent; the activity gets it back in onActivityResult
     * alongside the recognizer's reply.
     */
    private static final int REQ_CODE_SPEECH_INPUT = 100;

    /**
     * Reads the menu xml and returns its entries as tours.
     * @param xml url
     * @return Arraylist, empty on any error
     */
    public ArrayList<MasterTourViewModel> readXMLLink(URL xml) {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(new InputSource(xml.openStream()));
            // Normalizing merges adjacent text nodes, so the first child read below holds the
            // element's whole text.
            doc.getDocumentElement().normalize();
            // getElementsByTagName matches at any depth, so every Menu under every Menus element
            // becomes one entry, in document order.
            NodeList tourList = doc.getElementsByTagName("Menus");
            ArrayList<MasterTourViewModel> arrayMaster = new ArrayList<MasterTourViewModel>();
            for (int s = 0; s < tourList.getLength(); s++) {
                Element fstElmnt = (Element) tourList.item(s);
                NodeList nameList = fstElmnt.getElementsByTagName("Menu");
                for (int i = 0; i < nameList.getLength(); i++) {
                    MasterTourViewModel tour = new MasterTourViewModel();
                    Element menu = (Element) nameList.item(i);
                    Element name = (Element) menu.getElementsByTagName("Name").item(0);
                    Element link = (Element) menu.getElementsByTagName("Link").item(0);
                    // A Menu without Name or Link, or with an empty one, throws here, and the
                    // catch then discards every entry read so far.
                    String tourFinalName = name.getChildNodes().item(0).getNodeValue();
                    String tourFinalLink = link.getChildNodes().item(0).getNodeValue();
                    tour.setName(tourFinalName);
                    tour.setUrl(tourFinalLink);
                    arrayMaster.add(tour);
                }
            }
            return arrayMaster;
        } catch (Exception e) {

            // Network, parse and missing-element errors all end here with a fresh empty list.
            return new ArrayList<MasterTourViewModel>();
        }
    }

    public ArrayList<MobileLinkViewModel> readMenuXMLLink(URL xml) {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(new InputSource(xml.openStream()));
            doc.getDocumentElement().normalize();
            NodeList tourList = doc.getElementsByTagName("Menus");
            ArrayList<MobileLinkViewModel> arrayMaster = new ArrayList<MobileLinkViewModel>();
            for (int s = 0; s < tourList.getLength(); s++) {
                Element fstElmnt = (Element) tourList.item(s);
                NodeList nameList = fstElmnt.getElementsByTagName("Menu");
                for (int i = 0; i < nameList.getLength(); i++) {
                    MobileLinkViewModel mobileLink = new MobileLinkViewModel();
                    Element menu = (Element) nameList.item(i);
                    Element name = (Element) menu.getElementsByTagName("Name").item(0);
                    Element link = (Element) menu.getElementsByTagName("Link").item(0);
                    Element order = (Element) menu.getElementsByTagName("Order").item(0);
                    Element id = (Element) menu.getElementsByTagName("Id").item(0);
                    Element color = (Element) menu.getElementsByTagName("Color").item(0);
                    String nameText = name.getChildNodes().item(0).getNodeValue();
                    String linkText = link.getChildNodes().item(0).getNodeValue();
                    String orderText = order.getChildNodes().item(0).getNodeValue();
                    String idText = id.getChildNodes().item(0).getNodeValue();
                    String colorText = color.getChildNodes().item(0).getNodeValue();
                    mobileLink.setName(nameText);
                    mobileLink.setLink(linkText);
                    // Order and Id must be decimal integers; any other text throws
                    // NumberFormatException, which also empties the whole result.
                    mobileLink.setOrder(Integer.parseInt(orderText));
                    // IndexFragment uses this Id as a button's view id and finds the link again by
                    // it, so with two equal Ids the first entry wins.
                    mobileLink.setId(Integer.parseInt(idText));
                    mobileLink.setColor(colorText);
                    arrayMaster.add(mobileLink);
                }
            }
            return arrayMaster;
        } catch (Exception e) {

            return new ArrayList<MobileLinkViewModel>();
        }
    }

    public ArrayList<BannerViewModel> readBannerLink(URL xml)
    {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(xml.openStream()));
            doc.getDocumentElement().normalize();
            // Banner elements are taken from anywhere in the document, with no Menus wrapper. Each
            // one needs text in Caption, Image and Link, or the whole list comes back empty.
            NodeList bannerList = doc.getElementsByTagName("Banner");
            ArrayList<BannerViewModel> arrayBanner = new ArrayList<BannerViewModel>();
            for (int i = 0; i < bannerList.getLength(); i++) {
                Element item = (Element) bannerList.item(i);
                BannerViewModel banner = new BannerViewModel();
                banner.setCaption(item.getElementsByTagName("Caption").item(0).getFirstChild().getNodeValue());
                banner.setImage(item.getElementsByTagName("Image").item(0).getFirstChild().getNodeValue());
                banner.setLink(item.getElementsByTagName("Link").item(0).getFirstChild().getNodeValue());
                arrayBanner.add(banner);
            }
            return arrayBanner;
        } catch (Exception e) {
            return new ArrayList<BannerViewModel>();
        }
    }

    public void setMenuDisable(Menu menu,int id)
    {
        // Hides the item by setting its visibility to false; it is not disabled.
        setMenuViewState(menu,id,false);
    }
    public void setMenuVisible(Menu menu,int id)
    {
        setMenuViewState(menu,id,true);
    }

    private void setMenuViewState(Menu menu,int id,Boolean viewState)
    {
        // findItem must find id in menu; the item is shown or hidden according to viewState.
        menu.findItem(id).setVisible(viewState);
    }

    public void startVoiceInput(Activity activity) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // The recognizer is asked to use the device's current default locale.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Hello, How can I help you?");

        // With no speech recognizer installed, ActivityNotFoundException is swallowed and the call
        // does nothing.
        try {
            // The recognized text comes back to this activity's onActivityResult under
            // REQ_CODE_SPEECH_INPUT.
            activity.startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {

        }
    }

    /**
     * context is cast to Activity to start startTo, so it must be an Activity; any other Context
     * throws ClassCastException.
     */
    public void startIntent(Context context,Class startTo){
        Intent intent = new Intent(context, startTo);
        ((Activity)context).startActivity(intent);
    }
}
