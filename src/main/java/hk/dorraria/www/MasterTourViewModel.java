/*
 * Holds a name and URL; CommonTest shows Common.readXMLLink filling them from each Menu element's
 * Name and Link.
 */
package hk.dorraria.www;

public class MasterTourViewModel {
    private String Name;
    private String Url;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
