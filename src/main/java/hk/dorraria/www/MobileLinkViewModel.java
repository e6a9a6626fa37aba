/*
 * Holds one menu entry read by Common.readMenuXMLLink from a Menu element. Order and Id are parsed
 * as ints, so a non-numeric Id empties the whole result. The menu screen uses Id as the button's
 * view id.
 */
package hk.dorraria.www;

public class MobileLinkViewModel {
    private String Name;
    private String Link;
    private int Order;
    private int Id;
    private String Color;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        Link = link;
    }

    public int getOrder() {
        return Order;
    }

    public void setOrder(int order) {
        Order = order;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }
}
