/*
 * Holds one banner's caption, image and link text. Common.readBannerLink fills it from XML and
 * HttpAsyncTask fills it from JSON, and the list is handed on through IBanner.
 */
package hk.dorraria.www;

public class BannerViewModel {
    private String Caption;
    private String Image;
    private String Link;

    public String getCaption() {
        return Caption;
    }

    public void setCaption(String caption) {
        Caption = caption;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        Link = link;
    }
}
